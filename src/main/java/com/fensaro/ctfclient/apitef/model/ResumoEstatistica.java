package com.fensaro.ctfclient.apitef.model;

/**
 * The Class ResumoEstatistica.
 */
public class ResumoEstatistica {

	/**
	 * Text fields feed formataEstatistica, which cuts and pads each to a fixed width. A null value
	 * is sent as blanks, not an error.
	 */
	private String fabricantePinpad;
	private String numeroSeriePinpad;
	private String versaoHardwarePinpad;
	private String versaoFirmwarePinpad;
	private String versaoAplBasica;
	private String nomeFabricanteTef;
	private String versaoAplTef;
	private String nomeFabricanteAc;
	private String versaoAplAc;
	/**
	 * This field is cut to 30 characters when formatted.
	 */
	private String versaoKernelEMV;
	/**
	 * This field is cut to 5 characters when formatted.
	 */
	private String versaoEspecificacao;

	/**
	 * Counters are written as three digits when formatted. Only values from 0 to 999 keep the
	 * record at its fixed width.
	 */
	private int qtdeLeituraMagnetico;
	private int qtdeErroLeituraMagnetico;
	private int qtdeSenhaPinMagnetico;
	private int qtdeErroSenhaPinMagnetico;
	private int qtdeSenhaOnlineChip;
	private int qtdeErroSenhaOnlineChip;
	private int qtdeSenhaOfflineChip;
	private int qtdeErroSenhaOfflineChip;
	private int qtdeCartoesBloqErroSenhaChip;
	private int qtdeLeituraSmart;
	private int qtdeFallbackChipCredito;
	private int qtdeFallbackChipDebito;


	/**
	 * Gets the fabricante pinpad.
	 *
	 * @return the fabricante pinpad
	 */
	public String getFabricantePinpad() {
		return fabricantePinpad;
	}

	/**
	 * Gets the nome fabricante ac.
	 *
	 * @return the nome fabricante ac
	 */
	public String getNomeFabricanteAc() {
		return nomeFabricanteAc;
	}

	/**
	 * Gets the nome fabricante tef.
	 *
	 * @return the nome fabricante tef
	 */
	public String getNomeFabricanteTef() {
		return nomeFabricanteTef;
	}

	/**
	 * Gets the numero serie pinpad.
	 *
	 * @return the numero serie pinpad
	 */
	public String getNumeroSeriePinpad() {
		return numeroSeriePinpad;
	}

	/**
	 * Gets the qtde cartoes bloq erro senha chip.
	 *
	 * @return the qtde cartoes bloq erro senha chip
	 */
	public int getQtdeCartoesBloqErroSenhaChip() {
		return qtdeCartoesBloqErroSenhaChip;
	}

	/**
	 * Gets the qtde erro leitura magnetico.
	 *
	 * @return the qtde erro leitura magnetico
	 */
	public int getQtdeErroLeituraMagnetico() {
		return qtdeErroLeituraMagnetico;
	}

	/**
	 * Gets the qtde erro senha offline chip.
	 *
	 * @return the qtde erro senha offline chip
	 */
	public int getQtdeErroSenhaOfflineChip() {
		return qtdeErroSenhaOfflineChip;
	}

	/**
	 * Gets the qtde erro senha online chip.
	 *
	 * @return the qtde erro senha online chip
	 */
	public int getQtdeErroSenhaOnlineChip() {
		return qtdeErroSenhaOnlineChip;
	}

	/**
	 * Gets the qtde erro senha pin magnetico.
	 *
	 * @return the qtde erro senha pin magnetico
	 */
	public int getQtdeErroSenhaPinMagnetico() {
		return qtdeErroSenhaPinMagnetico;
	}

	/**
	 * Gets the qtde fallback chip credito.
	 *
	 * @return the qtde fallback chip credito
	 */
	public int getQtdeFallbackChipCredito() {
		return qtdeFallbackChipCredito;
	}

	/**
	 * Gets the qtde fallback chip debito.
	 *
	 * @return the qtde fallback chip debito
	 */
	public int getQtdeFallbackChipDebito() {
		return qtdeFallbackChipDebito;
	}

	/**
	 * Gets the qtde leitura magnetico.
	 *
	 * @return the qtde leitura magnetico
	 */
	public int getQtdeLeituraMagnetico() {
		return qtdeLeituraMagnetico;
	}

	/**
	 * Gets the qtde leitura smart.
	 *
	 * @return the qtde leitura smart
	 */
	public int getQtdeLeituraSmart() {
		return qtdeLeituraSmart;
	}

	/**
	 * Gets the qtde senha offline chip.
	 *
	 * @return the qtde senha offline chip
	 */
	public int getQtdeSenhaOfflineChip() {
		return qtdeSenhaOfflineChip;
	}

