/*
 * Fills the cheque number on the shared API input, taking the first source that applies. It checks
 * for an existing positive value, then the integration's controlled cheque, then the cheque field
 * of the CMC7 line, and finally a keyboard prompt. FILLED is returned only when a value was
 * already present. USER_CANCEL is returned when the operator presses VOLTA, and SUCESS in every
 * other case.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.model.Cmc7;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaNumeroCheque {

	public static final String FILLED = "FILLED";
	public static final String SUCESS = "SUCESS";
	public static final String USER_CANCEL = "USER_CANCEL";

	public String execute(Process process) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ContextoCTFClient contexto = Contexto.getContexto();
		EntradaCTFClientCtrl entradaIntegracao = contexto.getEntradaIntegracao();
		EntradaApiTefC entradaAppTef = contexto.getEntradaApiTefC();
		String numero = null;

		// Zero or a negative value means not yet captured, so a stored cheque number of 0 leads to
		// another capture.
		if (entradaAppTef.getNumeroCheque() > 0)
			return FILLED;

		if (entradaIntegracao != null && entradaIntegracao.isChequeCtrl()) {
			entradaAppTef.setNumeroCheque(entradaIntegracao.getCheque());
			return SUCESS;
		}

		if (entradaAppTef.getCmc7() != null) {
			// The CMC7 cheque field is parsed with Integer.parseInt, so non-digit content throws
			// NumberFormatException from here.
			entradaAppTef.setNumeroCheque(Integer.parseInt(new Cmc7(entradaAppTef.getCmc7()).getCheque()));
			return SUCESS;
		}

		ControladorPerifericos perifericos = process.getPerifericos();
		int numCaracteresDigitados = 0;
		EventoTeclado eventoTeclado;

		// The loop ends only when the keyboard reports at least one typed character, or when VOLTA
		// returns early.
		while (numCaracteresDigitados < 1) {

			eventoTeclado = (EventoTeclado) perifericos.capturaDado(new LayoutDisplay((inter.getMessage(MessageEnum.CAPNUMCHE_TITLE))),
					ConstantesApiAc.CAP_NUMERO_CHEQUE);

			if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA"))
				return USER_CANCEL;

			numCaracteresDigitados = eventoTeclado.getNumCaracteresDigitados();
			// Takes the last numCaracteresDigitados characters of stringLida and trims them. For
			// example, "000123456" with 6 typed gives "123456".
			int inicio = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
			numero = eventoTeclado.getStringLida().substring(inicio).trim();
		}

		// The typed text is parsed as a long, while the CMC7 path parses an int. Text that is not
		// digits throws NumberFormatException.
		entradaAppTef.setNumeroCheque(Long.parseLong(numero));
		return SUCESS;
	}
}
