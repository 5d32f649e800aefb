/*
 * For a manual technical write-off (Baixa Tecnica), captures the accredited EPS text from the
 * keyboard and stores it in the context's write-off data. execute returns FILLED without prompting
 * when a value is already set and USER_CANCEL when the VOLTA key ends input. Otherwise it saves
 * the typed text and returns SUCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnicaManual;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Baixa Tecnica: captura os dados da esp credenciada
 *
 *
 */
public class MicCapturaEPSCredenciada extends MicAbstractBase {

    public static final String FILLED = "FILLED";

    public static final String SUCESS = "SUCESS";

    public static final String USER_CANCEL = "USER_CANCEL";

    public MicCapturaEPSCredenciada() {
        super();
    }

    @Override
    public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
        EventoTeclado eventoTeclado;

        ControladorPerifericos perifericos = process.getPerifericos();

        DadosBaixaTecnicaManual baixaTecnicaManual = contexto.getBaixaTecnicaManual();

        if (baixaTecnicaManual.getEPSCredenciada() != null) {
            return FILLED;
        }

        eventoTeclado =
                (EventoTeclado) perifericos.capturaDado(new LayoutDisplay(inter
                        .getMessage(MessageEnum.CAPEPSCRE_TITLE)),
                        ConstantesApiAc.CAP_ESP_CREDENCIADA, 0, true, 1, true);

        // Calling equals on the literal means a null finalizing key counts as not cancelling, with
        // no NullPointerException.
        if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
            return USER_CANCEL;
        }

        // Only the last getNumCaracteresDigitados characters of the read string are the user's
        // typing. For example, a 10-character read with 4 typed gives inicio 6 and keeps
        // characters 6 to 9. The text is stored untrimmed.
        int inicio = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
        baixaTecnicaManual.setEPSCredenciada(eventoTeclado.getStringLida().substring(inicio));

        return SUCESS;
    }
}
