/*
 * Obtains the installment count for the payment-plan flow without any range or value checks. A
 * count from the integration input is copied straight into EntradaApiTefC, a positive count
 * already present is kept, and otherwise the count is typed on the keypad. The context is reached
 * through the static Contexto.getContexto() and messages through
 * InternacionalizacaoUtil.getInstance(), because the class does not extend MicAbstractBase.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Classe Micro Operacao responsavel por solicitar ou capturar o numero de parcelas.
 */
public class MicCapturaNumeroParcelaPlanoPagamento {
	
	public static final String FILLED = "FILLED";
	
	public static final String USER_CANCEL 			   	   = "USER_CANCEL";
	public static final String PARCELA_INVALIDA		   	   = "PARCELA_INVALIDA";
	public static final String SUCCESS = "SUCCESS";
	
	/**
	 * Logs under the CTFClientCore category rather than under this class.
	 */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(com.fensaro.ctfclient.operacoes.Process processo) throws ExcecaoNaoLocal {				
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos perifericos = processo.getPerifericos();
		EntradaApiTefC entApiTefC = Contexto.getContexto().getEntradaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		
		// The integration value replaces any count already set, with no validation.
		if (entradaIntegracao != null && entradaIntegracao.isNumeroParcelasCtrl()) {
			logger.info("Parcela informada AC: " + entradaIntegracao.getNumeroParcelas());
			entApiTefC.setNumeroParcelas(entradaIntegracao.getNumeroParcelas());
			return SUCCESS;
		}
		
		// Only a count above zero counts as filled, so 0 or a negative count leads to the prompt.
		if (entApiTefC.getNumeroParcelas() > 0) {
			return FILLED;
		} else {
			EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(
	                new LayoutDisplay(inter.getMessage(MessageEnum.CAPNUMPARPLAPAG_TITLE)), ConstantesApiAc.CAP_NUMERO_PARCELAS, true, 14, true);
			
			// VOLTA cancels, and any other finalizing key continues to parsing.
			if (! "VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
				// Only the trailing typed characters are parsed. With nothing typed, the empty
				// string fails parseInt and the invalid-count message is shown.
				int indice = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
				String numPar = eventoTeclado.getStringLida().substring(indice);
				
				int numero;
				try {
					numero = Integer.parseInt(numPar);
					logger.info("Número parcelas digitada: " + numero);
				} catch (NumberFormatException e) {
					// ENTRA on the message returns PARCELA_INVALIDA, and any other key returns
					// USER_CANCEL.
					if (exibeMensagem(inter.getMessage(MessageEnum.CAPNUMPAR_NR_PARC_INVALIDO), perifericos).equals("ENTRA")) {
						return PARCELA_INVALIDA;
					} else {
						return USER_CANCEL;
					}
				}
				// Any integer that parses is stored as is, including 0.
				entApiTefC.setNumeroParcelas(numero);
				return SUCCESS;				
			} else {
				return USER_CANCEL; 
			}
		}
	} 

	/**
	 * Exibe mensagem com ENTRA e VOLTA 
	 * @param msg {@link String}
	 * @param perifericos {@link ControladorPerifericos}
	 * @return {@link String} tecla finalizadora
	 * @throws ExcecaoNaoLocal {@link Exception}
	 */
	private String exibeMensagem(String msg, ControladorPerifericos perifericos) throws ExcecaoNaoLocal {
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.confirmaDado(new LayoutDisplay(msg));
		return eventoTeclado.getTeclaFinalizadora();
	}
	

}
