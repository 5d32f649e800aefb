/*
 * Asks the operator for the last four digits of the card and compares them with the card number
 * held in the shared context. execute skips the prompt when the API output does not ask for the
 * digits or they were already captured, and it also skips it in multi-terminal mode. Otherwise it
 * reads from the keypad until the entry is exactly four numeric digits. A mismatch shows an error,
 * removes the card from the context and returns ERRO_NOT_VALID; a match returns SUCESS. The fields
 * contexto, inter and entradaIntegracao come from the superclass.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emvfull.KeyFactory;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import org.apache.commons.lang3.StringUtils;

public class MicCaptura4UltimodigitoCartao extends MicAbstractBase {
	public static final String SUCESS = "SUCESS";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String ERRO_NOT_VALID = "ERRO_NOT_VALID";
	public static final String ERRO_NOT_VALID_AC = "ERRO_NOT_VALID_AC";	

	@Override
	public String execute(Process operacao) throws ExcecaoNaoLocal {
		// A card is a hard precondition: without one the step throws IllegalArgumentException
		// instead of returning a result code.
		if(contexto.getCartao()==null)
			throw new IllegalArgumentException("Cartao não informado");
		
		if(!contexto.getSaidaApiTefC().isPede4Digitos()){
			return UNECESSARY;
		}
		
		// The flag is set further down only for a consulta, so a later run in the same context
		// skips the prompt.
		if(contexto.isQuatroUltimosDigCapturados()){
			return UNECESSARY;
		}
		
		// In multi-terminal mode no digits are read and no comparison is made, so SUCESS comes
		// back without any check.
		if(entradaIntegracao != null && entradaIntegracao.isMultiTerminal()){
			return SUCESS;
		}

		ControladorPerifericos controlador = operacao.getPerifericos();

		LayoutDisplay msg = new LayoutDisplay();
		msg.addLinha(new Linha(inter.getMessage(MessageEnum.CAP4ULTDIG_TITLE1)));
		msg.addLinha(new Linha(inter.getMessage(MessageEnum.CAP4ULTDIG_TITLE2)));

		// Holds the last entry, which is handed back to capturaDado on every retry of the loop.
		String digitado = "";

		// Repeats until the entry is exactly four digits: "123" or "12a4" prompts again, while
		// "4321" ends the loop.
		do {
			EventoTeclado et = (EventoTeclado) controlador.capturaDado(msg,
					ConstantesApiAc.CAP_4ULTIMOS_DIGITOS, true, 12, false,
					digitado);
			if ("VOLTA".equals(et.getTeclaFinalizadora())) {
				return USERCANCEL;
			}
			int length = et.getNumCaracteresDigitados();
			digitado = StringUtil.retornaStringDigitada(et.getStringLida(), length);
		} while (StringUtils.isBlank(digitado) || !StringUtils.isNumeric(digitado) || digitado.length() != 4);

		// validações do cartao se preciso
		if (!isvalid4UltimoDigito(KeyFactory.isChaveLocal()?contexto.getEntradaApiTefC().getPAN():contexto.getSaidaApiTefC().getPanMascarado(), digitado)) {
			// Reached when the digits differ from the last four of the PAN. That PAN is the clear
			// one from the input when KeyFactory.isChaveLocal() is true, and the masked one from
			// the output otherwise.
			exibeMensagem(controlador, inter.getMessage(MessageEnum.CAP4ULTDIG_ERRO_NOT_VALID));
			// With the card cleared, any further execute on this context throws until a card is
			// set again.
			contexto.setCartao(null);
			return ERRO_NOT_VALID;
		} else if(entradaIntegracao != null && entradaIntegracao.isConsulta()){
			contexto.setQuatroUltimosDigCapturados(true);
		}
		return SUCESS;
	}
	
	/**
	 * Takes the final four characters of pan; for example, a length of 16 gives substring(12, 16).
	 * pan needs at least four characters or substring throws.
	 */
	private boolean isvalid4UltimoDigito(String pan, String digitado){
		int length = pan.length();
		
		String ultimosDigitos = pan.substring(length-4, length);
		return digitado.equals(ultimosDigitos);
	}

	private void exibeMensagem(ControladorPerifericos controlador,
			String mensagem) throws ExcecaoNaoLocal {
		LayoutDisplay msg = new LayoutDisplay(mensagem);
		// so exibe a mensagem. Nada além
		controlador.confirmaDado(msg);
	}
}