	/**
	 * Gets the qtde senha online chip.
	 *
	 * @return the qtde senha online chip
	 */
	public int getQtdeSenhaOnlineChip() {
		return qtdeSenhaOnlineChip;
	}

	/**
	 * Gets the qtde senha pin magnetico.
	 *
	 * @return the qtde senha pin magnetico
	 */
	public int getQtdeSenhaPinMagnetico() {
		return qtdeSenhaPinMagnetico;
	}

	/**
	 * Gets the versao apl ac.
	 *
	 * @return the versao apl ac
	 */
	public String getVersaoAplAc() {
		return versaoAplAc;
	}

	/**
	 * Gets the versao apl basica.
	 *
	 * @return the versao apl basica
	 */
	public String getVersaoAplBasica() {
		return versaoAplBasica;
	}

	/**
	 * Gets the versao apl tef.
	 *
	 * @return the versao apl tef
	 */
	public String getVersaoAplTef() {
		return versaoAplTef;
	}

	/**
	 * Gets the versao especificacao.
	 *
	 * @return the versao especificacao
	 */
	public String getVersaoEspecificacao() {
		return versaoEspecificacao;
	}

	/**
	 * Gets the versao firmware pinpad.
	 *
	 * @return the versao firmware pinpad
	 */
	public String getVersaoFirmwarePinpad() {
		return versaoFirmwarePinpad;
	}

	/**
	 * Gets the versao hardware pinpad.
	 *
	 * @return the versao hardware pinpad
	 */
	public String getVersaoHardwarePinpad() {
		return versaoHardwarePinpad;
	}

	/**
	 * Gets the versao kernel emv.
	 *
	 * @return the versao kernel emv
	 */
	public String getVersaoKernelEMV() {
		return versaoKernelEMV;
	}

	/**
	 * Sets the fabricante pinpad.
	 *
	 * @param fabricantePinpad
	 *            the new fabricante pinpad
	 */
	public void setFabricantePinpad(final String fabricantePinpad) {
		this.fabricantePinpad = fabricantePinpad;
	}

	/**
	 * Sets the nome fabricante ac.
	 *
	 * @param nomeFabricanteAc
	 *            the new nome fabricante ac
	 */
	public void setNomeFabricanteAc(final String nomeFabricanteAc) {
		this.nomeFabricanteAc = nomeFabricanteAc;
	}

	/**
	 * Sets the nome fabricante tef.
	 *
	 * @param nomeFabricanteTef
	 *            the new nome fabricante tef
	 */
	public void setNomeFabricanteTef(final String nomeFabricanteTef) {
		this.nomeFabricanteTef = nomeFabricanteTef;
	}

	/**
	 * Sets the numero serie pinpad.
	 *
	 * @param numeroSeriePinpad
	 *            the new numero serie pinpad
	 */
	public void setNumeroSeriePinpad(final String numeroSeriePinpad) {
		this.numeroSeriePinpad = numeroSeriePinpad;
	}

	/**
	 * Sets the qtde cartoes bloq erro senha chip.
	 *
	 * @param qtdeCartoesBloqErroSenhaChip
	 *            the new qtde cartoes bloq erro senha chip
	 */
	public void setQtdeCartoesBloqErroSenhaChip(final int qtdeCartoesBloqErroSenhaChip) {
		this.qtdeCartoesBloqErroSenhaChip = qtdeCartoesBloqErroSenhaChip;
	}

	/**
	 * Sets the qtde erro leitura magnetico.
	 *
	 * @param qtdeErroLeituraMagnetico
	 *            the new qtde erro leitura magnetico
	 */
	public void setQtdeErroLeituraMagnetico(final int qtdeErroLeituraMagnetico) {
		this.qtdeErroLeituraMagnetico = qtdeErroLeituraMagnetico;
	}

	/**
	 * Sets the qtde erro senha offline chip.
	 *
	 * @param qtdeErroSenhaOfflineChip
	 *            the new qtde erro senha offline chip
	 */
	public void setQtdeErroSenhaOfflineChip(final int qtdeErroSenhaOfflineChip) {
		this.qtdeErroSenhaOfflineChip = qtdeErroSenhaOfflineChip;
	}

	/**
	 * Sets the qtde erro senha online chip.
	 *
	 * @param qtdeErroSenhaOnlineChip
	 *            the new qtde erro senha online chip
	 */
	public void setQtdeErroSenhaOnlineChip(final int qtdeErroSenhaOnlineChip) {
		this.qtdeErroSenhaOnlineChip = qtdeErroSenhaOnlineChip;
	}

