/*
 * Holds four independent values of a PBM agreement reply, set and read through accessors with no
 * validation: a free text, the agreement CNPJ, the authorized products as one string and an int
 * authorization type.
 */
package com.fensaro.ctfclient.servicos;

import java.io.Serializable;

public class RespostaConvenioFarmaciaPBM implements Serializable {

	private static final long serialVersionUID = 1L;
	private String texto;
	private String CnpjConvenio;
	private String produtosAutorizados;
	private int tipoAutorizacao;
	
	public String getCnpjConvenio() {
		return CnpjConvenio;
	}
	public String getProdutosAutorizados() {
		return produtosAutorizados;
	}
	/**
	 * Returns the texto field; under JavaBeans naming its property is "str", not "texto".
	 */
	public String getStr() {
		return texto;
	}
	public int getTipoAutorizacao() {
		return tipoAutorizacao;
	}
	public void setCnpjConvenio(String cnpjConvenio) {
		CnpjConvenio = cnpjConvenio;
	}
	public void setProdutosAutorizados(String produtosAutorizados) {
		this.produtosAutorizados = produtosAutorizados;
	}
	public void setStr(String texto) {
		this.texto = texto;
	}
	public void setTipoAutorizacao(int tipoAutorizacao) {
		this.tipoAutorizacao = tipoAutorizacao;
	}
}
