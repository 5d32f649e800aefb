/*
 * Chooses whether the cardholder data captured next is a phone number or a CPF, and returns a
 * result key that the process uses to pick the next step. When the API output does not ask for CPF
 * capture, phone is assumed and nothing is shown. Otherwise the operator chooses from a two-item
 * menu, and the chosen option is mapped to a result.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaTipoInformacaoPortadorTelefone extends MicAbstractBase {
	
	public static final String SUCCESS_TELEFONE = "SUCCESS_TELEFONE";
	public static final String SUCCESS_CPF = "SUCCESS_CPF";
	public static final String USER_CANCEL = "USER_CANCEL";
	
	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal {
		
		if (contexto.getSaidaApiTefC().isCapturaCPF() == false) {
			return SUCCESS_TELEFONE; 
		}
		
		ControladorPerifericos controladorPerifericos = processo.getPerifericos();
		LayoutMenu layoutMenu = new LayoutMenu();
		layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CAPTIPINFPORTEL_TELEFONE),"1"));
		layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CAPTIPINFPORTEL_CPF),"2"));
		int opcao = controladorPerifericos.imprimeMenu(layoutMenu);
		
		// A value of -1 is handled as a cancel, and any other value is the item's number. For
		// example, picking the second item yields 2 and so SUCCESS_CPF. A value that is none of
		// these throws.
		switch (opcao) {
			case -1: return USER_CANCEL;
			case 1: return SUCCESS_TELEFONE;
			case 2: return SUCCESS_CPF;
			default: throw new IllegalArgumentException("Tipo de informação do portador do telefone inválida");
		}
	}

}
