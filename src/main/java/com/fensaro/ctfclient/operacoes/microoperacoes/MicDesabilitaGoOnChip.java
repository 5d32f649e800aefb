/*
 * Turns off the pinpad for a process and detaches the unexpected-event listener that the
 * peripheral controller shares with it. Peripheral event handling is switched off globally first,
 * then the device is disabled if one is present. A peripheral failure is logged and ends with
 * ERRO.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;

/**
 * Micro Operação de desabilitar o pinpad.
 */
public class MicDesabilitaGoOnChip extends MicAbstractBase {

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
                pinpad.desabilita();
            }
        } catch (ExcecaoPerifericos e) {
            this.logger.error("Erro ao desabilitar o pin: " + e.getMessage());
            // Returning here skips the listener cleanup below, so the listener stays registered
            // after a failed disable.
            return ERRO;
        }

        if (perifericos.getEventoNaoEsperadoListener() != null) {
            if (pinpad != null) {
                pinpad.removeListener(perifericos.getEventoNaoEsperadoListener());
            }
            // The listener and the pending event are both cleared even when there is no pinpad, so
            // the controller keeps no stale state.
            perifericos.setEventoNaoEsperadoListener(null);
            perifericos.setEventoNaoEsperado(null);
        }

        return SUCESS;
    }
}
