/*
 * Reads and writes one length-prefixed subfield holding an installment count, a display item and a
 * receipt text, and lays the receipt out for printing. parseSubcampo500 reads at a cursor held by
 * the caller and advances it, and formatAsSubcampo writes the same layout back.
 */
package com.fensaro.ctfclient.apitef.model;

import br.com.minonia.pattern.Holder;

import org.apache.commons.lang3.StringUtils;

public class ProdutoSimulacaoCrediario {
	private String cupom;

	private String itemDisplay;

	private int numParcelas;

	/**
	 * Needs a non-null cupom. In each '#'-separated line the first '|' becomes spaces so the line
	 * reaches tamanho characters. With tamanho 10, "A|B" becomes "A", eight spaces and "B", and a
	 * line already at or over tamanho gets one space. Every line, the last one included, is
	 * followed by '#'.
	 */
	public String getCupom(int tamanho)
	{
		String tokens[] = this.cupom.split("#");
		StringBuilder cupomRetorno = new StringBuilder();
		for (String token : tokens)
		{
			int qtdeChar = (tamanho - token.length()) + 1;
			qtdeChar = (qtdeChar < 1) ? 1 : qtdeChar;
			cupomRetorno.append(token.replaceFirst("\\|", StringUtils.repeat(" ", qtdeChar))).append('#');
		}
		return cupomRetorno.toString();
	}

	public static ProdutoSimulacaoCrediario parseSubcampo500(String valorSubcampo, Holder<Integer> controleCaptura)
	{
		// Skips the four-digit length prefix without checking it. The cursor must be non-null and
		// must point at that prefix.
		controleCaptura.value = controleCaptura.value + 4;

		ProdutoSimulacaoCrediario produto = new ProdutoSimulacaoCrediario();
		int qtdNumParcelas = Integer.parseInt(valorSubcampo.substring(controleCaptura.value, controleCaptura.value + 2));
		produto.setNumParcelas(qtdNumParcelas);
		controleCaptura.value = controleCaptura.value + 2;

		String tamItemDisplay = valorSubcampo.substring(controleCaptura.value, controleCaptura.value + 2);
		controleCaptura.value = controleCaptura.value + 2;

		String itemDisplay = valorSubcampo.substring(controleCaptura.value, controleCaptura.value + Integer.parseInt(tamItemDisplay));
		controleCaptura.value = controleCaptura.value + Integer.parseInt(tamItemDisplay);
		produto.setItemDisplay(itemDisplay);
		String tamanhoCupom = valorSubcampo.substring(controleCaptura.value, controleCaptura.value + 3);
		controleCaptura.value = controleCaptura.value + 3;
		String cupom = valorSubcampo.substring(controleCaptura.value, controleCaptura.value + Integer.parseInt(tamanhoCupom));
		produto.setCupom(cupom);
		// Example: reading "00120302TV003A|B" from 0 gives 3 installments, item "TV" and cupom
		// "A|B", and leaves the cursor at 16. Bad digits or short input throw after the cursor has
		// already moved.
		controleCaptura.value = controleCaptura.value + Integer.parseInt(tamanhoCupom);
		return produto;
	}

	public String formatAsSubcampo()
	{
		// The inner text is built twice, once for its length and once as content, so both copies
		// must stay identical. A null item or cupom is written as length 0 with empty text. Widths
		// 2, 2 and 3 hold values up to 99, 99 and 999.
		return String.format("%04d%s", String.format("%02d%02d%s%03d%s", getNumParcelas(), getItemDisplay() != null ? getItemDisplay().length() : 0, getItemDisplay() != null ? getItemDisplay() : "", this.cupom != null ? this.cupom.length() : 0, this.cupom != null ? this.cupom : "").length(), String.format("%02d%02d%s%03d%s", getNumParcelas(), getItemDisplay() != null ? getItemDisplay().length()
				: 0, getItemDisplay() != null ? getItemDisplay() : "", this.cupom != null ? this.cupom.length() : 0, this.cupom != null ? this.cupom : ""));
	}

	/**
	 * @return the itemDisplay
	 */
	public String getItemDisplay()
	{
		return this.itemDisplay;
	}

	/**
	 * @return the numParcelas
	 */
	public int getNumParcelas()
	{
		return this.numParcelas;
	}

	/**
	 * @param cupom the cupom to set
	 */
	public void setCupom(String cupom)
	{
		this.cupom = cupom;
	}

	/**
	 * @param itemDisplay the itemDisplay to set
	 */
	public void setItemDisplay(String itemDisplay)
	{
		this.itemDisplay = itemDisplay;
	}

	/**
	 * @param numParcelas the numParcelas to set
	 */
	public void setNumParcelas(int numParcelas)
	{
		this.numParcelas = numParcelas;
	}
}
