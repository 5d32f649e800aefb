/*
 * Immutable holder of ten text values for a currency-conversion record. Each field is final, is
 * set once by the constructor and is read back through its getter, with no setters, parsing or
 * validation.
 */
package com.fensaro.ctfclient.apitef.model;

public class DadosDCC {
	private final String documentoOriginal;
	private final String valorEmReal;
	private final String codigoMoeda;
	private final String valorMoedaSelecionada;
	private final String valorConvertidoEmDolar;
	private final String siglaMoeda;
	private final String markUp;
	/**
	 * The decimal counts are stored as text beside the amount and the rate. Nothing here combines
	 * them, so applying a count to its value is left to callers.
	 */
	private final String qtdCasasDecimaisValor;
	private final String taxaConversao;
	private final String qtdCasasDecimaisConversao;

	/**
	 * All ten parameters are Strings, so a call that swaps two of them still compiles; keep call
	 * sites in this exact order. Null is accepted and comes back unchanged from the matching
	 * getter.
	 */
	public DadosDCC(String documentoOriginal, String valorEmReal, String codigoMoeda, String valorMoedaSelecionada, String valorConvertidoEmDolar, String siglaMoeda, String markUp, String qtdCasasDecimaisValor, String taxaConversao, String qtdCasasDecimaisConversao)
	{
		super();
		this.documentoOriginal = documentoOriginal;
		this.valorEmReal = valorEmReal;
		this.codigoMoeda = codigoMoeda;
		this.valorMoedaSelecionada = valorMoedaSelecionada;
		this.valorConvertidoEmDolar = valorConvertidoEmDolar;
		this.siglaMoeda = siglaMoeda;
		this.markUp = markUp;
		this.qtdCasasDecimaisValor = qtdCasasDecimaisValor;
		this.taxaConversao = taxaConversao;
		this.qtdCasasDecimaisConversao = qtdCasasDecimaisConversao;
	}

	public String getCodigoMoeda()
	{
		return codigoMoeda;
	}

	public String getDocumentoOriginal()
	{
		return documentoOriginal;
	}

	public String getMarkUp()
	{
		return markUp;
	}

	public String getQtdCasasDecimaisConversao()
	{
		return qtdCasasDecimaisConversao;
	}

	public String getQtdCasasDecimaisValor()
	{
		return qtdCasasDecimaisValor;
	}

	public String getSiglaMoeda()
	{
		return siglaMoeda;
	}

	public String getTaxaConversao()
	{
		return taxaConversao;
	}

	public String getValorConvertidoEmDolar()
	{
		return valorConvertidoEmDolar;
	}

	public String getValorEmReal()
	{
		return valorEmReal;
	}

	public String getValorMoedaSelecionada()
	{
		return valorMoedaSelecionada;
	}
}
