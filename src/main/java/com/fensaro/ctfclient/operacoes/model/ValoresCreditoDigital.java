/*
 * Plain mutable holder of value lists, bonus lists, their counts, and a variable minimum and
 * maximum amount.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;
import java.util.List;

public class ValoresCreditoDigital {
	private List<BigDecimal> bonus;
	/**
	 * The counts are stored apart from the lists, and setting a list never updates its count, so
	 * callers must keep each pair consistent.
	 */
	private int qtdeBonus;
	private int qtdeValores;
	private BigDecimal valorVariavelMaximo;
	private BigDecimal valorVariavelMinimo;
	private List<BigDecimal> valores;

	public List<BigDecimal> getBonus() {
		return bonus;
	}

	public int getQtdeBonus() {
		return qtdeBonus;
	}

	public int getQtdeValores() {
		return qtdeValores;
	}

	public BigDecimal getValorVariavelMaximo() {
		return valorVariavelMaximo;
	}

	public BigDecimal getValorVariavelMinimo() {
		return valorVariavelMinimo;
	}

	public List<BigDecimal> getValores() {
		return valores;
	}

	public void setBonus(List<BigDecimal> bonus) {
		// The list reference is kept as passed, so later changes to the caller's list show through
		// getBonus; the same holds for setValores.
		this.bonus = bonus;
	}

	public void setQtdeBonus(int qtdeBonus) {
		this.qtdeBonus = qtdeBonus;
	}

	public void setQtdeValores(int qtdeValores) {
		this.qtdeValores = qtdeValores;
	}

	public void setValorVariavelMaximo(BigDecimal valorVariavelMaximo) {
		this.valorVariavelMaximo = valorVariavelMaximo;
	}

	public void setValorVariavelMinimo(BigDecimal valorVariavelMinimo) {
		this.valorVariavelMinimo = valorVariavelMinimo;
	}

	public void setValores(List<BigDecimal> valores) {
		this.valores = valores;
	}
}
