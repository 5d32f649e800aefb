/*
 * Extracts the PP_EMVDATA parameter of an ABECS response as a string into emvData; the return code
 * is set separately by the caller.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloAbecs;

public class SaidaGetEMVData {

	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);
	
	private int retorno;
	private String emvData;

	/**
	 * An empty buffer logs a warning and keeps the previous emvData; a null buffer or any parser
	 * failure is caught and logged.
	 */
	public void setRespostaDLLAbecs(byte[] dadosPerifericoArr) {
		try {
			if (dadosPerifericoArr.length != 0) {
				// The log label names another class, but the buffer length logged is this one's.
				logger.debug("Buffer SaidaCheckEvent length: " + dadosPerifericoArr.length);
				this.emvData = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_EMVDATA, dadosPerifericoArr);
			} else {
				logger.warn("Buffer 'SaidaGetEMVData' em branco!");
			}
		} catch (Throwable ex) {
			logger.error("Nao foi possivel montar SaidaGetEMVData (ABECS): " + ex.getMessage());
		}
	}		
		
	/**
	 * Prints only the length of emvData, never its content, and omits the length part while
	 * emvData is null.
	 */
	@Override
	public String toString() {
		StringBuilder strBld = new StringBuilder("retorno=");
		strBld.append(retorno);	
		if (emvData != null) {
			strBld.append(", emvData.length=");
			strBld.append(emvData.length());
		}
		return strBld.toString(); 
	}

	public String getEmvData() {
		return this.emvData;
	}

	public int getRetorno() {
		return this.retorno;
	}

	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}
}
