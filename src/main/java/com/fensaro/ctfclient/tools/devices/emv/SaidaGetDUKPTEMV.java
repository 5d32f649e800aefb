/*
 * Holds the DUKPT key serial number reported by the device along with a return code, filled from
 * response text or from an ABECS buffer. The ABECS path yields the serial number as a hex string,
 * while the text path stores the text as received.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloAbecs;
import com.fensaro.ctfclient.tools.util.ByteUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;

public class SaidaGetDUKPTEMV {

	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);

	private int retorno;
	private String keySerialNumber;

	public SaidaGetDUKPTEMV() {
		super();
	}

	public SaidaGetDUKPTEMV(int retorno, String keySerialNumber) {
		super();
		this.retorno = retorno;
		this.keySerialNumber = keySerialNumber;
	}

	public SaidaGetDUKPTEMV(int retorno, char[] msg) {
		super();
		this.setRetorno(retorno);
		this.setRespostaDLL(new String(msg));
		this.keySerialNumber = new String(msg);
		this.retorno = retorno;
	}

	public void setRespostaDLLAbecs(byte[] dadosPerifericoArr) {
		try {
			if (dadosPerifericoArr.length != 0) {
				logger.debug("Buffer SaidaGetDUKPTEMV: " + StringUtil.byteArrayToSpacedHexStr(dadosPerifericoArr));
				// The two-character parameter identifier is read from bytes 9 and 10 of the
				// response itself, so the buffer needs at least 11 bytes; a shorter one throws
				// ArrayIndexOutOfBoundsException, which the catch logs.
				this.keySerialNumber = ProtocoloAbecs.getValorParam(
						new char[] { (char) dadosPerifericoArr[9], (char) dadosPerifericoArr[10] }, dadosPerifericoArr);
				// The value comes back as a String; turning it into bytes and then hex gives the
				// printable serial number.
				byte[] bytesKsn = StringUtil.stringToByteArray(this.keySerialNumber);
				this.keySerialNumber = ByteUtil.byteArrayToHex(bytesKsn);
			} else {
				logger.warn("Buffer 'SaidaGetDUKPTEMV' em branco!");
			}
		} catch (Throwable ex) {
			logger.error("Nao foi possivel montar SaidaGetDUKPTEMV: " + ex.getMessage());
		}
	}

	public int strResposta2Int(String texto, int inicio, int fim) {
		return Integer.parseInt(texto.substring(inicio, fim));
	}

	@Override
	public String toString() {
		return String.format("retorno=%s", retorno);
	}

	public String getKeySerialNumber() {
		return this.keySerialNumber;
	}

	public int getRetorno() {
		return this.retorno;
	}

	public void setRespostaDLL(String msg) {
		this.keySerialNumber = msg;
	}

	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}
}
