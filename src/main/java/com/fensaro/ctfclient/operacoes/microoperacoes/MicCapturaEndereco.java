/*
 * Captures the end customer's address into the API input held by the shared Contexto. execute
 * keeps an address that is already present. Otherwise it copies the address from the integration
 * (AC) input when its address flag is set, or records error ERRO_5399 and stops in multi-terminal
 * mode. Only after that does it prompt on the keyboard. It does not extend MicAbstractBase and
 * reaches the context and messages through their static getters.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Classe responsavel pela captura do endereco do cliente final.
 *
 *
 */
public class MicCapturaEndereco {

    public static final String FILLED = "FILLED";

    public static final String SUCESS = "SUCESS";

    public static final String USER_CANCEL = "USER_CANCEL";

    public static final String INVALID_ENDERECO_AC = "INVALID_ENDERECO_AC";

    /**
     * This is fixed text, not looked up through internationalization, and is sent with the
     * integration error.
     */
    private static final String MSG_INVALID_ENDERECO = "ENDERECO INVALIDO";

    public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
        EventoTeclado eventoTeclado;

        InternacionalizacaoUtil internacionalizacao = InternacionalizacaoUtil.getInstance();

        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

        if (entrada.getEndereco() != null) {
            return FILLED;
        }

        // entrada via AC?
        if (Contexto.getContexto().getEntradaIntegracao() != null) {
            if (Contexto.getContexto().getEntradaIntegracao().isEnderecoCtrl()) {
                // The AC address is copied as given, with no trimming or emptiness check.
                entrada.setEndereco(Contexto.getContexto().getEntradaIntegracao().getEndereco());
                return SUCESS;
            } else if (Contexto.getContexto().getEntradaIntegracao().isMultiTerminal()) {
                Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(
                        CodigoErroIntegracaoEnum.ERRO_5399, MSG_INVALID_ENDERECO));
                return INVALID_ENDERECO_AC;
            }
        }

        ControladorPerifericos perifericos = process.getPerifericos();

        String dadosCapturados = null;

        int numCaracteresDigitados = 0;

        // Loops until the trimmed input is non-empty, so an empty or all-blank entry just shows
        // the prompt again.
        while (numCaracteresDigitados == 0) {
            eventoTeclado = (EventoTeclado) perifericos.capturaDado(
                    new LayoutDisplay(internacionalizacao.getMessage(MessageEnum.CAPEND_TITLE)),
                    ConstantesApiAc.CAP_ENDERECO);

            if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
                return USER_CANCEL;
            } else {
                // Keeps only the typed tail of the read string and trims it. For example, a
                // 12-character read with 5 typed gives inicio 7 and keeps characters 7 to 11.
                int inicio = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
                dadosCapturados = eventoTeclado.getStringLida().substring(inicio).trim();
                numCaracteresDigitados = dadosCapturados.length();
            }
        }

        // The stored address is the trimmed, non-empty text.
        entrada.setEndereco(dadosCapturados);

        return SUCESS;
    }
}
