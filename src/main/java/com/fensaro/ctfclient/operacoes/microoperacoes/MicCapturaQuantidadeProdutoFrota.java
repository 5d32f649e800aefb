/*
 * Captures, in a single prompt, the quantity of the last fleet fuel-agreement product in the
 * request when that product requires one. execute fails with an integration error code on an empty
 * list and returns UNECESSARY or FILLED when no prompt is needed. capturaValor reads the typed
 * digits and treats them as two implied decimals. It stores the result on the product and
 * refreshes the request list with the API output's version, or 0.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.model.ProdutoConvenioCombustivel;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.util.List;

public class MicCapturaQuantidadeProdutoFrota {

	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String SUCCESS = "SUCCESS";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String FILLED = "FILLED";
	public static final String ERROR = "ERROR";
	
	private InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		ControladorPerifericos perifericos = process.getPerifericos();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		//busca o ultimo item
		List<ProdutoConvenioCombustivel> listaProduto = entradaApiTefC.getListProdutoConvenioCombustivel();
		if (listaProduto == null || listaProduto.size() == 0) {
			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.PRODUTOS_CONVENIO_COMBUSTIVEL_VAZIA, "LISTA DE PRODUTOS DE CONVENIO COMBUSTIVEL VAZIA"));
			return ERROR;
		}
		
		// Only the last element gets a quantity here; earlier products are left untouched.
		ProdutoConvenioCombustivel ultimoItem = listaProduto.get(listaProduto.size() - 1);

		if (!ultimoItem.isCapturaQuantidade()) {
			return UNECESSARY;
		}

		// Only a nonzero quantity returns FILLED; null or zero quantities are asked
		// again.
		if (ultimoItem.getQuantidade() != null && ultimoItem.getQuantidade().compareTo(new BigDecimal(0)) != 0) {
			return FILLED;
		}

		return capturaValor(perifericos, ultimoItem, entradaApiTefC);

	}

	private String capturaValor(ControladorPerifericos perifericos, ProdutoConvenioCombustivel produtoConvenioCombustivel, EntradaApiTefC entradaApiTefC) throws ExcecaoNaoLocal {

		String stringLida = "";
		// * Captura a quantidade sempre em numeros inteiros, em seguida passa a manipular em decimal

		LayoutDisplay layoutDisplay = new LayoutDisplay(inter.getMessage(MessageEnum.CAP_QTD_PROD_FROTA_TITLE));
		ConstantesApiAc.TipoCampo tipoCampo = ConstantesApiAc.CAP_QTD_PROD_FROTA;

		// There is one prompt and no retry loop; the value read is used as typed.
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(layoutDisplay, tipoCampo, false);

		if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
			return USER_CANCEL;
		}

		// Only the last getNumCaracteresDigitados characters of the read string are kept, the
		// digits the operator typed.
		final int i = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		stringLida = eventoTeclado.getStringLida().substring(i);

		// Confirming with nothing typed becomes "000", which stores a quantity of 0.00, so a later
		// run will prompt for this product again.
		if (stringLida.equals(""))
			stringLida = "000";

		// new BigDecimal throws NumberFormatException if the kept text is not a number.
		BigDecimal quantidade = new BigDecimal(stringLida);

		// faz division int to double.
		quantidade = quantidade.movePointLeft(2);

		produtoConvenioCombustivel.setQuantidade(quantidade);

		//Atualiza a lista de produtos.
		entradaApiTefC.refreshListProdutoConvenioCombustivel(Contexto.getContexto().getSaidaApiTefC() != null ? Contexto.getContexto().getSaidaApiTefC().getVersaoListaProdutosConvenioCombustivel() : 0);

		return SUCCESS;

	}

}
