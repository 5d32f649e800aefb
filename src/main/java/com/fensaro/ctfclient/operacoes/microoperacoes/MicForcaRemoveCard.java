/*
 * Turns an error code of -1 in the shared context into 0, leaves any other code as it is, and
 * always returns SUCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicForcaRemoveCard extends MicAbstractBase {

    public static final String SUCESS = "SUCESS";

    public String execute(Process proc) throws ExcecaoNaoLocal {
        if (contexto.getErrorCode() == -1) {
            contexto.setErrorCode(0);
        }
        return SUCESS;
    }
}
