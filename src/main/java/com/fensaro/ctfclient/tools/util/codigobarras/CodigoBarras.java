/*
 * Wraps a code string and computes EAN-13 style check digits for any digit string passed to
 * calculaDigito, independent of the stored code.
 */
package com.fensaro.ctfclient.tools.util.codigobarras;

import com.fensaro.ctfclient.info.tiposgerais.ChaveString;

/**
 * Classe que representa um codigo de barras.
 *
 *
 */
public class CodigoBarras {

	private final String codigo;

	public CodigoBarras(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Calcula o digito verificador (EAN13, pesos 3 e 1)
	 *
	 * @return Digito verificador
	 */
	public String calculaDigito(String codigoSemDV) {
		// Weights start at 3 on the rightmost digit and alternate with 1, and the digit is the
		// distance up to the next multiple of 10. Example "12": 2*3 + 1*1 = 7, rounded up to 10,
		// so the digit is 3. A sum already divisible by 10 gives 0.
		int multiplicador = 3;
		int soma = 0;
		for (int contador = codigoSemDV.length() - 1; contador >= 0; contador--) {
			soma = soma
					+ (multiplicador * (new Integer((new Character(codigoSemDV
							.charAt(contador))).toString()).intValue()));
			if (multiplicador == 3)
				multiplicador = 1;
			else
				multiplicador = 3;
		}
		int somaArredondada = soma;
		while (somaArredondada % 10 != 0)
			somaArredondada++;
		return Integer.toString(somaArredondada - soma);
	}

	public boolean equals(Object compara) {
		if (!(compara instanceof CodigoBarras))
			return false;
		CodigoBarras numeros = (CodigoBarras) compara;
		return codigo.equals(numeros.toString());
	}

	public ChaveString getChave() {
		return new ChaveString(codigo);
	}

	protected String getCodigo() {
		return codigo;
	}

	public String toString() {
		return codigo;
	}

}
