/*
 * Carries the return code of a chip-direct call. setRespostaDLL only writes the received buffer to
 * the debug log, so nothing from the response is kept, and getRetorno returns what setRetorno
 * stored, 0 by default.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;

/**
 * Classe que encapsula os dados retornados do PERIFERICO no chipDirect.
 * 
 */
public class SaidaChipDirectEMV
{
	private int retorno;
	private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(  Periferico.class );
	
	public void setRespostaDLL(String buffer)
	{
		logger.debug( "Buffer SaidaChipDirectEMV: " + buffer );
	}
	
	public int getRetorno()
	{
		return retorno;
	}

	public void setRetorno(int retorno)
	{
		this.retorno = retorno;
	}
	
}
