/*
 * Lets the cardholder pick a Dotz redemption voucher and stores the chosen product code in the TEF
 * request. If a product code is already set, the step is skipped. If the response lists no
 * products, or none fit both the transaction amount and the point balance, error 5389 is recorded.
 * Otherwise the eligible products are shown as a numbered menu under the balance, and the chosen
 * index selects the product.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.ProdutoDotz;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MicSelecionaProdutoDotz {
	
	public static String FILLED = "FILLED";
	public static String SUCCESS = "SUCCESS";
	public static String ERROR_AC = "ERROR_AC";
	public static String USER_CANCEL = "USER_CANCEL";
	
	public String execute(Process process) throws ExcecaoNaoLocal {
		
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		if(entrada.getCodigoProduto() != null) {
			return FILLED;
		}
		
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		// An empty list and a list emptied by the filter record the same error and return
		// ERROR_AC.
		if(saida.getListProdutosDotz().size() == 0) {
			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5389, "NENHUM PRODUTO PARA RESGATE COM DOTZ"));
			return ERROR_AC;
		}
		
		List<ProdutoDotz> produtos = filtraProdutosDotz(saida.getListProdutosDotz(), entrada.getValorTransacao(), saida.getSaldoDotz());
		if(produtos.size() == 0) {
			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5389, "NENHUM PRODUTO PARA RESGATE COM DOTZ"));
			return ERROR_AC;
		}
		
		// "#,##0.00" turns 1234.5 into "1,234.50", with grouping and decimal marks taken from the
		// default locale.
		LayoutMenu menu = new LayoutMenu(new String[] {
				"SALDO DZ " + new DecimalFormat("#,##0.00").format(saida.getSaldoDotz()),
				"SELECIONE O VALE:"
		}, true);
		
		// Menu keys are numbered from 1 in list order, so the selected key op maps to
		// produtos.get(op-1).
		int i = 1;
		DecimalFormat df = new DecimalFormat("#,##0.00");
		DecimalFormat dfDotz = new DecimalFormat("#,##0.00");
		for (ProdutoDotz prod : produtos) {
			String dsc = "VALE R$ " + df.format(prod.getValor()) + " - DZ " + dfDotz.format(prod.getQuantidadePontos()); 
			menu.addItem(new ItemMenu(dsc, String.valueOf(i), 1));
			i++;
		}
		
		// A return of -1 means cancel. Any other value is taken as a 1-based index into the
		// filtered list.
		int op = process.getPerifericos().imprimeMenu(menu);
		if(op == -1)
			return USER_CANCEL;
		
		entrada.setProdutoSelecionadoDotz(produtos.get(op-1).getCodigo());
		return SUCCESS;
	}
	
	private List<ProdutoDotz> filtraProdutosDotz(List<ProdutoDotz> lstProdutos, BigDecimal valorDisponivel, BigDecimal pontosDisponiveis) {
		Iterator<ProdutoDotz> it = lstProdutos.iterator();
		List<ProdutoDotz> retorno = new ArrayList<ProdutoDotz>();
		while(it.hasNext()) {
			ProdutoDotz prod = it.next();
			// Both limits are inclusive. A voucher of 50.00 on a 50.00 transaction is kept, but
			// one needing 1,200 points against a balance of 1,000 is dropped.
			if(prod.getValor().compareTo(valorDisponivel) <= 0 && prod.getQuantidadePontos().compareTo(pontosDisponiveis) <= 0) {
				retorno.add(prod);
			}
		}
		return retorno;
	}

}
