package com.fensaro.ctfclient.info.tiposgerais;

import com.fensaro.ctfclient.excecoes.ExcecaoStringInvalido;

/** Representa uma empresa de acordo com a febraban. */
public class EmpresaFebraban extends EmpresaCredora {

   private static final String MENSAGEM = "TRPA01";
	private static final long serialVersionUID = 1L;
   
	private String codigoEmpresa;

	/** Inicializa a instância com dados pertinentes a uma empresa segundo o layout FEBRABAN
	@param codigoEmpresa o código da empresa*/
	public EmpresaFebraban(String codigoEmpresa)
	throws ExcecaoStringInvalido
	{
		setCodigoEmpresa(codigoEmpresa);
	}

	public void setCodigoEmpresa(String codigoEmpresa) throws ExcecaoStringInvalido{
		// Null is the only value rejected; an empty code is accepted.
		if (codigoEmpresa==null)
			throw new ExcecaoStringInvalido(MENSAGEM);
		this.codigoEmpresa=codigoEmpresa;
	}
	
	/**retorna o código da empresa. */
	public String getCodigoEmpresa()
	{
		return codigoEmpresa;
	}
}
