/*
 * Sends a ping through MicSolicitacaoPing, then runs MicVerificaComunicacaoCTF on either outcome,
 * so SUCCESS and ERROR from the ping both reach the check, which alone decides between
 * STATE_SUCESS and STATE_ERROR.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoPing;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;

public class ProcessPing extends com.fensaro.ctfclient.operacoes.Process {

    public ProcessPing(ProcessConstructorArguments args) {
        super(args);
    }

    @Override
    public void initialize()

    {
        // Steps here are given micro-operation classes rather than instances, unlike
        // ProcessParceleMais.
        Action action = new Action("solicitacaoPing", MicSolicitacaoPing.class);
        action.addActionForward(new ActionForward("SUCCESS", "trataRespostaSolicitacao"));
        action.addActionForward(new ActionForward("ERROR", "trataRespostaSolicitacao"));
        addAction(action);

        Action trataRespostaSolicitacaoAction = new Action("trataRespostaSolicitacao",
            MicVerificaComunicacaoCTF.class);
        trataRespostaSolicitacaoAction.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        trataRespostaSolicitacaoAction.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(trataRespostaSolicitacaoAction);

        setStartKeyAction("solicitacaoPing");
    }

}
