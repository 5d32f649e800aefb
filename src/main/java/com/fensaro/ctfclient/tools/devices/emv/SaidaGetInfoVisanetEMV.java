/*
 * Parses the Visanet variant of the acquirer information response, which has the same SAM block as
 * the Redecard one but only two 20-character text fields before the count. Its hex helpers and
 * parsing steps match SaidaGetInfoRedecardEMV, and errors are likewise logged, not thrown.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;

public class SaidaGetInfoVisanetEMV {
	public SaidaGetInfoVisanetEMV() {

	}

	public SaidaGetInfoVisanetEMV(int retorno, String redeAdquirente, String versaoRedeAdquirente, String modeloSAM, String anoMesPersonalizacao, String ultDigitosSeriePinpad, String idSAM) {
		this.retorno = retorno;
		this.redeAdquirente = redeAdquirente;
		this.versaoRedeAdquirente = versaoRedeAdquirente;
		this.modeloSAM = modeloSAM;
		this.anoMesPersonalizacao = anoMesPersonalizacao;
		this.ultDigitosSeriePinpad = ultDigitosSeriePinpad;
		this.idSAM = idSAM;
	}

	/**
	 * The logger field is declared below, but as an instance initializer it is set before this
	 * body runs, so the debug calls can use it.
	 */
	public SaidaGetInfoVisanetEMV(int retorno, char[] resposta) {
		logger.debug("Retorno da SaidaGetInfoVisanetEMV: " + retorno);
		logger.debug("Dados retornados da SaidaGetInfoVisanetEMV: " + new String(resposta));
		setRetorno(retorno);
		setRespostaDLL(new String(resposta));
	}

	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);
	private int retorno;
	private String redeAdquirente;
	private String versaoRedeAdquirente;
	private String modeloSAM;
	private String anoMesPersonalizacao;
	private String ultDigitosSeriePinpad;
	private String idSAM;

	public int strResposta2Int(String resposta, int inicio, int fim) {
		return (Integer.parseInt(resposta.substring(inicio, fim)));
	}

	public String getAnoMesPersonalizacao() {
		return anoMesPersonalizacao;
	}

	public String getIdSAM() {
		return idSAM;
	}

	public String getModeloSAM() {
		return modeloSAM;
	}

	public String getRedeAdquirente() {
		return redeAdquirente;
	}

	public int getRetorno() {
		return retorno;
	}

	public String getUltDigitosSeriePinpad() {
		return ultDigitosSeriePinpad;
	}

	public String getVersaoRedeAdquirente() {
		return versaoRedeAdquirente;
	}

	private String convHexStr2Str(String msg) {
		// Recebe "41434543414F20446967697461"
		int         ix;
		String      s    = "";
		Character   c;

		// Two hex digits make one character; a trailing odd digit is skipped by the length-1
		// bound.
		for (ix=0; ix<msg.length()-1; ix+=2) {
			c = converteStrHex2Ascii(msg.substring(ix,ix+2));
			s += c.toString();
		}
		return(s);
	}

	/**
	 * Digits subtract 0x30 and anything else subtracts 0x37, so 'C' (0x43) gives 12.
	 */
	private int digitHex2Bin(char p_dgt) {
		// Retorna de 0x00 a 0x0F
		// Aceita de '0' a '9'
		// Aceita de 'A' a 'F'
		int digito;

		if ((p_dgt >= '0') && (p_dgt <= '9'))
			digito = p_dgt - 0x30;
		else
			digito = p_dgt - 0x37;
		return(digito);
	}

	private Character converteStrHex2Ascii(String grup2Hex) {
		// Recebe uma string com dois caracteres ASCII que representam um byte hex
		// Tranforma em hex e calcula
		char        c;

		c = (char)(digitHex2Bin(grup2Hex.charAt(0))*16 + digitHex2Bin(grup2Hex.charAt(1)));
		return(new Character(c));
	}

	/**
	 * Layout: acquirer network 0-20, network version 20-40 and a two-digit decimal SAM count at
	 * 40-42. An empty buffer logs a warning and is replaced by a blank-filled one ending in "00",
	 * leaving blank text fields and no SAM data.
	 */
	public void setRespostaDLL(String resposta) {
		int ix;
		int qtd;

		try {
			if (resposta.length() == 0) {
				logger.warn("O pinpad não possue a aplicação da Visa, ignorando o getInfoVisanet");
				resposta = "                                        00";

			}

			redeAdquirente = resposta.substring(0, 20);
			versaoRedeAdquirente = resposta.substring(20, 40);
			qtd = Integer.parseInt(resposta.substring(40, 42));

			// Cleared first so that a count of zero never leaves SAM values from an earlier parse.
			modeloSAM = null;
			anoMesPersonalizacao = null;
			ultDigitosSeriePinpad = null;
			idSAM = null;

			// From column 42: 10 hex digits of model, 4 characters of year-month, 8 serial digits,
			// then a two-digit decimal length n and 2n hex digits decoded into an identifier of n
			// characters.
			if (qtd > 0) {
				String s = resposta.substring(42);

				modeloSAM = this.convHexStr2Str(s.substring(0, 10));
				anoMesPersonalizacao = s.substring(10, 14);
				ultDigitosSeriePinpad = s.substring(14, 22);
				ix = Integer.parseInt(s.substring(22, 24));
				idSAM = this.convHexStr2Str(s.substring(24, 24 + ix * 2));
			}
		} catch (Throwable ex) {
			logger.error("Nao foi possível montar SaidaGetInfoVisanetEMV: " + ex.getMessage());
		}
	}

	@Override
	public String toString() {
		return String.format("retorno=%d, redeAdquirente=%s, versaoRedeAdquirente=%s, modeloSAM=%s, anoMesPersonalizacao=%s, ultDigitosSeriePinpad=%s, idSAM=%s",
				retorno, redeAdquirente, versaoRedeAdquirente, modeloSAM, anoMesPersonalizacao, ultDigitosSeriePinpad, idSAM);
	}

	public void setRetorno(int ret) {
		this.retorno = ret;
	}
}
