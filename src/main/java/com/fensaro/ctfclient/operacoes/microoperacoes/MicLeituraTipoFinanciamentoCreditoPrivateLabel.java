/*
 * Chooses between the private-label à vista and à prazo plans and stores the result in the
 * Contexto singleton, which it reads again at each use. When integration input carries an
 * installment count, that count picks the plan: 1 gives à vista, more than 1 gives à prazo and
 * copies the count into EntradaApiTefC, and zero or less is rejected. If no plan results from that
 * step, it falls back to a menu built from the two pedePlano flags, choosing directly when only
 * one plan is allowed.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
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

public class MicLeituraTipoFinanciamentoCreditoPrivateLabel {
	
	public static final String FILLED_AVISTA = "FILLED_AVISTA";
	public static final String FILLED_APRAZOADMINISTRADO = "FILLED_APRAZOADMINISTRADO";
	
	public static final String SUCESS_AVISTA = "SUCESS_AVISTA";

	public static final String SUCESS_APRAZOLOJISTA = "SUCESS_APRAZOLOJISTA";
	public static final String SUCESS_APRAZOADMINISTRADO = "SUCESS_APRAZOADMINISTRADO";
	public static final String TIPO_INVALIDO_AC = "TIPO_INVALIDO_AC";	
	
	public static final String USERCANCEL = "USERCANCEL";
	public static final String ERROR = "ERROR";
	
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		boolean pedePlanoAVista = saidaApiTefC.isPedePlanoAVista();
		boolean pedePlanoAdministradora = saidaApiTefC.isPedePlanoAdministradora();
		
		if(entradaIntegracao != null){
			// Only an installment count flagged as present drives the choice. If the count is
			// absent, or the flag for the matching plan is off, control drops to the menu below.
			// Example: nParcelas 3 with pedePlanoAdministradora sets PRIVATELABEL_APRAZO and
			// stores 3 in EntradaApiTefC; with the flag off, the menu is used instead.
			if(entradaIntegracao.isNumeroParcelasCtrl()){
			int nParcelas = entradaIntegracao.getNumeroParcelas();
				if(nParcelas == 1){
					if(pedePlanoAVista){
						Contexto.getContexto().setPlano(Plano.PRIVATELABEL_AVISTA);
						return SUCESS_AVISTA;
					}
				}else if (nParcelas > 1){
					if(pedePlanoAdministradora){
						Contexto.getContexto().setPlano(Plano.PRIVATELABEL_APRAZO);
						entradaApiTefC.setNumeroParcelas(nParcelas);
						return SUCESS_APRAZOADMINISTRADO;
					}
				}else{
					// A zero or negative count records OPERACAO_NAO_PERMITIDA and returns
					// TIPO_INVALIDO_AC without reaching the menu.
					Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA, inter.getMessage(MessageEnum.LEITIPFINCREPRILAB_OPERATION_NOT_ALLOWED)));
					return TIPO_INVALIDO_AC;				
				}
			}
		}
		
		Vector<String> menuItens = new Vector<String>();
		if(pedePlanoAVista) 
			menuItens.add(inter.getMessage(MessageEnum.LEITIPFINCREPRILAB_MENU_AVISTA));
		if(pedePlanoAdministradora)
			menuItens.add(inter.getMessage(MessageEnum.LEITIPFINCREPRILAB_MENU_ADMINISTRADORA));
		
		ControladorPerifericos controladorPerifericos = process.getPerifericos();
		
		// With no allowed plan, the plan is cleared and ERROR is returned; with one allowed plan,
		// it is taken without showing a screen.
		if(menuItens.size()==0){
			Contexto.getContexto().setPlano(null);
			return ERROR;
		}else if (menuItens.size()==1) {
			if(pedePlanoAVista){
				Contexto.getContexto().setPlano(Plano.PRIVATELABEL_AVISTA);
				return SUCESS_AVISTA;
			}
			if(pedePlanoAdministradora){
				Contexto.getContexto().setPlano(Plano.PRIVATELABEL_APRAZO);
				return SUCESS_APRAZOADMINISTRADO;
			}
		}else{

			//Exibe na tela o menu com as opções À vista / À Prazo.
			LayoutMenu layout = new LayoutMenu(inter.getMessage(MessageEnum.LEITIPFINCREPRILAB_TITLE), true);
			int i = 1;
			for (int r = 0; r < menuItens.size(); r++) {
				layout.addItem(new ItemMenu(menuItens.get(r), String.valueOf(i)));
				i++;
			}
			// A return of -1 means cancelled; otherwise the value is read as the 1-based item
			// number via idx - 1 and matched by its localized text. This path sets no installment
			// count in EntradaApiTefC.
			int idx = controladorPerifericos.imprimeMenu(layout);
			if(idx == -1)
				return USERCANCEL;
			ItemMenu menuChange = layout.getItens().get(idx - 1);
			
			if(menuChange.getTexto().equals(inter.getMessage(MessageEnum.LEITIPFINCREPRILAB_MENU_AVISTA))){
				Contexto.getContexto().setPlano(Plano.PRIVATELABEL_AVISTA);
				return SUCESS_AVISTA;
			}else if(menuChange.getTexto().equals(inter.getMessage(MessageEnum.LEITIPFINCREPRILAB_MENU_ADMINISTRADORA))){
				Contexto.getContexto().setPlano(Plano.PRIVATELABEL_APRAZO);
				return SUCESS_APRAZOADMINISTRADO;
			}
		}
		
		// Reached only when the chosen text matches neither menu message.
		return ERROR;
	}
	
}
