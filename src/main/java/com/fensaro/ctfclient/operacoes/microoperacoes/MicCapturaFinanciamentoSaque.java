/*
 * Chooses the financing plan for a withdrawal, stores it in the shared Contexto and returns one of
 * the outcome strings below. A plan already in the context wins. Otherwise the integration input
 * (operation code, installment count) can decide without asking. Only after that are the two
 * SaidaApiTefC flags used to build a menu shown through the process peripherals. Every path
 * returning SAQUE_AVISTA, SAQUE_PARCELADO or SIMULACAO sets the plan before returning.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Vector;

public class MicCapturaFinanciamentoSaque
{

	public static final String ERROR                               = "ERROR";
	public static final String UNECESSARY                          = "UNECESSARY";
	public static final String USERCANCEL                          = "USERCANCEL";
	public static final String FILLED                              = "FILLED";
	public static final String SAQUE_AVISTA                        = "SAQUE_AVISTA";
	public static final String SAQUE_PARCELADO                     = "SAQUE_PARCELADO";
	public static final String SIMULACAO                           = "SIMULACAO";
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	

	public String execute(com.fensaro.ctfclient.operacoes.Process proc) throws ExcecaoNaoLocal
	{
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		SaidaApiTefC saidaApiAc = Contexto.getContexto().getSaidaApiTefC();

		boolean pedePlanoAVista         = saidaApiAc.isPedePlanoAVista();
		boolean pedePlanoAdministradora = saidaApiAc.isPedePlanoAdministradora();
		
		EntradaCTFClientCtrl entradaApp = Contexto.getContexto().getEntradaIntegracao();

		// A plan set earlier short-circuits everything, so running this step again never changes
		// an existing choice.
		if (Contexto.getContexto().getPlano() != null )
			return FILLED;

		if (entradaApp != null)
		{
			// Debit withdrawals need no plan: the context plan stays null, as it is at this point,
			// and UNECESSARY is returned.
			if (entradaApp.getOperacao() == OperationEnum.OP_SAQUE_DEBITO.getKey())
				return UNECESSARY;			
			else if (entradaApp.getOperacao() == OperationEnum.OP_SIMULACAO_SAQUE_CREDITO.getKey() || entradaApp.getOperacao() == OperationEnum.OP_SIMULACAO_SAQUE_TRANSFERENCIA_CREDITO.getKey())
			{
				Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
				return SIMULACAO;
			}
			else if ( pedePlanoAdministradora == false && (entradaApp.isNumeroParcelasCtrl() == false || (entradaApp.isNumeroParcelasCtrl()  == true && entradaApp.getNumeroParcelas() <= 1 )))
			{
				logger.info("plano parcelado não habilitado. selecionado plano a vista");
				Contexto.getContexto().setPlano(Plano.AVISTA);
				return SAQUE_AVISTA;
			}
		}
		
		if (entradaApp != null)
		{
			// A given count gets here only when the administrator plan is offered or the count
			// exceeds 1. A count of 5 yields SAQUE_PARCELADO, and a count of 1 yields
			// SAQUE_AVISTA.
			if (entradaApp.isNumeroParcelasCtrl() == true)
			{
				logger.info("numero de parcelas informada pela ac = " + entradaApp.getNumeroParcelas());
				
				if (entradaApp.getNumeroParcelas() > 1)
				{
					Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
					return SAQUE_PARCELADO;
				}
				else
				{
					Contexto.getContexto().setPlano(Plano.AVISTA);
					return SAQUE_AVISTA;					
				}
			}
		}

		// Options are added cash first, so with both flags set cash is item 1 and installments
		// item 2.
		Vector menus = new Vector();
		if (pedePlanoAVista)
			menus.add(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_AVISTA));

		if (pedePlanoAdministradora)
			menus.add(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_PARCELADO));

		int escolha;

		ControladorPerifericos per = proc.getPerifericos();

		// With neither plan enabled, the plan is cleared explicitly and ERROR returned.
		if (menus.size() == 0)
		{
			Contexto.getContexto().setPlano(null);

			return ERROR;
		}
		else if (menus.size() == 1)
		{
			if (pedePlanoAVista)
			{
				Contexto.getContexto().setPlano(Plano.AVISTA);
				return SAQUE_AVISTA;
			}
			else if (pedePlanoAdministradora)
			{
				Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
				return SAQUE_PARCELADO;
			}
		}
		else
		{
			LayoutMenu menu = new LayoutMenu(inter.getMessage(MessageEnum.LEITIPFINCRE_TITLE),true);

			int id = 1;
			for (int i = 0; i < menus.size(); i++)
				menu.addItem(new ItemMenu( (String) menus.get(i), String.valueOf(id++) ));

			// The result is treated as the 1-based position of the chosen item, or -1 on cancel,
			// hence the lookup at escolha-1.
			escolha = per.imprimeMenu(menu);
			if (escolha == -1)
				return USERCANCEL;
			else
			{
				ItemMenu item = menu.getItens().get(escolha-1);
				// The item is identified by comparing its text with the localized labels again, so
				// both lookups must yield the same message.
				if (item.getTexto().equals(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_AVISTA)))
				{
					Contexto.getContexto().setPlano(Plano.AVISTA);
					return SAQUE_AVISTA;
				}
				else if (item.getTexto().equals(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_PARCELADO)))
				{
					Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
					return SAQUE_PARCELADO;
				}
			}
		}

		return ERROR;
    }
	
}
