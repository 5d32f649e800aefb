/*
 * Asks the customer to confirm a DDD and phone number on the pinpad before routing by phone.
 * execute returns UNNECESSARY when the configuration disables the confirmation, when contexto
 * already holds a confirmed phone, or when the integration input carries both the DDD and the
 * phone. Otherwise it checks the phone length and calls confirmaTelefone. confirmaTelefone formats
 * the number for the pinpad display and runs a PIN-reading child in confirmation mode. It then
 * turns the child's state and the function key pressed into one of the return codes below; on a
 * cancel it may clear the DDD and phone.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.model.ControladorModeloPinPad;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Exibe tela para confirmar o telefone para rotear baseado num número de telefone informado.
 */
public class MicExibeConfirmacaoTelefone extends MicAbstractBase {

	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String CONFIRM_AGAIN = "CONFIRM_AGAIN";
	public static final String SUCESS = "SUCESS";
	public static final String ERROR = "ERROR";
	public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";
	public static final String USER_CANCEL_AC = "USER_CANCEL_AC";
	public static final String UNNECESSARY = "UNNECESSARY";
	/**
	 * Appended after the padded phone text on the pinpad display.
	 */
	public static final String MSG_CONFIRMA_PINPAD = "CONFIRMA?";

	/**
	 * Construtor padrao.
	 */
	public MicExibeConfirmacaoTelefone() {
		/** nenhum comportamento adicional **/
	}

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {

		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
		boolean isTelefoneConfirmado = contexto.isTelefoneConfirmado();

		// The three early exits are checked in this order, and none of them reads the phone.
		if (!config.isConfirmaDddTelefone()) {
			return UNNECESSARY;
		}
		if (isTelefoneConfirmado) {
			return UNNECESSARY;
		}
		if (entradaIntegracao != null
				&& entradaIntegracao.isDddCtrl()
				&& entradaIntegracao.isTelefoneCtrl()) {
			return UNNECESSARY;
		}

		// ERROR is returned when the phone is missing or shorter than four characters, since the
		// substring below needs at least four characters to format the number.
		if (entradaApiTefC.getTelefone() == null || entradaApiTefC.getTelefone().length() < 4) {
			return ERROR;
		}

		// Peripheral failures during confirmation become ERROR rather than propagating to the
		// caller.
		try {
			return confirmaTelefone(process, entradaApiTefC);
		} catch (ExcecaoPerifericos e) {
			logger.error("Erro ao confirmar telefone no pinpad: " + e.getMessage());
			return ERROR;
		}
	}

	private String confirmaTelefone(Process process, EntradaApiTefC entradaApiTefC)
			throws ExcecaoPerifericos {
		// A failure to read the pinpad encryption type is only logged, and the PIN child is then
		// built with a null encryption setting.
		Criptografia criptografiaDefault = null;
		try {
			criptografiaDefault = ControladorModeloPinPad.getInstance().getCriptografia();
		} catch (Exception e) {
			logger.warn("Erro ao tentar ler o tipo de criptografia: " + e.getMessage());
		}
		// Exibir mensagem
		String msgDisplay =
				StringUtil.completaString("(" + entradaApiTefC.getDdd() + ")"
						+ entradaApiTefC.getTelefone().substring(0,
								entradaApiTefC.getTelefone().length() - 4)
						+ "-"
						+ entradaApiTefC.getTelefone().substring(
								entradaApiTefC.getTelefone().length() - 4,
								entradaApiTefC.getTelefone().length()), 16, ' ', StringUtil.COMPLETAR_DIREITA);
		msgDisplay += MSG_CONFIRMA_PINPAD;

		ProcessManager pm = ProcessManager.getInstance();
		Process process2 =
				new ProcessLeituraPin(process.getProcessConstructorArguments(), criptografiaDefault,
						null, false, false);
		((ProcessLeituraPin) process2).setActiveDialogUserCancel(false);
		((ProcessLeituraPin) process2).setTituloAguardaPin(inter
				.getMessage(MessageEnum.EXICONTEL_MSG_CONFIRMACAO));
		// The display text must be on the pinpad before the child runs, since the child is what
		// shows it.
		process.getPerifericos().getPinpad().setMsgDisplay(msgDisplay);

		((ProcessLeituraPin) process2).setTipoLeituraPin(3);

		try {
			pm.subProcess(process.getIdProcess(), process2);

			// A cancel with the DDD and phone supplied by integration returns USER_CANCEL_AC.
			// Otherwise the DDD and phone are cleared so data entry starts empty, any integration
			// error is reset, and the kind of cancel is reported.
			if (process2.getState() == Process.STATE_USER_CANCEL
					|| process2.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
				// volta direto para tela de entrada
				if (entradaIntegracao != null
						&& entradaIntegracao.isDddCtrl()
						&& entradaIntegracao.isTelefoneCtrl()) {
					return USER_CANCEL_AC;
				} else {
					// Confirmacao Telefone - Volta para tela entrada dados.
					entradaApiTefC.setDdd(null);
					entradaApiTefC.setTelefone(null);
					if (process2.getState() == Process.STATE_USER_CANCEL) {
						contexto
								.setErroIntegracao(null);
						return USER_CANCEL;
					} else {
						contexto
								.setErroIntegracao(null);
						return USER_CANCEL_INTERNAL;
					}
				}

			} else if (process2.getState() == Process.STATE_ERROR) {
				return ERROR;
			} else {
				// Any function key other than PP_OK means the number was not confirmed, so the
				// caller is asked to confirm again.
				if (((ProcessLeituraPin) process2).getTeclaFuncaoPressionada() != EMVResponseCode.PP_OK.getId()
						.intValue()) {
					return CONFIRM_AGAIN;
				} else {
					return SUCESS;
				}
			}

		} catch (Exception e) {
			return ERROR;
		}
	}
}
