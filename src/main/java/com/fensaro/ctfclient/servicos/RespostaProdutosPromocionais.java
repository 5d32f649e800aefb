/*
 * Holds the result of loading promotional products: a timestamp kept as a String, and the product
 * list stored by reference, so later changes to that list show here.
 */
package com.fensaro.ctfclient.servicos;

import com.fensaro.ctfclient.apitef.model.ProdutoPromocional;
import java.util.List;

/**
 * Resposta da carga de produtos promocionais.
 */
public class RespostaProdutosPromocionais {

	private String timestamp;
	private List<ProdutoPromocional> listProdutosPromocionais;

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setListProdutosPromocionais(List<ProdutoPromocional> listProdutosPromocionais) {
		this.listProdutosPromocionais = listProdutosPromocionais;
	}
}
