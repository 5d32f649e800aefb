/*
 * Captures the original transaction date for a reprint. It either validates a date already present
 * in the shared EntradaApiTefC or prompts on the peripherals for six ddMMyy digits. A typed date
 * is parsed strictly and stored. dataValida then checks it against the process start and accepts
 * only dates from midnight two days before the start up to the start itself. Any invalid date
 * shows an error screen, and its finishing key picks the result: ENTRA gives INVALID_DATE and any
 * other key gives USER_CANCEL. A valid preset date returns FILLED and a newly typed valid one
 * returns SUCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class MicCapturaDataReimpressao {
    public static final String FILLED = "FILLED";
    public static final String SUCESS = "SUCESS";
    public static final String INVALID_DATE = "INVALID_DATE";
    public static final String USER_CANCEL = "USERCANCEL";

    /**
     * Message lookup that supplies the capture title and the error screen text.
     */
    private InternacionalizacaoUtil inter = InternacionalizacaoUtil
            .getInstance();

    public String execute(Process process) throws ExcecaoNaoLocal {
        ControladorPerifericos perifericos = process.getPerifericos();
        EntradaApiTefC entradaApiTefC = Contexto.getContexto()
                .getEntradaApiTefC();

        // a data já foi recebida
        if (entradaApiTefC.getDataTransacao() != null) {
            // valida a data
            if (!dataValida(entradaApiTefC.getDataTransacao(), process)) {
                // A preset date that fails the check is left in place, unlike a typed one, so
                // another call re-checks the same value and shows the error again.
                if (exibeMensagemDataInvalida(perifericos).equals(
                        "ENTRA"))
                    return INVALID_DATE;
                else
                    return USER_CANCEL;
            } else
                return FILLED;
        }

        String resposta = "";
        boolean repetir = true;
        EventoTeclado retorno;

        // repete a captura até serem digitados 6 caracteres (ddMMyy)
        while (repetir) {
        	// The prompt is titled by CAPDATREIMP_TITLE and targets the original-transaction-date
        	// field. The loop ends only on VOLTA or on an entry of exactly six characters, so an
        	// empty or short entry simply prompts again.
        	retorno = (EventoTeclado) perifericos
        			.capturaDado(new LayoutDisplay(inter
        					.getMessage(MessageEnum.CAPDATREIMP_TITLE)),
        					ConstantesApiAc.CAP_DATA_TRANSACAO_ORIGINAL, 0, false,
        					19, true);

        	if ("VOLTA".equals(retorno.getTeclaFinalizadora()))
        		return USER_CANCEL;

        	int numCaracteres = retorno.getNumCaracteresDigitados();
        	// Only the first numCaracteres characters of the read buffer are the digits the user
        	// typed.
        	resposta = retorno.getStringLida().substring(0, numCaracteres);

        	if (resposta.length() == 6)
        		repetir = false;
        }

        Date dataPedido = null;
        try {
            SimpleDateFormat formatoData = new SimpleDateFormat("ddMMyy");
            // With leniency off, a day past the end of the month or a month above 12 makes parse
            // throw instead of rolling over, and the catch shows the error. Two-digit years are
            // placed by SimpleDateFormat within 80 years before and 20 years after the current
            // time.
            formatoData.setLenient(false);
            dataPedido = formatoData.parse(resposta);
            entradaApiTefC.setDataTransacao(dataPedido);
        } catch (Exception e) {
            // ocorreu uma data invalida
            if (exibeMensagemDataInvalida(perifericos).equals(
                    "ENTRA"))
                return INVALID_DATE;
            else
                return USER_CANCEL;
        }

        // The parsed date has no time part. A date typed for the same day as the process start is
        // therefore midnight, which is not after the start, so it passes the upper bound.
        if (!dataValida(dataPedido, process)) {
            // Clearing the stored date makes a later call prompt again instead of taking the
            // preset-date path with a rejected value.
            entradaApiTefC.setDataTransacao(null);
            if (exibeMensagemDataInvalida(perifericos).equals(
                    "ENTRA"))
                return INVALID_DATE;
            else
                return USER_CANCEL;
        } else 
            return SUCESS;
    }

    /**
     * Shows CAPDATREIMP_ERROR, waits for a confirmation and returns the key that closed the
     * screen. The caller maps ENTRA to INVALID_DATE and any other key to USER_CANCEL.
     */
    private String exibeMensagemDataInvalida(ControladorPerifericos perifericos)
            throws ExcecaoNaoLocal {

        EventoTeclado eventoDataInvalida =
                (EventoTeclado) perifericos
                .confirmaDado(new LayoutDisplay(inter
                        .getMessage(MessageEnum.CAPDATREIMP_ERROR)));
        return eventoDataInvalida.getTeclaFinalizadora();
    }

    // a data não pode ser posterior ao início do processo nem anterior a dois dias antes dele
    private boolean dataValida(Date armazenada,
                               Process process) {
        // Any date later than the process start fails immediately, including a preset value whose
        // time of day falls after the start.
        if (armazenada.after(process.getStartProcess())) {
            return false;
        }

        Calendar calendario = GregorianCalendar.getInstance();
        // Example: a process that started on day D at 10:30 gives D-2 at 10:30 after the
        // subtraction below.
        calendario.setTime(process.getStartProcess());
        calendario.add(Calendar.DATE, -2);

        SimpleDateFormat format = new SimpleDateFormat("ddMMyy");
        Date dataCorrente = null;
        try {
            // Formatting to ddMMyy and parsing back drops the time of day, so the lower bound
            // becomes D-2 at 00:00. A ParseException here is treated as an invalid date.
            dataCorrente = format.parse(format.format(calendario.getTime()));
        } catch (ParseException e) {
            return false;
        }

        // A date on D-2 equals the bound and passes; a date on D-3 falls before it and fails.
        return !armazenada.before(dataCorrente);
    }
}
