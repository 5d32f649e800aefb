/*
 * Serializable mutable holder of four text fields, all null until set. No checking or formatting
 * happens here.
 */
package com.fensaro.ctfclient.apitef.model;

/**
 * Estabelecimento de um grupo Multi-EC devolvido pelo CTF.
 */
public class EstabelecimentoMultiEC implements java.io.Serializable {

	/**
	 * Fixed, so instances serialized earlier still deserialize while the fields stay compatible;
	 * changing it makes the stored forms unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String estabelecimento;
	private String loja;
	private String descricao;
	/**
	 * Held apart from estabelecimento and loja; nothing here derives one from the others.
	 */
	private String identificadorEstabelecimento;

	public String getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(String estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public String getLoja() {
		return loja;
	}

	public void setLoja(String loja) {
		this.loja = loja;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getIdentificadorEstabelecimento() {
		return identificadorEstabelecimento;
	}

	public void setIdentificadorEstabelecimento(String identificadorEstabelecimento) {
		this.identificadorEstabelecimento = identificadorEstabelecimento;
	}
}
