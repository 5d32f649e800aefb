/*
 * Chooses the financing plan for a pre-authorization, stores it with contexto.setPlano and returns
 * an outcome string naming the path taken. Four offer flags are first derived from the TEF API
 * output. Sources are then tried in a fixed order, and any of them can end the call: the
 * integration operation code, an instalment count from the integration, a plan already present in
 * the context, and finally a menu shown on the peripherals. The stored plan is the state that
 * later steps read. Each ERROR_FINANCIAMENTO_AC return first records an OPERACAO_NAO_PERMITIDA
 * integration error in the context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Ofertar os diferentes planos de financiamento para o utilizador que está a
 * efectuar a pre-autorizacao.
 * 
 */

public class MicLeituraTipoFinanciamentoPreAutorizacao extends MicAbstractBase {

	/**
	 * Returned when this call itself selected and stored the plan, with one value per plan kind.
	 */
	public static final String SUCCESS_AVISTA = "SUCESS_AVISTA";
	public static final String SUCCESS_APRAZO = "SUCESS_APRAZO";
	public static final String SUCCESS_ADMINISTRADORA = "SUCCESS_ADMINISTRADORA";
	public static final String SUCCESS_LOJISTA = "SUCCESS_LOJISTA";

	/**
	 * Returned when a plan was already stored before this call. AVISTA maps to FILLED_AVISTA,
	 * while CDC, ADMINISTRADORA and LOJISTA all map to FILLED_APRAZO.
	 */
	public static final String FILLED_AVISTA = "FILLED_AVISTA";
	public static final String FILLED_APRAZO = "FILLED_APRAZO";
	
	/**
	 * ERROR means no plan was chosen (nothing offered, or a menu text matched no label).
	 * ERROR_FINANCIAMENTO_AC also sets an integration error. USER_CANCEL means the menu was
	 * cancelled.
	 */
	public static final String ERROR = "ERROR";
	public static final String ERROR_FINANCIAMENTO_AC = "ERROR_FINANCIAMENTO_AC";
	public static final String USER_CANCEL = "USER_CANCEL";
	
	/**
	 * Operation codes that fix the plan by themselves. For these, the method returns before
	 * reading instalments or showing a menu.
	 */
	private static final List<Integer> operacoesTipoFinanciamentoEspecifico = Arrays.asList(
			OperationEnum.OP_PRE_AUT_ADMINISTRADORA.getKey(),
			OperationEnum.OP_PRE_AUT_LOJISTA.getKey(),
			OperationEnum.OP_PRE_AUT_CRED.getKey()
	);

	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
		
		boolean ofertarPlanoAvista = false;
		boolean ofertarPlanoCdc = false;
		boolean ofertarPlanoAdministradora = false;
		boolean ofertarPlanoLojista = false;

		// CDC requires pre-auth financing to be disabled, while ADMINISTRADORA and LOJISTA require
		// it enabled, so CDC is never offered together with those two.
		if (saidaApiTefC.isFinanciamentoPreAutHabilitado() == false
				&& saidaApiTefC.getHabilitaCDC_PRE() == 1) {
			ofertarPlanoCdc = true;
		}
		if ((contexto.getSaidaApiTefC()).isPedePlanoAVista() == true) {
			ofertarPlanoAvista = true;
		}
		if (saidaApiTefC.isFinanciamentoPreAutHabilitado()
				&& saidaApiTefC.isPedePlanoAdministradora()) {
			ofertarPlanoAdministradora = true;
		}
		if (saidaApiTefC.isFinanciamentoPreAutHabilitado()
				&& saidaApiTefC.isPedePlanoLojista()) {
			ofertarPlanoLojista = true;
		}
		
