/*
 * For a manual technical write-off, captures the establishment's address from the keyboard into
 * the context's write-off data. execute returns FILLED when an address is already recorded and
 * USER_CANCEL when the VOLTA key ends input. Otherwise it stores the typed text and returns
 * SUCESS.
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
 * Baixa Tecnica: captura os dados do endereco do estabelecimento
 *
 *
 */
public class MicCapturaEnderecoEstabelecimento extends MicAbstractBase {

    public static final String FILLED = "FILLED";

    public static final String SUCESS = "SUCESS";

    public static final String USER_CANCEL = "USER_CANCEL";

    public MicCapturaEnderecoEstabelecimento() {
        super();
    }

    @Override
    public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
        EventoTeclado eventoTeclado;

        ControladorPerifericos perifericos = process.getPerifericos();

        DadosBaixaTecnicaManual baixaTecnicaManual = contexto.getBaixaTecnicaManual();

        if (baixaTecnicaManual.getEnderecoEstabelecimento() != null) {
            return FILLED;
        }

        eventoTeclado =
                (EventoTeclado) perifericos.capturaDado(new LayoutDisplay(inter
                        .getMessage(MessageEnum.CAPENDEST_TITLE)),
                        ConstantesApiAc.CAP_ENDERECO_ESTABELECIMENTO, 0, true, 1, true);

        if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
            return USER_CANCEL;
        }

        // Keeps the last getNumCaracteresDigitados characters of the read string: with a
        // 20-character read and 8 typed, inicio is 12. The text is stored untrimmed. A zero count
        // stores an empty string, which later counts as filled because only null triggers the
        // prompt.
        int inicio = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
        baixaTecnicaManual.setEnderecoEstabelecimento(eventoTeclado.getStringLida().substring(inicio));

        return SUCESS;
    }
}
