/*
 * Splits one fixed-width product list item into five string fields that callers then read; nothing
 * is converted to numbers.
 */
package com.fensaro.ctfclient.apitef.model;

/**
 * Produto BR Premmia de um item da lista de produtos do CTF (SaidaApiTefC.getProductList).
 * <p>
 * O item tem largura fixa: indice (2), tipo (1: "P" pontos, "V" vale combustivel, "S" siga bem),
 * codigo (4), valor (12, numero decimal como "000000010.00", reais ou pontos) e descricao (o resto).
 */
public class ProdutoResgateBrPremmia {

	private String index;
	private String type;
	private String code;
	private String value;
	private String description;

	/**
	 * Cuts fixed slices by advancing offset: 0-2, 2-3, 3-7, 7-19, then the trimmed rest. For
	 * example, "01P0001000000010.00Gas " gives "01", "P", "0001", "000000010.00" and "Gas". Items
	 * shorter than 19 characters throw StringIndexOutOfBoundsException.
	 */
	public void parse(String item) {
		int offset = 0;
		index = item.substring(offset, offset += 2);
		type = item.substring(offset, offset += 1);
		code = item.substring(offset, offset += 4);
		value = item.substring(offset, offset += 12);
		description = item.substring(offset).trim();
	}

	public String getIndex() {
		return index;
	}

	public String getType() {
		return type;
	}

	public String getCode() {
		return code;
	}

	public String getValue() {
		return value;
	}

	public String getDescription() {
		return description;
	}
}
