/*
 * Fills the agency number of the shared EntradaApiTefC from the first source that applies. The
 * order is an already positive value, then the integration parameters when agency control is on,
 * then the agency field of the CMC7 code, and last the keypad. Only the keypad path can return
 * USER_CANCEL; the other paths end in FILLED or SUCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.Cmc7;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Micro Operacao de Input de agencia.<br>
 */
public class MicCapturaAgencia {

	public static final String SUCESS = "SUCESS";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";

	/**
	 * Realiza a captura do Numero de Agencia.
	 * @param operacao operacao
	 * @return {@borderless
	 * <li>SUCESS: sucesso.
	 * <li>FILLED: campo já preenchido.
	 * <li>USER_CANCEL: Usuario efetuou o cancelamento da operacao.
	 * }
	 */
	public String execute(Process operacao) throws ExcecaoNaoLocal {
		String retorno = SUCESS;
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaCTFClientCtrl params = Contexto.getContexto().getEntradaIntegracao();
		EntradaApiTefC input = Contexto.getContexto().getEntradaApiTefC();

		// Any positive value counts as filled, while zero or a negative value moves on to the
		// other sources.
		if (input.getAgencia() > 0) {
			retorno = FILLED;
		} else if(params != null && params.isAgenciaCtrl()){
			input.setAgencia(params.getAgencia());
		} else if(input.getCmc7() != null) {
			Cmc7 cmc7 = new Cmc7(input.getCmc7());
			// Integer.parseInt throws NumberFormatException if the CMC7 agency field is not a
			// decimal integer.
			input.setAgencia(Integer.parseInt(cmc7.getAgencia()));
		} else {

			ControladorPerifericos controlador = operacao.getPerifericos();

			LayoutDisplay mensagem = new LayoutDisplay(inter
					.getMessage(MessageEnum.CAPAGE_TITLE));

			String numeroAgencia = null;
			
			int num = 0;
			
			// Prompts again while zero characters were typed, so an empty confirm just asks once
			// more.
			while(num < 1){
				EventoTeclado et = (EventoTeclado) controlador.capturaDado(mensagem,
						ConstantesApiAc.CAP_NUMERO_AGENCIA);
				if (et.getTeclaFinalizadora().equals("VOLTA")) {
					retorno = USER_CANCEL;
					return retorno;
				}
				
				num = et.getNumCaracteresDigitados();
				
				// The typed text is the tail of the read string. For example, a read string of
				// length 6 with 4 typed characters gives index 2 and keeps the last four
				// characters.
				int index = et.getStringLida().length()
						- et.getNumCaracteresDigitados();
				
				numeroAgencia = et.getStringLida().substring(index).trim();
			}
			
			// Integer.parseInt throws NumberFormatException when the trimmed entry is not a
			// decimal integer.
			input.setAgencia(Integer.parseInt(numeroAgencia));
		}
		
		
		return retorno;
	}

}
