/*
 * Captures the quantity of the last fuel-agreement product in the request when that product asks
 * for it. execute looks at the last list item and returns UNECESSARY or FILLED when no prompt is
 * needed. capturaValor keeps prompting until it reads an acceptable number and stores it with two
 * implied decimals. It then refreshes the request's product list with the version from the API
 * output, or 0 without one.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.model.ProdutoConvenioCombustivel;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.NumberUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.util.List;

public class MicCapturaQuantidadeAuto {

    public static final String USER_CANCEL = "USER_CANCEL";
	public static final String SUCCESS = "SUCCESS";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String FILLED = "FILLED";
	
	private final InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
	
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {		
		ControladorPerifericos perifericos = process.getPerifericos();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();			
		
		//busca o ultimo item 
		List<ProdutoConvenioCombustivel> listaProduto = entradaApiTefC.getListProdutoConvenioCombustivel();
		// The list must hold at least one product, since get(size - 1) reads its last element.
		ProdutoConvenioCombustivel ultimoItem = listaProduto.get(listaProduto.size() - 1);			
		
		if (!ultimoItem.isCapturaQuantidade()) {
			return UNECESSARY;
		}
		
		// Only a nonzero quantity returns FILLED; null or zero quantities are asked
		// again.
		if (ultimoItem.getQuantidade() != null && ultimoItem.getQuantidade().compareTo(new BigDecimal(0)) != 0) {
			return FILLED;
		}

		return capturaValor(perifericos, ultimoItem, entradaApiTefC );

	}
	
	private String capturaValor(ControladorPerifericos perifericos, ProdutoConvenioCombustivel produtoConvenioCombustivel, EntradaApiTefC entradaApiTefC ) throws ExcecaoNaoLocal {
		
		String stringLida = "";
		BigDecimal quantidade = null;		
		
		// The prompt repeats until the input is non-empty, accepted by NumberUtil.isNumeric and at
		// most six characters long; VOLTA is the only way out without a value.
		while(quantidade == null){
			LayoutDisplay layoutDisplay = new LayoutDisplay(inter.getMessage(MessageEnum.CAPQUAAUT_TITLE) ) ;
			ConstantesApiAc.TipoCampo tipoCampo = ConstantesApiAc.CAP_QUANTIDADE_AUTO;
			
			EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(layoutDisplay, tipoCampo, false);
			
			if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
				return USER_CANCEL;
			}
			
			// Keeps only the last getNumCaracteresDigitados characters of the read string, the
			// part typed by the operator.
			final int i = eventoTeclado.getStringLida().length()-eventoTeclado.getNumCaracteresDigitados();
			stringLida = eventoTeclado.getStringLida().substring(i);						
			if (!stringLida.isEmpty() && NumberUtil.isNumeric(stringLida)) {
			
				if(stringLida.length() <= 6){
					quantidade = new BigDecimal(stringLida);
				}
				
			}
			
		}
				
		//faz division int to double.
		quantidade = quantidade.movePointLeft(2);
		
		produtoConvenioCombustivel.setQuantidade(quantidade);
		
		//Atualiza a lista de produtos.
		entradaApiTefC.refreshListProdutoConvenioCombustivel(Contexto.getContexto().getSaidaApiTefC() != null ? Contexto.getContexto().getSaidaApiTefC().getVersaoListaProdutosConvenioCombustivel() : 0);
		
		return SUCCESS;
		
	}
	
}
