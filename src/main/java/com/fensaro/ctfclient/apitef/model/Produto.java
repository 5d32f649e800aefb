package com.fensaro.ctfclient.apitef.model;

/**
 * Product offered in a flow, linked to a brand code and a flow key.
 */
public class Produto {

	private int codigo;

	private String descricao;

	/**
	 * Key of the flow this product triggers.
	 */
	private int keyFluxo;

	private int codigoBandeira;

	public Produto(int codigo, String descricao, int keyFluxo, int codigoBandeira)
	{
		super();
		this.codigo = codigo;
		this.descricao = descricao;
		this.keyFluxo = keyFluxo;
		this.codigoBandeira = codigoBandeira;
	}

	/**
	 * Only the description is shown.
	 */
	@Override
	public String toString()
	{
		return "Produto{" +
				"descricao='" + descricao + '\'' +
				'}';
	}

	/**
	 * @return the codigo
	 */
	public int getCodigo()
	{
		return this.codigo;
	}

	/**
	 * @return the codigoBandeira
	 */
	public int getCodigoBandeira()
	{
		return this.codigoBandeira;
	}

	/**
	 * @return the descricao
	 */
	public String getDescricao()
	{
		return this.descricao;
	}

	/**
	 * @return the keyFluxo
	 */
	public int getKeyFluxo()
	{
		return this.keyFluxo;
	}

	/**
	 * @param codigo the codigo to set
	 */
	public void setCodigo(int codigo)
	{
		this.codigo = codigo;
	}

	/**
	 * @param codigoBandeira the codigoBandeira to set
	 */
	public void setCodigoBandeira(int codigoBandeira)
	{
		this.codigoBandeira = codigoBandeira;
	}

	/**
	 * @param descricao the descricao to set
	 */
	public void setDescricao(String descricao)
	{
		this.descricao = descricao;
	}

	/**
	 * @param keyFluxo the keyFluxo to set
	 */
	public void setKeyFluxo(int keyFluxo)
	{
		this.keyFluxo = keyFluxo;
	}
}
