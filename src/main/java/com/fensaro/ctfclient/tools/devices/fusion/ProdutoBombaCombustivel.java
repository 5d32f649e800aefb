/*
 * It pairs a pump with a product code. ControladorFusion.preset sends getId as produto but takes
 * the pump id from its own BombaFusion argument.
 */
package com.fensaro.ctfclient.tools.devices.fusion;

import com.fensaro.ctfclient.apitef.model.BombaFusion;

/**
 * Produto (combustivel) de uma bomba, com o codigo do produto no Fusion.
 */
public class ProdutoBombaCombustivel {

	/**
	 * Codigo do produto no Fusion [string]
	 */
	private String id;

	/**
	 * Bomba que fornece o produto
	 */
	private BombaFusion bomba;

	/**
	 * The code is not set here and stays null until setId is called.
	 */
	public ProdutoBombaCombustivel(BombaFusion bomba) {
		this.bomba = bomba;
	}

	public BombaFusion getBomba() {
		return bomba;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
