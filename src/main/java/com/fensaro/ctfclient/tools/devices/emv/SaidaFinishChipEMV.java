/*
 * Holds the result of finishing an EMV chip transaction and fills it from one of two device
 * formats: fixed-layout response text (setRespostaDLL, logged as BC) or an ABECS byte buffer
 * (setRespostaDLLAbecs). Both parsers write the same fields, which callers read through the
 * getters. The final-data and issuer-script lengths count hex characters, not bytes. Failures are
 * caught and logged, so a broken response keeps whatever fields were set before the error.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloAbecs;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.io.Serializable;

public class SaidaFinishChipEMV implements Serializable {

	private static final long serialVersionUID = 1L;

	private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);

	private int decisao;
	private int retorno;
	private int tamDadosFinais;
	private int tamDadosRestantes;
	private int tamIssuerScriptResults;
	private String dadosFinais;
	private String dadosRestantes;
	private String IssuerScriptResults;
	private String msgNotify;

	public SaidaFinishChipEMV() {
		super();
	}

	public SaidaFinishChipEMV(int retorno, int decisao, int tamDadosFinais, String dadosFinais,
			int tamIssuerScriptResults, String IssuerScriptResults, int tamDadosRestantes, String dadosRestantes,
			char[] msgNotifyChars) {
		super();
		this.retorno = retorno;
		this.decisao = decisao;
		this.tamDadosFinais = tamDadosFinais;
		this.dadosFinais = dadosFinais;
		this.tamIssuerScriptResults = tamIssuerScriptResults;
		this.IssuerScriptResults = IssuerScriptResults;
		this.tamDadosRestantes = tamDadosRestantes;
		this.dadosRestantes = dadosRestantes;
		this.msgNotify = new String(msgNotifyChars);
	}

	/**
	 * Sets the return code first, then parses the raw response text through setRespostaDLL.
	 */
	public SaidaFinishChipEMV(int retorno, char[] msg) {
		super();
		this.setRetorno(retorno);
		this.setRespostaDLL(new String(msg));
	}

	/**
	 * Parses the decimal digits from inicio (inclusive) to fim (exclusive); a non-digit throws
	 * NumberFormatException, which the callers' catch absorbs.
	 */
	public int strResposta2Int(String texto, int inicio, int fim) {
		return Integer.parseInt(texto.substring(inicio, fim));
	}

	/**
	 * Layout: a decision digit, a 3-digit byte count and that many bytes as hex, a 2-digit byte
	 * count and the issuer script results as hex, a 3-digit count, then the remaining data.
	 * Example "1003ABCDEF02AABB004..." gives decisao 1, dadosFinais "ABCDEF" (3*2=6 chars),
	 * IssuerScriptResults "AABB" (2*2=4) and tamDadosRestantes 4. Null or empty input changes
	 * nothing.
	 */
	public void setRespostaDLL(String dadosPerifericoStr) {
		try {
			if (dadosPerifericoStr != null && dadosPerifericoStr.length() > 0) {
				// Subtracting 48, the code of '0', turns the digit character into its value, so
				// '2' gives 2.
				this.decisao = dadosPerifericoStr.charAt(0) - 48;
				this.tamDadosFinais = strResposta2Int(dadosPerifericoStr, 1, 4);
				// Each byte is two hex characters, so the byte count is doubled before slicing.
				this.tamDadosFinais *= 2;
				this.dadosFinais = dadosPerifericoStr.substring(4, 4 + this.tamDadosFinais);

				this.tamIssuerScriptResults = strResposta2Int(dadosPerifericoStr, 4 + this.tamDadosFinais,
						6 + this.tamDadosFinais);
				this.tamIssuerScriptResults *= 2;
				this.IssuerScriptResults = dadosPerifericoStr.substring(6 + this.tamDadosFinais,
						6 + this.tamDadosFinais + this.tamIssuerScriptResults);

				// This count is not doubled and does not bound dadosRestantes, which takes
				// everything after it.
				this.tamDadosRestantes = strResposta2Int(dadosPerifericoStr,
						6 + this.tamDadosFinais + this.tamIssuerScriptResults,
						9 + this.tamDadosFinais + this.tamIssuerScriptResults);
				this.dadosRestantes = dadosPerifericoStr
						.substring(9 + this.tamDadosFinais + this.tamIssuerScriptResults);
			}
		} catch (Throwable ex) {
			logger.error("Nao foi possível montar SaidaFinishChipEMV (BC): " + ex.getMessage());
		}
	}

	/**
	 * dadosRestantes is not set here and its length is reset to 0. A null array throws on .length
	 * and is logged by the catch.
	 */
	public void setRespostaDLLAbecs(byte[] dadosPerifericoArr) {
		try {
			if (dadosPerifericoArr.length != 0) {
				logger.debug("Buffer SaidaFinishChipEMV: " + dadosPerifericoArr.length + " bytes");

				String pp_fcxres = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_FCXRES, dadosPerifericoArr);
				// A missing PP_FCXRES leaves decisao at its previous value.
				if (pp_fcxres != null)
					this.decisao = pp_fcxres.charAt(0) - 48;

				byte[] tagByteArray = ProtocoloAbecs.getByteTag(ConstantesAbecs.PP_EMVDATA, dadosPerifericoArr);
				if (tagByteArray != null) {
					this.dadosFinais = StringUtil.byteArrayToHexString(tagByteArray);
					this.tamDadosFinais = this.dadosFinais.length();
				} else {
					// Only the length is cleared; dadosFinais keeps any earlier value.
					this.tamDadosFinais = 0;
				}
				tagByteArray = ProtocoloAbecs.getByteTag(ConstantesAbecs.PP_ISRESULTS, dadosPerifericoArr);
				if (tagByteArray != null) {
					this.IssuerScriptResults = StringUtil.byteArrayToHexString(tagByteArray);
					this.tamIssuerScriptResults = this.IssuerScriptResults.length();
				} else {
					this.tamIssuerScriptResults = 0;
				}
				this.tamDadosRestantes = 0;
			} else {
				logger.warn("Buffer 'SaidaFinishChipEMV' em branco!");
			}
		} catch (Throwable ex) {
			logger.error("Nao foi possivel montar SaidaFinishChipEMV (ABECS): " + ex.getMessage());
		}
	}

	@Override
	public String toString() {
		// dadosRestantes itself is left out; only its length is shown.
		return String.format(
				"retorno=%s, decisao=%s, tamDadosFinais=%s, dadosFinais=%s, tamIssuerScriptResults=%s, IssuerScriptResults=%s, tamDadosRestantes=%s, msgNotify=%s",
				retorno, decisao, tamDadosFinais, dadosFinais, tamIssuerScriptResults, IssuerScriptResults,
				tamDadosRestantes, msgNotify);
	}

	public String getDadosFinais() {
		return this.dadosFinais;
	}

	public String getDadosRestantes() {
		return this.dadosRestantes;
	}

	public int getDecisao() {
		return this.decisao;
	}

	public String getIssuerScriptResults() {
		return this.IssuerScriptResults;
	}

	public String getMsgNotify() {
		return this.msgNotify;
	}

	public int getRetorno() {
		return this.retorno;
	}

	public int getTamDadosFinais() {
		return this.tamDadosFinais;
	}

	public int getTamDadosRestantes() {
		return this.tamDadosRestantes;
	}

	public int getTamIssuerScriptResults() {
		return this.tamIssuerScriptResults;
	}

	public void setMsgNotify(String msgNotify) {
		this.msgNotify = msgNotify;
	}

	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}
}
