/*
 * Fills the customer code in the shared API input, with three sources tried in order: a value
 * already set to a non-zero code, the integration input when it flags the code as supplied, and a
 * keypad prompt. The caller branches on the returned string constant. When the integration input
 * is multi-terminal and has no code, the method returns SUCCESS_BLANK without prompting.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaCodigoCliente {
	
	public static final String FILLED = "FILLED";
	public static final String SUCCESS = "SUCCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String SUCCESS_BLANK = "SUCCESS_BLANK";
	
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		

		// Zero means the code is not set yet, so any non-zero value is kept and the prompt is
		// skipped.
		if(entradaApiTefC.getCodigoCliente() != 0) {
			return FILLED;
		}

		if(entradaIntegracao != null) {
			if(entradaIntegracao.isCodigoClienteCtrl()) {
				entradaApiTefC.setCodigoCliente(entradaIntegracao.getCodigoCliente());
				return SUCCESS;
			}
			else if(entradaIntegracao.isMultiTerminal()) {
				// The code stays at zero here, and no prompt is shown.
				return SUCCESS_BLANK;
			}
		}
		int posicao;
		InternacionalizacaoUtil internacionalizacao = InternacionalizacaoUtil.getInstance();
		
		EventoTeclado teclado = (EventoTeclado)
				process.getPerifericos().capturaDado(
						new LayoutDisplay(internacionalizacao.getMessage(MessageEnum.CAPCODCLI_TITLE)), ConstantesApiAc.CAP_CODIGO_CLIENTE);

		// The finishing key "VOLTA" returns USER_CANCEL and leaves the code unchanged.
		if(teclado.getTeclaFinalizadora().equals("VOLTA")) {
			return USER_CANCEL;
		}
		// the typed characters are at the end of the read string
		posicao = teclado.getStringLida().length() - teclado.getNumCaracteresDigitados();
		// The trimmed text is parsed as an int, so a non-numeric or out-of-range entry cancels
		// the capture.
		try {
			// For example, a read string "CLI 0042" with 4 typed characters gives position 8 - 4 =
			// 4, so the substring is "0042" and the stored code is 42.
			entradaApiTefC.setCodigoCliente(Integer.parseInt(teclado.getStringLida().substring(posicao).trim()));
		} catch (NumberFormatException e) {
			return USER_CANCEL;
		}
		return SUCCESS;
	}
}
