/*
 * Ensures the API input holds a card unlock code. The step is skipped when the API output says no
 * capture is needed, and also when a code is already set. Otherwise the keypad prompt repeats
 * until at least one character is typed. A "VOLTA" finishing key returns USER_CANCEL and leaves
 * the code unset.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaCodigoDesbloqueioCartao{

	public static final String UNECESSARY = "UNECESSARY" ;
	public static final String FILLED = "FILLED" ;	
	public static final String SUCCESS = "SUCCESS" ;
	public static final String USER_CANCEL = "USER_CANCEL" ;

	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil internacionalizacao = InternacionalizacaoUtil.getInstance();		
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		
		
		
		// A null output does not skip the step: control falls through to the filled check and may
		// prompt.
		if (saidaApiTefC != null && !saidaApiTefC.isCapturaCodigoDesbloqueioCartao()) {
			return UNECESSARY;			
			
		} else {
			if (entradaApiTefC.getCodigoDesbloqueioCartao() != null) {
				return FILLED;	
			}
		}
		
		ControladorPerifericos perifericos = process.getPerifericos();

		// Starting below 1 makes the loop body run at least once.
		int capturaComSucesso = -1;
		int posicao;
		String codigo = null;
		EventoTeclado teclado;		

		// repeat until at least one character has been typed
		while (capturaComSucesso<1) {
			teclado = (EventoTeclado) perifericos.capturaDado(new LayoutDisplay(internacionalizacao.getMessage(MessageEnum.CAPCODDES_TITLE)), 
																			ConstantesApiAc.CAP_CODIGO_DESBLOQUEIO);
			if (teclado.getTeclaFinalizadora().equals("VOLTA")) {
				return USER_CANCEL;
			}
			// A count of zero keeps the loop going, so an empty entry shows the prompt again
			// instead of storing an empty code.
			capturaComSucesso = teclado.getNumCaracteresDigitados();
			posicao = teclado.getStringLida().length() - teclado.getNumCaracteresDigitados();
			// For example, a read string "DESBL 1234" with 4 typed characters gives position 10 -
			// 4 = 6 and the code "1234".
			codigo = teclado.getStringLida().substring(posicao).trim();
		}
		entradaApiTefC.setCodigoDesbloqueioCartao(codigo);
		return SUCCESS;
	}

}
