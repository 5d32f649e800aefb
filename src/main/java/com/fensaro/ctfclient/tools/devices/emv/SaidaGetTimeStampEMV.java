/*
 * Carries a return code and the timestamp text from a device call; the char-array constructor
 * stores the response as the timestamp before setting the code.
 */
package com.fensaro.ctfclient.tools.devices.emv;

public class SaidaGetTimeStampEMV {

	private int retorno;
	private String timeStamp;

	public SaidaGetTimeStampEMV(int retorno, String timeStamp) {
		super();
		this.retorno = retorno;
		this.timeStamp = timeStamp;
	}

	public SaidaGetTimeStampEMV(int retorno, char[] respostaDLL) {
		this.setRespostaDLL(new String(respostaDLL));
		this.setRetorno(retorno);
	}

	public SaidaGetTimeStampEMV() {
	}

	@Override
	public String toString() {
		return String.format("retorno=%s, timestamp=%s", this.retorno, this.timeStamp);
	}

	public int getRetorno() {
		return retorno;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	/**
	 * Seta a resposta retornada pela DLL
	 * 
	 * @param resposta
	 *            Resposta retornada pela DLL
	 */
	public void setRespostaDLL(String resposta) {
		// No parsing or trimming is done; the whole response string becomes the timestamp.
		this.timeStamp = resposta;
	}

	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}
}
