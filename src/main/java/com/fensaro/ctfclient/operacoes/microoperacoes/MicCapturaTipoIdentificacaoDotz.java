/*
 * Chooses how the Dotz customer is identified, by CPF (1) or by Dotz card (2), and stores the
 * choice in EntradaApiTefC. A positive stored value ends the step as FILLED. Integration input
 * that declares document type 2 selects CPF without a prompt; otherwise the operator picks from a
 * two-item menu.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaTipoIdentificacaoDotz {
	/**
	 * Shared static logger, used only to record that the integration document type was applied.
	 */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public static final String SUCCESS = "SUCCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String FILLED = "FILLED";

	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		ContextoCTFClient contexto = Contexto.getContexto();
		EntradaApiTefC ea = contexto.getEntradaApiTefC();

		if (ea.getTipoIdentificacaoDotz() > 0) {
			return FILLED;
		}

		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		// The document type is considered only when its control flag is set; any type other than 2
		// falls through to the menu.
		if (entradaIntegracao != null && entradaIntegracao.isTipoDocumentoCtrl()) {
			// 2 = documento CPF
			if (entradaIntegracao.getTipoDocumento() == 2) {
				logger.info("Considerando tipo do documento CPF informado na integração");
				// Integration document type 2 maps to identification 1, the same number as the CPF
				// menu item below.
				ea.setTipoIdentificacaoDotz(1);
				return SUCCESS;
			}
		}

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos controladorPerifericos = process.getPerifericos();
		LayoutMenu menu = new LayoutMenu(inter.getMessage(MessageEnum.CAPTIPIDEDOT_TITLE), true);

		menu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CAPTIPIDEDOT_CPF), "1"));
		menu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CAPTIPIDEDOT_CARTAO_DOTZ), "2"));

		// A return of -1 means cancel; any other number outside 1 and 2 leaves the field untouched
		// and still returns SUCCESS.
		int opc = controladorPerifericos.imprimeMenu(menu);

		if (opc == -1) {
			return USER_CANCEL;
		} else {
			if (opc == 1) {
				ea.setTipoIdentificacaoDotz(1);
			} else if (opc == 2) {
				ea.setTipoIdentificacaoDotz(2);
			}
		}

		return SUCCESS;
	}
}
