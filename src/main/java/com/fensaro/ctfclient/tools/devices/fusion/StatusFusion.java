/*
 * Base holder for an integer result code and an integer status code, inherited by InformacaoFusion
 * and StatusPresetFusion; both default to 0.
 */
package com.fensaro.ctfclient.tools.devices.fusion;

public class StatusFusion {

	private int resultado;
	private int statusFusion;
	
	public int getResultado() {
		return resultado;
	}

	public int getStatusFusion() {
		return statusFusion;
	}

	public void setResultado(int resultado) {
		this.resultado = resultado;
	}

	public void setStatusFusion(int statusFusion) {
		this.statusFusion = statusFusion;
	}
	
	
}
