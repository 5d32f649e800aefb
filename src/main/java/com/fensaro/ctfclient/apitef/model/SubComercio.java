/*
 * Each field's @SubCampo annotation gives its subfield code, size and type for sending to the CTF;
 * the class itself only stores values through setters.
 */
package com.fensaro.ctfclient.apitef.model;

import com.fensaro.ctfclient.apitef.annotation.SubCampo;
import com.fensaro.ctfclient.apitef.annotation.Tipo;

/**
 * Dados do subcomercio (subcredenciado) enviados ao CTF; o tree nao da os codigos, 0570-0578 sao os escolhidos aqui.
 */
public class SubComercio {

	/**
	 * All nine subfields share canPrint = true and Tipo.ALFANUMERICO, and they use consecutive
	 * codes from 0570 to 0578 in the order they are declared here.
	 */
	@SubCampo(canPrint = true, codigo = "0570", tamanho = 15, tipo = Tipo.ALFANUMERICO)
	private String id;
	@SubCampo(canPrint = true, codigo = "0571", tamanho = 14, tipo = Tipo.ALFANUMERICO)
	private String cnpj;
	/**
	 * logradouro, razaoSocial and nomeFantasia get the widest size, 99; the others are sized to
	 * their content, such as 14 for a CNPJ and 8 for a CEP.
	 */
	@SubCampo(canPrint = true, codigo = "0572", tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String logradouro;
	@SubCampo(canPrint = true, codigo = "0573", tamanho = 13, tipo = Tipo.ALFANUMERICO)
	private String cidade;
	@SubCampo(canPrint = true, codigo = "0574", tamanho = 2, tipo = Tipo.ALFANUMERICO)
	private String estado;
	@SubCampo(canPrint = true, codigo = "0575", tamanho = 8, tipo = Tipo.ALFANUMERICO)
	private String cep;
	@SubCampo(canPrint = true, codigo = "0576", tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String razaoSocial;
	@SubCampo(canPrint = true, codigo = "0577", tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String nomeFantasia;
	@SubCampo(canPrint = true, codigo = "0578", tamanho = 11, tipo = Tipo.ALFANUMERICO)
	private String telefone;

	public void setId(String id) {
		this.id = id;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public void setRazaoSocial(String razaoSocial) {
		this.razaoSocial = razaoSocial;
	}

	public void setNomeFantasia(String nomeFantasia) {
		this.nomeFantasia = nomeFantasia;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}
}
