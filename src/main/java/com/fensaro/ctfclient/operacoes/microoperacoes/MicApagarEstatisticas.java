/*
 * Clears the stored statistics by persisting an empty DadosEstatistica through the
 * ControladorEstatistica singleton and then discarding that instance. It returns SUCESS, or logs
 * and returns ERROR if persisting throws ExcecaoApiAc.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.ControladorEstatistica;
import com.fensaro.ctfclient.operacoes.model.DadosEstatistica;

public class MicApagarEstatisticas extends MicAbstractBase{
    
    public static final String SUCESS = "SUCESS";
    public static final String ERROR = "ERROR";
    
    @Override
   public String execute(Process process) throws ExcecaoNaoLocal {
        try {
            ControladorEstatistica.getInstance().persistirDados(new DadosEstatistica());
            // Runs only after a successful write; on failure the instance is kept.
            ControladorEstatistica.destroyInstance();
            return SUCESS;
        } catch (ExcecaoApiAc e) {
            logger.error("Erro durante a leitura das estat\u00edsticas: " + e.getMessage());
            return ERROR;
        }
    }

}
