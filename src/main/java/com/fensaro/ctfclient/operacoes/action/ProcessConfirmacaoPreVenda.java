/*
 * Confirms a pre-sale in one step, and on a plain error runs a communication check to choose the
 * final state. The constructor puts the integration input into the shared context, and initialize
 * wires the two actions, starting at confirmacao.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConfirmaOperacaoPreVenda;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessConfirmacaoPreVenda extends com.fensaro.ctfclient.operacoes.Process {

    public ProcessConfirmacaoPreVenda(ProcessConstructorArguments arguments, EntradaCTFClientCtrl entradaIntegracao){
        super(arguments);
        Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
    }

    @Override
    public void initialize() {
        Action confirmacao = new Action("confirmacao", MicConfirmaOperacaoPreVenda.class);
        confirmacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
        // ERROR goes through the check, which can still end in STATE_SUCESS, while ERROR_AC skips
        // the check and ends in the integrator error state.
        confirmacao.addActionForward(new ActionForward("ERROR", "verificaComunicacao"));
        confirmacao.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(confirmacao);

        Action verificaComunicacao = new Action("verificaComunicacao", MicVerificaComunicacaoCTF.class);
        // This step's success key is SUCESS, spelled unlike the SUCCESS key above, because each
        // key must match what its own micro-operation returns.
        verificaComunicacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        verificaComunicacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicacao);

        this.setStartKeyAction("confirmacao");
    }

}
