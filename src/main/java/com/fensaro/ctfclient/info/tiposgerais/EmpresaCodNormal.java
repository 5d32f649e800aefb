package com.fensaro.ctfclient.info.tiposgerais;

import com.fensaro.ctfclient.excecoes.ExcecaoStringInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoUsoEmpresaInvalido;

/**Representa uma empresa identificada pelo código febraban em um código de barras,
 * com o campo de uso da empresa (no máximo 25 caracteres).
 */
public class EmpresaCodNormal extends EmpresaFebraban {

	private static final long serialVersionUID = 1L;
	private String usoEmpresa;
	
	/** Inicializa a instância com dados pertinentes a uma empresa.
    @param codigoEmpresa o código da empresa
    @param usoEmpresa o campo de uso da empresa, com no máximo 25 caracteres */
	public EmpresaCodNormal(String codigoEmpresa, String usoEmpresa)
	throws ExcecaoStringInvalido,ExcecaoUsoEmpresaInvalido
	{
		super(codigoEmpresa);
		setUsoEmpresa(usoEmpresa);
	}

	public void setUsoEmpresa(String usoEmpresa) throws ExcecaoUsoEmpresaInvalido{
		// Exactly 25 characters is allowed; a barcode use field at indices 19-43 is always that
		// long.
		if (usoEmpresa==null || usoEmpresa.length() > 25)
			throw new ExcecaoUsoEmpresaInvalido();
		this.usoEmpresa=usoEmpresa;
	}

	/**retorna o campo de uso de empresa. */
	public String getUsoEmpresa()
	{
		return usoEmpresa;
	}
}
