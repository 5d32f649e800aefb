/*
 * Holds a tag, a length and a byte value, set by the informa methods and read by the obtem
 * methods; len is never checked against value.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.util;

public class ObjetoAbecs {

	private int tag;
	private int len;
	private byte[] value;
	
	public void informaTag (int tag)
	{
		this.tag = tag;
	}
	
	public void informaValue (byte[] value)
	{
		this.value = value;
	}
	
	public void informalen (int len)
	{
		this.len = len;
	}
	
	public int obtemTag ()
	{
		return this.tag;
	}
	
	public byte[] obtemValue ()
	{
		return this.value;
	}
	
	public int obtemLen ()
	{
		return this.len;
	}
	
	
}
