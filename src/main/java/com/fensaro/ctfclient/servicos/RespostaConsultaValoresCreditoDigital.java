/*
 * Carries the answer to a digital-credit value query as plain state: the line's operator code, DDD
 * and telefone, two counts, a variable-value range, two collections of BigDecimal amounts and a
 * layout version. Callers fill it through the setters and read it back through the getters, with
 * no checks or derived values in between. Being Serializable, an instance can be written to and
 * read from an object stream.
 */
package com.fensaro.ctfclient.servicos;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;

public class RespostaConsultaValoresCreditoDigital implements Serializable {
	
	/**
	 * Set explicitly so the stream UID does not depend on the field list the way a computed
	 * default would.
	 */
	private static final long serialVersionUID = 1L;
	private String codigoOperadora;
	private String ddd;
	/**
	 * Nothing ties qtdeBonus or qtdeValores to the sizes of the two collections; each is set on
	 * its own, and an unset count reads as 0.
	 */
	private int qtdeBonus;
	private int qtdeValores;
	private String telefone;
	private BigDecimal valorVariavelMaximo;
	private BigDecimal valorVariavelMinimo;
	private Collection<BigDecimal> valoresBonus;
	private Collection<BigDecimal> valoresCreditoDigital;
	private int versaoLayout;
	
	public String getCodigoOperadora() {
		return codigoOperadora;
	}
	public String getDDD() {
		return ddd;
	}
	public int getQtdeBonus() {
		return qtdeBonus;
	}
	public int getQtdeValores() {
		return qtdeValores;
	}
	public String getTelefone() {
		return telefone;
	}
	public BigDecimal getValorVariavelMaximo() {
		return valorVariavelMaximo;
	}
	public BigDecimal getValorVariavelMinimo() {
		return valorVariavelMinimo;
	}
	/**
	 * Returns the stored collection itself, so changes made through it show in this object.
	 */
	public Collection<BigDecimal> getValoresBonus() {
		return valoresBonus;
	}
	public Collection<BigDecimal> getValoresCreditoDigital() {
		return valoresCreditoDigital;
	}
	public int getVersaoLayout() {
		return versaoLayout;
	}
	public void setCodigoOperadora(String codigoOperadora) {
		this.codigoOperadora = codigoOperadora;
	}
	public void setDDD(String ddd) {
		this.ddd = ddd;
	}
	public void setQtdeBonus(int qtdeBonus) {
		this.qtdeBonus = qtdeBonus;
	}
	public void setQtdeValores(int qtdeValores) {
		this.qtdeValores = qtdeValores;
	}
	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}
	public void setValorVariavelMaximo(BigDecimal valorVariavelMaximo) {
		this.valorVariavelMaximo = valorVariavelMaximo;
	}
	public void setValorVariavelMinimo(BigDecimal valorVariavelMinimo) {
		this.valorVariavelMinimo = valorVariavelMinimo;
	}
	public void setValoresBonus(Collection<BigDecimal> valoresBonus) {
		this.valoresBonus = valoresBonus;
	}
	public void setValoresCreditoDigital(
			Collection<BigDecimal> valoresCreditoDigital) {
		this.valoresCreditoDigital = valoresCreditoDigital;
	}
	public void setVersaoLayout(int versaoLayout) {
		this.versaoLayout = versaoLayout;
	}
}
