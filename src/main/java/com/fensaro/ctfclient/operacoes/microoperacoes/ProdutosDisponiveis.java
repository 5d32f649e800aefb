/*
 * Growable, ordered collection of Produto items, read back by zero-based insertion index.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.model.Produto;

import java.util.Vector;

public class ProdutosDisponiveis {

	private Vector<Produto> vtProdutos = new Vector<Produto>();

	public void addProduto(Produto p) {
		vtProdutos.add(p);
	}

	public Produto getProduto(int indProduto) {
		// Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0 to size minus 1.
		return vtProdutos.get(indProduto);
	}

	public int getQtdeProdutos() {
		return vtProdutos.size();
	}
}
