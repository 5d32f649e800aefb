/*
 * Fills the address complement in the shared input, reading state through the Contexto singleton.
 * An existing value returns FILLED. Otherwise the integration control flag copies the integration
 * value. Multi-terminal mode stores an empty string and returns SUCCESS_BLANK. Any other case
 * prompts the operator, where VOLTA cancels.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Esta classe trata da captura do complemento do endereço.
 * 
 */
public class MicCapturaComplemento {

	public static final String FILLED 			= "FILLED";
	public static final String SUCESS 			= "SUCESS";
	public static final String SUCCESS_BLANK 	= "SUCCESS_BLANK";
	public static final String USER_CANCEL 		= "USER_CANCEL";

	/**
	 * Método que captura o complemento do endereço.
	 * 
	 * @throws ExcecaoNaoLocal
	 */
	public String execute(Process process) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC apiTefC = Contexto.getContexto().getEntradaApiTefC();

		if (apiTefC.getComplemento() != null)
			return FILLED;

		if (Contexto.getContexto().getEntradaIntegracao() != null) {
			if (Contexto.getContexto().getEntradaIntegracao().isComplementoCtrl()) {
				apiTefC.setComplemento(Contexto.getContexto().getEntradaIntegracao().getComplemento());
				return SUCESS;
			}
			if (Contexto.getContexto().getEntradaIntegracao().isMultiTerminal()) {
				// Storing "" instead of leaving the field null means a later run of this step sees
				// a non-null complement and returns FILLED.
				apiTefC.setComplemento("");
				return SUCCESS_BLANK;
			}
		}

		EventoTeclado eTecladoCmpl = (EventoTeclado) process.getPerifericos().capturaDado(
				new LayoutDisplay(inter.getMessage(MessageEnum.CAPCOM_TITLE)), ConstantesApiAc.CAP_COMPLEMENTO_ENDERECO);

		if (eTecladoCmpl.getTeclaFinalizadora().equals("VOLTA")) {
			return USER_CANCEL;
		} else {
			int posIni = eTecladoCmpl.getStringLida().length() - eTecladoCmpl.getNumCaracteresDigitados();
			// The typed characters are taken from the end of the read string with no trim, so
			// spaces inside them are kept; an empty entry stores "" and still returns SUCESS.
			apiTefC.setComplemento(eTecladoCmpl.getStringLida().substring(posIni));
		}

		// Both the integration path and the keyboard path return the constant spelled SUCESS, so
		// callers must compare against that exact spelling.
		return SUCESS;
	}
}
