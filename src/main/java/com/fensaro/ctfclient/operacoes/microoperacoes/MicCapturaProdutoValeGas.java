/*
 * Lets the operator pick one gas-voucher product from the list in the API output and stores it,
 * with its price as the transaction value, in the request. If the request already holds a product,
 * the menu is skipped and FILLED is returned; the back key returns USER_CANCEL.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.model.ProdutoValeGas;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

public class MicCapturaProdutoValeGas {
	
	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();			
		if(entradaApiTefC.getProdutoValeGas() != null) return FILLED;
		
		List<ProdutoValeGas> listaProdutosValeGas = Contexto.getContexto().getSaidaApiTefC().getProdutosValeGas();
		// A null or empty list is logged and thrown as IllegalArgumentException instead of being
		// returned as a code.
		if(listaProdutosValeGas == null || listaProdutosValeGas.isEmpty()){
			logger.error("Erro ao capturar os produtos da operadora de vale gás, lista de produtos nula ou vazia.");
			throw new IllegalArgumentException("Lista de produtos nula");
		}
		
		Iterator<ProdutoValeGas> itProdutosValeGas = listaProdutosValeGas.iterator();		
		
		LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.CAPPROVALGAS_TITLE), true);
		
		ProdutoValeGas arrayProdutosValeGas[] = new ProdutoValeGas[listaProdutosValeGas.size()];
		ProdutoValeGas aux;
		int i = 0;

		DecimalFormat df = new DecimalFormat("#,##0.00");
		String valor;
		String textoProduto;
		while (itProdutosValeGas.hasNext()) {
			aux = itProdutosValeGas.next();
			arrayProdutosValeGas[i] = aux;
			// Each label is the description right-padded to 12 characters, then " $" and the price
			// formatted with two decimals and grouping (separators follow the default locale),
			// left-padded to 6; a price of 85.5 shows as 85.50.
			valor = df.format(aux.getValor());
			textoProduto = StringUtil.completaString(aux.getDescricao(), 12, ' ', StringUtil.COMPLETAR_DIREITA);
			textoProduto += " $" + StringUtil.completaString(valor, 6, ' ', StringUtil.COMPLETAR_ESQUERDA);
			// The item key is the 1-based position in arrayProdutosValeGas, which is how the menu
			// answer is mapped back below.
			ItemMenu item = new ItemMenu(textoProduto, String.valueOf(i + 1));
			layoutMenu.addItem(item);
			i++;
		}

		ControladorPerifericos perifericos = process.getPerifericos();
		int respostaCaptura = perifericos.imprimeMenu(layoutMenu);
		if (respostaCaptura == -1) {
			return USER_CANCEL;
		}

		// -1 is the back key; any other answer is a 1-based position, so answer 1 selects
		// arrayProdutosValeGas[0].
		ProdutoValeGas produtoValeGasSelecionado = arrayProdutosValeGas[respostaCaptura - 1];
		entradaApiTefC.setProdutoValeGas(produtoValeGasSelecionado);			
		entradaApiTefC.setValorTransacao(produtoValeGasSelecionado.getValor());
		
		return SUCCESS;

	}
	
}
