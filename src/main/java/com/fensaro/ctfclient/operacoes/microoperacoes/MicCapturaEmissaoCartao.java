/*
 * Captures a card's issue date as month and year and stores it in the API input as a Date on the
 * last day of that month. execute first checks whether the output asks for the date and whether it
 * is already set. It then prefers a value from the integration (AC) input and only prompts on the
 * keyboard when no AC value applies. Both paths validate with isDataEmissaoValida and convert with
 * formataDataEmissao. Invalid AC data records an integration error in the context; invalid keyed
 * data shows a message and returns ERRO_INVALID_DATA.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *
 * Classe responsavel pela captura da data de emissao do cartao
 *
 *
 */
public class MicCapturaEmissaoCartao extends MicAbstractBase {

    public static final String ERRO_INVALID_DATA = "ERRO_INVALID_DATA";

    public static final String FILLED = "FILLED";

    /**
     * The value is spelled SUCESS, the same text the other capture steps return for success.
     */
    public static final String SUCCESS = "SUCESS";

    public static final String USERCANCEL = "USERCANCEL";

    public static final String UNECESSARY = "UNECESSARY";

    public static final String ERRO_INVALID_DATA_AC = "ERRO_INVALID_DATA_AC";

    public MicCapturaEmissaoCartao() {
        super();
    }

    @Override
    public String execute(final com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
        // Lê dados armazenados em contexto
        EntradaApiTefC entrada = contexto.getEntradaApiTefC();
        SaidaApiTefC saida = contexto.getSaidaApiTefC();

        // A null output does not skip capture; only an output that explicitly disables issue-date
        // capture does.
        if (saida != null && !saida.isCapturaDataEmissao()) {
            return UNECESSARY;
        }

        if (entrada.getDataEmissao() != null) {
            return FILLED;
        }

        // entrada via AC?
        if (entradaIntegracao != null) {
            if (entradaIntegracao.isDataEmissaoCtrl()) {
                String dadosAC = entradaIntegracao.getDataEmissao();

                // The AC value must be 8 characters. The first two are ignored and the last six
                // are read as MMyyyy, so "01032024" becomes "032024", March 2024.
                if (dadosAC.length() == 8 && isDataEmissaoValida(dadosAC.substring(2, 8))) {
                    entrada.setDataEmissao(formataDataEmissao(dadosAC.substring(2, 8)));
                    return SUCCESS;
                } else {
                    contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.VENCAR_NOT_VALID_DATE,
                            inter.getMessage(MessageEnum.VENCAR_NOT_VALID_DATE)));
                    return ERRO_INVALID_DATA_AC;
                }
            } else if (entradaIntegracao.isMultiTerminal()) {
                // In multi-terminal mode without an AC-supplied date there is no local prompt, so
                // the same invalid-date error is returned.
                contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.VENCAR_NOT_VALID_DATE,
                        inter.getMessage(MessageEnum.VENCAR_NOT_VALID_DATE)));
                return ERRO_INVALID_DATA_AC;
            }
        }

        String dadosCapturados = null;

        ControladorPerifericos perifericos = process.getPerifericos();
        EventoTeclado eventoTeclado;

        // Repeats the prompt while fewer than six characters were typed. The counter is refreshed
        // from each keyboard event, so the loop ends as soon as six or more arrive.
        for (int numCaracteresDigitados = 0; numCaracteresDigitados < 6;) {
            eventoTeclado = (EventoTeclado) perifericos.capturaDado(
                    new LayoutDisplay(inter.getMessage(MessageEnum.EMISSAOCAR_TITLE)),
                    ConstantesApiAc.CAP_DATA_EMISSAO_CARTAO, 0, false, 9, true);

            if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
                return USERCANCEL;
            }

            numCaracteresDigitados = eventoTeclado.getNumCaracteresDigitados();
            dadosCapturados = eventoTeclado.getStringLida().substring(0, eventoTeclado.getNumCaracteresDigitados());
        }

        // More than six typed characters also fail here, as do a month or year the strict parser
        // rejects.
        if (dadosCapturados.length() != 6 || !isDataEmissaoValida(dadosCapturados)) {
            this.exibeMensagem(perifericos, inter.getMessage(MessageEnum.VENCAR_NOT_VALID_DATE));
            return ERRO_INVALID_DATA;
        }

        entrada.setDataEmissao(formataDataEmissao(dadosCapturados));

        return SUCCESS;
    }

    private void exibeMensagem(final ControladorPerifericos perifericos, final String mensagem)
            throws ExcecaoNaoLocal {
        perifericos.confirmaDado(new LayoutDisplay(mensagem));

    }

    private boolean isDataEmissaoValida(final String string) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMyyyy");

        // Strict parsing rejects months such as 13 or 00 instead of rolling them into another
        // year: "132024" fails and "122024" passes.
        sdf.setLenient(false);
        try {
            sdf.parse(string);
        } catch (ParseException e) {
            return false;
        }

        return true;
    }

    /**
     * Converte uma data no formato MMyyyy para um Date no ultimo dia do mes
     *
     * @param data
     *            a data a ser formatada
     * @return um objeto do tipo Date com o valor recebido por parametro
     */
    public Date formataDataEmissao(final String data) {

        // Anything other than six MMyyyy characters is rejected before parsing.
        if (data.length() != 6) {
            throw new IllegalArgumentException("Data Invalida " + data);
        }

        try {

            int dia;

            int mes;

            int ano;

            ano = Integer.parseInt(data.substring(2));

            mes = Integer.parseInt(data.substring(0, 2));

            dia = 1;

            String strDia = StringUtil.completaString(String.valueOf(1), 2, '0', StringUtil.COMPLETAR_ESQUERDA);
            String strMes = StringUtil.completaString(String.valueOf(mes), 2, '0', StringUtil.COMPLETAR_ESQUERDA);
            String strAno = String.valueOf(ano);

            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
            Calendar cal = Calendar.getInstance();

            // The first day of the month is parsed only so Calendar can work out how long that
            // month is.
            Date dataAux = sdf.parse(strDia + strMes + strAno);

            cal.setTime(dataAux);

            // getActualMaximum gives the month's last day, taking leap years into account: 31 for
            // "012024", 29 for "022024".
            dia = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

            // Re-parses with that day, so "022024" yields 29 February 2024 at midnight in the
            // default time zone.
            return sdf.parse(String.valueOf(dia) + strMes + strAno);

        } catch (Exception e) {
            // Any parse or number failure is rethrown as IllegalArgumentException carrying the
            // input.
            throw new IllegalArgumentException("Data Invalida " + data);
        }
    }
}
