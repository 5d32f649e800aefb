/*
 * Holds one phone top-up option with its value, bonus, description and code, built either empty or
 * all at once by the four-argument constructor.
 */
package com.fensaro.ctfclient.apitef.model;

import java.math.BigDecimal;

/**
 * Valor de recarga de telefone e o bonus que o acompanha.
 */
public class ValorRecargaTelefone {

	private BigDecimal valor;
	private BigDecimal bonus;
	private String descricao;
	private String codigo;

	public ValorRecargaTelefone() {
	}

	/**
	 * Stores the arguments as given, so a null bonus stays null.
	 */
	public ValorRecargaTelefone(BigDecimal valor, BigDecimal bonus, String descricao, String codigo) {
		this.valor = valor;
		this.bonus = bonus;
		this.descricao = descricao;
		this.codigo = codigo;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public BigDecimal getBonus() {
		return bonus;
	}

	public void setBonus(BigDecimal bonus) {
		this.bonus = bonus;
	}
}
