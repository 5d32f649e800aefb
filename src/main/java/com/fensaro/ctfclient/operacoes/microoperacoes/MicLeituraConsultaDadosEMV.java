/*
 * Runs a pinpad generic command and turns the event it yields into SUCCESS, USER_CANCEL or ERROR.
 * execute asks the peripherals controller to capture data under a fixed title screen, and repeats
 * the capture while the operator presses VOLTA and the pinpad is still enabled. A resulting
 * EventoPinEMV either records an error code in the shared Contexto and shows it on the display, or
 * has its response tags copied into the ApiTefC input. A keyboard event disables the pinpad
 * instead.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.EventoPinEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicLeituraConsultaDadosEMV {

    /**
     * The three outcome strings of execute; every return path in this class yields one of them.
     */
    public static final String SUCCESS = "SUCCESS";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String ERROR = "ERROR";

    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {

        EventoDispositivoEntrada evento;

        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        // Built once and passed on every capture pass, so each retry shows the same title screen.
        LayoutDisplay layoutDisplayTelaColetaEx = new LayoutDisplay(inter.getMessage(MessageEnum.LEICONDADEMV_TITLE));

        ControladorPerifericos perifericos = process.getPerifericos();
        try {
            // Repeats only while the last event is a VOLTA key press and the pinpad still reports
            // itself enabled; ABORT, ENTRA or a pinpad event ends the loop.
            do {
                evento = perifericos.capturaDado(layoutDisplayTelaColetaEx,
                        ConstantesApiAc.CAP_GENERIC_COMMAND, false, new long[]{4});

                if (evento instanceof EventoTeclado) {
                    // Because && binds tighter than ||, ABORT alone disables the pinpad, while
                    // VOLTA does so only when the cancellation menu returns 1.
                    if (("ABORT".equals(((EventoTeclado) evento).getTeclaFinalizadora())) || ("VOLTA".equals(((EventoTeclado) evento).getTeclaFinalizadora()))
                            && perifericos.exibeMenuCancelamento() == 1) {
                        try {
                            perifericos.getPinpad().desabilita();
                            // Polls every 100 ms until the pinpad stops reading; an interrupt is
                            // only logged and the polling goes on.
                            while (perifericos.getPinpad().isLeitura()) {
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException ex) {
                                    logger.info("Espera do pinpad foi interrompida: " + ex.getMessage());
                                }
                            }
                        } catch (ExcecaoPerifericos ex) {
                            logger.warn("Nao foi possivel desabilitar o pin: " + ex.getMessage());
                        }
                    }

                }
            } while (evento instanceof EventoTeclado && "VOLTA".equals(((EventoTeclado) evento).getTeclaFinalizadora())
                    && perifericos.getPinpad().getHabilitado());
        } catch (ExcecaoPerifericos ex) {
            // A peripheral failure during capture or during the loop test ends with ERROR before
            // any event is inspected.
            logger.error("Nao foi possivel capturar dado: " + ex.getMessage());
            return ERROR;
        }
        if (evento instanceof EventoPinEMV) {
            EventoPinEMV eventoEMV = (EventoPinEMV) evento;
            // Error reported by the pinpad: the code goes into the context, and either the
            // integration error or the ApiTefC return code 20 is set, depending on whether
            // integration input exists.
            if (eventoEMV.getErro()) {
                Contexto.getContexto().setErrorCode(eventoEMV.getErroCodigo());

                if (Contexto.getContexto().getEntradaIntegracao() != null) {
                    Contexto.getContexto()
                    .setErroIntegracao(
                        new CodigoErroIntegracao(CodigoErroIntegracaoEnum.TENTE_NOVAMENTE, "TENTE NOVAMENTE"));
                } else {
                    Contexto.getContexto().getSaidaApiTefC().setRetorno(20);
                }
                perifericos.imprimeDisplay(new LayoutDisplay(
                        inter.getMessage(MessageEnum.LEIPIN_ERRO) + eventoEMV.getErroCodigo(),
                        ControladorConfCTFClient.TIME_OUT_DELAY));

                return ERROR;
            } else if (eventoEMV.getDigitacaoCancelada()) {
                // An operator cancel on the pinpad returns USER_CANCEL and leaves the context
                // untouched.
                return USER_CANCEL;

            } else {
                // With no error and no cancel, the pinpad response code picks the branch; only
                // notify and processing codes are singled out.
                switch (EMVResponseCode.getEnumByKey(eventoEMV.getErroCodigo())) {
                case PP_NOTIFY:
                // Notify or processing at this point is logged as unexpected, recorded like an
                // error and shown on the display, but the method returns USER_CANCEL rather than
                // ERROR.
                case PP_PROCESSING: {
                    logger.debug("Retorno: " + eventoEMV.getErroCodigo() + " inesperado na PP_Generic_Command");
                    Contexto.getContexto().setErrorCode(eventoEMV.getErroCodigo());

                    if (Contexto.getContexto().getEntradaIntegracao() != null) {
                        Contexto.getContexto()
                        .setErroIntegracao(
                                new CodigoErroIntegracao(CodigoErroIntegracaoEnum.TENTE_NOVAMENTE, "TENTE NOVAMENTE"));
                    } else if (Contexto.getContexto().getSaidaApiTefC() != null){
                        Contexto.getContexto().getSaidaApiTefC().setRetorno(20);
                    }
                    perifericos.imprimeDisplay(new LayoutDisplay(
                            inter.getMessage(MessageEnum.LEIPIN_ERRO) + eventoEMV.getErroCodigo(),
                            ControladorConfCTFClient.TIME_OUT_DELAY));

                    return USER_CANCEL;
                }
                default: {

                    String tagsGenericCmd = eventoEMV.getBufferRespostaGenericCommand();
                    // As tags de resposta vêm a partir da quarta posição do buffer.
                    if (tagsGenericCmd != null && tagsGenericCmd.length() > 3) {
                        Contexto.getContexto().getEntradaApiTefC().setTagsGenericCommand(tagsGenericCmd.substring(3));
                        // On success the ApiTefC output object in the context is cleared.
                        Contexto.getContexto().setSaidaApiTefC(null);
                        return SUCCESS;
                    }
                    // A null or short buffer becomes an operation-not-permitted integration error,
                    // with no error code set.
                    logger.error("Buffer de resposta do PP_GenericCmd menor que o esperado: " + tagsGenericCmd);
                    Contexto.getContexto()
                    .setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA,
                        inter.getMessage(MessageEnum.LEICONDADEMV_OPERACAO_NAO_PERMITIDA)));
                    return ERROR;
                }
                }
            }
        } else if (evento instanceof EventoTeclado) {
            // Any keyboard event that ended the loop, including ABORT and VOLTA once the pinpad is
            // disabled, is treated as a cancel; a failure to disable is only logged.
            try {
                ((BibliotecaPinpad) perifericos.getPinpad()).desabilita();
            } catch (ExcecaoPerifericos ex) {
                logger.warn("Nao foi possivel desabilitar o pin: " + ex.getMessage());
            }
            return USER_CANCEL;
        }
        // Any other event type ends as ERROR with nothing written to the context.
        return ERROR;
    }
}
