/*
 * Plain mutable holder that prepararOper8 reads on every call, so a change takes effect at the
 * next operation. Every field starts null.
 */
package com.fensaro.ctfclient.apitef;

import com.fensaro.ctfclient.apitef.model.ContingenciaConexao;

/**
 * Identificacao do terminal na ApiTefC (estabelecimento, loja, PDV, sites e vias do comprovante),
 * enviada em cada chamada no bloco oper8 (ver ApitefDefault.prepararOper8).
 */
public class IdentApiTefC {

	/**
	 * The numbers are kept as text and copied into oper8 unchanged, so leading zeros survive. A
	 * null number becomes an empty slot between the separators.
	 */
	private String numeroEstabelecimento;
	private String numeroLoja;
	private String numeroPdv;
	private String numeroSites;
	/**
	 * Integer, so it can be null, which also leaves an empty slot in oper8.
	 */
	private Integer quantidadeVias;
	/**
	 * When this is null, prepararOper8 uses a new ContingenciaConexao for the three limits.
	 */
	private ContingenciaConexao contingenciaConexao;

	public String getNumeroEstabelecimento() {
		return numeroEstabelecimento;
	}

	public void setNumeroEstabelecimento(String numeroEstabelecimento) {
		this.numeroEstabelecimento = numeroEstabelecimento;
	}

	public String getNumeroLoja() {
		return numeroLoja;
	}

	public void setNumeroLoja(String numeroLoja) {
		this.numeroLoja = numeroLoja;
	}

	public String getNumeroPdv() {
		return numeroPdv;
	}

	public void setNumeroPdv(String numeroPdv) {
		this.numeroPdv = numeroPdv;
	}

	public String getNumeroSites() {
		return numeroSites;
	}

	public void setNumeroSites(String numeroSites) {
		this.numeroSites = numeroSites;
	}

	public Integer getQuantidadeVias() {
		return quantidadeVias;
	}

	public void setQuantidadeVias(Integer quantidadeVias) {
		this.quantidadeVias = quantidadeVias;
	}

	public ContingenciaConexao getContingenciaConexao() {
		return contingenciaConexao;
	}

	public void setContingenciaConexao(ContingenciaConexao contingenciaConexao) {
		this.contingenciaConexao = contingenciaConexao;
	}
}
