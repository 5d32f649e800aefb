/*
 * Captures and validates a CPF into the shared input. The step is skipped when the payment output
 * says no capture is needed, and returns FILLED when a CPF is already set. A type-2 document from
 * integration is validated with CpfUtil. Multi-terminal mode without such a document is an
 * integration error. Otherwise the operator is prompted until 11 characters are typed. A blank
 * bypass is allowed only when allowCpfBypass was set through setCPFBypass.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.CpfUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Essa classe trata da capturar do CPF.
 * 
 */
public class MicCapturaCpf extends MicAbstractBase {

	public static final String UNNECESSARY 		= "UNNECESSARY";
	public static final String FILLED 			= "FILLED";
	public static final String BYPASS 			= "BYPASS";
	public static final String SUCCESS 			= "SUCCESS";
	public static final String USER_CANCEL 		= "USER_CANCEL";
	public static final String INVALID_CPF 		= "INVALID_CPF";
	public static final String INVALID_CPF_AC 	= "INVALID_CPF_AC";
	private static final String MSG_INVALID_CPF = "CPF INVALIDO";
	/**
	 * The flag starts false and persists on the instance across executions once set.
	 */
	private boolean allowCpfBypass = false;

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		EntradaApiTefC apiTefC = contexto.getEntradaApiTefC();
		SaidaApiTefC cntxpgto = contexto.getSaidaApiTefC();
		// A null payment output does not skip the capture; execution continues to the checks
		// below.
		if (cntxpgto != null && !cntxpgto.isCapturaCPF())
			return UNNECESSARY;
		if (apiTefC.getCpf() != null)
			return FILLED;
		if (entradaIntegracao != null) {
			if (entradaIntegracao.isDocumentoCtrl() && entradaIntegracao.isTipoDocumentoCtrl()
					&& entradaIntegracao.getTipoDocumento() == 2) {
				String cpf = entradaIntegracao.getDocumento();

				if (CpfUtil.validaCpf(cpf)) {
					apiTefC.setCpf(cpf);
					return FILLED;
				} else {
					contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5318, inter
							.getMessage(MessageEnum.CAPCPF_INVALID_CPF)));
					return INVALID_CPF_AC;
				}
			}
			// Multi-terminal mode never prompts, so lacking a usable CPF document it ends with the
			// integration error.
			if (entradaIntegracao.isMultiTerminal()) {
				contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5318, MSG_INVALID_CPF));
				return INVALID_CPF_AC;
			}
		}

		String cpf = null;
		int numCaracteres = 0;
		ControladorPerifericos cpr = process.getPerifericos();

		// Any count other than 11 re-prompts; for example 10 digits loop again. Only VOLTA or the
		// allowed blank bypass leave early.
		while (numCaracteres != 11) {
			EventoTeclado eTecladoCPF = (EventoTeclado) cpr.capturaDado(new LayoutDisplay(
					inter.getMessage(MessageEnum.CAPCPF_TITLE)), ConstantesApiAc.CAP_CPF);

			if (eTecladoCPF.getTeclaFinalizadora().equals("VOLTA")) {
				return USER_CANCEL;
			}
			numCaracteres = eTecladoCPF.getNumCaracteresDigitados();
			boolean confirmado = eTecladoCPF.getTeclaFinalizadora().equals("ENTRA");
			/*
			 * Confirmado sem digitar nada: CPF em branco (bypass), se permitido
			 */
			if (numCaracteres == 0 && confirmado && allowCpfBypass) {
				// The CPF is explicitly kept null, so a later run still prompts instead of
				// returning FILLED.
				apiTefC.setCpf(null);
				return BYPASS;
			}
			int posIni = eTecladoCPF.getStringLida().length() - eTecladoCPF.getNumCaracteresDigitados();
			cpf = eTecladoCPF.getStringLida().substring(posIni);
		}

		// Validando o CPF digitado
		if (CpfUtil.validaCpf(cpf))
			apiTefC.setCpf(cpf);
		else {
			// A CPF with wrong check digits shows an error; ENTRA returns INVALID_CPF so the
			// caller can retry, and any other key cancels.
			EventoTeclado eTeclado = (EventoTeclado) cpr.confirmaDado(new LayoutDisplay(inter
					.getMessage(MessageEnum.CAPCPF_INVALID_CPF)));
			if (eTeclado.getTeclaFinalizadora().equals("ENTRA"))
				return INVALID_CPF;
			else
				return USER_CANCEL;
		}

		return SUCCESS;
	}

	/**
	 * Configura o bypass de CPF.
	 * 
	 * @param allow
	 */
	protected void setCPFBypass(boolean allow) {
		allowCpfBypass = allow;
	}

}
