/*
 * Takes the PP_VALUE parameter of an ABECS response into valor; retorno is not read from the
 * buffer and is set by the caller through setRetorno.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloAbecs;
import com.fensaro.ctfclient.tools.util.StringUtil;

public class SaidaGetClearData {

	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);

	private int retorno;
	private String valor;

	public void setRespostaDLLAbecs(byte[] dadosPerifericoArr) {
		try {
			// An empty buffer only logs a warning and leaves valor unchanged; a null one throws on
			// .length and is logged by the catch.
			if (dadosPerifericoArr.length != 0) {
				logger.debug("Buffer SaidaGetClearData: " + StringUtil.byteArrayToSpacedHexStr(dadosPerifericoArr));
				this.valor = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_VALUE, dadosPerifericoArr);
			} else {
				logger.warn("Buffer 'SaidaGetClearData' em branco!");
			}
		} catch (Throwable ex) {
			logger.error("Nao foi possivel montar SaidaGetClearData: " + ex.getMessage());
		}
	}

	public int getRetorno() {
		return this.retorno;
	}

	public String getValor() {
		return this.valor;
	}

	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}
}
