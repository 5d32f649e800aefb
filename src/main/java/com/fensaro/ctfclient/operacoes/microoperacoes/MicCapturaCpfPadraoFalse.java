/*
 * Runs the bypass-enabled CPF capture only when the raw capture flag from the payment output is
 * exactly "1", and otherwise returns UNNECESSARY. It declares the same status strings as the CPF
 * capture so callers can match either step's results.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicCapturaCpfPadraoFalse extends MicAbstractBase {

	public static final String UNNECESSARY 		= "UNNECESSARY";
	public static final String FILLED 			= "FILLED";
	public static final String BYPASS 			= "BYPASS";
	public static final String SUCCESS 			= "SUCCESS";
	public static final String USER_CANCEL 		= "USER_CANCEL";
	public static final String INVALID_CPF 		= "INVALID_CPF";
	public static final String INVALID_CPF_AC 	= "INVALID_CPF_AC";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		String capturaCPF = contexto.getSaidaApiTefC().getCapturaCpfRaw();

		// A new bypass capture is created on each call, so its bypass setting never carries over.
		// getSaidaApiTefC must be non-null here.
		if (capturaCPF != null && capturaCPF.equals("1"))
			return new MicCapturaCpfBypass().execute(process);
		else
			return UNNECESSARY;
	}

}
