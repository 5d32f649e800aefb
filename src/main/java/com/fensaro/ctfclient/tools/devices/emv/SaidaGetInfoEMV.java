/*
 * Holds the identification and capability data a PIN pad reports, filled from one of two response
 * formats. setRespostaDLL slices a fixed-width text buffer by column position. setRespostaDLLAbecs
 * pulls each value out of a tagged byte buffer through ProtocoloAbecs.getValorParam, and also
 * fills the display sizes, key maps and kernel versions that the fixed-width form lacks. Both
 * parsers catch every Throwable and only log it, so a bad buffer leaves the fields assigned before
 * the failure and the rest at their defaults. The setters are private, so most fields change only
 * through the constructors and these parsers.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloAbecs;
import com.fensaro.ctfclient.tools.util.StringUtil;

public class SaidaGetInfoEMV {
	/**
	 * Value at column 39 of the fixed-width buffer that marks contactless support; any other
	 * character there means no support.
	 */
	private static final String IDENTIFICADOR_SUPORTE_CONTACTLESS = "C";
	private String amexEmvKernelVersion;
	private String contactEmvKernelVersion;
	private String contactlessEmvKernelVersion;
	private String discoverEmvKernelVersion;
	private String fabricante;
	/**
	 * Integer rather than int, so a missing or unreadable graphic display tag stays null, unlike
	 * the text display sizes, which default to 0.
	 */
	private Integer graphicDisplayColumnsNum;
	private Integer graphicDisplayLinesNum;
	private String keyMapDUKPTTripleDESData;
	private String keyMapDUKPTripleDESPin;
	private String keyMapMKTripleDESData;
	private String keyMapMKTripleDESPin;
	private String keyMapMkDesData;
	private String keyMapMkDesPin;
	private String mastercardEmvKernelVersion;
	private String modeloHardware;
	private String multimediaFilesSupport;
	private String numSeriePinpad;
	private String pinpadCapacity;
	private String pureEmvKernelVersion;
	private int retorno;
	private String tableVersion;
	private int textDisplayColumnsNum;
	private int textDisplayLinesNum;
	private boolean suportaContactless;
	private String versaoAplBasica;
	private String versaoFirmware;
	private String versaoEspecificacao;
	private String visaEmvKernelVersion;
	/**
	 * Obtained for Periferico rather than for this class, so entries are logged under that name.
	 */
	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);

	public SaidaGetInfoEMV() {

	}

	/**
	 * Fills only the basic identity fields; contactless support, display sizes, key maps and
	 * kernel versions keep their defaults.
	 */
	public SaidaGetInfoEMV(int retorno, String fabricante, String modeloHardware, String versaoFirmware, String versaoEspecificacao, String versaoAplBasica,
			String numSeriePinpad) {
		setRetorno(retorno);
		setFabricante(fabricante);
		setModeloHardware(modeloHardware);
		setNumSeriePinPad(numSeriePinpad);
		setVersaoEspecificacao(versaoEspecificacao);
		setVersaoFirmware(versaoFirmware);
		setVersaoAplBasica(versaoAplBasica);
	}

	/**
	 * Builds the object from a fixed-width response; parse failures inside setRespostaDLL are
	 * logged, not thrown, so construction completes even with a malformed buffer.
	 */
	public SaidaGetInfoEMV(int retorno, char[] dados) {
		logger.debug("Retorno da SaidaGetInfoEMV: " + retorno);
		logger.debug("Dados retornados da SaidaGetInfoEMV: " + new String(dados));
		setRetorno(retorno);
		setRespostaDLL(new String(dados));
	}

	/**
	 * Parses the characters from inicio up to but not including fim as a decimal int. A
	 * non-numeric slice throws NumberFormatException and a bad range throws
	 * StringIndexOutOfBoundsException to the caller.
	 */
	public int strResposta2Int(String resposta, int inicio, int fim) {
		return (Integer.parseInt(resposta.substring(inicio, fim)));
	}

	/**
	 * Reads a fixed-width layout: manufacturer 0-20, model 20-39, contactless flag at 39, firmware
	 * 40-60, specification version 60-64, basic application version 64-80 and serial number
	 * 80-100. The buffer needs at least 100 characters. A shorter one throws at the first slice
	 * past its end, which the catch logs, leaving earlier fields set and later ones unchanged.
	 * Slices keep their padding untrimmed.
	 */
	public void setRespostaDLL(String resposta) {

		try {
			// An empty buffer only logs a warning and leaves every field as it was.
			if (resposta.length() != 0) {
				setFabricante(resposta.substring(0, 20));
				setModeloHardware(resposta.substring(20, 39));
				setSuportaContactless(resposta.substring(39, 40).equals(IDENTIFICADOR_SUPORTE_CONTACTLESS));
				setVersaoFirmware(resposta.substring(40, 60));
				setVersaoEspecificacao(resposta.substring(60, 64));
				setVersaoAplBasica(resposta.substring(64, 80));
				setNumSeriePinPad(resposta.substring(80, 100));
			} else {
				logger.warn("Buffer GetInfoEMV em branco");
			}
		} catch (Throwable e) {
			logger.error("Nao foi possivel montar SaidaGetInfoEMV BC: " + e.getMessage());
		}
	}

	/**
	 * Logs the raw buffer as hex before parsing, then looks each value up by tag. Order matters:
	 * an unchecked exception in any step, including inside parseGraphicDisplayTags, jumps to the
	 * catch and skips every tag after it.
	 */
	public void setRespostaDLLAbecs(byte[] resposta) {
		logger.debug("Buffer SaidaGetInfoEMV: " + StringUtil.byteArrayToHexString(resposta));

		try {
			if (resposta.length != 0) {
				this.setFabricante(ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_MNNAME, resposta));
				this.setModeloHardware(ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_MODEL, resposta));
				this.setVersaoFirmware(ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_SOVER, resposta));
				this.setVersaoEspecificacao(ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_SPECVER, resposta));
				this.setVersaoAplBasica(ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_MANVERS, resposta));
				this.setNumSeriePinPad(ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_SERNUM, resposta));
				parseGraphicDisplayTags(resposta);
				multimediaFilesSupport = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_MFSUP, resposta);
				pinpadCapacity = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_CAPAB, resposta);
				// Contactless support requires the first character of the capability value to be
				// "1"; a null value counts as no support.
				if (pinpadCapacity != null) {
					suportaContactless = pinpadCapacity.startsWith("1") ? true : false;
				} else {
					suportaContactless = false;
				}
				// The text display size value packs lines into its first two characters and
				// columns into the rest, so "1620" gives 16 lines and 20 columns. If getValorParam
				// returns null or the value is not numeric, the exception ends parsing here and
				// leaves the key maps and kernel versions unset.
				textDisplayColumnsNum = Integer.valueOf(ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_DSPTXTSZ, resposta).substring(2));
				textDisplayLinesNum = Integer.valueOf(ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_DSPTXTSZ, resposta).substring(0, 2));
				keyMapMKTripleDESData = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_MKTDESD, resposta);
				keyMapMKTripleDESPin  = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_MKTDESP, resposta);
				keyMapDUKPTTripleDESData  = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_DKPTTDESD, resposta);
				keyMapDUKPTripleDESPin  = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_DKPTTDESP, resposta);
				keyMapMkDesData  = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_MKDESD, resposta);
				keyMapMkDesPin  = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_MKDESP, resposta);
				tableVersion  = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_TABVER00, resposta);
				contactEmvKernelVersion  = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_KRNLVER, resposta);
				contactlessEmvKernelVersion = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_CTLSVER, resposta);
				mastercardEmvKernelVersion = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_MCTLSVER, resposta);
				visaEmvKernelVersion = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_VCTLSVER, resposta);
				amexEmvKernelVersion = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_AECTLSVER, resposta);
				discoverEmvKernelVersion = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_DPCTLSVER, resposta);
				pureEmvKernelVersion = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_PUREVER, resposta);
			} else {
				logger.warn("Buffer 'SaidaGetInfoEMV' em branco!");
			}
		} catch (Throwable e) {
			logger.error("Nao foi possivel montar SaidaGetInfoEMV ABECS: " + e.getMessage());
		}
	}

	/**
	 * Splits the graphic display size value into columns from its first four characters and lines
	 * from the rest, so "01280064" gives 128 columns and 64 lines. A null value returns with both
	 * fields left null. Only NumberFormatException is handled here, and it is logged at info
	 * level. A value shorter than four characters throws StringIndexOutOfBoundsException up to
	 * setRespostaDLLAbecs, which stops the whole parse.
	 */
	private void parseGraphicDisplayTags(byte[] buffer) {
		String value = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_DSPGRSZ, buffer);
		if (value == null) {
			return;
		}
		try {
			this.graphicDisplayColumnsNum = Integer.parseInt(value.substring(0, 4));
			this.graphicDisplayLinesNum = Integer.parseInt(value.substring(4));
		} catch (NumberFormatException e) {
			logger.info("Nao foi possivel ler o valor do tag PP_DSPGRSZ: " + e.getMessage());
		}
	}

	/**
	 * Lists the parsed fields on one line for logging; key-map and version fields print null when
	 * they were never assigned.
	 */
	@Override
	public String toString() {
		return String.format(
				"retorno=%d, fabricante=%s, modeloHardware=%s, versaoFirmware=%s, versaoEspecificacao=%s, versaoAplBasica=%s, numSeriePinpad=%s versaoEspecificacao=%s, suportaContactless=%b, graphicDisplayColumnsNum=%d, graphicDisplayLinesNum=%d, multimediaFilesSupport=%s, pinpadCapacity=%s, textDisplayColumnsNum=%d, textDisplayLinesNum=%d, keyMapMKTripleDESData=%s, keyMapMKTripleDESPin=%s, keyMapDUKPTTripleDESData=%s, keyMapDUKPTripleDESPin=%s, keyMapMkDesData=%s, keyMapMkDesPin=%s, tableVersion=%s, contactEmvKernelVersion=%s, contactlessEmvKernelVersion=%s, mastercardEmvKernelVersion=%s, visaEmvKernelVersion=%s, amexEmvKernelVersion=%s, discoverEmvKernelVersion=%s, pureEmvKernelVersion=%s",
				retorno, fabricante, modeloHardware, versaoFirmware, versaoEspecificacao, versaoAplBasica, numSeriePinpad, versaoEspecificacao, suportaContactless, graphicDisplayColumnsNum, graphicDisplayLinesNum, multimediaFilesSupport, pinpadCapacity, textDisplayColumnsNum, textDisplayLinesNum, keyMapMKTripleDESData, keyMapMKTripleDESPin, keyMapDUKPTTripleDESData, keyMapDUKPTripleDESPin, keyMapMkDesData, keyMapMkDesPin, tableVersion, contactEmvKernelVersion, contactlessEmvKernelVersion, mastercardEmvKernelVersion, visaEmvKernelVersion, amexEmvKernelVersion, discoverEmvKernelVersion, pureEmvKernelVersion);
	}

	public String getAmexEmvKernelVersion() {
		return amexEmvKernelVersion;
	}

	public String getContactEmvKernelVersion() {
		return contactEmvKernelVersion;
	}

	public String getContactlessEmvKernelVersion() {
		return contactlessEmvKernelVersion;
	}

	public String getDiscoverEmvKernelVersion() {
		return discoverEmvKernelVersion;
	}

	public String getFabricante() {
		return fabricante;
	}

	public Integer getGraphicDisplayColumnsNum() {
		return graphicDisplayColumnsNum;
	}

	public Integer getGraphicDisplayLinesNum() {
		return graphicDisplayLinesNum;
	}

	public String getKeyMapDUKPTTripleDESData() {
		return keyMapDUKPTTripleDESData;
	}

	public String getKeyMapDUKPTripleDESPin() {
		return keyMapDUKPTripleDESPin;
	}

	public String getKeyMapMKTripleDESData() {
		return keyMapMKTripleDESData;
	}

	public String getKeyMapMKTripleDESPin() {
		return keyMapMKTripleDESPin;
	}

	public String getKeyMapMkDesData() {
		return keyMapMkDesData;
	}

	public String getKeyMapMkDesPin() {
		return keyMapMkDesPin;
	}

	public String getMastercardEmvKernelVersion() {
		return mastercardEmvKernelVersion;
	}

	public String getModeloHardware() {
		return modeloHardware;
	}

	public String getMultimediaFilesSupport() {
		return multimediaFilesSupport;
	}

	public String getNumSeriePinpad() {
		return numSeriePinpad;
	}

	public String getPinpadCapacity() {
		return pinpadCapacity;
	}

	public String getPureEmvKernelVersion() {
		return pureEmvKernelVersion;
	}

	public int getRetorno() {
		return retorno;
	}

	public String getTableVersion() {
		return tableVersion;
	}

	public int getTextDisplayColumnsNum() {
		return textDisplayColumnsNum;
	}

	public int getTextDisplayLinesNum() {
		return textDisplayLinesNum;
	}

	public String getVersaoAplBasica() {
		return versaoAplBasica;
	}

	public String getVersaoEspecificacao() {
		return versaoEspecificacao;
	}

	public String getVersaoFirmware() {
		return versaoFirmware;
	}

	public String getVisaEmvKernelVersion() {
		return visaEmvKernelVersion;
	}

	public boolean isSuportaContactless() {
		return suportaContactless;
	}

	/**
	 * Public, unlike the other setters, so callers can set the result code after construction.
	 */
	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}

	private void setFabricante(String fabricante) {
		this.fabricante = fabricante;
	}

	private void setModeloHardware(String modeloHardware) {
		this.modeloHardware = modeloHardware;
	}

	private void setNumSeriePinPad(String numSeriePinpad) {
		this.numSeriePinpad = numSeriePinpad;
	}

	private void setSuportaContactless(boolean suportaContactless) {
		this.suportaContactless = suportaContactless;
	}

	private void setVersaoAplBasica(String versaoAplBasica) {
		this.versaoAplBasica = versaoAplBasica;
	}

	private void setVersaoEspecificacao(String versaoEspecificacao) {
		this.versaoEspecificacao = versaoEspecificacao;
	}

	private void setVersaoFirmware(String versaoFirmware) {
		this.versaoFirmware = versaoFirmware;
	}
}
