/*
 * Adds no fields to Operadora; the copy constructor reads autorizadora and nome from a non-null
 * Operadora.
 */
package com.fensaro.ctfclient.apitef.model;

public class OperadoraValeGas extends Operadora {
	private static final long serialVersionUID = 1L;

	public OperadoraValeGas()
	{
		super();
	}

	public OperadoraValeGas(String autorizadora, String nome)
	{
		super(autorizadora, nome);
	}

	public OperadoraValeGas(Operadora operadora)
	{
		super(operadora.getAutorizadora(), operadora.getNome());
	}
}
