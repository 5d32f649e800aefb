/*
 * Holds the identification and version details reported for a device (maker, hardware model,
 * serial number, several software, firmware and kernel versions, acquirer network data and
 * contactless support) together with an integer return code. It is a plain holder: setters store
 * values as given and getters return them, with no validation or derived fields. Unlike the
 * start-of-day and persistence models, it does not implement Serializable.
 */
package com.fensaro.ctfclient.operacoes.model;

public class GetInfo {
    
    private String fabricante;
    
    private String modeloHardware;
    
    private String numeroSerie;
    
    private String versaoAplicacao;
    
    private String versaoBibliotecaCompartilhada;
    
    /**
     * The explicit null here and on the other initialized fields matches the Java default; fields
     * without an initializer are also null until set.
     */
    private String versaoBibRede4 = null;
    
    private String versaoFirmware;
    
    private String versaoEspecificao;
    
    private String versaoKernelEMV = null;
    
    private String infoRedeAdquirente;
    
    private String versaoRedeAdquirente = null;
    
    /**
     * Reads false until setSuportaContactless is called.
     */
    private boolean suportaContactless = false;
    
    /**
     * Starts at 0 until setCodigoRetorno runs, so an unset code cannot be told apart from a real
     * zero.
     */
    private int codigoRetorno;

    public int getCodigoRetorno() {

    	return codigoRetorno;
    }

    public String getFabricante() {
    	
        return this.fabricante;
    }
    
    public String getInfoRedeAdquirente() {
    	
    	return infoRedeAdquirente;
    }
    
    public String getModeloHardware() {
    	
        return this.modeloHardware;
    }
    
    public String getNumeroSerie() {
    	
        return this.numeroSerie;
    }

    public String getVersaoAplicacao() {
    	
        return this.versaoAplicacao;
    }
    
    public String getVersaoBibRede4() {
    	
        return this.versaoBibRede4;
    }

    public String getVersaoBibliotecaCompartilhada() {
    	
        return this.versaoBibliotecaCompartilhada;
    }
    
    /**
     * The field and accessors keep the spelling versaoEspecificao while the setter parameter is
     * versaoEspecificacao; both refer to the same value.
     */
    public String getVersaoEspecificao() {
    
        return this.versaoEspecificao;
    }

    public String getVersaoFirmware() {

        return this.versaoFirmware;
    }

    public String getVersaoKernelEMV() {
    	
        return this.versaoKernelEMV;
    }

    public String getVersaoRedeAdquirente() {
    	
        return this.versaoRedeAdquirente;
    }

    public boolean isSuportaContactless() {
    	
        return this.suportaContactless;
    }

    public void setCodigoRetorno(int codigoRetorno) {

    	this.codigoRetorno = codigoRetorno;
    }

    public void setFabricante(final String fabricante) {

        this.fabricante = fabricante;
    }

    public void setInfoRedeAdquirente(String infoRedeAdquirente) {
    	
    	this.infoRedeAdquirente = infoRedeAdquirente;
    }
    
    public void setModeloHardware(final String modeloHardware) {

        this.modeloHardware = modeloHardware;
    }

    public void setNumeroSerie(final String numeroSerie) {

        this.numeroSerie = numeroSerie;
    }

    public void setSuportaContactless(final boolean suportaContactless) {

        this.suportaContactless = suportaContactless;
    }

    public void setVersaoAplicacao(final String versaoAplicacao) {

        this.versaoAplicacao = versaoAplicacao;
    }

    /**
     * Takes the value as is, including null, which returns the field to its initial state.
     */
    public void setVersaoBibRede4(String versaoBibRede4) {

    	this.versaoBibRede4 = versaoBibRede4;
    }
    
    public void setVersaoBibliotecaCompartilhada(final String versaoBibliotecaCompartilhada) {

        this.versaoBibliotecaCompartilhada = versaoBibliotecaCompartilhada;
    }

    /**
     * Seta versao da especificacao.
     *
     * @param versaoEspecificacao
     */
    public void setVersaoEspecificao(final String versaoEspecificacao) {

        this.versaoEspecificao = versaoEspecificacao;
    }

    /**
     * Seta versao da firmware.
     *
     * @param versaoFirmware
     */
    public void setVersaoFirmware(final String versaoFirmware) {

        this.versaoFirmware = versaoFirmware;
    }

    public void setVersaoKernelEMV(final String versaoKernelEMV) {

        this.versaoKernelEMV = versaoKernelEMV;
    }

    public void setVersaoRedeAdquirente(final String versaoRedeAdquirente) {

        this.versaoRedeAdquirente = versaoRedeAdquirente;
    }
}
