/*
 * Turns off the card reader for a process and releases the unexpected-event listener registered on
 * it. Global peripheral event handling is deactivated before the reader is disabled. A missing
 * reader is tolerated, while an ExcecaoPerifericos is logged and reported as ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.ILeitorCartaoHandler;

/**
 * Micro Operação de desabilitar o leitor de cartão.
 */
public class MicDesabilitaLeitorCartao extends MicAbstractBase {

    public static final String SUCESS = "SUCESS";
    public static final String ERROR  = "ERROR";

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {

        ControladorPerifericos perifericos = process.getPerifericos();
        ILeitorCartaoHandler leitor = null;
        try {

            leitor = perifericos.getLeitorCartao();
            PerifericoEventHandler.setActive(false);
            if (leitor != null) {
                leitor.desabilita();
            }
        } catch (ExcecaoPerifericos e) {
            this.logger.error("Erro ao desabilitar o LeitorCartao: " + e.getMessage());
            // This early return leaves the unexpected-event listener attached to the reader and
            // still stored in the controller.
            return ERROR;
        }

        // Cleanup runs only when a listener is registered; the controller's listener and event are
        // cleared even when there is no reader.
        if (perifericos.getEventoNaoEsperadoListener() != null) {
            if (leitor != null) {
                leitor.removeListener(perifericos.getEventoNaoEsperadoListener());
            }
            perifericos.setEventoNaoEsperadoListener(null);
            perifericos.setEventoNaoEsperado(null);
        }

        return SUCESS;
    }
}
