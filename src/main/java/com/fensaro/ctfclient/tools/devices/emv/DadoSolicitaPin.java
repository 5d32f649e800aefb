/*
 * Immutable holder for a PIN request: minimum and maximum length, the pinpad and display messages,
 * and a message index.
 */
package com.fensaro.ctfclient.tools.devices.emv;

public class DadoSolicitaPin {
	private final int tamMax, tamMin, indiceMensagem;
	private final String msgPinpad, msgDisplay;

	public DadoSolicitaPin(int tamMin, int tamMax, String msgPinpad, String msgDisplay, int indiceMensagem) {
		this.tamMax = tamMax;
		this.tamMin = tamMin;
		this.msgPinpad = msgPinpad;
		this.msgDisplay = msgDisplay;
		this.indiceMensagem = indiceMensagem;
	}
	
	/**
	 * Takes tamMin before tamMax, like the main constructor, and shows the same text on pinpad and
	 * display.
	 */
	public DadoSolicitaPin(int tamMin, int tamMax, String msg, int indiceMensagem) {
		this(tamMin, tamMax, msg, msg, indiceMensagem);
	}

	public int getIndiceMensagem() {
		return indiceMensagem;
	}

	public String getMsgDisplay() {
		return msgDisplay;
	}

	public String getMsgPinpad() {
		return msgPinpad;
	}

	public int getTamMax() {
		return tamMax;
	}

	public int getTamMin() {
		return tamMin;
	}
}
