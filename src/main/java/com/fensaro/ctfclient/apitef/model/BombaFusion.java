/*
 * Plain mutable holder with no logic. id and casasDecimais default to 0, and produtos stays null
 * until set, so a caller must check it before iterating.
 */
package com.fensaro.ctfclient.apitef.model;

import com.fensaro.ctfclient.tools.devices.fusion.ProdutoBombaCombustivel;
import java.util.List;

/**
 * Bomba de combustivel do controlador Fusion: numero, casas decimais do valor e produtos que abastece.
 */
public class BombaFusion {

	private int id;
	/**
	 * Kept as given; nothing here applies it to any amount.
	 */
	private int casasDecimais;
	private List<ProdutoBombaCombustivel> produtos;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCasasDecimais() {
		return casasDecimais;
	}

	public void setCasasDecimais(int casasDecimais) {
		this.casasDecimais = casasDecimais;
	}

	public List<ProdutoBombaCombustivel> getProdutos() {
		return produtos;
	}

	public void setProdutos(List<ProdutoBombaCombustivel> produtos) {
		this.produtos = produtos;
	}
}
