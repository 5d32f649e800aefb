/*
 * Picks the plan for IATA credit and authorization operations and stores it in the Contexto
 * singleton. An already-set plan returns FILLED. When integration input has an operation flagged
 * as present that is not one of the two generic IATA operations, the code maps it to à vista,
 * lojista IATA or administradora IATA, each gated by its pedePlano flag. In every other case a
 * menu is built from the three flags, taking the only allowed plan directly or letting the
 * operator choose among several.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Vector;

public class MicLeituraTipoFinanciamentoIATA {
	
	public static final String FILLED = "FILLED";
	public static final String SUCESS_AVISTA = "SUCESS_AVISTA";
	public static final String SUCESS_APRAZOADMINISTRADO = "SUCESS_APRAZOADMINISTRADO";
	public static final String SUCESS_APRAZOLOJISTA = "SUCESS_APRAZOLOJISTA";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String ERROR = "ERROR";
	public static final String ERROR_AC = "ERROR_AC";
	
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		boolean pedePlanoAVista = saidaApiTefC.isPedePlanoAVista();
		boolean pedePlanoLojista = saidaApiTefC.isPedePlanoLojista();
		boolean pedePlanoAdministradora = saidaApiTefC.isPedePlanoAdministradora();
		
		if(Contexto.getContexto().getPlano()!=null)
			return FILLED;
			
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		// The two generic IATA operations are handled like an absent operation, so they reach the
		// menu.
		if (entradaIntegracao!=null && entradaIntegracao.isOperacaoCtrl() 
				&& entradaIntegracao.getOperacao() != OperationEnum.OP_CRED_IATA_GENERICO.getKey()
				&& entradaIntegracao.getOperacao() != OperationEnum.OP_AUT_IATA_GENERICO.getKey() ) {
			int operacao = entradaIntegracao.getOperacao();		
			// The four à vista codes (credit and authorization, each with its DIGITADO variant)
			// map to AVISTA. The SEM_JUROS group maps to LOJISTA_IATA, and only the two COM_JUROS
			// credit codes map to ADMINISTRADORA_IATA.
			if(operacao == OperationEnum.OP_CRED_IATA.getKey()
					|| operacao == OperationEnum.OP_CRED_DIGITADO_IATA.getKey()
					|| operacao == OperationEnum.OP_AUT_IATA.getKey()
					|| operacao == OperationEnum.OP_AUT_IATA_DIGITADO.getKey()){
				// If the group's flag is off, no plan is set and execution reaches the final ERROR
				// with no integration error recorded.
				if(pedePlanoAVista){
					Contexto.getContexto().setPlano(Plano.AVISTA);
					return SUCESS_AVISTA;
				}
			}else if(operacao == OperationEnum.OP_CRED_IATA_SEM_JUROS.getKey()
					|| operacao == OperationEnum.OP_CRED_DIGITADO_IATA_SEM_JUROS.getKey()
					|| operacao == OperationEnum.OP_AUT_IATA_SEM_JUROS.getKey()
					|| operacao == OperationEnum.OP_AUT_IATA_DIGITADO_SEM_JUROS.getKey()){
				if(pedePlanoLojista){
					Contexto.getContexto().setPlano(Plano.LOJISTA_IATA);
					return SUCESS_APRAZOLOJISTA;
				}
			}else if(operacao == OperationEnum.OP_CRED_IATA_COM_JUROS.getKey()
					|| operacao == OperationEnum.OP_CRED_DIGITADO_IATA_COM_JUROS.getKey()){
				if(pedePlanoAdministradora){
					Contexto.getContexto().setPlano(Plano.ADMINISTRADORA_IATA);
					return SUCESS_APRAZOADMINISTRADO;
				}
			}else{
				// An operation outside all three groups records OPERACAO_NAO_PERMITIDA and returns
				// ERROR_AC rather than ERROR.
				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA, inter.getMessage(MessageEnum.LEITIPFINIAT_OPERATION_NOT_ALLOWED)));
				return ERROR_AC;
			}
		}else{
			
			// The menu order is à vista, administradora, lojista, and the numbering follows
			// whichever items are present.
			Vector<String> menuItens = new Vector<String>();
			if(pedePlanoAVista) 
				menuItens.add(inter.getMessage(MessageEnum.LEITIPFINIAT_MENU_AVISTA));
			if(pedePlanoAdministradora)
				menuItens.add(inter.getMessage(MessageEnum.LEITIPFINIAT_MENU_ADMINISTRADORA));
			if(pedePlanoLojista)
				menuItens.add(inter.getMessage(MessageEnum.LEITIPFINIAT_MENU_FINANCIADO_LOJISTA));
			
			ControladorPerifericos controladorPerifericos = process.getPerifericos();
			
			if(menuItens.size()==0){
				Contexto.getContexto().setPlano(null);
				return ERROR;
			}else if (menuItens.size()==1) {
				// With one item, the flags are checked in list order, so the single true flag is
				// selected without display.
				if(pedePlanoAVista){
					Contexto.getContexto().setPlano(Plano.AVISTA);
					return SUCESS_AVISTA;
				}
				if(pedePlanoAdministradora){
					Contexto.getContexto().setPlano(Plano.ADMINISTRADORA_IATA);
					return SUCESS_APRAZOADMINISTRADO;
				}
				if(pedePlanoLojista){
					Contexto.getContexto().setPlano(Plano.LOJISTA_IATA);
					return SUCESS_APRAZOLOJISTA;
				}
			}else{
	
				//Exibe na tela o menu com as opções À vista / À Prazo.
				LayoutMenu layout = new LayoutMenu(inter.getMessage(MessageEnum.LEITIPFINIAT_TITLE), true);
				int i = 1;
				for (int r = 0; r < menuItens.size(); r++) {
					layout.addItem(new ItemMenu(menuItens.get(r), String.valueOf(i)));
					i++;
				}
				// A return of -1 gives USER_CANCEL; otherwise the value is taken as the 1-based
				// item number. Example: with à vista and administradora allowed, idx 2 reads item
				// 1, the administradora text, which sets ADMINISTRADORA_IATA.
				int idx = controladorPerifericos.imprimeMenu(layout);
				if(idx == -1)
					return USER_CANCEL;
				ItemMenu menuChange = layout.getItens().get(idx - 1);
				
				if(menuChange.getTexto().equals(inter.getMessage(MessageEnum.LEITIPFINIAT_MENU_AVISTA))){
					Contexto.getContexto().setPlano(Plano.AVISTA);
					return SUCESS_AVISTA;
				}else if(menuChange.getTexto().equals(inter.getMessage(MessageEnum.LEITIPFINIAT_MENU_FINANCIADO_LOJISTA))){
					Contexto.getContexto().setPlano(Plano.LOJISTA_IATA);
					return SUCESS_APRAZOLOJISTA;
				}else if(menuChange.getTexto().equals(inter.getMessage(MessageEnum.LEITIPFINIAT_MENU_ADMINISTRADORA))){
					Contexto.getContexto().setPlano(Plano.ADMINISTRADORA_IATA);
					return SUCESS_APRAZOADMINISTRADO;
				}
			}
		}
		// Also reached when a selected text matches no menu message.
		return ERROR;
	}


}
