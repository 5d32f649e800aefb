/*
 * Asks the operator to pick the number of days until the first installment from a fixed two-option
 * menu (30 or 60) and stores the chosen day count in the API input. Any stored value of zero or
 * more skips the menu with FILLED, so only a negative value is treated as unset.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MicCapturaPrazo1aParcela extends MicAbstractBase
{

	public static final String FILLED = "FILLED";
	public static final String SUCCESS = "SUCCESS";
	public static final String USER_CANCEL = "USER_CANCEL";

	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal
	{
		EntradaApiTefC entApi = contexto.getEntradaApiTefC();

		
		// se já está preenchido no contexto, não fazer nada
		if (entApi.getDiasPrimeiraParcela() >= 0)
		{
			return FILLED;
		}

		List<PrazoAgendamento> prazo = new ArrayList<PrazoAgendamento>();
		prazo.add(new PrazoAgendamento(30, "30 DIAS"));
		prazo.add(new PrazoAgendamento(60, "60 DIAS"));

		Iterator<PrazoAgendamento> iter = prazo.iterator();
		
		LayoutMenu menu = new LayoutMenu(inter.getMessage(MessageEnum.CAPPRA1APAR_TITLE), true);
		
		// itens maps menu positions to options: the entry added for itens[i] is labelled
		// String.valueOf(i+1), so menu choice n picks itens[n-1].
		PrazoAgendamento[] itens = new PrazoAgendamento[prazo.size()];
	    
		// Apresenta a lista de prazos ao operador
		int i = 0;
		PrazoAgendamento prazoItem;
		while (iter.hasNext())	
		{
			prazoItem = prazo.get(i);
			itens[i] = iter.next();
			menu.addItem(new ItemMenu(prazoItem.getDescricao(), String.valueOf(++i)));
			
		}

		// -1 means cancel; any other result is used as the 1-based position, e.g. choosing the
		// second entry returns 2 and stores 60.
		int opcao = process.getPerifericos().imprimeMenu(menu);
		
		if (opcao == -1)
		{
			return USER_CANCEL;
		}
		
		entApi.setDiasPrimeiraParcela(itens[opcao-1].getCodigo());

		return SUCCESS;
	}
	
	
	/**
	 * Pairs a day count (codigo) with the text shown for it in the menu.
	 */
	static class PrazoAgendamento
	{
		private int codigo;
		private String descricao;
		
		public PrazoAgendamento(int codigo, String descricao)
		{
			this.codigo = codigo;
			this.descricao = descricao;
		}
		
		public int getCodigo()
		{
			return codigo;
		}

		public String getDescricao()
		{
			return descricao;
		}

		public void setCodigo(int codigo)
		{
			this.codigo = codigo;
		}

		public void setDescricao(String descricao)
		{
			this.descricao = descricao;
		}
		

	}
}
