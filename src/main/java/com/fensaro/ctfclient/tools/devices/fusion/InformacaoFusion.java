/*
 * Holds a device's serial number and firmware version on top of the result and status codes
 * inherited from StatusFusion; the setters store values as given, with no validation.
 */
package com.fensaro.ctfclient.tools.devices.fusion;

public class InformacaoFusion extends StatusFusion {
	
	private String numeroSerie;
	private String versaoFirmware;
	
	public String getNumeroSerie() {
		return numeroSerie;
	}

	public String getVersaoFirmware() {
		return versaoFirmware;
	}

	public void setNumeroSerie(String numeroSerie) {
		this.numeroSerie = numeroSerie;
	}

	public void setVersaoFirmware(String versaoFirmware) {
		this.versaoFirmware = versaoFirmware;
	}
	
}
