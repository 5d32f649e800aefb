/*
 * Asks the operator whether the 4all identification is by telephone (1) or CPF (2) and stores the
 * choice in EntradaApiTefC. Unlike the other steps, it fetches the context and the localization
 * helper itself from their singletons instead of inheriting them.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaTipoIdentificacao4All {
	public static final String SUCCESS = "SUCCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String FILLED = "FILLED";

	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ContextoCTFClient contexto             = Contexto.getContexto();
		EntradaApiTefC ea             = contexto.getEntradaApiTefC();

		// Any positive value means the type was already chosen.
		if (ea.getTipoIdentificacao4all() > 0) {
			return FILLED;
		}

		ControladorPerifericos controladorPerifericos = process.getPerifericos();
		LayoutMenu menu = new LayoutMenu(inter.getMessage(MessageEnum.CAPTIPIDE4ALL_TITLE), true);

		menu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CAPTIPIDE4ALL_TELEFONE), "1"));
		menu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CAPTIPIDE4ALL_CPF), "2"));

		// A return of -1 is a cancel; 1 and 2 match the item numbers given above.
		int opc = controladorPerifericos.imprimeMenu(menu);

		if (opc == -1) {
			return USER_CANCEL;
		} else {
			// A number other than 1 or 2 leaves the field unchanged but still returns SUCCESS.
			if (opc == 1) {
				ea.setTipoIdentificacao4all(1);
			} else if (opc == 2) {
				ea.setTipoIdentificacao4all(2);
			}
		}

		return SUCCESS;
	}
}
