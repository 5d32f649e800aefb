/*
 * Fills the customer's birth date, which must fall before the current day. The date is taken from
 * an existing value, from the integration input, or from a six-digit ddMMyy keypad entry. An
 * integration date that fails validation records DATA_NASCIMENTO_CLIENTE_INVALIDA on the context
 * and returns INVALID_DATE_AC. A multi-terminal integration skips the capture entirely. Keypad
 * parsing and range checks are combined in parseDataNascimento, which signals every failure with
 * IllegalArgumentException.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.DateUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Coleta a Data de Nascimento do Cliente.
 */
public class MicCapturaDataNascimentoCliente {

    // RETORNOS
    public static final String SUCCESS = "SUCCESS";
    public static final String SUCCESS_BLANK = "SUCCESS_BLANK";
    public static final String INVALID_DATE = "INVALID_DATE";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String INVALID_DATE_AC = "INVALID_DATE_AC";
    public static final String FILLED = "FILLED";
   

    public String execute(com.fensaro.ctfclient.operacoes.Process processo) throws ExcecaoNaoLocal {
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

        if (entrada.getDataNascimentoCliente() != null) {
            return FILLED;
        }
        
        final ControladorPerifericos perifericos = processo.getPerifericos();
        
        
        // The integration birth date goes through the same validaDataNascimento check as a typed
        // date, but it is not parsed here.
        if(entradaIntegracao != null && entradaIntegracao.isDataNascimentoClienteCtrl()){
        	if (validaDataNascimento(entradaIntegracao.getDataNascimentoCliente())) {
                entrada.setDataNascimentoCliente(entradaIntegracao.getDataNascimentoCliente());
                return SUCCESS;
            } else {
                Contexto.getContexto().setErroIntegracao(
                        new CodigoErroIntegracao(CodigoErroIntegracaoEnum.DATA_NASCIMENTO_CLIENTE_INVALIDA, 
                                "Data de nascimento do Cliente inválida"));
                return INVALID_DATE_AC;
            }
        }else if(entradaIntegracao != null && entradaIntegracao.isMultiTerminal()){
        	return SUCCESS_BLANK;
        }
        
                
        
        String valorDigitado = "";
        boolean lerDigitacao = true;
        // The prompt repeats until exactly six characters are entered. The VOLTA key cancels.
        while (lerDigitacao) {
            final EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(
                    new LayoutDisplay(inter.getMessage(MessageEnum.CAPDATNASCLI_TITLE)), 
                    ConstantesApiAc.CAP_DATA_NASCIMENTO_CLIENTE, 0, true, 10, true);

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

        // A malformed date and a date that is not in the past both end here. The error message is
        // shown, its closing key is ignored, and the step returns INVALID_DATE.
        try {
            entrada.setDataNascimentoCliente(parseDataNascimento(valorDigitado));
            return SUCCESS;
            
        } catch (IllegalArgumentException e) {
            exibeMensagemErro(perifericos, inter.getMessage(MessageEnum.CAPDATVEN_ERROR));
        }

        return INVALID_DATE;
    }

    /**
     * Parses ddMMyy non-leniently, then requires the result to lie before the current day. A
     * ParseException and a failed range check both become IllegalArgumentException.
     */
    private Date parseDataNascimento(String valorDigitado) {
        final SimpleDateFormat sdf = new SimpleDateFormat("ddMMyy");
        sdf.setLenient(false);
        // Two-digit years are read within the last hundred years, since a birth date lies in the past.
        final Calendar inicioJanela = Calendar.getInstance();
        inicioJanela.add(Calendar.YEAR, -100);
        // A two-digit year resolves into the hundred years that start at this moment a century
        // ago. For example, yy equal to the last two digits of the current year maps to this year
        // rather than to one a century ago.
        sdf.set2DigitYearStart(inicioJanela.getTime());
        try {
            Date data = sdf.parse(valorDigitado);
            if (!validaDataNascimento(data)) {
                throw new IllegalArgumentException();
            }
            return data;
        } catch (ParseException e) {
            throw new IllegalArgumentException();
        }
    }

    private boolean validaDataNascimento(Date data) {
        // True only when the value DateUtil.removerHora returns for now is later than the given
        // date, so a birth date on the current day is rejected.
        return DateUtil.removerHora(new Date()).compareTo(data) > 0;
    }

    private void exibeMensagemErro(ControladorPerifericos perifericos, String msg) throws ExcecaoNaoLocal {
        perifericos.confirmaDado(new LayoutDisplay(msg));
    }
}
