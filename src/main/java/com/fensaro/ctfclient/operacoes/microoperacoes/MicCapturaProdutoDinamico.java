/*
 * Selects the product whose code, TEF flow key and bandeira code go into the API input, using the
 * product list from the API output. An absent or empty list changes nothing. A single product is
 * applied without asking, while several are offered as a numbered menu. Both applying paths copy
 * the same three fields from the chosen Produto.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.model.Produto;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Microoperação que realiza a captura de um código de produto dinâmicamente.
 * Retorna: PRODUTO_DEFAULT - Nenhum produto na lista ou produto único; PRODUTO_SELECIONADO - Produto selecionado no menu 
 * do equipamento; CANCELADO_USUARIO - Cancelou a captura.
 */
public class MicCapturaProdutoDinamico
{
	public static final String PRODUTO_DEFAULT = "PRODUTO_DEFAULT";
	public static final String PRODUTO_SELECIONADO = "PRODUTO_SELECIONADO";
	public static final String CANCELADO_USUARIO = "CANCELADO_USUARIO";
	
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal
	{
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		// Variaveis de Interesse
		ControladorPerifericos perifericos = process.getPerifericos();
		Produto[] lista = Contexto.getContexto().getSaidaApiTefC().getProdutos();
		
		if (lista == null || lista.length == 0)
		{
			return PRODUTO_DEFAULT;
		}
		
		if (lista.length > 1)
		{
			LayoutMenu menu = new LayoutMenu(inter.getMessage(MessageEnum.EXIMENDIN_TITLE), true);
			
			// Labels run from 1 to lista.length, so a selection n maps back to lista[n-1].
			for(int i=1 ; i<=lista.length ; i++)
			{
				Produto p = lista[i-1];
				menu.addItem(new ItemMenu(p.getDescricao(), String.valueOf(i)));
			}
			
			int selecao = perifericos.imprimeMenu(menu);
			
			if (selecao == -1)
			{
				return CANCELADO_USUARIO;
			}
			
			//Remove a saida da APITEF
			Contexto.getContexto().setSaidaApiTefC(null);
			
			// Seta o codigo do produto
			EntradaApiTefC entradaApi = Contexto.getContexto().getEntradaApiTefC();
			// The API output is cleared just before these writes, but lista is a local reference
			// taken earlier, so indexing it still works.
			entradaApi.setCodigoProduto(lista[selecao-1].getCodigo());
			
			Contexto.getContexto().getEntradaApiTefC().setFluxoTef(lista[selecao-1].getKeyFluxo());
			Contexto.getContexto().getEntradaApiTefC().setCodigoBandeira(lista[selecao-1].getCodigoBandeira());
			
			return PRODUTO_SELECIONADO;
		}
		else
		{
			// Unlike the menu path, this single-product path keeps the API output in the context,
			// and it still returns PRODUTO_DEFAULT.
			Contexto.getContexto().getEntradaApiTefC().setCodigoProduto(lista[0].getCodigo());
			Contexto.getContexto().getEntradaApiTefC().setFluxoTef(lista[0].getKeyFluxo());
			Contexto.getContexto().getEntradaApiTefC().setCodigoBandeira(lista[0].getCodigoBandeira());
		}
		
		return PRODUTO_DEFAULT;
	}
}
