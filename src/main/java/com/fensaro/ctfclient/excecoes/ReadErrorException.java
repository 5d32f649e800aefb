/*
 * A checked exception with only a no-argument constructor, so it is built with no message or
 * cause.
 */
package com.fensaro.ctfclient.excecoes;

public class ReadErrorException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ReadErrorException()
	{
		super();
	}
}
