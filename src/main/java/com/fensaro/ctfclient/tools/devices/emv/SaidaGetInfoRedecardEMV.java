/*
 * Parses a fixed-width acquirer information response: fixed text fields come first, then an
 * optional SAM block whose model and identifier are hex-encoded and decoded to characters by
 * convHexStr2Str. The private hex helpers work two characters at a time. Parsing errors inside
 * setRespostaDLL are caught and logged, not thrown.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;

public class SaidaGetInfoRedecardEMV {
	private String anoMesPersonalizacao;
	private String idSAM;
	private String informacaoProprietaria;
	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);
	private String modeloSAM;
	private String redeAdquirente;
	private int    retorno;
	private String ultDigitosSeriePinpad;
	private String versaoKernelEMV;
	private String versaoRedeAdquirente;

	public SaidaGetInfoRedecardEMV() {
	}

	/**
	 * Logs the raw values, then parses through setRespostaDLL, so a malformed buffer still yields
	 * an object holding whatever fields were parsed before the failure.
	 */
	public SaidaGetInfoRedecardEMV(int retorno, char[] resposta) {
		logger.debug("Retorno da SaidaGetInfoRedecardEMV: " + retorno);
		logger.debug("Dados retornados da SaidaGetInfoRedecardEMV: " + new String(resposta));

		setRetorno(retorno);
		setRespostaDLL(new String(resposta));

	}

	public SaidaGetInfoRedecardEMV(int retorno, String redeAdquirente, String versaoKernelEMV, String versaoRedeAdquirente, String modeloSAM, String anoMesPersonalizacao, String ultDigitosSeriePinpad, String idSAM) {
		this.retorno = retorno;
		this.redeAdquirente = redeAdquirente;
		this.versaoKernelEMV = versaoKernelEMV;
		this.versaoRedeAdquirente = versaoRedeAdquirente;
		this.modeloSAM = modeloSAM;
		this.anoMesPersonalizacao = anoMesPersonalizacao;
		this.ultDigitosSeriePinpad = ultDigitosSeriePinpad;
		this.idSAM = idSAM;
	}

	public int strResposta2Int(String resposta, int inicio, int fim) {
		resposta = resposta.substring(inicio, fim);
		return (Integer.parseInt(resposta));
	}

	public String getAnoMesPersonalizacao() {
		return anoMesPersonalizacao;
	}

	public String getIdSAM() {
		return idSAM;
	}

	public String getInformacaoProprietaria() {
		return informacaoProprietaria;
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

	public String getVersaoKernelEMV() {
		return versaoKernelEMV;
	}

	public String getVersaoRedeAdquirente() {
		return versaoRedeAdquirente;
	}

	/**
	 * Decodes each pair of hex digits into one character, so "7A" becomes 7*16+10 = 122, which is
	 * 'z'. The loop stops at length-1, so an odd trailing digit is ignored.
	 */
	private String convHexStr2Str(String msg) {
		// Recebe "41434543414F20446967697461"
		int         ix;
		String      s    = "";
		Character   c;

		for (ix=0; ix<msg.length()-1; ix+=2) {
			c = converteStrHex2Ascii(msg.substring(ix,ix+2));
			s += c.toString();
		}
		return(s);
	}

	/**
	 * Maps '0'-'9' by subtracting 0x30 and every other character by subtracting 0x37, so 'A'
	 * (0x41) gives 10 and 'F' gives 15; other characters are not checked.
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
	 * Layout: acquirer network 0-8, EMV kernel version 8-20, network version 20-33, proprietary
	 * information 33-40 and a two-digit decimal count at 40-42. An empty buffer is replaced by a
	 * blank-filled one ending in "00", so the text fields become spaces and the count is zero.
	 */
	public void setRespostaDLL(String resposta) {
		int ix;
		int qtd;

		try {
			if (resposta.length() == 0) {
				resposta = "                                        00";
			}

			redeAdquirente = resposta.substring(0, 8);
			versaoKernelEMV = resposta.substring(8, 20);
			versaoRedeAdquirente = resposta.substring(20, 33);
			informacaoProprietaria = resposta.substring(33, 40);
			qtd = Integer.parseInt(resposta.substring(40, 42));

			// The SAM fields are cleared before the count is checked, so a repeated call with a
			// count of zero does not keep values from an earlier response.
			modeloSAM = null;
			anoMesPersonalizacao = null;
			ultDigitosSeriePinpad = null;
			idSAM = null;

			// The SAM block after column 42 holds a 10-hex-digit model (5 characters once
			// decoded), a 4-character year-month, 8 serial digits, and a two-digit decimal length
			// n followed by 2n hex digits of identifier. With n = 03, the identifier spans
			// characters 24 to 30.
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
		return String.format(
				"retorno=%d, redeAdquirente=%s, versaoKernelEMV=%s, versaoRedeAdquirente=%s, informacaoProprietaria=%s, modeloSAM=%s, anoMesPersonalizacao=%s, ultDigitosSeriePinpad=%s, idSAM=%s",
				retorno, redeAdquirente, versaoKernelEMV, versaoRedeAdquirente, informacaoProprietaria, modeloSAM, anoMesPersonalizacao, ultDigitosSeriePinpad, idSAM);
	}

	public void setRetorno(int ret) {
		this.retorno = ret;
	}
}
