package com.fensaro.ctfclient.config;

/**
 * Classe que possui os valores de timeout utilizados pelo PIN.
 * 
 */
public class ConfTimeoutPin {

	/**
	 * The four timeouts are plain ints that default to 0 when never set. Nothing here marks them
	 * as unset or checks their range, and the unit is not defined here.
	 */
	private int timeoutDefault;
	private int timeoutBlocking;
	private int timeoutNoblocking;
	private int timeoutStandard;
	
	/**
	 * Pega o valor referente o tempo bloqueador de timeout PIN. 
	 * 
	 * @return Um inteiro com valor referente ao tempo.
	 */
	public int getTimeoutBlocking() {
		return timeoutBlocking;
	}
	
	/**
	 * Pega o valor referente o tempo de timeout PIN Default. 
	 * 
	 * @return Um inteiro com valor referente ao tempo.
	 */
	public int getTimeoutDefault() {
		// Returns 0 when it was never set, so a 0 cannot be told apart from an unset value.
		return timeoutDefault;
	}
	
	/**
	 * Pega o valor referente o tempo non-bloqueador de timeout PIN. 
	 * 
	 * @return Um inteiro com valor referente ao tempo.
	 */
	public int getTimeoutNoblocking() {
		return timeoutNoblocking;
	}
	
	/**
	 * Pega o valor referente o tempo padrao de timeout PIN. 
	 * 
	 * @return Um inteiro com valor referente ao tempo.
	 */
	public int getTimeoutStandard() {
		return timeoutStandard;
	}
	
	/** Seta o tempo referente ao timeout PIN Bloqueador
	 * 
	 * @param timeoutBlocking deve ser um valor inteiro referente ao tempo de timeout PIN.
	 */
	public void setTimeoutBlocking(int timeoutBlocking) {
		// Any int is accepted, including negative values.
		this.timeoutBlocking = timeoutBlocking;
	}
	
	/** Seta o tempo referente ao timeout PIN Default.
	 * 
	 * @param timeoutDefault deve ser um valor inteiro referente ao tempo de timeout PIN.
	 */
	public void setTimeoutDefault(int timeoutDefault) {
		this.timeoutDefault = timeoutDefault;
	}
	
	/** Seta o tempo referente ao timeout PIN non-Bloqueador.
	 * 
	 * @param timeoutNoblocking deve ser um valor inteiro referente ao tempo de timeout PIN.
	 */
	public void setTimeoutNoblocking(int timeoutNoblocking) {
		this.timeoutNoblocking = timeoutNoblocking;
	}
	
	/** Seta o tempo referente ao timeout PIN padrao.
	 * 
	 * @param timeoutStandard deve ser um valor inteiro referente ao tempo de timeout PIN.
	 */
	public void setTimeoutStandard(int timeoutStandard) {
		// Stored as given. Whatever reads these values decides what 0 or a negative means.
		this.timeoutStandard = timeoutStandard;
	}
	
}
