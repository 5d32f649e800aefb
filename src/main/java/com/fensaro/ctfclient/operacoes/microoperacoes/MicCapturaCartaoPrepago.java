/*
 * Captures the identifier of a prepaid card and stores it in the shared TEF input. It takes the
 * identifier from the integration input when it can, and otherwise from whichever device answers:
 * keyboard, barcode scanner, document reader or, when enabled, the pinpad card reader. Integration
 * data can end the step before any device is touched, either because a top-up already carries a
 * card number or because a barcode of at least 30 characters was supplied. Devices are enabled
 * before a single capturaDado call, and the type of the returned event picks the branch. The
 * scanner, document reader and card reader are disabled on a keyboard cancel and on success.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.EMVResponseCode;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.info.constantes.ModoEntrada;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.tools.devices.DadosLeitorCartao;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoLeitorDocumento;
import com.fensaro.ctfclient.tools.devices.EventoScanner;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.ILeitorCartaoHandler;
import com.fensaro.ctfclient.tools.devices.LeitorDocumento;
import com.fensaro.ctfclient.tools.devices.Scanner;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.EventoLeitorCartao;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Date;
import java.util.Objects;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Relies on contexto, entradaIntegracao, inter and logger inherited from MicAbstractBase, and on
 * its helpers that enable and disable peripherals.
 */
public class MicCapturaCartaoPrepago extends MicAbstractBase {

