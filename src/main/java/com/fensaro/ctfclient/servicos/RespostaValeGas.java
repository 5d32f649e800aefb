/*
 * Holds the answer to a gas voucher purchase: carrier description, product code and description,
 * and voucher number, all filled through setters.
 */
package com.fensaro.ctfclient.servicos;

/**
 * Resposta da compra de vale gas.
 */
public class RespostaValeGas {

	private String descricaoOperadora;
	/**
	 * The product code is a primitive int, so it is 0 until set.
	 */
	private int codigoProduto;
	private String descricaoProduto;
	private String numeroEVale;

	public void setDescricaoOperadora(String descricaoOperadora) {
		this.descricaoOperadora = descricaoOperadora;
	}

	public void setCodigoProduto(int codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	public void setDescricaoProduto(String descricaoProduto) {
		this.descricaoProduto = descricaoProduto;
	}

	public void setNumeroEVale(String numeroEVale) {
		this.numeroEVale = numeroEVale;
	}
}
