/*
 * Holds the result of a PIN capture call: a return code, a notification message, and the encrypted
 * PIN and key serial number split out of one response string. The char-array constructor sets the
 * return code first, then parses the response, then stores the message, so a bad response still
 * leaves the code and message filled.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;

public class SaidaGetPinEMV {
	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);
	private int retorno;
	private String msgNotify;
	private String pinCriptografado;
	private String keySerialNumber;

	public SaidaGetPinEMV() {
	}

	public SaidaGetPinEMV(int retorno, String pinCriptografado, String keySerialNumber) {
		super();
		this.retorno = retorno;
		this.pinCriptografado = pinCriptografado;
		this.keySerialNumber = keySerialNumber;
	}

	public SaidaGetPinEMV(int retorno, char[] respostaDLL, char[] msgNotify) {
		this.setRetorno(retorno);
		this.setRespostaDLL(new String(respostaDLL));
		this.setMsgNotify(new String(msgNotify));
	}

	/**
	 * Parses the end-exclusive slice as a decimal int: for "0123" with 1 and 3 it reads "12" and
	 * returns 12. Non-digit text throws NumberFormatException to the caller.
	 */
	public int strResposta2Int(String str, int posicaoInicial, int posicaoFinal) {
		String sub = str.substring(posicaoInicial, posicaoFinal);
		return Integer.parseInt(sub);
	}

	/**
	 * Seta a resposta retornada pela DLL
	 * 
	 * @param resposta
	 *            Resposta retornada pela DLL
	 */
	public void setRespostaDLL(String resposta) {
		// The first 16 characters become the encrypted PIN and the rest the key serial number. A
		// response shorter than 16 throws before either field is assigned; the exception is only
		// logged.
		try {
			this.pinCriptografado = resposta.substring(0, 16);
			this.keySerialNumber = resposta.substring(16);
		} catch (Throwable e) {
			logger.error("Nao foi possível montar SaidaGetPinEMV: " + e.getMessage());
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("retorno=");
		builder.append(this.retorno);

		if (this.pinCriptografado != null) {
			builder.append(", pinCriptografado.length=");
			builder.append(pinCriptografado.length());
		}

		if (this.keySerialNumber != null) {
			builder.append(", keySerialNumber.length=");
			builder.append(keySerialNumber.length());
		}
		return builder.toString();
	}

	public String getKeySerialNumber() {
		return keySerialNumber;
	}

	public String getMsgNotify() {
		return msgNotify;
	}

	public String getPinCriptografado() {
		return pinCriptografado;
	}

	public int getRetorno() {
		return retorno;
	}

	public void setMsgNotify(String msgNotify) {
		this.msgNotify = msgNotify;
	}

	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}
}
