/*
 * Resolves the address number for a TEF request and returns a status string that the calling flow
 * branches on. It tries three sources in order: a value already on the shared EntradaApiTefC from
 * the static context, then the integration input, then the keyboard. The chosen number is written
 * back to that same EntradaApiTefC. A multi-terminal integration that does not control the number
 * gets INVALID_NUMBER_AC and a recorded integration error instead of a prompt.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaNumero {

	public static final String FILLED = "FILLED";
	public static final String SUCESS = "SUCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String INVALID_NUMBER = "INVALID_NUMBER";
	public static final String INVALID_NUMBER_AC = "INVALID_NUMBER_AC";
	private static final String MSG_INVALID_NUMBER = "NUMERO DO ENDERECO INVALIDO";

	public String execute(Process process) throws ExcecaoNaoLocal {
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ContextoCTFClient contexto = Contexto.getContexto();
		EntradaApiTefC entradaAppTef = contexto.getEntradaApiTefC();
		
		// A non-null number counts as already supplied, even an empty string, and skips all
		// capture.
		if (entradaAppTef.getNumeroEndereco() != null)
			return FILLED;

		if (null != contexto.getEntradaIntegracao()) {
			// When the integration controls the number, its value is copied as is, with no check
			// on its content.
			if (contexto.getEntradaIntegracao().isNumeroCtrl()) {
				entradaAppTef.setNumeroEndereco(contexto.getEntradaIntegracao().getNumero());
				return SUCESS;
			}
			else {
				// Multi-terminal integration does not fall back to the keyboard. It records error
				// 5399 with the invalid-number message on the context for the integration to read.
				// Non-multi-terminal integration falls through to the prompt.
				if (contexto.getEntradaIntegracao().isMultiTerminal()) {
					contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5399, MSG_INVALID_NUMBER));
					return INVALID_NUMBER_AC;
				}
			}
		}
		ControladorPerifericos perifericos = process.getPerifericos();
		String numero = null;
		EventoTeclado eventoTeclado;

		// The prompt repeats until at least one character comes back. An empty confirmation shows
		// it again, and only VOLTA leaves early.
		while (numero == null || numero.length() == 0) {

			eventoTeclado = (EventoTeclado) perifericos.capturaDado(new LayoutDisplay((inter.getMessage(MessageEnum.CAPNUM_TITLE))),
					ConstantesApiAc.CAP_NUMERO_ENDERECO);

			if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA"))
				return USER_CANCEL;
			else {
				// Only the trailing typed characters are kept, so stringLida "0012345" with 3
				// characters typed yields "345".
				int inicio = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
				numero = eventoTeclado.getStringLida().substring(inicio);
			}
		}

		entradaAppTef.setNumeroEndereco(numero);
		return SUCESS;
	}
}
