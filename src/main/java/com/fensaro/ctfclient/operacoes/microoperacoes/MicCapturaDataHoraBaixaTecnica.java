/*
 * Captures the date and time of a manual technical write-off into DadosBaixaTecnicaManual. The
 * value must not be later than the process start. A value that is already present is only
 * validated. Otherwise a ten-digit ddMMyyHHmm entry is read and parsed, then checked the same way.
 * Each rejection shows the same message, where ENTRA means INVALID_DATE and any other key means
 * USER_CANCEL.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnicaManual;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MicCapturaDataHoraBaixaTecnica extends MicAbstractBase{

    public static final String SUCESS = "SUCESS";
    public static final String INVALID_DATE = "INVALID_DATE";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String FILLED = "FILLED";
    
    
    public String execute(com.fensaro.ctfclient.operacoes.Process processo) throws ExcecaoNaoLocal {
        final ControladorPerifericos perifericos = processo.getPerifericos();
        
        final DadosBaixaTecnicaManual dados = contexto.getBaixaTecnicaManual();
        
        // A preset date later than the process start is cleared before the message, so the step
        // prompts for a new value when it runs again.
        if(dados.getDataBaixaTecnica() != null){
            if(!dataValida(dados.getDataBaixaTecnica(), processo)){
                dados.setDataBaixaTecnica(null);
                final String resposta = exibeMensagemDataInvalida(perifericos, inter.getMessage(MessageEnum.CAPDATHORBAITEC_ERROR));
                if(resposta.equals("ENTRA")){
                    return INVALID_DATE;    
                }
                else{
                    return USER_CANCEL;
                }
            }
            return FILLED;
        }
        
        String valorDigitado = "";
        boolean lerDigitacao = true;
        // Keypad entry repeats until exactly ten characters are given, one each for day, month,
        // year, hour and minute digits. The VOLTA key cancels.
        while (lerDigitacao) {
            final EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(new LayoutDisplay(
                    inter.getMessage(MessageEnum.CAPDATHORBAITEC_TITLE)), ConstantesApiAc.CAP_DATA_BAIXA_TECNICA, 0, 
                    false, 19, true);

            if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
                // Fluxo Alternativo - Usuário cancela captura
                return USER_CANCEL;
            }

            final int numCaracteresDigitados = eventoTeclado.getNumCaracteresDigitados();
            valorDigitado = (eventoTeclado.getStringLida()).substring(0, numCaracteresDigitados);
            if (valorDigitado.length() == 10) {
                lerDigitacao = false;
            }
        }

        try {
            // Non-lenient parsing rejects an hour above 23 or a minute above 59 as well as invalid
            // days. The two-digit year follows SimpleDateFormat's default window around the
            // current time.
            final SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyHHmm");
            sdf.setLenient(false);
            dados.setDataBaixaTecnica(sdf.parse(valorDigitado));
            
        } catch (Exception e) {
            final String resposta = exibeMensagemDataInvalida(perifericos, inter.getMessage(MessageEnum.CAPDATHORBAITEC_ERROR));
            if(resposta.equals("ENTRA")){
                return INVALID_DATE;    
            }
            else{
                return USER_CANCEL;
            }
        }
        
        // A parsed value later than the process start is cleared, so it is never left stored after
        // a rejection.
        if(!dataValida(dados.getDataBaixaTecnica(), processo)){
            dados.setDataBaixaTecnica(null);
            final String resposta = exibeMensagemDataInvalida(perifericos, inter.getMessage(MessageEnum.CAPDATHORBAITEC_ERROR));
            if(resposta.equals("ENTRA")){
                return INVALID_DATE;    
            }
            else{
                return USER_CANCEL;
            }
        }

        return SUCESS;
    }
    
    private String exibeMensagemDataInvalida(ControladorPerifericos perifericos, String msg) throws ExcecaoNaoLocal {
        EventoTeclado evento = (EventoTeclado)perifericos.confirmaDado(new LayoutDisplay(msg));
        return evento.getTeclaFinalizadora();
    }
    
    /**
     * The date is valid when it is equal to or earlier than the process start time, down to the
     * minute entered.
     */
    private boolean dataValida(Date data, com.fensaro.ctfclient.operacoes.Process processo){
        return !data.after(processo.getStartProcess());
    }

}
