package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.apitef.Apitef;

import java.util.Date;

/**
 * Contrato para dados de entrada de processos.
 */
public interface IProcess {

    /**
     * @return o {@link Apitef} do processo.
     */
    Apitef getApitef();


    /**
     * @return o campo {@link #idProcess} da instancia.
     */
    int getIdProcess();


    /**
     * @return o campo {@link #startProcess} da instancia.
     */
    Date getStartProcess();
}
