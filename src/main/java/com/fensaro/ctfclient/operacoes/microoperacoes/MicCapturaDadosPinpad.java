/*
 * Asks the user to type one data item on the pinpad, optionally has them confirm it, and stores
 * the typed value in the context. The item is the CPF prompt unless the integration input names
 * another type. execute picks the type through returnEMVDadosPin. capturaDadoPinpad then builds
 * one DadoSolicitaPin whose size limits validaDadosIntegracao checks, and runs a ProcessLeituraPin
 * subprocess through processleituraPin. confirmaDado reuses processleituraPin to wait for the
 * confirmation key. Helpers record the integration error in the context before throwing
 * UserCancelException or ReadErrorException, and execute maps these to USER_CANCEL or ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.CodigoRetornoAutomacao;
import br.com.minonia.model.constants.EMVDadosPin;
import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.excecoes.ReadErrorException;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.ControladorModeloPinPad;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.DadoSolicitaPin;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.devices.generic.Ansi98Crypto;
import com.fensaro.ctfclient.tools.devices.generic.Des;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import org.apache.commons.lang3.Range;
import org.apache.commons.lang3.StringUtils;

public class MicCapturaDadosPinpad extends MicAbstractBase {

	/**
	 * execute returns exactly one of these three keys.
	 */
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	public static final String USER_CANCEL = "USER_CANCEL";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		PinEMV pinEmv;

		try {
			// If the pinpad cannot be loaded, the CONECTE_PIN_PAD error is recorded and ERROR is
			// returned before any return code is written to saidaApiTefC.
			pinEmv = getPin(process);
		} catch (ExcecaoPerifericos e) {
			logger.error("Nao foi possivel carregar o pin: {}", e.getMessage());
			this.setIntegrationError(CodigoErroIntegracaoEnum.CONECTE_PIN_PAD,
					this.inter.getMessage(MessageEnum.PINPERR_ERRO_CONECTE_PINPAD));
			return ERROR;
		}

		EMVDadosPin dadoAsolicitar = null;
		String dadoCapturado;

		try {

			dadoAsolicitar = returnEMVDadosPin();

			logger.info("Dado a ser capturado: {}", dadoAsolicitar);

			dadoCapturado = capturaDadoPinpad(process, pinEmv, dadoAsolicitar);

			logger.info("Confirma dado capturado no pinpad ativo: {}", this.entradaIntegracao.isConfirmaDadoCapturadoNoPinpad());

			// confirmaDado throws when the user cancels or presses any key other than OK, so an
			// unconfirmed value never reaches the context.
			if (this.entradaIntegracao.isConfirmaDadoCapturadoNoPinpad()) {

				this.confirmaDado(process, dadoCapturado, dadoAsolicitar);
			}

			// The success code and the captured value are written only after capture, and
			// confirmation when it is enabled, have both completed.
			this.contexto.getSaidaApiTefC().setRetorno(CodigoRetornoAutomacao.SUCESSO.getCode());
			this.contexto.setCapturaDadoPinpad(dadoCapturado);

			return SUCCESS;

		} catch (UserCancelException e) {

			// Cancellation also reports ERRO_INTERNO to the automation; the specific reason was
			// already stored by processleituraPin through setIntegrationError.
			contexto.getSaidaApiTefC().setRetorno(CodigoRetornoAutomacao.ERRO_INTERNO.getCode());
			process.setActiveDialogUserCancel(false);

			return USER_CANCEL;

		} catch (ReadErrorException | ExcecaoNaoLocal | ExcecaoPerifericos e) {

			// ReadErrorException from validaDadosIntegracao has already set DADOS_INVALIDOS in the
			// context. ExcecaoPerifericos here can only come from the confirmation step.
			contexto.getSaidaApiTefC().setRetorno(CodigoRetornoAutomacao.ERRO_INTERNO.getCode());

			return ERROR;

		}

	}

	private EMVDadosPin returnEMVDadosPin() {
		
		logger.debug("Dado recebido via integracao: {}", entradaIntegracao.isTipoCapturaDadosPinpadCtrl());
		
		// With the integration control flag set, the type comes from the integration key through
		// EMVDadosPin.getEnumByKey. Otherwise the CPF prompt is used.
		if (entradaIntegracao.isTipoCapturaDadosPinpadCtrl()) {

			logger.debug("Dado envia pela integracao: {}", entradaIntegracao.getTipoCapturaDadosPinpad());
			
			return EMVDadosPin.getEnumByKey(entradaIntegracao.getTipoCapturaDadosPinpad());
			
		} else {
			
			return EMVDadosPin.IND_DIGITE_CPF;
		}
		
	}

	private String capturaDadoPinpad(Process process, PinEMV pinEmv, EMVDadosPin dadoAsolicitar)
			throws ReadErrorException, UserCancelException, ExcecaoNaoLocal {

		// The same Criptografia instance is passed to the pin read and to decriptografaSenhaCTF,
		// so both steps use the same getWorkingKey() value.
		Criptografia criptografia = new Criptografia(0, 0, "10BDA8B87A9E8357", true);
		DadoSolicitaPin[] dadoSolicitaPin = new DadoSolicitaPin[1];
		// Assumes getPin returned a BibliotecaPinpad; any other PinEMV implementation fails this
		// cast, and execute does not catch that.
		BibliotecaPinpad pinpadActive = (BibliotecaPinpad) pinEmv;

		dadoSolicitaPin[0] = returnDadoSolicitacaoPinpad(pinpadActive.getRangeSizeCapturaDadoPinpad(),
				dadoAsolicitar);

		// Read type 2 captures the requested data item. On success the result is left in
		// contexto.getPinInfo(), which is read below.
		processleituraPin(process, criptografia, dadoSolicitaPin, dadoSolicitaPin[0].getMsgDisplay(),
				2, CodigoErroIntegracaoEnum.USERCANCEL,
				inter.getMessage(MessageEnum.CAPDADOPINPAD_USER_CANCEL));

		// ABECS pinpads hand back the value as it is; other models return an encrypted hex block
		// that has to be decrypted locally.
		if (pinpadActive.isPinpadAbecs()) {

			return contexto.getPinInfo().getPinCriptografado();

		} else {

			return decriptografaSenhaCTF(contexto.getPinInfo().getPinCriptografado(), criptografia);
		}

	}

	private DadoSolicitaPin returnDadoSolicitacaoPinpad(Range<Integer> rangeCapturaPinpad, EMVDadosPin dadoASolicitar)
			throws ReadErrorException {

		// Each bound is chosen on its own: the integration value when its Ctrl flag is set,
		// otherwise the default of the EMVDadosPin type. Overriding only the maximum keeps the
		// type's default minimum.
		int tamanhoMimimo = entradaIntegracao.isTamanhoMinimoDadoCapturadoPinpadCtrl()
				? this.entradaIntegracao.getTamanhoMinimoDadoCapturadoPinpad()
				: dadoASolicitar.getTamMim();

		int tamanhoMaximo = entradaIntegracao.isTamanhoMaximoDadoCapturadoPinpadCtrl()
				? this.entradaIntegracao.getTamanhoMaximoDadoCapturadoPinpad()
				: dadoASolicitar.getTamMax();

		logger.info("Os limites de tamanho configurados na captura de dados são de {} até {} ", tamanhoMimimo,
				tamanhoMaximo);

		// Validation runs before the request is built, so the pinpad is never asked for sizes it
		// cannot accept.
		validaDadosIntegracao(rangeCapturaPinpad, tamanhoMimimo, tamanhoMaximo);

		return new DadoSolicitaPin(tamanhoMimimo, tamanhoMaximo,
				inter.getMessage(dadoASolicitar.getConsMsgPinpad()),
				inter.getMessage(dadoASolicitar.getConsMsgDisplay()), dadoASolicitar.getId());

	}

	/**
	 * Runs three checks in order, and the first failure records DADOS_INVALIDOS with its own
	 * message and throws. Range.contains is inclusive: with a pinpad range of 1..32, a minimum of
	 * 0 fails the first check, and 5..3 passes both range checks but fails the third.
	 */
	private void validaDadosIntegracao(Range<Integer> rangeCapturaPinpad, int tamanhoMimimo, int tamanhoMaximo)
			throws ReadErrorException {

		if (!rangeCapturaPinpad.contains(tamanhoMimimo)) {

			this.contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.DADOS_INVALIDOS,
					inter.getMessage(MessageEnum.DADINV_TAMANHO_MINIMO_DADO_FORA_DOS_LIMITES)));

			logger.error(
					"Tamanho mínimo dos dados capturaveis no pinpad informado como {} não está dentro dos limites do pinpad de {} até {}",
					tamanhoMimimo, rangeCapturaPinpad.getMinimum(), rangeCapturaPinpad.getMaximum());

			throw new ReadErrorException();
		}

		if (!rangeCapturaPinpad.contains(tamanhoMaximo)) {

			this.contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.DADOS_INVALIDOS,
					inter.getMessage(MessageEnum.DADINV_TAMANHO_MAXIMO_DADO_FORA_DOS_LIMITES)));

			logger.error(
					"Tamanho máximo dos dados capturaveis no pinpad informado como {} não está dentro dos limites do pinpad de {} até {}",
					tamanhoMaximo, rangeCapturaPinpad.getMinimum(), rangeCapturaPinpad.getMaximum());

			throw new ReadErrorException();
		}

		if (tamanhoMimimo > tamanhoMaximo) {

			this.contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.DADOS_INVALIDOS,
					inter.getMessage(MessageEnum.DADINV_TAMANHO_MINIMO_SUPERIOR_AO_MAXIMO)));

			logger.error(
					"Tamanho mínimo dos dados capturaveis no pinpad informado como {} é superior ao tamanho máximo informado como {}",
					tamanhoMimimo, tamanhoMaximo);

			throw new ReadErrorException();
		}

	}

	/**
	 * Converts the hex block and the working key to bytes. Des.decrypt runs on a fixed value with
	 * the key, and its output feeds a second Des.decrypt over the block. The result is rendered as
	 * 8 bytes of hex.
	 */
	private String decriptografaSenhaCTF(String senhaCriptogrfada, Criptografia criptografia) {
		byte[] buffer = Ansi98Crypto.chaveStrHex2Bin(senhaCriptogrfada);
		byte[] key = Ansi98Crypto.chaveStrHex2Bin(criptografia.getWorkingKey());
		byte[] pics = Ansi98Crypto.chaveStrHex2Bin("3132333435363738");
		String pin3 = Ansi98Crypto.chaveBin2StrHex(Des.decrypt(Des.decrypt(pics, key), buffer), 8);

		if (StringUtils.isNotBlank(pin3)) {
			// The first two hex digits hold the length of the value that follows. For example,
			// "04123456FF..." decodes to 4 and yields substring(2, 6) = "1234". A blank result is
			// returned unchanged.
			pin3 = pin3.substring(2, Integer.decode("0x" + pin3.substring(0, 2)) + 2);
		}
		return pin3;

	}

	private void confirmaDado(Process process, String dadoCapturado, EMVDadosPin dadoAsolicitar)
			throws ExcecaoNaoLocal, ExcecaoPerifericos, UserCancelException, ReadErrorException {
		Criptografia criptografia;
		try {
			// Any failure to get the model's Criptografia is logged, and null is passed on to the
			// confirmation read.
			criptografia = ControladorModeloPinPad.getInstance().getCriptografia();
		} catch (Exception e) {
			logger.warn("Erro ao tentar definir o tipo de cr iptografia na confirmacao de dado do pinpad:{}",
					e.getMessage());
			criptografia = null;
		}

		// Escreve o dado capturado no pinpad
		this.showMessagePinpad(process,
				StringUtil.completaString(dadoCapturado, 16, ' ', StringUtil.COMPLETAR_DIREITA) + inter.getMessage(MessageEnum.CAPDADOPINPAD_CONFIRMA));

		// Read type 3 sends no DadoSolicitaPin and waits for a confirmation key only. A refusal is
		// reported as USUARIO_NAO_CONFIRMOU, with the data type's description appended after "#O".
		this.processleituraPin(process, criptografia, null, inter.getMessage(MessageEnum.EXICONTEL_MSG_CONFIRMACAO),
				3, CodigoErroIntegracaoEnum.USUARIO_NAO_CONFIRMOU, String.format("%s#O %s",
						inter.getMessage(MessageEnum.CAPDADOPINPAD_USUARIO_NAO_CONFIRMOU), inter.getMessage(dadoAsolicitar.getDescricao())));

	}

	/**
	 * Runs a ProcessLeituraPin as a subprocess of the given process and reads its final state
	 * right after subProcess returns. tipoLeituraPin selects the read type, and the code and
	 * message given are recorded only when the read is cancelled.
	 */
	private void processleituraPin(Process process, Criptografia criptografia, DadoSolicitaPin[] dadoSolicitaPins,
			String tituloAguardaPin, int tipoLeituraPin, CodigoErroIntegracaoEnum codigoErroIntegracaoEnum,
			String msgMotivoCancelamento) throws ExcecaoNaoLocal, UserCancelException, ReadErrorException {

		ProcessManager processManager = ProcessManager.getInstance();
		ProcessLeituraPin processLeituraPin = new ProcessLeituraPin(process.getProcessConstructorArguments(),
				criptografia, dadoSolicitaPins, false, false);
		processLeituraPin.setActiveDialogUserCancel(false);
		processLeituraPin.setTituloAguardaPin(tituloAguardaPin);
		processLeituraPin.setTipoLeituraPin(tipoLeituraPin);
		processManager.subProcess(process.getIdProcess(), processLeituraPin);

		// Both cancel states, and any function key other than PP_OK, count as a user cancel. This
		// test comes first, so a STATE_ERROR ending with a non-OK key is also reported as a
		// cancel.
		if ((processLeituraPin.getState() == Process.STATE_USER_CANCEL)
				|| (processLeituraPin.getState() == Process.STATE_USER_CANCEL_INTERNAL)
				|| (processLeituraPin.getTeclaFuncaoPressionada() != EMVResponseCode.PP_OK.getId().intValue())) {

			logger.warn("confirmacao cancelada pelo usuario.");
			setIntegrationError(codigoErroIntegracaoEnum, msgMotivoCancelamento);
			throw new UserCancelException();

		} else if (processLeituraPin.getState() == Process.STATE_ERROR) {

			logger.error("erro na confirmacao do dado capturado.");
			throw new ReadErrorException();
		}
	}

}
