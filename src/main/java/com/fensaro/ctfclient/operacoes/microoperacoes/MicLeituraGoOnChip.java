/*
 * Reads the card and PIN through the pinpad and sorts the result into success, user cancel,
 * fallback or error. execute captures with CAP_LEITURA_PIN, redrawing the last screen on each
 * pass, and repeats on VOLTA or ENTRA until the operator confirms cancellation. A pinpad event is
 * then checked in a fixed order: cancel, fallback-eligible card errors, other errors, and finally
 * success. Success fills a PinInfo and the ApiTefC input in the shared context and updates the
 * chip PIN statistics. contexto, config and logger are inherited from MicAbstractBase.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.entrada.IleituraGoOnChip;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.ControladorEstatistica;
import com.fensaro.ctfclient.operacoes.model.DadosEstatistica;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.operacoes.model.PinInfo;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.EventoPinEMV;

public class MicLeituraGoOnChip extends MicAbstractBase {

    /**
     * Outcome strings of execute; ERROR_FALLBACK is returned only when the card error allows
     * fallback and the ApiTefC output permits it.
     */
    public static final String SUCESS = "SUCESS";
    public static final String USERCANCEL = "USERCANCEL";
    public static final String ERRO = "ERRO";
    public static final String ERROR_FALLBACK = "ERROR_FALLBACK";
    public static final String USERCANCEL_INTERNAL = "USERCANCEL_INTERNAL";

    @Override
    public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {

        EventoDispositivoEntrada eventoCard;
        // Set once the operator confirms cancellation, and stops the loop even when VOLTA would
        // otherwise repeat it.
        boolean cancelarMenu = false;
        IleituraGoOnChip leituraGoOnChip = (IleituraGoOnChip) process;
        ControladorPerifericos perifericos = leituraGoOnChip.getPerifericos();
        SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();

        LayoutDisplay layoutDisplay = null;

        do {
            // The first pass captures with a null layout; later passes reprint and reuse the
            // screen the controller last showed.
            if (layoutDisplay != null) {
                perifericos.imprimeDisplay(layoutDisplay);
            }
            eventoCard = perifericos.capturaDado(layoutDisplay, ConstantesApiAc.CAP_LEITURA_PIN, false,
                    new long[] { 1, 4 });
            layoutDisplay = perifericos.getUltimoDisplay();
            if (eventoCard instanceof EventoTeclado) {
                // && binds tighter than ||, so ABORT alone marks cancellation, while VOLTA needs
                // the cancellation menu to return 1. The menu receives the negation of the
                // DLL-integration setting.
                if (("ABORT".equals(((EventoTeclado) eventoCard).getTeclaFinalizadora()))
                        || ("VOLTA".equals(((EventoTeclado) eventoCard).getTeclaFinalizadora()))
                        && perifericos.exibeMenuCancelamento(!config.isIntegracaoDll()) == 1) {
                    cancelarMenu = true;
                }
            }
        } while (eventoCard instanceof EventoTeclado
                && ("VOLTA".equals(((EventoTeclado) eventoCard).getTeclaFinalizadora())
                        || "ENTRA".equals(((EventoTeclado) eventoCard).getTeclaFinalizadora()))
                && !cancelarMenu);

        // Any keyboard event left after the loop is a cancel, and the error code is reset to 0.
        if (eventoCard instanceof EventoTeclado) {
            contexto.setErrorCode(0);
            return USERCANCEL;
        }

        // The code assumes that any non-keyboard event here is an EventoPinEMV.
        EventoPinEMV eventoEMV = (EventoPinEMV) eventoCard;

        // A pinpad cancel is handled like a keyboard cancel, with error code 0.
        if (eventoEMV.getErroCodigo() == EMVResponseCode.PP_CANCEL.getId()) {
            contexto.setErrorCode(0);
            return USERCANCEL;
        }
        // These five card-side codes can lead to fallback. When fallback is not permitted,
        // execution falls through to the generic error check below.
        if (eventoEMV.getErroCodigo() == EMVResponseCode.PP_SAMERR.getId()
                || eventoEMV.getErroCodigo() == EMVResponseCode.PP_DUMBCARD.getId()
                || eventoEMV.getErroCodigo() == EMVResponseCode.PP_ERRCARD.getId()
                || eventoEMV.getErroCodigo() == EMVResponseCode.PP_CARDAPPNAV.getId()
                || eventoEMV.getErroCodigo() == EMVResponseCode.PPC_ERRFALBACK.getId()) {
            if (saidaApiTefC.isPermiteFallbackGoonchip()) {
                logger.debug("Fallback habilitado na GoOnChip");
                contexto.setErrorCode(eventoEMV.getErroCodigo());

                // The peripheral event handler is deactivated before the fallback result is
                // returned.
                PerifericoEventHandler.setActive(false);
                return ERROR_FALLBACK;
            }
            logger.info("Fallback na GoOnChip desabilitado");
        }
        if (eventoEMV.getErro()) {
            contexto.setErrorCode(eventoEMV.getErroCodigo());
            // A PIN error while a contingency key exists returns ERRO without setting an
            // integration error. Every other error records ERRO_CAPTURA_CHIP.
            if (leituraGoOnChip.isPossuiChaveContingencia()
                    && eventoEMV.getErroCodigo() == EMVResponseCode.PP_ERRPIN.getId()) {
                logger.info(
                        "Erro ao utilizar a criptografia principal de senha, a contingência será utilizada");
                return ERRO;
            }
            contexto.setErroIntegracao(
                    new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_CAPTURA_CHIP,
                            "ERRO NA CAPTURA DO CHIP"));
            return ERRO;

        }
        // Success path: the error code is cleared, then every PIN and chip field of the event is
        // copied into a new PinInfo stored in the context.
        contexto.setErrorCode(0);

        PinInfo pininfo = new PinInfo();
        pininfo.setPinCriptografado(eventoEMV.getCodigo());
        pininfo.setDecisaoTomada(eventoEMV.getStatusAprovacaoTransacao());
        pininfo.setRequerAssinatura(eventoEMV.getRequerAssinaturaPapel());
        pininfo.setVerificadoOffline(eventoEMV.getPinVerificadoOffline());
        pininfo.setNumApresentacoesInvalidasPinOff(eventoEMV.getNumApresentacoesInvalidasPinOff());
        pininfo.setOfflineBloqueado(eventoEMV.getPinOfflineBloqueado());
        pininfo.setNumeroSerieChaveDUKPT(eventoEMV.getNumeroSerieChaveDUKPT());
        pininfo.setDadosCampo55(eventoEMV.getCampo55());
        pininfo.setCapturadoVerificacaoOnline(eventoEMV.getPinCapturadoVerificacaoOnline());

        contexto.setPinInfo(pininfo);
        EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
        // The Tap On Phone PIN, its KSN and the mobile cardholder verification flag go into the
        // ApiTefC input rather than into PinInfo.
        entradaApiTefC.setSenhaCriptoTapOnPhone(eventoEMV.getSenhaCriptoTapOnPhone());
        entradaApiTefC.setKsnSenhaTapOnPhone(eventoEMV.getKsnSenhaTapOnPhone());
        entradaApiTefC.setVerificacaoPortadorDispositivoMovel(eventoEMV.isVerificacaoPortadorDispositivoMovel());

        // A statistics failure is only logged; the read still returns SUCESS.
        try {
            ControladorEstatistica controladorEstatistica = ControladorEstatistica.getInstance();
            DadosEstatistica statistica = controladorEstatistica.getDadosEstatistica();
            if (pininfo.isVerificadoOffline()) {
                statistica.addSenhaOfflineChip();
            } else {
                statistica.addSenhaOnlineChip();
            }
            // One offline-PIN error is counted per invalid presentation, so a count of 2 calls
            // addErroSenhaOfflineChip twice.
            for (int i = 0; i < pininfo.getNumApresentacoesInvalidasPinOff(); i++) {
                statistica.addErroSenhaOfflineChip();
            }
            if (pininfo.isOfflineBloqueado()) {
                statistica.addCartoesBloqErroSenhaChip();
            }
            controladorEstatistica.persistirDados(statistica);
        } catch (ExcecaoApiAc e) {
            logger.error("Erro ao contabilizar estatística em MicLeituraPin: " + e.getMessage());
        }
        return SUCESS;
    }

}