    public static final String FILLED = "FILLED";
    public static final String SUCCESS = "SUCCESS";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String ERROR = "ERROR";
    public static final String ERROR_AC = "ERROR_AC";
    /**
     * Fixed texts for the two-line read-error screen, shown without translation, unlike the other
     * messages.
     */
    private static final String MST_ERRO_READ_CARD1 = "ERRO DE LEITURA";
    private static final String MST_ERRO_READ_CARD2 = "TENTE NOVAMENTE";

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {

        EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
        // A POSA top-up whose integration input already has a card number needs no capture.
        // BooleanUtils.negate over Objects.isNull is simply a non-null test.
        if (contexto.getOperacao() == OperationEnum.OP_RECARGA_CARTAO_PREPAGO_POSA.getKey()
        		&& entradaIntegracao != null
        		&& BooleanUtils.negate(Objects.isNull(entradaIntegracao.getNumeroCartao()))) {
        	return FILLED;
        }

        /*
         * Verifica se código de barras do cartão pré-pago foi informado via API AC
         */
        if (entradaIntegracao != null && entradaIntegracao.isCodigoBarrasCtrl() && entradaIntegracao.isModoEntradaCodigoBarrasCtrl()) {
            // Length is checked before trimming, while the stored value is trimmed. So a
            // 29-character barcode is rejected with ERRO_5399 and ERROR_AC, and surrounding spaces
            // count toward the 30.
            if (entradaIntegracao.getCodigoBarras().length() >= 30) {
                int modoEntrada;
                modoEntrada = entradaIntegracao.getModoEntradaCodigoBarras();
                entradaApiTefC.setCodigoBarrasCartaoPrepago(entradaIntegracao.getCodigoBarras().trim());
                // The entry mode from the integration is kept as given, whereas the device
                // branches below record fixed modes.
                contexto.setModoEntradaCodigoBarrasCartaoPrepago(modoEntrada);

                logger.info("Código de barras fornecido na integração");

                return SUCCESS;
            }
            else {
                logger.error("O código de barras possui menos de 30 dígitos");
                contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5399,
                        "CODIGO DE BARRAS INVALIDO"));
                return ERROR_AC;
            }
        }

        ControladorPerifericos perifericos = process.getPerifericos();

        String msgLayoutDisplay = inter.getMessage(MessageEnum.CAPCODBARCATPRE_TITLE);

        // A fourth type is appended only when the card reader is enabled below, and the prompt
        // then switches to the card title.
        long[] tipos = new long[] { 1L, 2L, 16L };
        // Card reading is set up only when integration input exists and the operation is neither a
        // FASTPIN sale nor a FASTPIN return. Otherwise leitor stays null.
        final boolean isNecessarioLer = entradaIntegracao != null
                && entradaIntegracao.getOperacao() != OperationEnum.OP_VENDA_FASTPIN.getKey()
                && entradaIntegracao.getOperacao() != OperationEnum.OP_RETORNO_FASTPIN.getKey();
        // Scanner and document reader are enabled before the prompt so that a read from either one
        // can end the capture.
        Scanner scanner = tryEnableScanner(process);
        LeitorDocumento leitorDocumento = tryEnableDocumentReader(process);
        ILeitorCartaoHandler leitor = null;

        if (isNecessarioLer) {
            try {
                if (process.getPerifericos().getLeitorCartao() != null) {
                    leitor = perifericos.getLeitorCartao();
                    DadosLeitorCartao dadosLeitura = leitor.getLeitorCartao();
                    // The reader's data object gets application type 99, a pinpad timestamp and
                    // the current date before tracks 1 and 2 are enabled.
                    dadosLeitura.setTipoAplicacao(99);
                    dadosLeitura.setTimeStamp(CMOSPinPad.getInstance().getTimeStamp(0));
                    dadosLeitura.setDataTransacao(new Date());
                    try {
                        PerifericoEventHandler.setActive(true);
                        leitor.habilitaTrilha(1);
                        leitor.habilitaTrilha(2);
                        leitor.habilita();
                        msgLayoutDisplay = inter.getMessage(MessageEnum.CAPCARTPRE_TITLE);
                        // Tipos para armazenarmos todo o dado capturado
                        tipos = new long[] { 1L, 2L, 16L, 8L };
                    } catch (Exception e) {
                        // If enabling the reader fails, pinpad resources are released and the
                        // barcode title and types stay in effect.
                        perifericos.liberarRecursosPinCartao();
                    }
                }
            } catch (ExcecaoPerifericos e) {
                logger.info("Leitor de cartao não conectado");
            }
        }

        LayoutDisplay layoutDisplay = new LayoutDisplay(msgLayoutDisplay);
        ConstantesApiAc.TipoCampo tipoCampo = ConstantesApiAc.CAP_CODIGO_BARRAS_CARTAO_PREPAGO_BLACKHAWK;

        // The event handler is switched on before capture and switched off only on the success
        // path at the end.
        PerifericoEventHandler.setActive(true);
        EventoDispositivoEntrada eventoDispositivoEntrada = perifericos
                .capturaDado(layoutDisplay, tipoCampo, true, "", tipos);
        if (eventoDispositivoEntrada instanceof EventoTeclado) {
            logger.info("Processando código de barras a partir da interface do CTFClient");
            EventoTeclado teclado = (EventoTeclado) eventoDispositivoEntrada;
            if ("VOLTA".equals(teclado.getTeclaFinalizadora())) {
                tryDisablePeripheral(scanner);
                tryDisablePeripheral(leitorDocumento);
                tryDisableCardReader(leitor);
                return USER_CANCEL;
            }
            else {
                // Only the characters typed in this capture are kept: a 12-character read string
                // with 8 typed gives inicio 4 and keeps the last 8.
                int inicio = teclado.getStringLida().length() - teclado.getNumCaracteresDigitados();
                String codigoBarrasPrepago = teclado.getStringLida().substring(inicio);
                // An empty entry shows the minimum-length message, waits for confirmation and ends
                // with ERROR. A non-empty entry records entry mode 1.
                if (codigoBarrasPrepago.isEmpty()) {
                    perifericos.confirmaDado(new LayoutDisplay(
                            inter.getMessage(MessageEnum.CAPCODBARCATPRE_ERRO_TAMANHO_MINIMO)));

                    return ERROR;
                }
                entradaApiTefC.setCodigoBarrasCartaoPrepago(codigoBarrasPrepago);
                contexto.setModoEntradaCodigoBarrasCartaoPrepago(1);
            }
        }
        else if (eventoDispositivoEntrada instanceof EventoScanner
                || eventoDispositivoEntrada instanceof EventoLeitorDocumento) {
            logger.info("Processando código de barras a partir do scanner ou leitor de documentos");
            // Both device events expose the read data as a string, so one branch serves both, and
            // it records entry mode 3.
            String codigoBarrasPrepago = eventoDispositivoEntrada instanceof EventoScanner
                    ? ((EventoScanner) eventoDispositivoEntrada).getRepresentacaoString()
                    : ((EventoLeitorDocumento) eventoDispositivoEntrada).getRepresentacaoString();

            if (codigoBarrasPrepago.isEmpty()) {
                logger.error("Erro de leitura: ".concat(
                        inter.getMessage(MessageEnum.CAPCODBARCATPRE_ERRO_TAMANHO_MINIMO)));
                perifericos
                        .confirmaDado(new LayoutDisplay(
                                inter.getMessage(MessageEnum.CAPCODBARCATPRE_ERRO_TAMANHO_MINIMO)));
                return ERROR;
            }
            entradaApiTefC.setCodigoBarrasCartaoPrepago(codigoBarrasPrepago);
            contexto.setModoEntradaCodigoBarrasCartaoPrepago(3);
        }
        else if (eventoDispositivoEntrada instanceof EventoLeitorCartao) {
            logger.info("Processando tarja de cartão a partir do pinpad");
            EventoLeitorCartao eventoLeitorCartao = (EventoLeitorCartao) eventoDispositivoEntrada;

            // A pinpad cancel maps to USER_CANCEL. Any other nonzero code shows the read-error
            // screen and returns ERROR.
            if (eventoLeitorCartao.getErroCodigo() == EMVResponseCode.PP_CANCEL.getId()) {
                return USER_CANCEL;
            }
            if (eventoLeitorCartao.getErroCodigo() != 0) {
                logger.error("Erro de leitura:" + MST_ERRO_READ_CARD1 + ' ' + MST_ERRO_READ_CARD2);
                this.exibeMensagemDuasLinhas(perifericos, MST_ERRO_READ_CARD1, MST_ERRO_READ_CARD2);
                return ERROR;
            }

            // Only card type 0 is accepted, and that branch marks the card as magnetic in both the
            // context and the TEF input.
            if (eventoLeitorCartao.getTipoCartao() != 0) {
                logger.error("Erro de leitura: " + inter.getMessage(MessageEnum.CAPCODBARCATPRE_ERRO_TARJA));
                this.exibeMensagemDuasLinhas(perifericos, inter.getMessage(MessageEnum.CAPCODBARCATPRE_ERRO_TARJA), StringUtils.EMPTY);
                return ERROR;
            }

            contexto.setCartao(Cartao.MAGNETICO);
            entradaApiTefC.setModoEntrada(ModoEntrada.MAGNETICO);

            String nomePortador;
            // The holder name is set only when the reader returned a non-empty one; otherwise any
            // earlier name is left untouched.
            if (eventoLeitorCartao.getNomePortadorCartao() != null
                    && !eventoLeitorCartao.getNomePortadorCartao().isEmpty()) {
                nomePortador = MicLeituraCartao.getNomePortador(eventoLeitorCartao);
                entradaApiTefC.setNomeCliente(nomePortador);
            }
            entradaApiTefC.setStatusChip(eventoLeitorCartao.getStatusUltLeitura());
            entradaApiTefC.setTipoCartao(eventoLeitorCartao.getTipoCartao());
            entradaApiTefC.setIssuerCountryCode(eventoLeitorCartao.getIssuerCountryCode());
            entradaApiTefC.setWFlags(eventoLeitorCartao.getFlags());
            entradaApiTefC.setDadosRedeAdquirente(eventoLeitorCartao.getDadosRestantes());
            // The PAN is derived by MicLeituraCartao from the event, and the encrypted PAN is
            // copied alongside it.
            String pan = MicLeituraCartao.getNumero(eventoLeitorCartao);
            entradaApiTefC.setPAN(pan);

            entradaApiTefC.setPANCripto(eventoLeitorCartao.getPANCripto());
            // Tracks are copied only when present, and track 2 goes into the info field.
            if (eventoLeitorCartao.getTrilha1() != null) {
                entradaApiTefC.setTrilha1(eventoLeitorCartao.getTrilha1());
            }
            if (eventoLeitorCartao.getTrilha2() != null) {
                entradaApiTefC.setInfo(eventoLeitorCartao.getTrilha2());
            }
        }
        else {
            // Any other event type falls outside this step and aborts it with an exception.
            throw new IllegalArgumentException("Tipo de evento não esperado");
        }

        logger.info("Código de barras capturado com sucesso, finalizando");
        // Success releases every device enabled above. leitor may be null here when card reading
        // was not set up.
        tryDisablePeripheral(scanner);
        tryDisablePeripheral(leitorDocumento);
        tryDisableCardReader(leitor);
        PerifericoEventHandler.setActive(false);

        return SUCCESS;
    }

	/**
	 * Shows two lines for the configured TIME_OUT_DELAY. Callers pass an empty second line when
	 * one message is enough.
	 */
	private void exibeMensagemDuasLinhas(ControladorPerifericos perifericos, String linhaa, String linhab)
			throws ExcecaoNaoLocal {
		LayoutDisplay layout = new LayoutDisplay();
		layout.setDelay(ControladorConfCTFClient.TIME_OUT_DELAY);
        layout.addLinha(new Linha(linhaa));
        layout.addLinha(new Linha(linhab));
        perifericos.imprimeDisplay(layout);
	}
}
