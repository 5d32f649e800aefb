/*
 * Changes a card's PIN using chip data. It first runs the GoOnChip step on the card. It then runs
 * two PIN reads, one for the new PIN and one for its confirmation, each as a sub-process of the
 * caller's process. After each step, the sub-process state is mapped to one of the string codes
 * below, and any code other than SUCCESS ends the flow at once. On full success it copies the chip
 * verification flags, the encrypted old, new and confirmation PIN blocks and the field 55 data
 * into the shared EntradaApiTefC. Any exception is logged and turns into ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.operacoes.model.PinInfo;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.PinpadUtil;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.emv.DadoSolicitaPin;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;

public class MicCapturaMudancaSenha {

	/**
	 * Result codes returned by execute. ERROR_FALLBACK comes only from the GoOnChip step, and
	 * RERUN comes only from a PIN read.
	 */
	public static final String SUCCESS = "SUCCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";
	public static final String RERUN = "RERUN";
	public static final String ERROR = "ERROR";
	public static final String ERROR_FALLBACK = "ERROR_FALLBACK";

	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(com.fensaro.ctfclient.operacoes.Process process) {

		SaidaApiTefC saidaApiTEF = Contexto.getContexto().getSaidaApiTefC();

		// When chip data capture is not requested, the flow stops here before any key lookup or
		// pinpad use.
		if (!saidaApiTEF.isCapturaDadosChip()) {
			return ERROR;
		}

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		RegistroCriptografia criptoSenha = ControladorCriptografia.getTabelaCriptografia()
				.getCriptografiaSenhaPrincipal();
		int algoritmo = criptoSenha.getAlgoritmo();
		String workingKey = criptoSenha.getWorkingKey();
		// A master key index of 42 is replaced by 0, and any other index passes through unchanged.
		int indiceChave = (criptoSenha.getIndiceMasterKey() == 42 ? 0 : criptoSenha.getIndiceMasterKey());
		Criptografia cripto = new Criptografia(algoritmo, indiceChave, workingKey);

		BigDecimal valorTransacao = Contexto.getContexto().getEntradaApiTefC().getValorTransacao();

		// No cash withdrawal is part of a PIN change, so GoOnChip always receives a withdrawal
		// amount of zero.
		BigDecimal valorSaque = new BigDecimal(0);

		// Processa GoOnChip
		ProcessGoOnChip processoGoOnChipValidar = new ProcessGoOnChip(process.getProcessConstructorArguments(), cripto,
				valorTransacao, valorSaque, false, null, null);
		// The user-cancel dialog is turned off for this sub-process and for both PIN reads. A
		// cancel is then detected from the sub-process state by the trataRetorno helpers.
		processoGoOnChipValidar.setActiveDialogUserCancel(false);
		ProcessManager processManager = ProcessManager.getInstance();

		try {
			// The outcome is read from the sub-process state right after this call, so this call
			// must have finished the card step before the helpers inspect it.
			processManager.subProcess(process.getIdProcess(), processoGoOnChipValidar);

			// This is read after GoOnChip and before the PIN reads, so pinInfo holds the card-step
			// data that later supplies the old PIN and the chip flags. The new and confirmation
			// PINs are read from the context at their own points further down.
			PinInfo pinInfo = Contexto.getContexto().getPinInfo();

			String retornoProcessGoOnChip = trataRetornoGoOnChip(processoGoOnChipValidar);
			if (retornoProcessGoOnChip.equals(SUCCESS)) {

				// guarda o retorno das tags mandatorias
				Contexto.getContexto().setTagsMandatorias(saidaApiTEF.getGoOnChipMandatoryTags());

				// Solicita a digitacao da nova senha usando o processLeituraPin
				PinEMV pinpad = process.getPerifericos().getPinpad();
				// This is set before each PIN read, and it is set again before the confirmation
				// read.
				pinpad.setCapturaSenha(true);

				// ProcessLeituraPin takes an array of requests. Only one entry is used, carrying
				// the new-PIN display text.
				DadoSolicitaPin[] aPin = new DadoSolicitaPin[1];
				DadoSolicitaPin newDadoSolicitaPin = new DadoSolicitaPin((byte) 0x04, (byte) 12,
						PinpadUtil.montaDisplayNovaSenha(), 0);
				aPin[0] = newDadoSolicitaPin;

				ProcessLeituraPin processoLeituraPin = new ProcessLeituraPin(process.getProcessConstructorArguments(),
						cripto, aPin, true, false);
				processoLeituraPin.setActiveDialogUserCancel(false);
				processoLeituraPin.setTituloAguardaPin(inter.getMessage(MessageEnum.CAPMUDSEN_NOVA_SENHA));
				processManager.subProcess(process.getIdProcess(), processoLeituraPin);

				String ret = trataRetornoGetPin(processoLeituraPin);

				// A cancel, error or RERUN from the first read returns before the confirmation
				// prompt is shown, and RERUN passes through unchanged to the caller.
				if (!ret.equals(SUCCESS)) {
					return ret;
				}
				PinInfo pinInfoNova = Contexto.getContexto().getPinInfo();

				// captura a confirmacao da nova senha
				pinpad.setCapturaSenha(true);
				DadoSolicitaPin[] aPinNovaConf = new DadoSolicitaPin[1];
				DadoSolicitaPin newDadoSolicitaPinNovaConf = new DadoSolicitaPin((byte) 0x04, (byte) 12,
						PinpadUtil.montaDisplayConfirmacaoNovaSenha(), 0);
				aPinNovaConf[0] = newDadoSolicitaPinNovaConf;

				ProcessLeituraPin processoLeituraPinConf = new ProcessLeituraPin(
						process.getProcessConstructorArguments(), cripto, aPinNovaConf, true, false);
				processoLeituraPinConf.setActiveDialogUserCancel(false);
				processoLeituraPinConf.setTituloAguardaPin(inter.getMessage(MessageEnum.CAPMUDSEN_CONFIRMA_NOVA_SENHA));
				processManager.subProcess(process.getIdProcess(), processoLeituraPinConf);

				ret = trataRetornoGetPin(processoLeituraPinConf);

				if (!ret.equals(SUCCESS)) {
					return ret;
				}
				PinInfo pinInfoConf = Contexto.getContexto().getPinInfo();

				// When no PinInfo was left by GoOnChip, no field is written, yet the method still
				// returns SUCCESS.
				if (pinInfo != null) {
					EntradaApiTefC entradaApiTEF = Contexto.getContexto().getEntradaApiTefC();
					entradaApiTEF.setSenhaOfflineChip(pinInfo.isVerificadoOffline());
					entradaApiTEF.setAssinaturaChip(pinInfo.isRequerAssinatura());
					entradaApiTEF.setChipBloqueadoOffline(pinInfo.isOfflineBloqueado());
					entradaApiTEF.setDecisaoChip(pinInfo.getDecisaoTomada());

					// envia as senhas se o cartao nao for chip ou se a senha foi capturada para verificacao online
					if (((Contexto.getContexto().getCartao() != Cartao.CHIP) && (Contexto.getContexto().getCartao() != Cartao.CONTACTLESS_EMV))
							|| (((Contexto.getContexto().getCartao() == Cartao.CHIP) || (Contexto.getContexto().getCartao() == Cartao.CONTACTLESS_EMV))
									&& pinInfo.isCapturadoVerificacaoOnline())) {

						// Senha Antiga
						entradaApiTEF.setSenha(pinInfo.getPinCriptografado());
						// The DUKPT key serial number is copied only when the card step produced
						// one.
						if (pinInfo.getNumeroSerieChaveDUKPT() != null) {
							entradaApiTEF.setNumeroSerieChaveSenha(pinInfo.getNumeroSerieChaveDUKPT());
						}

						// Nova senha:
						if (pinInfoNova != null) {
							// The new PIN is sent as the key serial left-padded with '0' to 16
							// characters, followed by the encrypted PIN block. For example, serial
							// "ABC1" becomes "000000000000ABC1" with the block appended.
							entradaApiTEF.setNovaSenha(StringUtil.completaString(
									pinInfoNova.getNumeroSerieChaveDUKPT(), 16, '0', StringUtil.COMPLETAR_ESQUERDA)
									+ pinInfoNova.getPinCriptografado());
						}

						// Confirma nova senha
						if (pinInfoConf != null) {
							// The confirmation value is built the same way as the new PIN, so the
							// two values can be compared field for field.
							entradaApiTEF.setNovaSenhaConfirmacao(StringUtil.completaString(
									pinInfoConf.getNumeroSerieChaveDUKPT(), 16, '0', StringUtil.COMPLETAR_ESQUERDA)
									+ pinInfoConf.getPinCriptografado());
						}
					}
					// Field 55 data is copied whenever present, whether or not the PINs were sent.
					if (pinInfo.getDadosCampo55() != null) {
						entradaApiTEF.setDadosChip(pinInfo.getDadosCampo55());
					}
				}
				return SUCCESS;
			} else {
				return retornoProcessGoOnChip;
			}
		} catch (Exception e) {
			// Only the exception message is logged. Any failure, including one inside a
			// sub-process call, becomes ERROR.
			logger.error("Erro generico durante a captura da senha: " + e.getMessage());
			return ERROR;
		}
	}
	
	/**
	 * Maps the GoOnChip final state to a result code, checking cancel, error and internal cancel
	 * in that order. Any other state counts as SUCCESS.
	 */
	private String trataRetornoGoOnChip(ProcessGoOnChip processoGoOnChip) {
		
		ContextoCTFClient contexto = Contexto.getContexto();

		if (processoGoOnChip.getState() == Process.STATE_USER_CANCEL) {
		
			contexto.setRemoveCardMessage(InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_PINPAD_CANCEL));
			return USER_CANCEL;
		}

		if (processoGoOnChip.getState() == Process.STATE_ERROR) {

			// The library error code is taken from the shared context, not from the sub-process
			// itself.
			int retornoBiblioteca = Contexto.getContexto().getErrorCode();

			// These five library codes lead to a fallback.
			if (retornoBiblioteca == EMVResponseCode.PP_SAMERR.getId().intValue()
					|| retornoBiblioteca == EMVResponseCode.PP_DUMBCARD.getId().intValue()
					|| retornoBiblioteca == EMVResponseCode.PP_ERRCARD.getId().intValue()
					|| retornoBiblioteca == EMVResponseCode.PP_CARDAPPNAV.getId().intValue()
					|| retornoBiblioteca == EMVResponseCode.PPC_ERRFALBACK.getId().intValue()) {

				// The card data and the chip output are cleared, and the library code is recorded,
				// so the caller can retry on another capture path.
				contexto.resetCartao();
				contexto.setSaidaApiTefC(null);
				contexto.getEntradaApiTefC().setRetornoBibliotecaCompartilhada(retornoBiblioteca);
				return ERROR_FALLBACK;
			}
			return ERROR;
		}

		if (processoGoOnChip.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
			contexto.setRemoveCardMessage(InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_PINPAD_CANCEL));
			return USER_CANCEL_INTERNAL;
		}
		return SUCCESS;
	}

	/**
	 * Maps a PIN-read state to a result code. An internal cancel is reported as plain USER_CANCEL
	 * here, and unlike a user cancel it sets no remove-card message.
	 */
	private String trataRetornoGetPin(ProcessLeituraPin processoLeituraPin) {
		if (processoLeituraPin.getState() == Process.STATE_USER_CANCEL) {
			Contexto.getContexto()
					.setRemoveCardMessage(InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_PINPAD_CANCEL));
			return MicCapturaMudancaSenha.USER_CANCEL;
		}
		if (processoLeituraPin.getState() == Process.STATE_ERROR) {
			// A PIN entry error asks for a rerun, while every other error is final.
			if (Contexto.getContexto().getErrorCode() == EMVResponseCode.PP_ERRPIN.getId().intValue()) {
				return RERUN;
			}
			return ERROR;
		}
		if (processoLeituraPin.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
			return MicCapturaMudancaSenha.USER_CANCEL;
		}
		return SUCCESS;
	}
}
