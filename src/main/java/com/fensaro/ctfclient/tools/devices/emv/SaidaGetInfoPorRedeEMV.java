/*
 * Wraps a response that begins with a two-character capture network code, and hands the whole
 * unmodified buffer to the Redecard or Visanet parser on request.
 */
package com.fensaro.ctfclient.tools.devices.emv;

public class SaidaGetInfoPorRedeEMV {
	public static final String AMEX  = "01";
	public static final String REDECARD = "02";
	public static final String VISA  = "03";
	public static final String OUTRAS = "04";

	private int    retorno;
	private String redeCaptura;
	private String resposta;

	public SaidaGetInfoPorRedeEMV() {
	}

	public SaidaGetInfoPorRedeEMV(int retorno, char[] resposta) {
		this.retorno = retorno;
		this.resposta = new String(resposta);
		// The code is taken only when the buffer is longer than two characters; otherwise
		// redeCaptura stays null.
		if (this.resposta.length() > 2)
			this.redeCaptura = this.resposta.substring(0, 2);
	}

	/**
	 * Requires resposta to be set first, through the char[] constructor or setRespostaDLL.
	 */
	public SaidaGetInfoRedecardEMV getInfoRedecard() {
		return new SaidaGetInfoRedecardEMV(retorno, resposta.toCharArray());
	}

	public SaidaGetInfoVisanetEMV getInfoVisanet() {
		return new SaidaGetInfoVisanetEMV(retorno, resposta.toCharArray());
	}

	public String getRedeCaptura() {
		return this.redeCaptura;
	}

	public int getRetorno() {
		return this.retorno;
	}

	public void setRespostaDLL(String resposta) { this.resposta = resposta; }

	public void setRetorno(int ret) { this.retorno = ret; }

}
