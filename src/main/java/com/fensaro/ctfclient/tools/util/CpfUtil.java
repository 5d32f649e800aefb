/*
 * Checks an 11-digit CPF by recomputing its two check digits from the first nine and comparing
 * them with the last two, after rejecting strings of one repeated digit.
 */
package com.fensaro.ctfclient.tools.util;

/**
 * Classe utilitária do Cpf.
 */
public class CpfUtil
{
	/**
	 * Valida o CPF.
	 * 
	 * @param cpf
	 * @return boolean
	 */
	public static boolean validaCpf(String cpf)
	{
		
		boolean ret = true;
		if (cpf.trim().length() != 11)
		{
			
			return false;
		}
		
		if (cpf.equals ("00000000000") ||
				cpf.equals ("11111111111") ||
				cpf.equals ("22222222222") || cpf.equals ("33333333333") ||
				cpf.equals ("44444444444") || cpf.equals ("55555555555") ||
				cpf.equals ("66666666666") || cpf.equals ("77777777777") ||
				cpf.equals ("88888888888") || cpf.equals ("99999999999")) {
			
			return false;
		} //end if

		String strCpf = cpf.substring(0, 9);
		String dv_informado = cpf.substring(9, 11);
		StringBuilder resultado = new StringBuilder();

		int acumulado;
		int i, j;
		int proxdv = 0;
		for (j = 1; j <= 2; j++)
		{
			acumulado = 0;
			// The weights fall from 10 to 2 for the first digit and from 11 to 3 for the second.
			// For example, the digits 123456789 sum to 210 in the first pass.
			for (i = 1 + j; i <= 9 + j; i++)
			{

				acumulado += Integer.parseInt(String.valueOf(strCpf.charAt(i - j - 1)))
				        * (9 + j + 1 + j - i);

			} // eof for
			if (j == 2)
			{

				acumulado += proxdv * 2;

			} // eof if

			proxdv = (acumulado * 10) % 11;

			// A result of 10 becomes 0; for example, 210 * 10 = 2100 leaves remainder 10 when
			// divided by 11, so the check digit is 0.
			if (proxdv == 10)
			{

				proxdv = 0;

			} // eof if

			resultado.append(proxdv);

		} // eof for

		ret = (dv_informado.contentEquals(resultado));

		return ret;
	}
}
