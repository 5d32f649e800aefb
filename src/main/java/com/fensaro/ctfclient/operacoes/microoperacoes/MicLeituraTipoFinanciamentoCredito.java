/*
 * Chooses the credit financing plan (à vista, lojista, administradora or crediário) for the
 * current transaction, stores it in the inherited contexto, and returns a string outcome code. A
 * plan already present in contexto ends the call at once with FILLED or FILLED_CREDIARIO. When
 * integration input is present and its operation is not in operacoesExcludentes, the operation
 * code alone picks the plan through the three lookup lists, gated by the matching pedePlano flag
 * from SaidaApiTefC. Otherwise the allowed flags build a menu: with none the result is ERROR, a
 * single option is taken without asking, and two or more are shown on the peripherals for the
 * operator to pick.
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
import java.util.List;
import java.util.Vector;

public class MicLeituraTipoFinanciamentoCredito extends MicAbstractBase {
	
	/**
	 * Operações válidas que precisa ser excluídas da pergunta tipo do plano por não utilizarem plano como:
	 * QRCOde: se vai ser a vista ou financiado é informado no proprio QRCode e não em uma pergunta em tela
	 * As operações excepcionais abaixo não precisam perguntar então as operações tambem estao aqui:
	 * BYPASS, CREDITO4ALL, FATURACARTAO, PAGTOCONTABANCARIA, PAGTOCONTACONCESSIONARIA, OUTRASTRANSACOES
	 */
	
	private static final List<Integer> operacoesExcludentes =  Arrays.asList(
			 OperationEnum.OP_QR_CODE_GENERICO.getKey(), 
			 OperationEnum.OP_CREDITO_GENERICO.getKey(), 
			 OperationEnum.OP_GENERICA.getKey(), 
			 OperationEnum.OP_CANCELAMENTO_GENERICO.getKey(), 
			 OperationEnum.OP_CANCELAMENTO_DIGITADO.getKey(),
			 OperationEnum.OP_CONFIRMACAO_PRE_AUT_GENERICO.getKey(),
			 OperationEnum.OP_BYPASS.getKey(),
			 OperationEnum.OP_CREDITO_4ALL.getKey(), 
			 OperationEnum.OP_PAGAMENTO_FATURA_CARTAO_CREDITO.getKey(),
			 OperationEnum.OP_PAGAMENTO_CONTA_BANCARIA.getKey(),
			 OperationEnum.OP_PAGAMENTO_CONTA_CONCESSIONARIA.getKey(),
			 OperationEnum.OP_OUTRAS_TRANSACOES.getKey()			
			 );
	
	/**
	 * Operations that map to Plano.AVISTA when pedePlanoAVista is true, including the
	 * pre-authorization alteration code.
	 */
	private static final List<Integer> operacoesAhVista = Arrays.asList( 
			OperationEnum.OP_CREDITO.getKey(), 
			OperationEnum.OP_CRED_DIGITADO.getKey(), 
			OperationEnum.OP_CRED_DIGITADO_PRIMEIRA_COMPRA.getKey(), 
			OperationEnum.OP_CONFIRMACAO_PRE_AUT.getKey(), 
			OperationEnum.OP_CONFIRMACAO_PRE_AUT_DIGITADO.getKey(),
			OperationEnum.OP_VENDA_PBM_GETNET_AVISTA.getKey(),
			OperationEnum.OP_ALTERACAO_PRE_AUT.getKey()
			);

	/**
	 * COM_JUROS operations that map to Plano.ADMINISTRADORA when pedePlanoAdministradora is true.
	 */
	private static final List<Integer> operacoesAdministradora = Arrays.asList( 
			OperationEnum.OP_CRED_PARC_COM_JUROS.getKey(), 
			OperationEnum.OP_CRED_DIGITADO_PARC_COM_JUROS.getKey(), 
			OperationEnum.OP_CRED_DIGITADO_PRIMEIRA_COMPRA_PARC_C_JRS.getKey(), 
			OperationEnum.OP_CONFIRMACAO_PRE_AUT_COM_JUROS.getKey(), 
			OperationEnum.OP_CONFIRMACAO_PRE_AUT_DIGITADO_COM_JUROS.getKey(),
			OperationEnum.OP_VENDA_PBM_GETNET_COM_JUROS.getKey()
			);
	
	/**
	 * SEM_JUROS operations that map to Plano.LOJISTA when pedePlanoLojista is true.
	 */
	private final List<Integer> operacoesLojista = Arrays.asList(
			OperationEnum.OP_CRED_PARC_SEM_JUROS.getKey(), 
			OperationEnum.OP_CRED_DIGITADO_PARC_SEM_JUROS.getKey(), 
			OperationEnum.OP_CRED_DIGITADO_PRIMEIRA_COMPRA_PARC_S_JRS.getKey(), 
			OperationEnum.OP_CONFIRMACAO_PRE_AUT_SEM_JUROS.getKey(), 
			OperationEnum.OP_CONFIRMACAO_PRE_AUT_DIGITADO_SEM_JUROS.getKey(),
			OperationEnum.OP_VENDA_PBM_GETNET_SEM_JUROS.getKey()
			);
	
	/**
	 * Outcome codes returned by execute: FILLED and FILLED_CREDIARIO mean a plan was set before
	 * this call, the SUCESS/SUCCESS codes mean this call set one.
	 */
	public static final String FILLED = "FILLED";
	public static final String FILLED_CREDIARIO = "FILLED_CREDIARIO";
	public static final String SUCCESS_CREDIARIO = "SUCCESS_CREDIARIO";
	public static final String SUCESS_APRAZOLOJISTA = "SUCESS_APRAZOLOGISTA";
	public static final String SUCESS_AVISTA = "SUCESS_AVISTA";
	public static final String SUCESS_APRAZOADMINISTRADO = "SUCESS_APRAZOADMINISTRADO";
	public static final String USERCANCEL = "USER_CANCEL";
	public static final String ERROR = "ERROR";
	

	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
		boolean pedePlanoAVista = saidaApiTefC.isPedePlanoAVista();
		boolean pedePlanoLojista = saidaApiTefC.isPedePlanoLojista();
		boolean pedePlanoAdministradora = saidaApiTefC.isPedePlanoAdministradora();
		// Crediário is offered only when the API output carries a minimum installment count; only
		// its presence matters here, not its value.
		boolean usarCrediarioPersonalizado = saidaApiTefC.getMinParcelas() != null;

		
		// A plan set earlier is kept unchanged; CREDIARIO gets its own code and every other plan
		// returns FILLED.
		if(contexto.getPlano() != null){
			if(contexto.getPlano() == Plano.CREDIARIO)
				return FILLED_CREDIARIO;
			return FILLED;
		}
		
		// A null integration input or an excluded operation goes to the menu branch. An operation
		// in one of the three lists whose flag is off, or one that is in none of them, is reported
		// as OPERACAO_NAO_PERMITIDA. Example: OP_CRED_PARC_SEM_JUROS with pedePlanoLojista true
		// sets LOJISTA; with the flag false the call returns ERROR.
		if(entradaIntegracao!=null && !operacoesExcludentes.contains(entradaIntegracao.getOperacao())){
			if(operacoesAhVista.contains(entradaIntegracao.getOperacao())){
				if(pedePlanoAVista){
					contexto.setPlano(Plano.AVISTA);
					return SUCESS_AVISTA;
				}
					
			}else if(operacoesLojista.contains(entradaIntegracao.getOperacao())){
				if(pedePlanoLojista){
					contexto.setPlano(Plano.LOJISTA);
					return SUCESS_APRAZOLOJISTA;
				}
			}else if(operacoesAdministradora.contains(entradaIntegracao.getOperacao())){
				if(pedePlanoAdministradora){
					contexto.setPlano(Plano.ADMINISTRADORA);
					return SUCESS_APRAZOADMINISTRADO;
				}
			}
			if(contexto.getPlano() == null){
				contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA, inter.getMessage(MessageEnum.LEITIPFINCRE_OPERATION_NOT_ALLOWED)));
				return ERROR;					
			}
		}else{		

			// Items are added in the order à vista, administradora, lojista, crediário, which
			// fixes the menu numbering for whichever items are present.
			Vector<String> menuItens = new Vector<String>();
			if(pedePlanoAVista) 
				menuItens.add(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_AVISTA));
			if(pedePlanoAdministradora)
				menuItens.add(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_ADMINISTRADORA));
			if(pedePlanoLojista)
				menuItens.add(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_FINANCIADO_LOJISTA));
			if(usarCrediarioPersonalizado)
				menuItens.add(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_CREDIARIO));
			
			ControladorPerifericos controladorPerifericos = process.getPerifericos();
			
			// With no plan allowed, the plan is cleared and ERROR is returned without recording an
			// integration error.
			if(menuItens.isEmpty()){
				contexto.setPlano(null);
				return ERROR;
			}else if (menuItens.size() == 1) {
				// With exactly one item, the flags are checked in the same order the list was
				// built, so the single true flag is selected and no screen is shown.
				if(pedePlanoAVista){
					contexto.setPlano(Plano.AVISTA);
					return SUCESS_AVISTA;
				}
				if(pedePlanoAdministradora){
					contexto.setPlano(Plano.ADMINISTRADORA);
					return SUCESS_APRAZOADMINISTRADO;
				}
				if(pedePlanoLojista){
					contexto.setPlano(Plano.LOJISTA);
					return SUCESS_APRAZOLOJISTA;
				}
				if(usarCrediarioPersonalizado){
					contexto.setPlano(Plano.CREDIARIO);
					return SUCCESS_CREDIARIO;
				}
			
			}else{

				//Exibe na tela o menu com os planos disponíveis.
				LayoutMenu layout = new LayoutMenu(inter.getMessage(MessageEnum.LEITIPFINCRE_TITLE), true);
				int i = 1;
				for (String r : menuItens) {
					layout.addItem(new ItemMenu(r, String.valueOf(i)));
					i++;
				}
				// A return of -1 means the operator cancelled; any other value is treated as the
				// 1-based number of the chosen item, hence idx - 1.
				int idx = controladorPerifericos.imprimeMenu(layout);
				if(idx == -1)
					return USERCANCEL;
				ItemMenu menuChange = layout.getItens().get(idx - 1);
				
				// The choice is matched by its displayed text against the localized messages, not
				// by position, so the menu messages must differ. Example: with à vista and lojista
				// allowed, the items are "1" à vista and "2" lojista; idx 2 reads item 1, whose
				// text equals the lojista message, so LOJISTA is set.
				if(menuChange.getTexto().equals(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_AVISTA))){
					contexto.setPlano(Plano.AVISTA);
					return SUCESS_AVISTA;
				}else if(menuChange.getTexto().equals(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_FINANCIADO_LOJISTA))){
						contexto.setPlano(Plano.LOJISTA);
						return SUCESS_APRAZOLOJISTA;
				}else if(menuChange.getTexto().equals(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_ADMINISTRADORA))){
					contexto.setPlano(Plano.ADMINISTRADORA);
					return SUCESS_APRAZOADMINISTRADO;
				}else if(menuChange.getTexto().equals(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_CREDIARIO))) {
					contexto.setPlano(Plano.CREDIARIO);
					return SUCCESS_CREDIARIO;
				}
					
						
			}
		}
		
		// Reached when a chosen text matches none of the messages, leaving the plan unset.
		return ERROR;
	}
	
}
