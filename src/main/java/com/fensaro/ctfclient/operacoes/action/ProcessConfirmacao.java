/*
 * Confirms the current operation: the constructor stores the integration input and its transaction
 * origin in the shared context, and initialize runs the confirmation, with a communication check
 * when it fails.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConfirmaOperacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Definição das ações para a Confirmação.
 *
 * @see com.fensaro.ctfclient.operacoes.Process
 */

public class ProcessConfirmacao extends com.fensaro.ctfclient.operacoes.Process {

    /**
     * entrada is stored even when null, while the origin is copied only for a non-null entrada, so
     * a null input leaves the earlier origin unchanged.
     */
    public ProcessConfirmacao(ProcessConstructorArguments args, EntradaCTFClientCtrl entrada) {
        super(args);
        Contexto.getContexto().setEntradaIntegracao(entrada);
        if(entrada != null)
            Contexto.getContexto().getEntradaApiTefC().setOrigemTransacao(entrada.getOrigemTransacao());
    }

    @Override
    public void initialize() {

        // inicio
        this.setStartKeyAction("confirmacao");


        // FAIL is not final: the communication check decides, ending at STATE_SUCESS or at the
        // integrator error state.
        Action confirmacao = new Action("confirmacao", new MicConfirmaOperacao());
        confirmacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        confirmacao.addActionForward(new ActionForward("FAIL", "verificaComunicacao"));
        addAction(confirmacao);

        Action verificaComunicacao = new Action("verificaComunicacao", new MicVerificaComunicacaoCTF());
        verificaComunicacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        verificaComunicacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicacao);
    }
}
