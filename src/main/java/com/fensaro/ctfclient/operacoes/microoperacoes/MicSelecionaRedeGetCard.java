/*
 * Sets the card reader's acquirer network to 2, which is Integer.parseInt("02"). It returns
 * SUCCESS, or ERROR when the reader raises a peripheral exception.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;

/**
 * Micro operacao MicSelecionaRedeGetCard
 *
 */
public class MicSelecionaRedeGetCard extends MicAbstractBase {

    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {     
        try {
            process.getPerifericos().getLeitorCartao().setRedeAdquirente(Integer.parseInt("02"));
            return SUCCESS;
        } catch (ExcecaoPerifericos e) {
            logger.error("Nao foi possivel carregar o leitor de cartoes: " + e.getMessage());
        }

        return ERROR;
    }

}
