/*
 * Collects card data from an ABECS response buffer: tracks 1 to 3, the encrypted PAN and a key
 * serial number for each. setRespostaDLLAbecs fills every field except the return code, which
 * callers set through setRetorno. Any field whose lookup returns null stays null.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloAbecs;
import com.fensaro.ctfclient.tools.util.StringUtil;

public class SaidaGetTracks {
	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);
	private int retorno;
	private String trilha1;
	private String trilha2;
	private String trilha3;
	private String pan;
	private String ksnTrilha1;
	private String ksnTrilha2;
	private String ksnTrilha3;
	private String ksnPan;

	public void setRespostaDLLAbecs(byte[] param) {
		try {
			// An empty buffer only logs a warning and leaves the fields as they were. Any
			// exception during parsing is caught and logged, so fields read before it keep their
			// values.
			if (param.length != 0) {
				logger.debug("Buffer SaidaGetTracks: " + param.length + " bytes");

				this.pan = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_ENCPAN, param);
				this.trilha1 = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_TRACK1, param);
				this.trilha2 = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_TRACK2, param);
				this.trilha3 = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_TRACK3, param);

				// The PAN and tracks 2 and 3 are converted to hex text with nibbleToHexString, and
				// one trailing '?' is then dropped; track 1 keeps its raw value.
				if (pan != null) {
					pan = filterQuestionMarkAtEnd(StringUtil.nibbleToHexString(StringUtil.stringToByteArray(this.pan)));
				}
				if (trilha2 != null) {
					trilha2 = filterQuestionMarkAtEnd(
							StringUtil.nibbleToHexString(StringUtil.stringToByteArray(this.trilha2)));
				}
				if (trilha3 != null) {
					trilha3 = filterQuestionMarkAtEnd(
							StringUtil.nibbleToHexString(StringUtil.stringToByteArray(this.trilha3)));
				}

				// Each KSN is read only when its data field was present. The null tests still hold
				// after conversion because conversion only runs on non-null values.
				if (trilha1 != null) {
					this.ksnTrilha1 = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_TRK1KSN, param);
				}
				if (trilha2 != null) {
					this.ksnTrilha2 = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_TRK2KSN, param);
				}
				if (trilha3 != null) {
					this.ksnTrilha3 = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_TRK3KSN, param);
				}
				if (pan != null) {
					this.ksnPan = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_ENCPANKSN, param);
				}

			} else {
				logger.warn("Buffer 'SaidaGetTracks' em branco!");
			}
		} catch (Throwable e) {
			logger.error("Nao foi possivel montar SaidaGetTracks: " + e.getMessage());
		}

	}

	/**
	 * Removes at most one trailing '?': "1234??" becomes "1234?". A null argument would throw,
	 * which the callers prevent by testing for null first.
	 */
	private String filterQuestionMarkAtEnd(String param) {
		return param.endsWith("?") ? param.substring(0, param.length() - 1) : param;
	}

	public String getKsnPan() {
		return ksnPan;
	}

	public String getKsnTrilha1() {
		return ksnTrilha1;
	}

	public String getKsnTrilha2() {
		return ksnTrilha2;
	}

	public String getKsnTrilha3() {
		return ksnTrilha3;
	}

	public String getPan() {
		return pan;
	}

	public int getRetorno() {
		return retorno;
	}

	public String getTrilha1() {
		return trilha1;
	}

	public String getTrilha2() {
		return trilha2;
	}

	public String getTrilha3() {
		return trilha3;
	}

	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}

}
