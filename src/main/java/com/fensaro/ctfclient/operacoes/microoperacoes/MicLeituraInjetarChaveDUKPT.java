/*
 * Injects a DUKPT key by running a pinpad generic command under a fixed title screen, then maps
 * the resulting event to SUCCESS, USER_CANCEL or ERROR. On a pinpad error the code goes into the
 * inherited context, and either the DUKPT integration error or ApiTefC return code 20 is set
 * before the error is shown. A keyboard event disables the pinpad and counts as a cancel.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.EventoPinEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Uses contexto, entradaIntegracao, inter and logger inherited from MicAbstractBase.
 */
public class MicLeituraInjetarChaveDUKPT extends MicAbstractBase {

    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";
    public static final String USER_CANCEL = "USER_CANCEL";

    @Override
    public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {

        EventoDispositivoEntrada evento;

        LayoutDisplay layoutDisplayTelaColetaEx = new LayoutDisplay(
                inter.getMessage(MessageEnum.INJCHADUK_TITLE));
        ControladorPerifericos perifericos = process.getPerifericos();

        // Captures again when ENTRA is pressed, or when VOLTA is pressed and the cancellation menu
        // returns 2. Any other menu answer, ABORT or a pinpad event ends the loop.
        do {
            evento = perifericos.capturaDado(layoutDisplayTelaColetaEx,
                    ConstantesApiAc.CAP_GENERIC_COMMAND, false, new long[] { 1, 4 });
        } while (evento instanceof EventoTeclado
                && ("VOLTA".equals(((EventoTeclado) evento).getTeclaFinalizadora())
                        && perifericos.exibeMenuCancelamento() == 2
                        || "ENTRA".equals(((EventoTeclado) evento).getTeclaFinalizadora())));

        if (evento instanceof EventoPinEMV) {
            EventoPinEMV eventoEMV = (EventoPinEMV) evento;
            // The error message shown joins the error prefix, the numeric pinpad code and the
            // injection-failure text.
            if (eventoEMV.getErro()) {
                contexto.setErrorCode(eventoEMV.getErroCodigo());
                // Integration input decides where the failure is reported. Without it, return code
                // 20 is set on the ApiTefC output with no null check.
                if (entradaIntegracao != null) {
                    contexto.setErroIntegracao(
                            new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_AO_TENTAR_GERAR_CERTIFICADO_DUKPT,
                                    "ERRO NA EXECUCAO DA PP_GENERIC_COMMAND AO TENTAR INJETAR A CHAVE DUKPT"));

                } else {
                    contexto.getSaidaApiTefC().setRetorno(20);
                }

                perifericos.imprimeDisplay(new LayoutDisplay(
                        inter.getMessage(MessageEnum.LEIPIN_ERRO) + eventoEMV.getErroCodigo() + " "
                                + inter.getMessage(MessageEnum.LEIINJCHADUK_ERRO_INJECAO),
                        ControladorConfCTFClient.TIME_OUT_DELAY));

                return ERROR;
            } else if (eventoEMV.getDigitacaoCancelada()) {
                // A cancel typed on the pinpad returns USER_CANCEL with no context changes.
                return USER_CANCEL;

            } else {
                switch (EMVResponseCode.getEnumByKey(eventoEMV.getErroCodigo())) {
                case PP_NOTIFY:
                // Notify and processing codes are recorded like errors, with a null check on the
                // ApiTefC output this time, and the method returns USER_CANCEL.
                case PP_PROCESSING: {
                    logger.debug("");
                    contexto.setErrorCode(eventoEMV.getErroCodigo());
                    if (entradaIntegracao != null) {
                        contexto.setErroIntegracao(new CodigoErroIntegracao(
                                CodigoErroIntegracaoEnum.ERRO_AO_TENTAR_GERAR_CERTIFICADO_DUKPT,
                                "ERRO NA EXECUCAO DA PP_GENERIC_COMMAND AO TENTAR INJETAR A CHAVE DUKPT"));
                    } else if (contexto.getSaidaApiTefC() != null) {
                        contexto.getSaidaApiTefC().setRetorno(20);
                    }
                    perifericos.imprimeDisplay(new LayoutDisplay(
                            inter.getMessage(MessageEnum.LEIPIN_ERRO) + eventoEMV.getErroCodigo(),
                            ControladorConfCTFClient.TIME_OUT_DELAY));

                    return USER_CANCEL;
                }
                default: {
                    // Every other response code counts as a successful injection; nothing from the
                    // event is stored.
                    return SUCCESS;
                }
                }
            }
        } else if (evento instanceof EventoTeclado) {
            // A keyboard event that ended the loop disables the pinpad before reporting a cancel;
            // a failure to disable is only logged.
            try {
                ((BibliotecaPinpad) perifericos.getPinpad()).desabilita();
            } catch (ExcecaoPerifericos ex) {

                logger.warn("Nao foi possivel desabilitar o pin: " + ex.getMessage());
            }
            return USER_CANCEL;
        }
        // Any event that is neither a pinpad event nor a key press ends as ERROR.
        return ERROR;
    }
}
