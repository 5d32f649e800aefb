/*
 * Holds the return code and the raw response text of a generic EMV command; nothing is parsed, so
 * callers interpret bufferResposta themselves.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;

public class SaidaGenericCmdEMV {

	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);

	private String bufferResposta;
	private String msgNotify;
	private int retorno;

	public SaidaGenericCmdEMV() {
		super();
	}

	/**
	 * The response characters become bufferResposta as one String; msgNotify stays null until
	 * setMsgNotify is called.
	 */
	public SaidaGenericCmdEMV(int retorno, char[] msg) {
		super();
		this.setRetorno(retorno);
		this.setRespostaDLL(new String(msg));
	}

	@Override
	public String toString() {
		return String.format("retorno=%s, msgNotify=%s, bufferResposta=%s", retorno, msgNotify, bufferResposta);
	}

	public String getBufferResposta() {
		return this.bufferResposta;
	}

	public String getMsgNotify() {
		return this.msgNotify;
	}

	public int getRetorno() {
		return this.retorno;
	}

	public void setBufferResposta(String bufferResposta) {
		this.bufferResposta = bufferResposta;
	}

	public void setMsgNotify(String msgNotify) {
		this.msgNotify = msgNotify;
	}

	/**
	 * Stores the response as given, the same as setBufferResposta.
	 */
	public void setRespostaDLL(String msg) {
		this.bufferResposta = msg;
	}

	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}
}
