/*
 * Splits a CMC7 line into banco, agencia, praca, cheque and conta, kept as text next to the full
 * line. The constructor rejects null and any length other than 30 or 34 with
 * IllegalArgumentException.
 */
package com.fensaro.ctfclient.operacoes.model;

public class Cmc7
{

	private String cmc7;
	private String banco;
	private String agencia;
	private String conta;
	private String cheque;
	private String praca;

	public Cmc7(String cmc7)
	{
		if ((cmc7 == null) || ((cmc7.length() != 30) && (cmc7.length() != 34)))
		{
			throw new IllegalArgumentException("String do CMC7 inválida");
		}

		this.cmc7 = cmc7;

		if (cmc7.length() == 34)
		{
			// In the 34-character form each field starts further right than in the 30-character
			// form: one place for banco and agencia, two for praca and cheque, and three for
			// conta. Characters between fields are not stored.
			this.banco = cmc7.substring(1, 4);
			this.agencia = cmc7.substring(4, 8);
			this.praca = cmc7.substring(10, 13);
			this.cheque = cmc7.substring(13, 19);
			this.conta = cmc7.substring(24, 32);
		}
		else
		{
			if (cmc7.length() == 30)
			{
				this.banco = cmc7.substring(0, 3);
				this.agencia = cmc7.substring(3, 7);
				this.praca = cmc7.substring(8, 11);
				this.cheque = cmc7.substring(11, 17);
				this.conta = cmc7.substring(21, 29);
			}
		}
	}

	public String getAgencia()
	{
		return agencia;
	}

	public String getBanco()
	{
		return banco;
	}

	public String getCheque()
	{
		return cheque;
	}

	public String getCmc7()
	{
		return cmc7;
	}

	public String getConta()
	{
		return conta;
	}

	public String getPraca()
	{
		return praca;
	}

}
