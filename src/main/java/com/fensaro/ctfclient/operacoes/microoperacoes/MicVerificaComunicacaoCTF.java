/*
 * Decides the outcome string the calling flow branches on from the TEF API output held in the
 * context. A return of zero or less, or 13, gives SUCESS; ERRO_RETURN_AC, USER_CANCEL_1F or ERRO
 * are the other outcomes. Other codes are mapped to a display text. Then the presence of an
 * integration input and the API input's operation code ("1F", "2M", "2N") decide whether that text
 * is stored in the output, shown on the display, or cut short by a fallback or AC check. The
 * pinpad message step runs last. contexto, entradaIntegracao, config, inter and logger are
 * inherited state shared with the helpers.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.ApiWebCtfResponse;
import br.com.minonia.model.constants.CodigoRespostaAutorizadora;
import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.controller.PinpadUtil;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.DisplayFisicoCSILanguage;
import com.fensaro.ctfclient.tools.util.internacionalizacao.Formatter;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import static java.util.Arrays.asList;
import static java.util.Optional.ofNullable;

import org.apache.commons.lang3.ArrayUtils;

public class MicVerificaComunicacaoCTF extends MicAbstractBase {

	public static final String ERRO = "ERRO";
	public static final String ERRO_RETURN_AC = "ERRO_RETURN_AC";
	public static final String SUCESS = "SUCESS";
	public static final String USER_CANCEL_1F = "USER_CANCEL_1F";
	/**
	 * Sent with integration error code 20 when the context holds no API output.
	 */
	private static final String INTERNAL_ERROR_MESSAGE = "ERRO INTERNO";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		ControladorPerifericos perifericos = process.getPerifericos();
		SaidaApiTefC saidaTef = contexto.getSaidaApiTefC();

		// With no output nothing else can be checked, so the method fails before any display or
		// pinpad step.
		if (saidaTef == null) {
			setIntegrationError(
					CodigoErroIntegracaoEnum.ERRO_20,
					INTERNAL_ERROR_MESSAGE);
			return ERRO;
		}

		// This runs before the return-code test, so a negative return can set the remove-card
		// message and still end as SUCESS below.
		if (isErroSaidaInterrompeTransacao(saidaTef)) {
			contexto.setRemoveCardMessage(inter.getMessage(MessageEnum.REMCAR_TRANS_NAO_APROV));
		}

		int retorno = saidaTef.getRetorno();
		// Zero and negative returns need no message and skip every display and pinpad step.
		if (retorno <= 0) {
			return (SUCESS);
		}

		// An empty text marks "no mapped message". Codes 5 and 11, and any code not listed, leave
		// it empty, and later branches then fall back to the output's own display groups.
		String mensagemExibicao = "";
		switch (retorno) {
		case 1:
			mensagemExibicao = "TENTE DE NOVO-TO";
			break;
		case 2:
			mensagemExibicao = "TEF NAO INICIALIZADO";
			break;
		case 3:
			mensagemExibicao = "TRANSACAO EXCEDE LIMITE";
			break;
		case 4:
			mensagemExibicao = "ERRO NOS PARAMETROS: " + contexto.getSaidaApiTefC().getCodigoErro();
			break;
		case 5:
			break;
		case 9:
			mensagemExibicao = "AUTORIZADORA OFF-LINE";
			break;
		case 10:
			mensagemExibicao = "ERRO DE COMUNICACAO: " + saidaTef.getCodigoErro();
			break;
		case 11:
			break;
		case 12:
			mensagemExibicao = "ERRO NO INTERTEF: " + saidaTef.getCodigoErro();
			break;
		case 13:
			// Code 13 counts as success and skips display and pinpad handling, unlike the other
			// positive codes.
			return (SUCESS);
		case 16:
			mensagemExibicao = "ERRO DE CRIPTOGRAFIA";
			break;
		case 28:
			// Only code 28 takes its text from the internationalization layer; the others are
			// fixed strings.
			mensagemExibicao = inter.getMessage(ApiWebCtfResponse.ERRO_CACHE_1F.getConsMessage());
			logger.debug("Retorno SaidaApiTefC: ERRO APITEF - " + retorno);
			break;
		default:
			logger.debug("Retorno SaidaApiTefC: ERRO APITEF - " + retorno);
		}
		if (!mensagemExibicao.trim().isEmpty()) {
			logger.info("ApiWebCtf retorno: " + mensagemExibicao);
			
			// The display is cleared only for a non-blank text, and never for multi-terminal
			// integration.
			if(!isMultiTerminalViaIntegracao()) {
				perifericos.limpaDisplay();
			}
		}

		// Without an integration input, an API input must be in the context. Operations other than
		// 1F and 2M only get the text stored in the output's display field. 1F and 2M first return
		// ERRO on a fallback code, then show either the output's groups or the mapped text.
		if (entradaIntegracao == null) {
			if (!(contexto.getEntradaApiTefC().getOperacao().equals("1F") ||
					contexto.getEntradaApiTefC().getOperacao().equals("2M"))) {
				montaMsgDisplay(saidaTef, mensagemExibicao);
			} else {
				if (isTransacaoFallBack(contexto.getSaidaApiTefC())) {
					return ERRO;
				}
				if (mensagemExibicao.trim().isEmpty()) {
					montaMsgDisplay(perifericos, saidaTef);
				} else {
					exibeMensagemDisplay(perifericos, mensagemExibicao);
				}
			}
		} else if (mensagemExibicao.isEmpty()) {
			if (contexto.getEntradaApiTefC().getOperacao().equals("1F")) {
				if (isTransacaoRetornaAC()) {
					return (ERRO_RETURN_AC);
				}
				if (isTransacaoFallBack(contexto.getSaidaApiTefC())) {
					return ERRO;
				}
				montaMsgDisplay(perifericos, saidaTef);
				// The array form waits for operator confirmation. A "VOLTA" key on a 0F0 or F0
				// response turns the failure into a user cancel.
				String teclaTimeout = exibeMensagemDisplay(perifericos, saidaTef.getDisplayCTF());
				if (teclaTimeout.equals("VOLTA") && isRespAutorizadoraTransacaoSemLog(saidaTef.getCodigoRespostaAutorizadora())) {
					return USER_CANCEL_1F;
				}
			}
		} else {
			// With a mapped text, 2N and 1F store it and return ERRO_RETURN_AC for AC
			// transactions, return ERRO on fallback, or else show it for ten seconds. Any other
			// operation only stores it.
			if (contexto.getEntradaApiTefC() != null && (contexto.getEntradaApiTefC().getOperacao().equals("2N") ||
					contexto.getEntradaApiTefC().getOperacao().equals("1F"))) {
				if (isTransacaoRetornaAC()) {
					montaMsgDisplay(saidaTef, mensagemExibicao);
					return (ERRO_RETURN_AC);
				}
				if (isTransacaoFallBack(contexto.getSaidaApiTefC())) {
					return ERRO;
				}
				exibeMensagemDisplay(perifericos, mensagemExibicao);
			} else {
				montaMsgDisplay(saidaTef, mensagemExibicao);
			}
		}
		// Every path that reaches here returns ERRO. The pinpad message is shown only when the
		// operation is not typed, web integration is off and a pinpad PIN object exists.
		if (TransactionOperationRules.isTypedOperation() || config.isIntegracaoWeb() || tryGetPin(process) == null) {
			return (ERRO);
		} else {
			montaMsgPinpad(process, saidaTef);
		}
		return (ERRO);
	}

	/**
	 * True for a non-zero return when any of these holds: not an EMV flow, no chip data captured,
	 * an EMV flow without finish-chip, or no PIN info together with either a response other than
	 * 0F0/F0 or a multi-terminal integration.
	 */
	private boolean isErroSaidaInterrompeTransacao(SaidaApiTefC saidaTef) {
		return saidaTef.getRetorno() != 0 && 
				(!contexto.isFluxoEmv() || !saidaTef.isCapturaDadosChip() || saidaTef.isFluxoEMVSemFinishChip() || 
					(contexto.getPinInfo() == null && 
							(!isRespAutorizadoraTransacaoSemLog(saidaTef.getCodigoRespostaAutorizadora()) || 
							isMultiTerminalViaIntegracao())));
	}

	/**
	 * Both the three- and two-character forms of the code are accepted.
	 */
	private boolean isRespAutorizadoraTransacaoSemLog(String codigoRespostaAutorizadora) {
		return "0F0".equals(codigoRespostaAutorizadora) || "F0".equals(codigoRespostaAutorizadora);
	}

	private void montaMsgPinpad(Process process, SaidaApiTefC saidaTef) {
		// A blank converted message sends nothing to the pinpad.
		String mensagem = PinpadUtil.convertMsgComSeparadorToMsgPinpad(saidaTef.getMensagemDisplayPin());
		if (!mensagem.trim().isEmpty()) {
			exibePinpadComDelay(process, mensagem);
		}
	}

	/**
	 * The message stays on the pinpad for TIME_OUT_DELAY, then the PIN prompt is restored if a
	 * pinpad is still available. An interrupted wait is only logged and the restore still runs.
	 */
	private void exibePinpadComDelay(Process process, String msg) {
		tryShowMessagePinpad(process, msg);
		try {
			Thread.sleep(
					ControladorConfCTFClient.TIME_OUT_DELAY);
		} catch (InterruptedException e) {
			logger.info("Espera do pinpad foi interrompida: " + e.getMessage());
		}
		PinEMV pinEmv = tryGetPin(process);

		if (pinEmv != null) {
			tryShowMessagePinpad(process, pinEmv.getMsgPrompt());
		}
	}

	private void montaMsgDisplay(ControladorPerifericos perifericos, SaidaApiTefC saidaTef)
			throws ExcecaoNaoLocal {
		// Display groups from the output win. Only when there are none is "ERRO: " plus the
		// response code shown, and only if the authorizer code is not "00" and a response code
		// exists.
		if (!exibeGrupoMensagens(perifericos, saidaTef.getDisplayCTF())) {
			if (!saidaTef.getCodigoAutorizadora().equals("00") && saidaTef.getCodigoRespostaAutorizadora() != null) {
				String mensagem = "ERRO: " + saidaTef.getCodigoRespostaAutorizadora();
				exibeMensagemDisplay(perifericos, mensagem);
			}
		}
	}

	/**
	 * Stores the text with its length left-padded with '0' to four characters. For example,
	 * "AUTORIZADORA OFF-LINE" (21 chars) becomes "0021AUTORIZADORA OFF-LINE". A null or empty text
	 * leaves the field unchanged.
	 */
	private void montaMsgDisplay(SaidaApiTefC saidaTef, String mensagemExibicao) {
		if ((mensagemExibicao != null) && !mensagemExibicao.isEmpty()) {
			saidaTef.setDisplayCTF(StringUtil.completaString(String.valueOf(mensagemExibicao.length()), 4, '0', StringUtil.COMPLETAR_ESQUERDA)
					+ mensagemExibicao);
		}
	}

	private boolean exibeGrupoMensagens(ControladorPerifericos perifericos, String[] mensagens)
			throws ExcecaoNaoLocal {
		boolean mensagemExibida = false;
		// A null or empty array returns false, so the caller can fall back to its own message.
		if (mensagens != null && mensagens.length > 0) {
			mensagemExibida = true;
			for (String grupo : mensagens) {
				String[] linhasMensagem;
				// A physical CSI display formats each group through Formatter; otherwise '#'
				// separates the lines of a group.
				if (inter.getLanguage() instanceof DisplayFisicoCSILanguage) {
					linhasMensagem = Formatter.formatMsgDisplayFisico(grupo);
				} else {
					linhasMensagem = grupo.split("#");
				}
				// Each group is shown in turn for TIME_OUT_DELAY without staying fixed.
				exibeMensagemComDelay(perifericos, linhasMensagem, ControladorConfCTFClient.TIME_OUT_DELAY, false);
			}
		}
		return mensagemExibida;
	}

	/**
	 * Exibe as linhas da mensagem no display pelo tempo informado.
	 * 
	 * @param perifericos    Ponteiro para acesso aos periféricos
	 * @param mensagens      - linhas a exibir
	 */
	private void exibeMensagemComDelay(ControladorPerifericos perifericos, String[] mensagens, long delay,
			boolean exibirFixo) throws ExcecaoNaoLocal {
		LayoutDisplay layout = new LayoutDisplay(delay, exibirFixo);
		
		// A null array becomes empty, so the display still gets an empty layout instead of
		// failing.
		mensagens = ofNullable(mensagens).orElse(ArrayUtils.EMPTY_STRING_ARRAY);
		
		logger.info("exibeMensagemComDelay: {}", ArrayUtils.toString(mensagens));

		for (String mensagem : mensagens) {
			layout.addLinha(new Linha(mensagem));
		}

		perifericos.imprimeDisplay(layout);
	}

	private void exibeMensagemDisplay(ControladorPerifericos perifericos, String mensagem)
			throws ExcecaoNaoLocal {
		String[] linhasMensagem;

		if (inter.getLanguage() instanceof DisplayFisicoCSILanguage) {
			linhasMensagem = Formatter.formatMsgDisplayFisico(mensagem);
		} else {
			linhasMensagem = new String[] { mensagem };
		}

		// A single text stays fixed on the display for 10000 ms, split into lines only for a
		// physical CSI display.
		exibeMensagemComDelay(perifericos, linhasMensagem, 10000L, true);
	}

	private String exibeMensagemDisplay(ControladorPerifericos perifericos, String[] mensagens)
			throws ExcecaoNaoLocal {
		// Unlike the timed display, this layout waits for a key. The confirming event's finishing
		// key is returned to the caller.
		LayoutDisplay layout = new LayoutDisplay();
		
		mensagens = ofNullable(mensagens).orElse(ArrayUtils.EMPTY_STRING_ARRAY);
		
		logger.info("exibeMensagemDisplay: {}", asList(mensagens));

		for (String grupo : mensagens) {
			for (String mensagem : grupo.split("#")) {
				layout.addLinha(new Linha(mensagem));
			}
		}
		EventoTeclado evento = (EventoTeclado) perifericos.confirmaDado(layout);

		return evento.getTeclaFinalizadora();
	}

	private boolean isTransacaoRetornaAC() {
		// Reads the integration input without a null check, so it is called only from branches
		// where entradaIntegracao is non-null.
		int retorno = entradaIntegracao.getOperacao();
		
		// Multi-terminal integration, any listed typed or payment operation code, or a filled
		// barcode all count as AC. Otherwise the card-number control flag decides.
		if(isMultiTerminalViaIntegracao()) {
			return true;
		} else if (retorno == OperationEnum.OP_CRED_DIGITADO.getKey().intValue() ||
				retorno == OperationEnum.OP_CRED_DIGITADO_IATA.getKey().intValue() ||
				retorno == OperationEnum.OP_CRED_DIGITADO_IATA_COM_JUROS.getKey().intValue() ||
				retorno == OperationEnum.OP_CRED_DIGITADO_IATA_SEM_JUROS.getKey().intValue() ||
				retorno == OperationEnum.OP_CRED_DIGITADO_PARC_COM_JUROS.getKey().intValue() ||
				retorno == OperationEnum.OP_CRED_DIGITADO_PARC_SEM_JUROS.getKey().intValue() ||
				retorno == OperationEnum.OP_CRED_PRIVATE_LABEL_DIGITADO.getKey().intValue() ||
				retorno == OperationEnum.OP_AUT_IATA_DIGITADO.getKey().intValue() ||
				retorno == OperationEnum.OP_AUT_IATA_DIGITADO_SEM_JUROS.getKey().intValue() ||
				retorno == OperationEnum.OP_CONFIRMACAO_PRE_AUT_DIGITADO.getKey().intValue() ||
				retorno == OperationEnum.OP_CONFIRMACAO_PRE_AUT_DIGITADO_COM_JUROS.getKey().intValue() ||
				retorno == OperationEnum.OP_CONFIRMACAO_PRE_AUT_DIGITADO_SEM_JUROS.getKey().intValue() ||
				retorno == OperationEnum.OP_CONSULTA_CREDITO_DIGITADO.getKey().intValue() ||
				retorno == OperationEnum.OP_CONSULTA_PRIVATE_LABEL_DIGITADO.getKey().intValue() ||
				retorno == OperationEnum.OP_PGTO_CONVENIO.getKey().intValue() ||
				retorno == OperationEnum.OP_PGTO_FICHA_COMPENSACAO.getKey().intValue()) {
			return true;
		} else if (TransactionOperationRules.isBarCodeFilled()) {
			return true;
		}
		return entradaIntegracao.isNumeroCartaoCtrl();
	}

	private boolean isTransacaoFallBack(SaidaApiTefC saidaTef) {
		// A missing output or response code is never a fallback. Otherwise the code must be one of
		// the chip-card "insert card" codes.
		if (saidaTef != null && saidaTef.getCodigoRespostaAutorizadora() != null) {
			String codigoRespostaAutorizadora = saidaTef.getCodigoRespostaAutorizadora();
			return CodigoRespostaAutorizadora.CARTAO_COM_CHIP_INSIRA_CARTAO.getCodigos()
					.contains(codigoRespostaAutorizadora);
		}
		return false;
	}
	
	private boolean isMultiTerminalViaIntegracao() {
		return entradaIntegracao != null && 
				entradaIntegracao.isMultiTerminal();
	}

}
