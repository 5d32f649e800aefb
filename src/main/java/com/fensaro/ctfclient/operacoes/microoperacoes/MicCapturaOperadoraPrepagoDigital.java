/*
 * Chooses the digital prepaid card operator for the current sale and stores it on the API input. A
 * non-null authorizer code on the input returns FILLED without reading any operator list.
 * Otherwise the operator list comes from persisted data for the establishment, store and POS given
 * by the API identification. A null or empty list records an integration error and returns ERROR.
 * A single entry is chosen without prompting, and several entries are shown as a numbered menu
 * whose choice is stored.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.model.Operadora;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.DadosPersistencia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorPersistencia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Iterator;
import java.util.List;

public class MicCapturaOperadoraPrepagoDigital {
	
	public static final String FILLED = "FILLED";
	
	public static final String ERROR = "ERROR";

	public static final String SUCCESS = "SUCCESS";

	public static final String USER_CANCEL = "USER_CANCEL";

	/**
	 * Entries are logged under the core class, not under this class.
	 */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(Process processo) throws ExcecaoNaoLocal {
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

		if (entrada.getCodigoAutorizadora() != null) {
			return FILLED;
		}
		ControladorPersistencia controladorDadosPersistencia = ControladorPersistencia.getInstance();

		IdentApiTefC identApiTefC = Contexto.getContexto().getIdentApiTefC();		
		DadosPersistencia dadosPersistencia = controladorDadosPersistencia.getDadosPersistencia(
							new IdentTerminal(identApiTefC.getNumeroEstabelecimento(),
												identApiTefC.getNumeroLoja(),
												identApiTefC.getNumeroPdv()));

		// Each check guards the next call: the list holder, then its data, then the emptiness of
		// the cast list. The error code is stored on the context so the caller can report it after
		// receiving ERROR.
		if (dadosPersistencia.getListOperadorasPrepagoDigital() == null || dadosPersistencia.getListOperadorasPrepagoDigital().getDado() == null ||
				((List) dadosPersistencia.getListOperadorasPrepagoDigital().getDado()).isEmpty()) {
			logger.error("Erro ao capturar as operadoras de pre-pago digital, lista de operadoras nula ou vazia.");
			Contexto.getContexto().setErroIntegracao(
								new CodigoErroIntegracao(
										CodigoErroIntegracaoEnum.OPERADORA_CARTAO_PRE_PAGO_DIGITAL_INEXISTENTE,
											"OPERADORA DE CARTAO PRE-PAGO DIGITAL INEXISTENTE"));
			return ERROR;
		}

		List<Operadora> listaOperadora = (List) dadosPersistencia.getListOperadorasPrepagoDigital().getDado();
		
		// With exactly one operator, no menu is shown and the user has nothing to confirm.
		if (listaOperadora.size() == 1) {
			entrada.setOperadoraPrepagoDigital(listaOperadora.get(0));
			return SUCCESS;
			
		}
		
		Iterator<Operadora> iterator = listaOperadora.iterator();		
		int cont = 0;
		LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.CAPOPEPREDIG_TITLE), true);
		// Array order matches menu order. Labels are 1-based because cont is incremented after the
		// slot is filled, so item "1" is at index 0.
		Operadora[] operadora = new Operadora[listaOperadora.size()];
		while (iterator.hasNext()) {
			operadora[cont] = iterator.next();
			layoutMenu.addItem(new ItemMenu(operadora[cont].getNome(), String.valueOf(++cont)));
		
		}
		
		// -1 is treated as cancellation. Any other value is the chosen 1-based item, so picking
		// item 3 selects operadora[2].
		int retornoMenu = processo.getPerifericos().imprimeMenu(layoutMenu);
		if (retornoMenu == -1) {
			return USER_CANCEL;
		}

		entrada.setOperadoraPrepagoDigital(operadora[retornoMenu - 1]);
		return SUCCESS;
	}
}
