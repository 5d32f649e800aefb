package com.fensaro.ctfclient.info.tiposgerais;

import java.io.Serializable;

/** associação de chave e descrição. Essa é uma instância invariável. */
public class ChaveDescricao implements Serializable {

   static final long serialVersionUID = -116598932210140508L;
	
	/**
	 * Both fields are set only in the constructor and have no setters, so an instance keeps the
	 * pair it was built with.
	 */
	private Chave chave;
	private String descricao;

	/**
	 * Neither argument is checked, so a null key or description is stored as given.
	 */
	public ChaveDescricao(Chave chave, String descricao)
	{
		this.chave = chave;
		this.descricao = descricao;
	}
	
	/** @return a chave en questão */	
	public Chave getChave()
	{
		return chave;
	}

	/** @return a descrição de exibição da dita chave. */
	public String getDescricao()
	{
		return descricao;
	}
}
