/*
 * Decides the financing plan (cash, issuer instalments or merchant instalments) for a mobile-phone
 * credit sale, stores it in the shared context through setPlano, and returns a string outcome
 * code. A plan already in the context ends the step as FILLED, so an earlier plan is never
 * overwritten here. With integration input, the requested operation is checked against the
 * instalment count and mapped straight to a plan. The exception is a cash request without a usable
 * count, which falls through to the terminal menu. The menu offers only the plans that the
 * SaidaApiTefC flags enable, and it skips the prompt when just one plan is enabled.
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

public class MicCapturaTipoFinanciamentoCreditoCelular extends MicAbstractBase {
	public final static String USERCANCEL = "USERCANCEL";
	public final static String ERROR      = "ERROR";
	public final static String SUCESS_APRAZOADMINISTRADO = "SUCESS_APRAZOADMINISTRADO";
	public final static String SUCESS_APRAZOLOJISTA      = "SUCESS_APRAZOLOJISTA";
	public final static String SUCESS_AVISTA             = "SUCESS_AVISTA";
	public final static String ERROR_AC                  = "ERROR_AC";
	public static final String FINANCIAMENTO_INVALIDO_AC = "FINANCIAMENTO_INVALIDO_AC";
	public final static String FILLED         = "FILLED";

	private static final String TIPO_FINANCIAMENTO_NAO_COERENTE = "O TIPO DE FINANCIAMENTO NAO E COERENTE COM O NUMERO DE PARCELAS";
	private static final String MSG_OPERATION_NOT_ALLOWED		= "OPERACAO NAO PERMITIDA";


	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {

		// Any non-null plan, whether set by an earlier step or an earlier run, wins, and nothing
		// below is evaluated.
		if (contexto.getPlano() != null) {
			return FILLED;
		}
		SaidaApiTefC sa = contexto.getSaidaApiTefC();
		LayoutMenu menu;
		int opc;

		// These three flags decide which menu entries exist; they are read before the integration
		// branch, though only the menu path uses them.
		boolean pedePlanoAVista = sa.isPedePlanoAVista();
		boolean pedePlanoLojista = sa.isPedePlanoLojista();
		boolean pedePlanoAdministradora = sa.isPedePlanoAdministradora();

		if (this.entradaIntegracao != null)
		{
			// A VISTA sem numero de parcelas informado: o plano e escolhido pelo menu
			boolean escolhePeloMenu = false;

			// Verifica se o FINANCIAMENTO E COERENTE COM O NUMERO DE PARCELAS.
			if (this.entradaIntegracao.getOperacao() == OperationEnum.OP_CREDITO_CELULAR_AVISTA.getKey())
			{
				// A cash request only counts its instalment number when the control flag says it
				// was sent and the number is non-zero; then anything other than 1, for example 3,
				// is an incoherent combination and is rejected with an integration error.
				if (this.entradaIntegracao.isNumeroParcelasCtrl() &&
						this.entradaIntegracao.getNumeroParcelas()!=0)
				{
					if (this.entradaIntegracao.getNumeroParcelas()!=1)
					{
						contexto.setErroIntegracao(new CodigoErroIntegracao(
								CodigoErroIntegracaoEnum.TIPO_FINANCIAMENTO_NAO_COERENTE,
								TIPO_FINANCIAMENTO_NAO_COERENTE));

						return FINANCIAMENTO_INVALIDO_AC;
					}
				}
				else
				{
					// Cash with no instalment count, or with a count of 0, leaves the choice to
					// the operator menu below instead of forcing Plano.AVISTA.
					escolhePeloMenu = true;
				}
			}
			else
				if(this.entradaIntegracao.getOperacao() ==
						   OperationEnum.OP_CREDITO_CELULAR_PARC_ADMINISTRADORA.getKey() ||
		           this.entradaIntegracao.getOperacao() ==
		        		   OperationEnum.OP_CREDITO_CELULAR_PARC_LOJISTA.getKey())
				{
					// Instalment operations reject exactly 1 instalment when a count was sent; a
					// count of 0, or no count at all, passes.
					if (this.entradaIntegracao.isNumeroParcelasCtrl() &&
						this.entradaIntegracao.getNumeroParcelas()==1)
					{
						contexto.setErroIntegracao(new CodigoErroIntegracao(
								CodigoErroIntegracaoEnum.TIPO_FINANCIAMENTO_NAO_COERENTE,
								TIPO_FINANCIAMENTO_NAO_COERENTE));

						return FINANCIAMENTO_INVALIDO_AC;
					}

				}
				else
				{
					// Any operation other than the three mobile-credit ones is refused here,
					// before any plan is set.
					contexto.setErroIntegracao(new CodigoErroIntegracao(
							CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA,
							MSG_OPERATION_NOT_ALLOWED));

					return ERROR_AC;
				}


		// Valida o Financiamento
		if (!escolhePeloMenu)
			if (this.entradaIntegracao.getOperacao() == OperationEnum.OP_CREDITO_CELULAR_AVISTA.getKey())
			{
				// Reached only when the checks above passed, so the requested operation alone
				// picks the plan.
				contexto.setPlano(Plano.AVISTA);
				return SUCESS_AVISTA;
			}

			else if(this.entradaIntegracao.getOperacao() == OperationEnum.OP_CREDITO_CELULAR_PARC_LOJISTA.getKey())
			{
				contexto.setPlano(Plano.LOJISTA);
				return SUCESS_APRAZOLOJISTA;
			}
			          else if (this.entradaIntegracao.getOperacao() == OperationEnum.OP_CREDITO_CELULAR_PARC_ADMINISTRADORA.getKey())
					  {
						contexto.setPlano(Plano.ADMINISTRADORA);
						return SUCESS_APRAZOADMINISTRADO;
			          }
		              else
					  {
				   			   contexto.setErroIntegracao(new CodigoErroIntegracao(
				   			   					CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA,
				                                MSG_OPERATION_NOT_ALLOWED));

		                 return ERROR_AC;
					  }
		}


		// Monta o menu com os planos habilitados
		{
			// Options are numbered in the order they are enabled, so the numbers shift: with cash
			// off and both instalment kinds on, issuer is 1 and merchant is 2.
			menu = new LayoutMenu(inter.getMessage(MessageEnum.LEICAPTIPFINCRECEL_TITLE), true);
			opc = 1;

			if (pedePlanoAVista) {
				menu.addItem(new ItemMenu(inter.getMessage(MessageEnum.LEICAPTIPFINCRECEL_MENU_AVISTA), String.valueOf(opc++)));
			}

			if (pedePlanoAdministradora) {
				menu.addItem(new ItemMenu(inter.getMessage(MessageEnum.LEICAPTIPFINCRECEL_MENU_ADMINISTRADORA), String.valueOf(opc++)));
			}

			if (pedePlanoLojista) {
				menu.addItem(new ItemMenu(inter.getMessage(MessageEnum.LEICAPTIPFINCRECEL_MENU_FINANCIADO_LOJISTA), String.valueOf(opc++)));
			}

			ControladorPerifericos controladorPerifericos = process.getPerifericos();

			// With no enabled plan there is nothing to choose, so the plan is explicitly cleared
			// and ERROR is returned.
			if (menu.getItens().isEmpty()) {
				contexto.setPlano(null);
				return ERROR;
			} else if (menu.getItens().size() == 1) {
				if (pedePlanoAVista) {
					contexto.setPlano(Plano.AVISTA);
					return SUCESS_AVISTA;
				}
				else if (pedePlanoAdministradora) {
						contexto.setPlano(Plano.ADMINISTRADORA);
						return SUCESS_APRAZOADMINISTRADO;
			    }
			    else if (pedePlanoLojista) {
					contexto.setPlano(Plano.LOJISTA);
					return SUCESS_APRAZOLOJISTA;
				}
			} else {
				// imprimeMenu returns -1 on cancel; otherwise it returns a 1-based position, which
				// is used as list index opc - 1.
				opc = controladorPerifericos.imprimeMenu(menu);
				if (opc == -1) {
					return USERCANCEL;
				} else {
					ItemMenu item = menu.getItens().get(opc - 1);
					// The chosen item is identified by comparing its text with the same localized
					// messages used to build it, so the plan does not depend on its position
					// number.
					if (item.getTexto().equals(inter.getMessage(MessageEnum.LEICAPTIPFINCRECEL_MENU_AVISTA))) {
						contexto.setPlano(Plano.AVISTA);
						return SUCESS_AVISTA;
					}
			    	else if (item.getTexto().equals(inter.getMessage(MessageEnum.LEICAPTIPFINCRECEL_MENU_FINANCIADO_LOJISTA))) {
						contexto.setPlano(Plano.LOJISTA);
						return SUCESS_APRAZOLOJISTA;
			    	}
			    	else if (item.getTexto().equals(inter.getMessage(MessageEnum.LEICAPTIPFINCRECEL_MENU_ADMINISTRADORA))) {
						contexto.setPlano(Plano.ADMINISTRADORA);
						return SUCESS_APRAZOADMINISTRADO;
					}
				}
			}
		}

		// Reached only if the selected text matched none of the three messages.
		return ERROR;
	}
}
