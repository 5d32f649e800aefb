/*
 * Defines a one-step process that runs MicVerificaUltimoComprovante and maps SUCCESS to
 * STATE_SUCESS and ERROR to STATE_ERROR.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaUltimoComprovante;

public class ProcessUltimoComprovante extends com.fensaro.ctfclient.operacoes.Process
{

    public ProcessUltimoComprovante(ProcessConstructorArguments pca)
    {
        super(pca);
    }

    @Override
    public void initialize()
    {
        Action action = null;
        // The start key is set before the action is registered, and it names the only action this
        // process adds.
        setStartKeyAction("verificaUltimoComprovante");

        action = new Action("verificaUltimoComprovante", MicVerificaUltimoComprovante.class);
        action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
        action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(action);
    }
}
