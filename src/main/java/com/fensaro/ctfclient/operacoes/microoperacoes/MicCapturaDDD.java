/*
 * Captures the area code into the shared input. An existing value returns FILLED. Otherwise the
 * integration control flag copies the integration value. Failing both, the operator is prompted
 * until 2 or 3 characters are typed. For the cheque query and cheque guarantee operations the code
 * is optional, and an empty entry ends with SUCESS_BLANK.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaDDD extends MicAbstractBase {

	public static final String FILLED 			= "FILLED";
	public static final String SUCESS 			= "SUCESS";
	public static final String SUCESS_BLANK 	= "SUCESS_BLANK";
	public static final String USER_CANCEL 		= "USER_CANCEL";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		EntradaApiTefC apiTefC = contexto.getEntradaApiTefC();

		if (apiTefC.getDdd() != null)
			return FILLED;
		if (entradaIntegracao != null && entradaIntegracao.isDddCtrl()) {
			apiTefC.setDdd(entradaIntegracao.getDdd());
			return SUCESS;
		}
		ControladorPerifericos cpr = process.getPerifericos();
		EventoTeclado eTeclado;
		String ddd = null;
		// Starting at -1 makes the loop run once and keeps the blank check from firing before the
		// first prompt.
		int numCaracteres = -1;

		while ((numCaracteres != 2 && numCaracteres != 3)) {
			if (!isCapturaDddObrigatoria()) {
				// This check runs at the top of the next pass, after an entry; in optional mode an
				// empty entry gives 0, the loop continues because 0 is neither 2 nor 3, and
				// SUCESS_BLANK returns without setting the code. In mandatory mode an empty entry
				// re-prompts, as do 1 or 4+ characters.
				if (numCaracteres == 0) {
					return SUCESS_BLANK;
				}
			}

			eTeclado = (EventoTeclado) cpr.capturaDado(
					new LayoutDisplay(inter.getMessage(MessageEnum.CAPDDD_TITLE)), ConstantesApiAc.CAP_DDD_TELEFONE);
			if (eTeclado.getTeclaFinalizadora().equals("VOLTA")) {
				return USER_CANCEL;
			}
			numCaracteres = eTeclado.getNumCaracteresDigitados();
			int posIni = eTeclado.getStringLida().length() - eTeclado.getNumCaracteresDigitados();
			// Typed characters are taken from the end of the read string and trimmed before
			// storing.
			ddd = eTeclado.getStringLida().substring(posIni).trim();

		}

		apiTefC.setDdd(ddd);

		return SUCESS;
	}

	/**
	 * Método que verifica se a captura de DDD é obrigátoria
	 */	
	private boolean isCapturaDddObrigatoria() {
		// Compares the operation description strings with the context operation type; only the two
		// cheque operations make the area code optional, and every other value, including null,
		// keeps it mandatory.
		return !OperationEnum.OP_CONSULTA_CHEQUE.getDescription().equals(contexto.getTipoOperacao()) && 
			   !OperationEnum.OP_GARANTIA_CHEQUE.getDescription().equals(contexto.getTipoOperacao());		
	}	
}
