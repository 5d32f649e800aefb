/*
 * Asks the pinpad for card tracks using a fixed mask, then copies the returned track 1, track 2
 * and PAN into the context's TEF API input. Track 2 is stored through setInfo. A peripheral
 * exception is logged and yields ERROR. Otherwise the result is SUCCESS, and any field the pinpad
 * returned as null keeps its previous value.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetTracks;

public class MicLeituraTrilhas extends MicAbstractBase {

	public final static String SUCCESS = "SUCCESS";
	public final static String ERROR = "ERROR";

	public String execute(com.fensaro.ctfclient.operacoes.Process processo) throws ExcecaoNaoLocal {

		SaidaGetTracks saidaGetTracks = null;
		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();

		try {
			// Only the track mask is supplied; the remaining seven arguments are passed as null.
			saidaGetTracks = processo.getPerifericos().getPinpad().getTracks(tracksToReturn(), null, null, null, null, null, null, null);
		} catch (ExcecaoPerifericos e) {
			logger.error("Erro ao executar a GetTracks: " + e.getMessage());
			return ERROR;
		}

		if (saidaGetTracks.getTrilha1() != null) {
			entradaApiTefC.setTrilha1(saidaGetTracks.getTrilha1());
		}
	
		if (saidaGetTracks.getTrilha2() != null) {
			entradaApiTefC.setInfo(saidaGetTracks.getTrilha2());
		}
		
		if (saidaGetTracks.getPan() != null) {
			entradaApiTefC.setPAN(saidaGetTracks.getPan());
		}

		if (saidaGetTracks.getPan() != null) {
			entradaApiTefC.setPAN(saidaGetTracks.getPan());
		}

		return SUCCESS;
	}

	// Mascara das trilhas solicitadas ao pinpad
	private String tracksToReturn() {
		// The mask string is passed unchanged as the first argument of getTracks.
		return "1110";
	}
}
