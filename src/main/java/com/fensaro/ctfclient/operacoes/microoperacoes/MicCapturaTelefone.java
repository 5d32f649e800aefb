/*
 * Captures the customer phone number into the API input, returning FILLED if one is already set
 * and copying the integration input's value, without any length check, when it is flagged.
 * Otherwise the operator is prompted until at least 8 characters are typed, or the back key
 * returns USER_CANCEL.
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

public class MicCapturaTelefone extends MicAbstractBase {

	public static final String SUCESS = "SUCESS";
	public static final String USER_CANCEL = "USER_CANCEL";	
	public static final String FILLED = "FILLED";
	
	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal {		
		EntradaApiTefC entrada = contexto.getEntradaApiTefC();
		if(entrada.getTelefone() != null) {
			return FILLED;
		}
		if (this.entradaIntegracao != null && this.entradaIntegracao.isTelefoneCtrl()) {
			entrada.setTelefone(this.entradaIntegracao.getTelefone());
			return SUCESS;
		}
		
		ControladorPerifericos controlador = processo.getPerifericos();
		
		// numCaracteres starts at -1 so the loop always prompts at least once.
		int numCaracteres = -1, posicao;		
		String telefone = null;
		EventoTeclado evento;
		LayoutDisplay ld;
		
		while (numCaracteres < 8) { //pelo menos 8 digitos
			ld = new LayoutDisplay(inter.getMessage(MessageEnum.CAPTEL_TITLE));
			evento = (EventoTeclado) controlador.capturaDado(ld,ConstantesApiAc.CAP_TELEFONE);
			if (evento.getTeclaFinalizadora().equals("VOLTA")) {
				return USER_CANCEL;
			}
			// The length test uses the typed count before trimming, so an 8-character entry that
			// includes spaces still ends the loop and is stored trimmed to fewer.
			numCaracteres = evento.getNumCaracteresDigitados();			
			posicao = evento.getStringLida().length() - evento.getNumCaracteresDigitados();
			telefone = evento.getStringLida().substring(posicao).trim(); 			
		}
		entrada.setTelefone(telefone);
		return SUCESS;
	}
}
