/*
 * Captures the authorization code for a cancellation into EntradaApiTefC unless one is already
 * set. The keypad is read once, with no retry loop. An empty entry returns INVALID_CODIGO and
 * stores nothing, so repeating the prompt is up to the caller.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaAutorizacaoCancelamento extends MicAbstractBase {

	public static final String SUCESS = "SUCESS";
	public static final String FILLED = "FILLED";
	public static final String INVALID_CODIGO = "INVALID_CODIGO";
	public static final String USER_CANCEL = "USER_CANCEL";

	
	@Override
	public String execute(Process operacao) throws ExcecaoNaoLocal {
		String retorno = SUCESS;
		EntradaApiTefC input = contexto.getEntradaApiTefC();
		// Any non-null code, including an empty string, counts as already filled.
		if (input.getCodigoAutorizacao() != null) {
			retorno = FILLED;
		} else {

			ControladorPerifericos controlador = operacao.getPerifericos();

			LayoutDisplay mensagem = new LayoutDisplay(inter
					.getMessage(MessageEnum.CAPAUTCAN_TITLE));

			EventoTeclado et = (EventoTeclado) controlador.capturaDado(mensagem,
					ConstantesApiAc.CAP_CODIGO_APROVACAO , true, 7, true);
			if ("VOLTA".equals(et.getTeclaFinalizadora())) {
				retorno = USER_CANCEL;
				return retorno;
			}

			// The typed value is the tail of the read string, getNumCaracteresDigitados characters
			// long. Zero typed characters yields an empty string, which leads to INVALID_CODIGO.
			int valorSemMascara_index = et.getStringLida().length()
					- et.getNumCaracteresDigitados();
			String autorizacaoOriginal = et.getStringLida().substring(
					valorSemMascara_index);

			if (autorizacaoOriginal.isEmpty()) {
				retorno = INVALID_CODIGO;
			} else {
				input.setCodigoAutorizacao(autorizacaoOriginal);
			}
		}

		return retorno;

	}
}
