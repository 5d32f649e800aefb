/*
 * Fills the cheque date once. A date that is already set returns FILLED, and an integration
 * reference date is copied as is. Otherwise the operator types six ddMMyy digits, which are parsed
 * non-leniently. Context and messages come from the Contexto and InternacionalizacaoUtil
 * singletons rather than from a base class.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.SimpleDateFormat;

public class MicCapturaDataCheque {

    public static final String SUCESS = "SUCESS";
    
    public static final String INVALID_DATE = "INVALID_DATE";
    
    public static final String FILLED = "FILLED";
    
    public static final String USER_CANCEL = "USER_CANCEL";
    
    public String execute(com.fensaro.ctfclient.operacoes.Process processo) throws ExcecaoNaoLocal {
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

        if (entrada.getDataCheque() != null) {
            return FILLED;
        }
        
        // The integration reference date is stored with no range or format check.
        if (entradaIntegracao != null && entradaIntegracao.isDataReferenciaCtrl()) {
            entrada.setDataCheque(entradaIntegracao.getDataReferencia());
            return SUCESS;
        }
        
        final ControladorPerifericos perifericos = processo.getPerifericos();

        String valorDigitado = "";
        boolean lerDigitacao = true;
        // The prompt repeats until exactly six characters are entered. The VOLTA key returns
        // USER_CANCEL.
        while (lerDigitacao) {
            final EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(new LayoutDisplay(
                    inter.getMessage(MessageEnum.CAPDATCHE_TITLE)), ConstantesApiAc.CAP_DATA_CHEQUE, 0, true, 10, true);

            if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
                // Fluxo Alternativo - Usuário cancela captura
                return USER_CANCEL;
            }

            final int numCaracteresDigitados = eventoTeclado.getNumCaracteresDigitados();
            valorDigitado = (eventoTeclado.getStringLida()).substring(0, numCaracteresDigitados);
            if (valorDigitado.length() == 6) {
                lerDigitacao = false;
            }
        }

        try {
            final SimpleDateFormat sdf = new SimpleDateFormat("ddMMyy");
            // Non-lenient parsing turns impossible values such as day 31 of month 02 into an
            // exception. Nothing limits the date range.
            sdf.setLenient(false);
            entrada.setDataCheque(sdf.parse(valorDigitado));
            return SUCESS;
        }
        catch (Exception e) {
            // The error is shown and the closing key is ignored, so every parse failure falls
            // through to INVALID_DATE.
            exibeMensagemErro(perifericos, inter.getMessage(MessageEnum.CAPDATCHE_ERROR));
        }

        return INVALID_DATE;
    }
    
    private void exibeMensagemErro(ControladorPerifericos perifericos, String msg) throws ExcecaoNaoLocal {
        perifericos.confirmaDado(new LayoutDisplay(msg));
    }

}
