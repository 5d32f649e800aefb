/*
 * Holds the parts of a WKPAN definition response for logging and later use. Values come from the
 * seven-argument constructor, from the individual setters, or from setRespostaDLL, which decrypts
 * the response and slices header, version and trailer from the result. toString prints every part
 * except the full decrypted text, which only getCertificado returns.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import com.fensaro.ctfclient.tools.devices.emvfull.KeyFactory;

/**
 * Classe que encapsula os dados retornados do PERIFERICO no defineWKPAN. <BR>
 * 
 */
public class SaidaDefineWKPANEMV
{
	private int retorno;
	private String cabecalho;
	private String sequencial;
	private String wkpanZonado;
	private String finalizador;
	private String padding;
	private String certificado;
	private String versao;

	public SaidaDefineWKPANEMV() 
	{
		
	}
	
	/**
	 * Maps buffer to cabecalho, sep to sequencial, PAN to the WKPAN field, dateTime to padding,
	 * and finalizador to itself; retorno stays 0.
	 */
	public SaidaDefineWKPANEMV(int tamResposta, String buffer, String versao, String sep, String PAN, String dateTime, String finalizador)
	{
		this.cabecalho = buffer;
		this.sequencial = sep;
		this.wkpanZonado = PAN;
		this.padding = dateTime;
		this.finalizador = finalizador;
	}
	
	public void setRespostaDLL(String buffer)
	{
		// A null buffer leaves every field unchanged.
		if (buffer != null)
		{
			String certificado = KeyFactory.decryptRSA(buffer);
			this.certificado = certificado;

			// For example, slicing the decrypted text "HVabcF" gives cabecalho "H", versao "V" and
			// finalizador "F"; sequencial, WKPAN and padding are not touched. The text needs at
			// least two characters, or the version substring throws.
			int tamCabecalho = 1;
			this.cabecalho = certificado.substring(0, 1 * tamCabecalho);

			int tamVersao = 1;
			this.versao = certificado.substring(1 * tamCabecalho, 1 * tamCabecalho + tamVersao);

			int tamFinalizador = 1;
			int indiceFinalizador = certificado.length() - 1 * tamFinalizador;
			this.finalizador = certificado.substring(indiceFinalizador, indiceFinalizador + 1 * tamFinalizador);
		}
	}
	
	/**
	 * Formata string para ser impresso em log.
	 */
	public String toString()
	{
		StringBuilder result = new StringBuilder();

		result.append("SaidaPinEMV:" + "\n");
		result.append("Retorno:" + getRetorno() + "\n");
		result.append("Cabecalho: [" + getCabecalho() + "]" + "\n");
		result.append("Versao: [" + getVersao() + "]" + "\n");
		result.append("Sequencial: [" + getSequencial() + "]" + "\n");
		result.append("WKPAN: [" + getWkpan() + "]" + "\n");
		result.append("Padding: [" + getPadding() + "]" + "\n");
		result.append("Finalizador: [" + getFinalizador() + "]");

		return result.toString();
	}
	
	public String getCabecalho()
	{
		return cabecalho;
	}

	public String getCertificado()
	{
		return certificado;
	}

	public String getFinalizador()
	{
		return finalizador;
	}

	public String getPadding()
	{
		return padding;
	}

	public int getRetorno()
	{
		return retorno;
	}

	public String getSequencial()
	{
		return sequencial;
	}

	public String getVersao()
	{
		return versao;
	}

	public String getWkpan()
	{
		return wkpanZonado;
	}

	public void setCabecalho(String cabecalho)
	{
		this.cabecalho = cabecalho;
	}

	public void setFinalizador(String finalizador)
	{
		this.finalizador = finalizador;
	}

	public void setPadding(String padding)
	{
		this.padding = padding;
	}

	public void setRetorno(int retorno)
	{
		this.retorno = retorno;
	}

	public void setSequencial(String sequencial)
	{
		this.sequencial = sequencial;
	}

	public void setVersao(String versao)
	{
		this.versao = versao;
	}

	public void setWkpan(String wkpanZonado)
	{
		this.wkpanZonado = wkpanZonado;
	}

}