	/**
	 * Sets the qtde erro senha pin magnetico.
	 *
	 * @param qtdeErroSenhaPinMagnetico
	 *            the new qtde erro senha pin magnetico
	 */
	public void setQtdeErroSenhaPinMagnetico(final int qtdeErroSenhaPinMagnetico) {
		this.qtdeErroSenhaPinMagnetico = qtdeErroSenhaPinMagnetico;
	}

	/**
	 * Sets the qtde fallback chip credito.
	 *
	 * @param qtdeFallbackChipCredito
	 *            the new qtde fallback chip credito
	 */
	public void setQtdeFallbackChipCredito(final int qtdeFallbackChipCredito) {
		this.qtdeFallbackChipCredito = qtdeFallbackChipCredito;
	}

	/**
	 * Sets the qtde fallback chip debito.
	 *
	 * @param qtdeFallbackChipDebito
	 *            the new qtde fallback chip debito
	 */
	public void setQtdeFallbackChipDebito(final int qtdeFallbackChipDebito) {
		this.qtdeFallbackChipDebito = qtdeFallbackChipDebito;
	}

	/**
	 * Sets the qtde leitura magnetico.
	 *
	 * @param qtdeLeituraMagnetico
	 *            the new qtde leitura magnetico
	 */
	public void setQtdeLeituraMagnetico(final int qtdeLeituraMagnetico) {
		this.qtdeLeituraMagnetico = qtdeLeituraMagnetico;
	}

	/**
	 * Sets the qtde leitura smart.
	 *
	 * @param qtdeLeituraSmart
	 *            the new qtde leitura smart
	 */
	public void setQtdeLeituraSmart(final int qtdeLeituraSmart) {
		this.qtdeLeituraSmart = qtdeLeituraSmart;
	}

	/**
	 * Sets the qtde senha offline chip.
	 *
	 * @param qtdeSenhaOfflineChip
	 *            the new qtde senha offline chip
	 */
	public void setQtdeSenhaOfflineChip(final int qtdeSenhaOfflineChip) {
		this.qtdeSenhaOfflineChip = qtdeSenhaOfflineChip;
	}

	/**
	 * Sets the qtde senha online chip.
	 *
	 * @param qtdeSenhaOnlineChip
	 *            the new qtde senha online chip
	 */
	public void setQtdeSenhaOnlineChip(final int qtdeSenhaOnlineChip) {
		this.qtdeSenhaOnlineChip = qtdeSenhaOnlineChip;
	}

	/**
	 * Sets the qtde senha pin magnetico.
	 *
	 * @param qtdeSenhaPinMagnetico
	 *            the new qtde senha pin magnetico
	 */
	public void setQtdeSenhaPinMagnetico(final int qtdeSenhaPinMagnetico) {
		this.qtdeSenhaPinMagnetico = qtdeSenhaPinMagnetico;
	}

	/**
	 * Sets the versao apl ac.
	 *
	 * @param versaoAplAc
	 *            the new versao apl ac
	 */
	public void setVersaoAplAc(final String versaoAplAc) {
		this.versaoAplAc = versaoAplAc;
	}

	/**
	 * Sets the versao apl basica.
	 *
	 * @param versaoAplBasica
	 *            the new versao apl basica
	 */
	public void setVersaoAplBasica(final String versaoAplBasica) {
		this.versaoAplBasica = versaoAplBasica;
	}

	/**
	 * Sets the versao apl tef.
	 *
	 * @param versaoAplTef
	 *            the new versao apl tef
	 */
	public void setVersaoAplTef(final String versaoAplTef) {
		this.versaoAplTef = versaoAplTef;
	}

	/**
	 * Sets the versao especificacao.
	 *
	 * @param versaoEspecificacao
	 *            the new versao especificacao
	 */
	public void setVersaoEspecificacao(final String versaoEspecificacao) {
		this.versaoEspecificacao = versaoEspecificacao;
	}

	/**
	 * Sets the versao firmware pinpad.
	 *
	 * @param versaoFirmwarePinpad
	 *            the new versao firmware pinpad
	 */
	public void setVersaoFirmwarePinpad(final String versaoFirmwarePinpad) {
		this.versaoFirmwarePinpad = versaoFirmwarePinpad;
	}

	/**
	 * Sets the versao hardware pinpad.
	 *
	 * @param versaoHardwarePinpad
	 *            the new versao hardware pinpad
	 */
	public void setVersaoHardwarePinpad(final String versaoHardwarePinpad) {
		this.versaoHardwarePinpad = versaoHardwarePinpad;
	}

	/**
	 * Sets the versao kernel emv.
	 *
	 * @param versaoKernelEMV
	 *            the new versao kernel emv
	 */
	public void setVersaoKernelEMV(final String versaoKernelEMV) {
		this.versaoKernelEMV = versaoKernelEMV;
	}
}
