/*
 * Captures the beneficiary razao social into EntradaApiTefC, but only when the API output requests
 * it. An existing non-null value returns FILLED, and a value the output does not ask for returns
 * NOT_REQUIRED. Otherwise one keypad read stores the typed tail and returns SUCCESS, or returns
 * USER_CANCEL when the operator presses VOLTA.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaBeneficiarioRazaoSocial {

	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String NOT_REQUIRED="NOT_REQUIRED";

	public String execute(Process operacao) throws ExcecaoNaoLocal {
		String retorno = SUCCESS;
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC input = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC output = Contexto.getContexto().getSaidaApiTefC();

		// Any non-null value, even "", is filled, so an empty entry saved by an earlier run stops
		// the prompt from appearing again.
		if (input.getBeneficiarioRazaoSocial() != null) {
			retorno = FILLED;
		} else if(!output.isCapturaBeneficiarioRazaoSocial()){
			return NOT_REQUIRED;
		} else {

			ControladorPerifericos controlador = operacao.getPerifericos();

			LayoutDisplay mensagem = new LayoutDisplay(
					inter.getMessage(MessageEnum.CAPBENRAZSOC_TITLE));

			EventoTeclado et = (EventoTeclado) controlador.capturaDado(mensagem,
					ConstantesApiAc.CAP_BENEFICIARIO_RAZAO_SOCIAL);
			if (et.getTeclaFinalizadora().equals("VOLTA")) {
				retorno = USER_CANCEL;
				return retorno;
			}
	
			// take only the real string typed.
			int valorSemMascara_index = et.getStringLida().length()
					- et.getNumCaracteresDigitados();
			// The typed text starts at the read length minus the typed count. For example, 12 read
			// with 5 typed starts at index 7. Zero typed yields "", which is still saved and is
			// not trimmed.
			String digitado = et.getStringLida().substring(
					valorSemMascara_index);
	
			input.setBeneficiarioRazaoSocial(digitado);

		}

		return retorno;
	}

}
