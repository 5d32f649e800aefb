/*
 * Generic step that disables the PIN entry device and clears the unexpected-event listener it
 * shares with the peripheral controller. Event handling is deactivated globally first. A null
 * pinpad skips the device calls, and an ExcecaoPerifericos is logged and returns ERRO.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;

/**
 * Micro Operação generica de desabilitar o pin.
 */
public class MicDesabilitaPIN extends MicAbstractBase {

    public static final String SUCESS = "SUCESS";
    public static final String ERRO = "ERRO";

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {

        ControladorPerifericos perifericos = process.getPerifericos();
        PinEMV pinpad = null;
        try {


            pinpad = perifericos.getPinpad();

            PerifericoEventHandler.setActive(false);
            if (pinpad != null) {
				// Unlike the pinpad and card-reader variants, this step also resets the key-wait
				// timeout before disabling.
				pinpad.setTimeoutEsperaGetKey(null);
				pinpad.desabilita();
            }
        } catch (ExcecaoPerifericos e) {
            this.logger.error("Erro ao desabilitar o pin: " + e.getMessage());
            // Returning here skips the listener cleanup, so after a failure the listener stays
            // attached and referenced by the controller.
            return ERRO;
        }

        if (perifericos.getEventoNaoEsperadoListener() != null) {
            if (pinpad != null) {
                pinpad.removeListener(perifericos.getEventoNaoEsperadoListener());
            }
            perifericos.setEventoNaoEsperadoListener(null);
            perifericos.setEventoNaoEsperado(null);
        }

        return SUCESS;
    }
}
