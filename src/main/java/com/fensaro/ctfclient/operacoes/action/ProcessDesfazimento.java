/*
 * Defines a single-step undo of a transaction, with a communication check as the fallback when the
 * undo reports FAIL. The constructor puts the integration input and the transaction number into
 * the context from Contexto.getContexto(). It also adds the transaction origin when an input is
 * given.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessDesfazimento extends com.fensaro.ctfclient.operacoes.Process {
    
    public ProcessDesfazimento(final ProcessConstructorArguments processConstructorArguments,
                               final EntradaCTFClientCtrl entradaIntegracao, final int numeroTransacao) {
        super(processConstructorArguments);
        final ContextoCTFClient contexto = Contexto.getContexto();
        contexto.setEntradaIntegracao(entradaIntegracao);
        contexto.getEntradaApiTefC().setNumeroTransacao(numeroTransacao);

        // The origin is copied only from a non-null input; with null, whatever origin the context
        // already holds stays.
        if (entradaIntegracao != null) {
            contexto.getEntradaApiTefC().setOrigemTransacao(entradaIntegracao.getOrigemTransacao());
        }
    }
    
    @Override
    public void initialize() {
        
        // numeric forwards end the process with that result code
        final Action desfazimento = new Action("desfazimento", new MicDesfazimentoOperacao());
        desfazimento.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        desfazimento.addActionForward(new ActionForward("FAIL", "verificaComunicacao"));
        desfazimento.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        this.addAction(desfazimento);
        
        final Action verificaComunicacao = new Action("verificaComunicacao", new MicVerificaComunicacaoCTF());
        // After a failed undo, a SUCESS from the check still ends the process in the success
        // state. ERRO gives the integrator error state.
        verificaComunicacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        verificaComunicacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        this.addAction(verificaComunicacao);
        
        this.setStartKeyAction("desfazimento");
    }
    
}
