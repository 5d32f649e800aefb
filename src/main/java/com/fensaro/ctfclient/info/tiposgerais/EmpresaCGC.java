package com.fensaro.ctfclient.info.tiposgerais;

import com.fensaro.ctfclient.excecoes.ExcecaoCGCEmpresaInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoUsoEmpresaInvalido;

/**Representa uma empresa identificada pelo CGC em um código de barras,
   com o campo de uso da empresa.
*/
public class EmpresaCGC extends EmpresaCredora
{

	private static final long serialVersionUID = 1L;

	private String CGCEmpresa;
   private String usoEmpresa;


	/** Inicializa a instância com dados pertinentes a uma empresa. Essa
	variante tem em vista empresas que usam mesmo o campo CGC.
	@param CGCEmpresa o CGC da empresa
	@param usoEmpresa o campo de uso da empresa */
	public EmpresaCGC(String CGCEmpresa, String usoEmpresa)
	throws ExcecaoCGCEmpresaInvalido,ExcecaoUsoEmpresaInvalido
	{
		// Only null is rejected; the length and content of the CGC and use field are not checked.
		setCGCEmpresa(CGCEmpresa);
		setUsoEmpresa(usoEmpresa);
	}

	public void setCGCEmpresa(String CGCEmpresa) throws ExcecaoCGCEmpresaInvalido{
		if (CGCEmpresa==null)
			throw new ExcecaoCGCEmpresaInvalido();
		this.CGCEmpresa=CGCEmpresa;
	}
	
	public void setUsoEmpresa(String usoEmpresa) throws ExcecaoUsoEmpresaInvalido {
		if (usoEmpresa==null)
			throw new ExcecaoUsoEmpresaInvalido();
		this.usoEmpresa=usoEmpresa;
	}
	
	/** retorna o número do CGC da empresa. */
	public String getCGCEmpresa() {
		return CGCEmpresa;
	}
	
	/**retorna o campo de uso de empresa. */
	public String getUsoEmpresa() {
		return usoEmpresa;
	}
}
