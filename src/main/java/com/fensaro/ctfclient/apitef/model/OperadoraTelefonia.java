package com.fensaro.ctfclient.apitef.model;

/**
 * Phone operator; it adds its own code and a flag for whether a check digit is used.
 */
public class OperadoraTelefonia extends Operadora {
	private static final long serialVersionUID = 1L;

	private String codigo;

	private boolean digito;

	public OperadoraTelefonia()
	{
		super();
	}

	public OperadoraTelefonia(String autorizadora, String nome)
	{
		super(autorizadora, nome);
	}

	/**
	 * Copies only the authorizer and name; codigo and digito start empty and false.
	 */
	public OperadoraTelefonia(Operadora operadora)
	{
		super(operadora.getAutorizadora(), operadora.getNome());
	}

	/**
	 * @return the codigo
	 */
	public String getCodigo()
	{
		return this.codigo;
	}

	/**
	 * @return the digito
	 */
	public boolean isDigito()
	{
		return this.digito;
	}

	/**
	 * @param codigo the codigo to set
	 */
	public void setCodigo(String codigo)
	{
		this.codigo = codigo;
	}

	/**
	 * @param digito the digito to set
	 */
	public void setDigito(boolean digito)
	{
		this.digito = digito;
	}
}
