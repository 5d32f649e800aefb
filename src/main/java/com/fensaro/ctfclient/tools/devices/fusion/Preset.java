/*
 * Mutable record of one pump preset: the product, unit price and authorized quantity set up front,
 * plus the final value, dispensed volume and status. Setters store each value as given, with no
 * range or null checks, and nothing here derives one field from another.
 */
package com.fensaro.ctfclient.tools.devices.fusion;

import java.math.BigDecimal;
import java.util.Date;

public class Preset {
	
	/**
	 * Preset por Valor (O campo valor deverá ser obrigatoriamente preenchido).
	 */
	public static final String TIPO_PRESET_VALOR = "1";
	/**
	 * Preset por Volume (O campo volume deverá ser obrigatoriamente preenchido).
	 */
	public static final String TIPO_PRESET_VOLUME = "0";
	
	/**
	 * Número do identificador do objeto selecionado no contexto de aplicação [string]
	 */
	private String contexto;
	/**
	 * Data e hora da autorização [date-time]
	 */
	private Date dataCriacao;
	/**
	 * Preço unitário do produto [decimal]
	 */
	private BigDecimal precoUnitario;
	/**
	 * Produto aceito pelo terminal
	 */
	private ProdutoBombaCombustivel produto;
	/**
	 * Quantidade de litros autorizada para o cliente [decimal]
	 */
	private BigDecimal quantidadeAutorizada;
	/**
	 * Status do preset
	 */
	private int statusPreset;
	/**
	 * Tipo de preset realizado: 0 - Por volume; 1 - Por valor [int32]
	 */
	private int tipoPreset;
	/**
	 * Valor final [decimal]
	 */
	private BigDecimal valorFinal;
	/**
	 * Volume abastecido, lido no encoder ou marcador da bomba de combustível [decimal]
	 */
	private BigDecimal volumeAbastecido;

	public String getContexto() {
		return contexto;
	}

	/**
	 * Returns the stored Date object itself, so changing it through the returned reference also
	 * changes this preset's creation time.
	 */
	public Date getDataCriacao() {
		return dataCriacao;
	}

	public BigDecimal getPrecoUnitario() {
		return precoUnitario;
	}

	public ProdutoBombaCombustivel getProduto() {
		return produto;
	}

	public BigDecimal getQuantidadeAutorizada() {
		return quantidadeAutorizada;
	}

	/**
	 * Defaults to 0 because it is a primitive int, so nothing here tells an unset status apart
	 * from status 0.
	 */
	public int getStatusPreset() {
		return statusPreset;
	}

	/**
	 * Returns the preset type as an int, while TIPO_PRESET_VALOR and TIPO_PRESET_VOLUME are
	 * Strings, so comparing against them needs a conversion such as Integer.parseInt or
	 * String.valueOf.
	 */
	public int getTipoPreset() {
		return tipoPreset;
	}

	public BigDecimal getValorFinal() {
		return valorFinal;
	}

	public BigDecimal getVolumeAbastecido() {
		return volumeAbastecido;
	}

	public void setContexto(String contexto) {
		this.contexto = contexto;
	}

	public void setDataCriacao(Date dataCriacao) {
		this.dataCriacao = dataCriacao;
	}

	public void setPrecoUnitario(BigDecimal precoUnitario) {
		this.precoUnitario = precoUnitario;
	}

	public void setProduto(ProdutoBombaCombustivel produto) {
		this.produto = produto;
	}

	public void setQuantidadeAutorizada(BigDecimal quantidadeAutorizada) {
		this.quantidadeAutorizada = quantidadeAutorizada;
	}

	public void setStatusPreset(int statusPreset) {
		this.statusPreset = statusPreset;
	}

	public void setTipoPreset(int tipoPreset) {
		this.tipoPreset = tipoPreset;
	}

	public void setValorFinal(BigDecimal valorFinal) {
		this.valorFinal = valorFinal;
	}

	public void setVolumeAbastecido(BigDecimal volumeAbastecido) {
		this.volumeAbastecido = volumeAbastecido;
	}

}
