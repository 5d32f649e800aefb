/*
 * Chooses the gas voucher operator for the current sale and stores it, wrapped in a new
 * OperadoraValeGas, on the API input. The method returns FILLED early when an authorizer code is
 * already set. The operator list comes from persisted data for the establishment, store and POS
 * given by the API identification. A null or empty list throws IllegalArgumentException. A single
 * operator is taken without prompting, and several are shown as a numbered menu.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.model.Operadora;
import com.fensaro.ctfclient.apitef.model.OperadoraValeGas;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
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

public class MicCapturaOperadoraValeGas {

	public static final String FILLED = "FILLED";

	public static final String SUCCESS = "SUCCESS";

	public static final String USER_CANCEL = "USER_CANCEL";

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	public String execute(Process processo) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

		// The skip test looks at the authorizer code, not at any gas voucher operator already
		// stored, and this method never sets the authorizer code itself.
		if (entrada.getCodigoAutorizadora() != null) {
			return FILLED;
		}

		ControladorPersistencia controladorDadosPersistencia = ControladorPersistencia.getInstance();
		
		IdentApiTefC identApiTefC = Contexto.getContexto().getIdentApiTefC();		
		DadosPersistencia dadosPersistencia = controladorDadosPersistencia
				.getDadosPersistencia(new IdentTerminal(identApiTefC.getNumeroEstabelecimento(), identApiTefC.getNumeroLoja(), identApiTefC.getNumeroPdv()));

		// getDado() is cast without a type check, so the persisted value must be a list of
		// Operadora for the loop below.
		List<Operadora> listaOperadora = (List) dadosPersistencia.getListOperadorasValeGas().getDado();
		
		if (listaOperadora == null || listaOperadora.isEmpty()) {
			String msgErro = "Erro ao capturar as operadoras de vale gás, lista de operadoras nula ou vazia.";
			logger.error(msgErro);
			throw new IllegalArgumentException("Lista de operadoras nula");
		}
		
		if (listaOperadora.size() == 1) {
			// Even a single operator is wrapped in a new OperadoraValeGas rather than stored
			// directly.
			entrada.setOperadoraValeGas(new OperadoraValeGas(listaOperadora.get(0)));
			
			return SUCCESS;
		}
			Iterator<Operadora> iterator = listaOperadora.iterator();		
			int cont = 0;
			LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.CAPOPEVALGAS_TITLE), true);
			Operadora[] operadora = new Operadora[listaOperadora.size()];
			while (iterator.hasNext()) {
				operadora[cont] = iterator.next();
				// Labels start at 1 because cont is incremented after the slot is filled, so label
				// "1" is operadora[0].
				layoutMenu.addItem(new ItemMenu(operadora[cont].getNome(), String.valueOf(++cont)));
			
			}
			
			// -1 is treated as cancellation. Otherwise subtracting one turns the 1-based choice
			// into an array index, so choice 2 is operadora[1].
			int retornoMenu = processo.getPerifericos().imprimeMenu(layoutMenu);
			if (retornoMenu == -1) {
				return USER_CANCEL;
			}
			
			entrada.setOperadoraValeGas(new OperadoraValeGas(operadora[retornoMenu - 1]));
			
			return SUCCESS;
		}
}
