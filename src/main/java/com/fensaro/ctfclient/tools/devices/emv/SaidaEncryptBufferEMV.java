/*
 * Holds encrypted data, its key serial number and a return code from the pinpad. The char-array
 * constructor and setRespostaDLL store a raw string unchanged. setRespostaDLLAbecs pulls the
 * PP_DATAOUT and PP_KSN values from a tagged response and stores both as hex text. toString
 * reports only lengths.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloAbecs;
import com.fensaro.ctfclient.tools.util.ByteUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;

/**
 * Dados criptografados e KSN retornados do PERIFERICO.
 * 
 */
public class SaidaEncryptBufferEMV
{
	private String keySerialNumber;
	private String dadosCriptografados;
	private int retorno;
	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);

	public SaidaEncryptBufferEMV()
	{
	}
	
	public SaidaEncryptBufferEMV(int retorno, String dados)
	{
		this.retorno = retorno;
		this.dadosCriptografados = dados;
	}
	
	public SaidaEncryptBufferEMV(int retorno, char[] buffer)
	{
		this.setRespostaDLL(new String(buffer));
		this.setRetorno(retorno);
	}
	
	public void setRespostaDLLAbecs(byte[] buffer)
	{
		// An empty buffer only logs a warning. This check sits outside the try, so a null buffer
		// throws NullPointerException to the caller.
		if (buffer.length == 0)
		{
			logger.warn( "Buffer 'SaidaEncryptBufferEMV' em branco!" );
			return;
		}
		
		try
		{
			// Each value is converted to bytes and then to hex text. A failure is only logged,
			// keeping whatever was assigned before it.
			this.dadosCriptografados = ByteUtil.byteArrayToHex( StringUtil.stringToByteArray( ProtocoloAbecs.getValorParam( ConstantesAbecs.PP_DATAOUT, buffer ) ) );
			String ksn = ProtocoloAbecs.getValorParam( ConstantesAbecs.PP_KSN, buffer );
			// The raw KSN is stored first and replaced by its hex form only when present.
			this.keySerialNumber = ksn;

			if (ksn != null)
			{
				this.keySerialNumber = StringUtil.byteArrayToHexString( StringUtil.stringToByteArray( ksn ) );
			}
		}
		catch (Throwable e)
		{
			logger.error( "Nao foi possivel montar SaidaEncryptBufferEMV: " + e.getMessage() );
		}

	}

	@Override
	public String toString()
	{
		// Only lengths appear, never contents; when both values are null, the result is an empty
		// string.
		StringBuilder dados = new StringBuilder();

		if (this.dadosCriptografados != null)
		{
			dados.append("dadosCriptografados.length=").append(this.dadosCriptografados.length());
		}

		if (this.keySerialNumber != null)
		{
			dados.append( " keySerialNumber.length=" );
			dados.append( this.keySerialNumber.length() );
		}

		return dados.toString();
	}
	
	public String getDadosCriptografados()
	{
		return dadosCriptografados;
	}

	public String getKeySerialNumber()
	{
		return keySerialNumber;
	}

	public int getRetorno()
	{
		return retorno;
	}
	
	public void setDadosCriptografados(String dadosCriptografados)
	{
		this.dadosCriptografados = dadosCriptografados;
	}

	public void setRespostaDLL(String buffer)
	{
		this.dadosCriptografados = buffer;
	}

	public void setRetorno(int retorno)
	{
		this.retorno = retorno;
	}

}
