/*
 * Micro-operation for the account-opening capture-date step whose execute returns SUCESS without
 * reading the process, so the flow always takes its success branch.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

/**
 * Micro Operação da data de captura para a abertura de conta.
 */
public class MicDataCapturaAberturaConta {

    public static final String FILLED = "FILLED";
    public static final String SUCESS = "SUCESS";
    public static final String INVALID_DATE = "INVALID_DATE";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String SUCESS_BLANK = "SUCESS_BLANK";


public String execute(Process process) throws ExcecaoNaoLocal {
    return SUCESS;
}
}
