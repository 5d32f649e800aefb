/*
 * Captures a PIN for a transaction and maps the outcome to SUCESS, ERRO or USERCANCEL. It builds a
 * display layout from a title, then asks the peripheral controller for input events from the
 * listened device ids. Keyboard events drive a retry-or-cancel loop. An EMV PIN event either
 * records an error code, in the integration error or in the SaidaApiTefC return, or stores a
 * PinInfo in contexto and, for magnetic cards, updates PIN statistics. An optional
 * DadosCapturaConfirmacao narrows which devices are listened to and can accept an event as
 * confirmation, which ends the step with success at once.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.entrada.DadosCapturaConfirmacao;
import com.fensaro.ctfclient.operacoes.entrada.ILeituraPin;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.ControladorEstatistica;
import com.fensaro.ctfclient.operacoes.model.DadosEstatistica;
import com.fensaro.ctfclient.operacoes.model.PinInfo;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.EventoPinEMV;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.ArrayList;
import java.util.List;

public class MicLeituraPin extends MicAbstractBase {

	/**
	 * Outcome strings returned by execute; callers branch on these exact values.
	 */
	public static final String SUCESS = "SUCESS";
	public static final String ERRO = "ERRO";
	public static final String USERCANCEL = "USERCANCEL";

	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal {

		boolean cancelado = false;
		// The process must implement ILeituraPin, or this cast throws ClassCastException.
		ILeituraPin leituraPin = (ILeituraPin) processo;
		ControladorPerifericos perifericos = leituraPin.getPerifericos();
		LayoutDisplay layout = null;
		SaidaApiTefC saida = contexto.getSaidaApiTefC();
		EventoDispositivoEntrada evento = null;

		String msg = null;
		// A non-empty custom title from the process takes precedence over the localized default.
		if (leituraPin.getTituloAguardaPin() != null && !leituraPin.getTituloAguardaPin().isEmpty()) {
			msg = leituraPin.getTituloAguardaPin();
		} else {
			msg = inter.getMessage(MessageEnum.LEIPIN_TITLE);
		}

		String[] itens = null;
		// A message that does not start with '#' (including one with no '#' at all) gets one
		// display line per segment, plus the wait-for-PIN image. For example, "DIGITE#A SENHA"
		// gives two lines. A message starting with '#' is shown unsplit as a single line without
		// the image.
		if (msg.indexOf("#") != 0) {
			itens = msg.split("#");
			layout = new LayoutDisplay();
			layout.setImagem(LayoutDisplay.imagens.aguarde_senha);
			for (int i = 0; i < itens.length; i++) {
				layout.addLinha(new Linha(itens[i]));
			}
		} else {
			layout = new LayoutDisplay();
			layout.addLinha(new Linha(msg));
		}

		DadosCapturaConfirmacao dados = leituraPin.getDadosCapturaConfirmacao();

		logger.debug("Dados captura confirmacao: " + dados);

		// Computed once and reused on every loop iteration.
		long[] idsPerifericosOuvidos = getPerifericoIdsOuvidos(leituraPin, dados);

		// The loop repeats while the last key was VOLTA or ENTRA and the user did not cancel. For
		// example, VOLTA with the menu not returning 1 prompts again. ABORT, a confirmed VOLTA, or
		// any other finishing key ends the loop, and execute then returns USERCANCEL.
		do {
			evento = getEvent(layout, perifericos, idsPerifericosOuvidos);
			// When the confirmation data accepts the event, the step succeeds immediately without
			// inspecting the event further.
			if (dados == null || !dados.classificaEventoConfirmacao(evento)) {
				if (evento instanceof EventoTeclado) {
					EventoTeclado eventoTeclado = (EventoTeclado) evento;
					// ABORT always cancels; VOLTA cancels only when the cancellation menu returns
					// 1.
					if ("ABORT".equals(eventoTeclado.getTeclaFinalizadora())) {
						cancelado = true;
					} else {
						if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
							if (perifericos.exibeMenuCancelamento() == 1) {
								cancelado = true;
							}
						}
					}
				}

				// Non-keyboard events, including a null from getEvent, leave the loop here. This
				// keeps the EventoTeclado cast in the loop condition from being reached for them.
				if (!(evento instanceof EventoTeclado)) {
					break;
				}
			} else {
				return SUCESS;
			}
		} while (!(!"VOLTA".equals(((EventoTeclado) evento).getTeclaFinalizadora())
				&& !"ENTRA".equals(((EventoTeclado) evento).getTeclaFinalizadora())) && !cancelado);

		if (evento instanceof EventoPinEMV) {
			EventoPinEMV eventoPinEMV = (EventoPinEMV) evento;

			// Looked up before the error check, but only the success path's switch uses it.
			EMVResponseCode emvResponseCode = EMVResponseCode.getEnumByKey(eventoPinEMV.getErroCodigo());

			if (eventoPinEMV.getErro()) {

				// On a device-reported error the code is always stored in contexto before the
				// branches below decide where the failure is reported.
				contexto.setErrorCode(eventoPinEMV.getErroCodigo());
				// Se estiver executando em um processo de captura de pin para
				// integracao a mensagem sera armazenada em outro local
				if (entradaIntegracao != null) {
					contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_CAPTURA_PIN,
							"ERRO NA CAPTURA DO PIN"));
				} else {
					saida.setRetorno(20);
				}
				// With a contingency key available, a PP_ERRPIN code returns ERRO without the
				// error screen; the error code recorded above is kept.
				if (leituraPin.isPossuiChaveContingencia()
						&& eventoPinEMV.getErroCodigo() == EMVResponseCode.PP_ERRPIN.getId()) {
					logger.info(
							"Erro ao utilizar a criptografia principal de senha, a contingência será utilizada");
					return ERRO;
				}
				// Shows the localized error text followed by the numeric code, using
				// ControladorConfCTFClient.TIME_OUT_DELAY.
				perifericos.imprimeDisplay(
						new LayoutDisplay(inter.getMessage(MessageEnum.LEIPIN_ERRO) + eventoPinEMV.getErroCodigo(),
								ControladorConfCTFClient.TIME_OUT_DELAY));
				return ERRO;
			} else {

				// For chip cards, the remove-card message and a zero error code are set before
				// every outcome on this path. This includes cancellation and
				// PP_PROCESSING/PP_NOTIFY, and the latter then overwrite the code.
				if (contexto.getCartao() == Cartao.CHIP) {
					contexto.setRemoveCardMessage(inter.getMessage(MessageEnum.REMCAR_TRANS_APROVADA));
					contexto.setErrorCode(0);

				}

				if (eventoPinEMV.getDigitacaoCancelada()) {
					return USERCANCEL;
				}
				switch (emvResponseCode) {
				// These codes on a non-error event are still failures, recorded and displayed like
				// the error branch. Unlike that branch, there is no contingency case, and the
				// return is set only when a SaidaApiTefC exists.
				case PP_PROCESSING:
				case PP_NOTIFY: {
					logger.debug("");
					contexto.setErrorCode(eventoPinEMV.getErroCodigo());
					// Se estiver executando em um processo de captura de pin
					// para
					// integracao a mensagem sera armazenada em outro local
					if (entradaIntegracao != null) {
						contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_CAPTURA_PIN,
								"ERRO NA CAPTURA DO PIN"));
					} else if (contexto.getSaidaApiTefC() != null) {
						saida.setRetorno(20);
					}
					perifericos.imprimeDisplay(
							new LayoutDisplay(inter.getMessage(MessageEnum.LEIPIN_ERRO) + eventoPinEMV.getErroCodigo(),
									ControladorConfCTFClient.TIME_OUT_DELAY));
					return ERRO;
				}
				default:
					logger.debug("Codigo de tecla/erro recebido: {}", eventoPinEMV.getErroCodigo());
					// Every other code counts as success: the code is handed back to the process
					// as the function key pressed. The encrypted PIN, the DUKPT serial and the
					// verification flags go into a new PinInfo on contexto.
					leituraPin.setTeclaFuncaoPressionada(eventoPinEMV.getErroCodigo());

					PinInfo pinInfo = new PinInfo();
					pinInfo.setPinCriptografado(eventoPinEMV.getCodigo());
					pinInfo.setNumeroSerieChaveDUKPT(eventoPinEMV.getNumeroSerieChaveDUKPT());
					pinInfo.setStatusAprovacaoTransacao(eventoPinEMV.getStatusAprovacaoTransacao());
					pinInfo.setCapturadoVerificacaoOnline(true);
					pinInfo.setVerificadoOffline(eventoPinEMV.getPinVerificadoOffline());
					pinInfo.setRequerAssinatura(eventoPinEMV.getRequerAssinaturaPapel());
					contexto.setPinInfo(pinInfo);

					// Statistics are counted only when the process captures a password and the
					// card is magnetic. A failure while counting is logged and does not change the
					// SUCESS result.
					if (leituraPin.isCapturaSenha()) {
						try {
							ControladorEstatistica controladorEstatistica = ControladorEstatistica.getInstance();
							DadosEstatistica novaEstatistica = controladorEstatistica.getDadosEstatistica();

							if (contexto.getCartao() == Cartao.MAGNETICO) {
								novaEstatistica.addSenhaPinMagnetico();
								controladorEstatistica.persistirDados(novaEstatistica);

							}
						} catch (ExcecaoApiAc e) {
							logger.error("Erro ao contabilizar estatística em MicLeituraPin: " + e.getMessage());
						}
					}
					return SUCESS;
				}
			}
		}

		// Reached after the loop with a keyboard event: ABORT, a confirmed VOLTA, or another
		// finishing key.
		if (evento instanceof EventoTeclado) {
			return USERCANCEL;
		}

		// Null events and any other event type end as ERRO; for null, getEvent has already
		// recorded a system integration error.
		return ERRO;
	}

	private long[] getPerifericoIdsOuvidos(ILeituraPin leituraPin, DadosCapturaConfirmacao dados) {
		long[] idsPerifericosOuvidos;
		// The confirmation data checked here is the same object the caller passes as dados. When
		// present, only the enabled devices are listened to, pin before keyboard, and with both
		// flags off the array is empty.
		if (leituraPin.getDadosCapturaConfirmacao() != null) {
			List<Long> idsPeriferiosOuvidos = new ArrayList<Long>();

			if (dados.getHabilitaEvtPin()) {
				idsPeriferiosOuvidos.add(4L);
				logger.debug("Ouvindo evento tipo EventoPin");
			}

			if (dados.getHabilitaEvtTeclado()) {
				idsPeriferiosOuvidos.add(1L);
				logger.debug("Ouvindo evento tipo EventoTeclado");
			}

			idsPerifericosOuvidos = idsPeriferiosOuvidos.stream().mapToLong(Long::longValue).toArray();
		} else {
			// 1 = teclado, 4 = pin
			idsPerifericosOuvidos = new long[] { 1L, 4L };
		}

		return idsPerifericosOuvidos;
	}

	public EventoDispositivoEntrada getEvent(LayoutDisplay layout, ControladorPerifericos perifericos,
			long[] idsPerifericosOuvidos) throws ExcecaoNaoLocal {
		EventoDispositivoEntrada event = perifericos.capturaDado(layout, ConstantesApiAc.CAP_LEITURA_PIN, false,
				idsPerifericosOuvidos);

		// A null event is marked as a system error in the integration result but still returned,
		// so execute falls through to ERRO.
		if (event == null) {
			contexto.setErroIntegracao(
					new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_DE_SISTEMA, "ERRO DE SISTEMA!"));
			logger.error("Erro no MicLeituraPin ao capturar o PIN. Atributo evento está nulo!");
		}
		return event;
	}
}
