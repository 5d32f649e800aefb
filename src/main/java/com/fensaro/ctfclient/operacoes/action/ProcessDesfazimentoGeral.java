/*
 * Defines a general undo step and, on FAIL, a communication check. It is built like the
 * single-transaction undo but uses the general undo micro-operation, registered by class. The
 * constructor fills the context from Contexto.getContexto() with the integration input and the
 * transaction number. It also adds the transaction origin when an input is given.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoGeral;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessDesfazimentoGeral extends com.fensaro.ctfclient.operacoes.Process {
    
    public ProcessDesfazimentoGeral(final ProcessConstructorArguments processConstructorArguments,
                                    final EntradaCTFClientCtrl entradaIntegracao, final int numeroTransacao) {
        super(processConstructorArguments);
        final ContextoCTFClient contexto = Contexto.getContexto();
        contexto.setEntradaIntegracao(entradaIntegracao);
        contexto.getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
        
        // The origin is copied only from a non-null input, so a null input leaves the context's
        // origin as it was.
        if (entradaIntegracao != null) {
            contexto.getEntradaApiTefC().setOrigemTransacao(entradaIntegracao.getOrigemTransacao());
        }
    }
    
    @Override
    public void initialize() {
        
        // numeric forwards end the process with that result code
        final Action desfazimentoOperacao = new Action("desfazimento", MicDesfazimentoOperacaoGeral.class);
        desfazimentoOperacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        desfazimentoOperacao.addActionForward(new ActionForward("FAIL", "verificaComunicacao"));
        this.addAction(desfazimentoOperacao);
        
        final Action verificaComunicacao = new Action("verificaComunicacao", MicVerificaComunicacaoCTF.class);
        // A successful check after a failed undo still ends the process in the success state. The
        // check's ERRO gives the integrator error state rather than STATE_ERROR.
        verificaComunicacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        verificaComunicacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        this.addAction(verificaComunicacao);
        
        this.setStartKeyAction("desfazimento");
    }
    
}