		// Example: with operation OP_PRE_AUT_LOJISTA, financing enabled and PedePlanoLojista true,
		// the plan becomes LOJISTA. If that plan is not offered, the call fails even when other
		// plans are offered.
		if (operacoesTipoFinanciamentoEspecifico.contains(entradaIntegracao.getOperacao())){
			if (ofertarPlanoAdministradora && OperationEnum.OP_PRE_AUT_ADMINISTRADORA.getKey().equals(entradaIntegracao.getOperacao())){
				contexto.setPlano(Plano.ADMINISTRADORA);
				
				return SUCCESS_ADMINISTRADORA;
			}
			else if (ofertarPlanoLojista && OperationEnum.OP_PRE_AUT_LOJISTA.getKey().equals(entradaIntegracao.getOperacao())){
				contexto.setPlano(Plano.LOJISTA);
				
				return SUCCESS_LOJISTA;
			}
			else if (ofertarPlanoAvista && OperationEnum.OP_PRE_AUT_CRED.getKey().equals(entradaIntegracao.getOperacao())){
				contexto.setPlano(Plano.AVISTA);
				
				return SUCCESS_AVISTA;
			}
			else {
				contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA, inter.getMessage(MessageEnum.LEITIPFINPREAUT_OPERATION_NOT_ALLOWED)));
				return ERROR_FINANCIAMENTO_AC;
			}
		}

		// An instalment count of 1 forces AVISTA even when cash is not offered. A count above 1
		// picks CDC when CDC is offered, falls through when ADMINISTRADORA or LOJISTA is offered,
		// and errors otherwise. A count of 0 or below falls through.
		if (entradaIntegracao.isNumeroParcelasCtrl()){
			if (entradaIntegracao.getNumeroParcelas() == 1){
				contexto.setPlano(Plano.AVISTA);
				
				return SUCCESS_AVISTA;
			}
			else if (entradaIntegracao.getNumeroParcelas() > 1){
				if (ofertarPlanoCdc){
					contexto.setPlano(Plano.CDC);
					return SUCCESS_APRAZO;					
				}
				else if (ofertarPlanoAdministradora || ofertarPlanoLojista){
					// Segue para o plano ja definido ou para o menu de planos
				}
				else {
					contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA, inter.getMessage(MessageEnum.LEITIPFINPREAUT_OPERATION_NOT_ALLOWED)));
					return ERROR_FINANCIAMENTO_AC;					
				}
			}
		}

		// A plan set before this call skips the menu. Any Plano value other than the four handled
		// ones is rejected.
		if (contexto.getPlano() != null){
			if (contexto.getPlano() == Plano.AVISTA){
				return FILLED_AVISTA;
			}
			else if (contexto.getPlano() == Plano.CDC
					|| contexto.getPlano() == Plano.ADMINISTRADORA
					|| contexto.getPlano() == Plano.LOJISTA){
				return FILLED_APRAZO;
			}
			else {
				contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA, inter.getMessage(MessageEnum.LEITIPFINPREAUT_OPERATION_NOT_ALLOWED)));
				return ERROR_FINANCIAMENTO_AC;
			}
		}

		
		
		// Entries are added in the fixed order cash, CDC, administradora, lojista. Their localized
		// labels are later compared to map the selection back to a plan.
		Vector vecMenu = new Vector();

		if (ofertarPlanoAvista) {
			vecMenu.add(inter.getMessage(MessageEnum.LEITIPFINPREAUT_MENU_AVISTA));
		}
		if (ofertarPlanoCdc) {
			vecMenu.add(inter.getMessage(MessageEnum.LEITIPFINPREAUT_MENU_APRAZO));
		}
		if (ofertarPlanoAdministradora) {
			vecMenu.add(inter.getMessage(MessageEnum.LEITIPFINPREAUT_MENU_ADMINISTRADORA));
		}
		if (ofertarPlanoLojista) {
			vecMenu.add(inter.getMessage(MessageEnum.LEITIPFINPREAUT_MENU_LOJISTA));
		}

		ControladorPerifericos controladorPerifericos = process.getPerifericos();

		// With nothing offered, any stored plan is cleared before failing.
		if (vecMenu.size() == 0) {
			contexto.setPlano(null);
			return ERROR;
		} else if (vecMenu.size() == 1) {
			if (ofertarPlanoAvista) {
				contexto.setPlano(Plano.AVISTA);
				return SUCCESS_AVISTA;
			} else if (ofertarPlanoCdc) {
				contexto.setPlano(Plano.CDC);
				return SUCCESS_APRAZO;
			} else if (ofertarPlanoAdministradora) {
				contexto.setPlano(Plano.ADMINISTRADORA);
				return SUCCESS_ADMINISTRADORA;
			} else if (ofertarPlanoLojista) {
				contexto.setPlano(Plano.LOJISTA);
				return SUCCESS_LOJISTA;
			}
		} else {
			// Items are numbered from 1 in the order they were added.
			LayoutMenu menu = new LayoutMenu(inter.getMessage(MessageEnum.LEITIPFINPREAUT_TITLE), true);
			int i = 1;
			for (Iterator it = vecMenu.iterator(); it.hasNext();) {

				menu.addItem(new ItemMenu((String) it.next(), String.valueOf(i++)));
			}

			// -1 means the user cancelled. Any other value is treated as a 1-based position, hence
			// the menuItem - 1 index below.
			int menuItem = controladorPerifericos.imprimeMenu(menu);

			if (menuItem == -1) {
				return USER_CANCEL;
			}

			ItemMenu item = menu.getItens().get(menuItem - 1);

			// The plan is recovered by comparing the item text with the same localized labels. If
			// two labels were equal, the first matching branch would win.
			if (item.getTexto().equals(inter.getMessage(MessageEnum.LEITIPFINPREAUT_MENU_AVISTA))) {
				contexto.setPlano(Plano.AVISTA);
				return SUCCESS_AVISTA;
			} else if (item.getTexto().equals(inter.getMessage(MessageEnum.LEITIPFINPREAUT_MENU_APRAZO))) {
				contexto.setPlano(Plano.CDC);
				return SUCCESS_APRAZO;
			} else if (item.getTexto().equals(inter.getMessage(MessageEnum.LEITIPFINPREAUT_MENU_ADMINISTRADORA))) {
				contexto.setPlano(Plano.ADMINISTRADORA);
				return SUCCESS_ADMINISTRADORA;
			} else if (item.getTexto().equals(inter.getMessage(MessageEnum.LEITIPFINPREAUT_MENU_LOJISTA))) {
				contexto.setPlano(Plano.LOJISTA);
				return SUCCESS_LOJISTA;
			}
		}

		// Reached only when the selected item's text matches none of the four labels.
		return ERROR;
	}
}
