/*
 * Checks a CNPJ by recomputing its two check digits from the first twelve digits with mod-11
 * weights and comparing them with the last two.
 */
package com.fensaro.ctfclient.tools.util;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Classe utilitária do Cnpj.
 */
public class CnpjUtil
{

	/**
	 * Valida o CNPJ.
	 * 
	 * @param nrCnpj
	 * @return boolean
	 */
	public static boolean validaCnpj(String nrCnpj)
	{
		boolean ret = true;

		// The result is false for null, a trimmed length other than 14, or any non-digit
		// character. Surrounding spaces also fail, because isDigits sees the untrimmed value.
		if ((nrCnpj != null) && (nrCnpj.trim().length() == 14) && (NumberUtils.isDigits(nrCnpj)))
		{
			String strCnpj = nrCnpj.trim().substring(0, 12);
			String dv_informado = nrCnpj.trim().substring(12, 14);

			if (strCnpj.length() < 12)
			{
				strCnpj = StringUtil.completeStringZERO(strCnpj.trim(), 12);
			}

			int o[] = new int[13];
			int i, j;
			for (i = 0, j = 1; i < strCnpj.length(); i++, j++)
			{
				o[j] = strCnpj.charAt(i) - '0'; // converte o caracter em digito
			}

			String dv;
			// --- Parte 1
			int p1 = o[1] * 5 + o[2] * 4 + o[3] * 3 + o[4] * 2 + o[5] * 9 + o[6] * 8 + o[7] * 7 + o[8] * 6 + o[9] * 5
			        + o[10] * 4 + o[11] * 3 + o[12] * 2;

			// This is p1 mod 11. A remainder of 0 or 1 gives check digit 0, and any other
			// remainder gives 11 minus it; for example, a sum of 102 leaves 3 and yields 8.
			p1 = p1 - (p1 / 11) * 11;
			if ((p1 == 0) || (p1 == 1))
			{
				p1 = 0;
			}
			else
			{
				p1 = 11 - p1;
			}

			// --- Parte 2
			int p2 = o[1] * 6 + o[2] * 5 + o[3] * 4 + o[4] * 3 + o[5] * 2 + o[6] * 9 + o[7] * 8 + o[8] * 7 + o[9] * 6
			        + o[10] * 5 + o[11] * 4 + o[12] * 3 + p1 * 2;

			p2 = p2 - (p2 / 11) * 11;

			if ((p2 == 0) || (p2 == 1))
			{
				p2 = 0;
			}
			else
			{
				p2 = 11 - p2;
			}

			dv = "" + p1 + p2;

			if (!(dv.equals(dv_informado)))
			{
				ret = false;
			}
		}
		else
		{
			ret = false;
		}

		return ret;
	}
}
