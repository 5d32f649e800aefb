/*
 * Holds the reply to a pinpad information query as a mutable record: a producer fills it through
 * the informa* setters, and a consumer reads it back through the matching obtem* getters. Every
 * reference field starts as null and stays null until its setter runs. No setter checks its
 * argument, so null and empty values are stored as given. The result code is stored apart from the
 * data, and nothing here clears or validates the data fields when that code reports a failure. The
 * nested CapacidadesPinpad is a fixed holder for a single contactless flag.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.saidas;

import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.CodigosRetorno;

public class SaidaComandoGetInfo {

    /**
     * Stored independently of every other field, so a failure code can sit next to data fields
     * left over from earlier setter calls.
     */
    private CodigosRetorno resultadoOperacao;
    /**
     * A null here is not the same as a CapacidadesPinpad whose flag is false, so test for null
     * before calling suportaContactless.
     */
    private CapacidadesPinpad capacidadesPinpad;
    private String fabricantePinpad;
    private String informacoesAdquirente;
    private String modeloPinpad;
    private String nomeAdquirente;
    private String numeroSeriePinpad;
    private String versaoAplicacaoAbecs;
    private String versaoAplicacaoAdquirente;
    private String versaoAplicacaoExtensao;
    private String versaoAplicacaoGerenciadora;
    private String versaoEspecificacao;
    private String versaoKernelCtls;
    private String versaoKernelCtlsAmex;
    private String versaoKernelCtlsDiscover;
    private String versaoKernelCtlsMasterPayPass;
    private String versaoKernelCtlsPure;
    private String versaoKernelCtlsVisaPayWave;
    private String versaoKernelEMV;
    private String partNumberPinpad;
    /**
     * Kept as the exact array passed in, with no copy made.
     */
    private byte[] dadosIdentificacaoSAM;
    private String versaoSistemaOperacionalPinpad;

    /**
     * Each informa* setter simply overwrites its field, so a later call replaces an earlier value
     * and passing null clears it.
     */
    public void informaCapacidadesPinpad(CapacidadesPinpad capacidadesPinpad) {
        this.capacidadesPinpad = capacidadesPinpad;
    }

    /**
     * Stores the caller's array itself, so later writes to that array by the caller show up
     * through obtemDadosIdentificacaoSAM.
     */
    public void informaDadosIdentificacaoSAM(byte[] dadosIdentificacaoSAM) {
        this.dadosIdentificacaoSAM = dadosIdentificacaoSAM;
    }

    public void informaFabricantePinpad(String fabricantePinpad) {
        this.fabricantePinpad = fabricantePinpad;
    }

    public void informaInformacoesAdquirente(String informacoesAdquirente) {
        this.informacoesAdquirente = informacoesAdquirente;
    }

    public void informaModeloPinpad(String modeloPinpad) {
        this.modeloPinpad = modeloPinpad;
    }

    public void informaNomeAdquirente(String nomeAdquirente) {
        this.nomeAdquirente = nomeAdquirente;
    }

    public void informaNumeroSeriePinpad(String numeroSeriePinpad) {
        this.numeroSeriePinpad = numeroSeriePinpad;
    }

    public void informaPartNumberPinpad(String partNumberPinpad) {
        this.partNumberPinpad = partNumberPinpad;
    }

    public void informaResultadoOperacao(CodigosRetorno resultadoOperacao) {
        this.resultadoOperacao = resultadoOperacao;
    }

    public void informaVersaoAplicacaoAbecs(String versaoAplicacaoAbecs) {
        this.versaoAplicacaoAbecs = versaoAplicacaoAbecs;
    }

    public void informaVersaoAplicacaoAdquirente(String versaoAplicacaoAdquirente) {
        this.versaoAplicacaoAdquirente = versaoAplicacaoAdquirente;
    }

    public void informaVersaoAplicacaoExtensao(String versaoAplicacaoExtensao) {
        this.versaoAplicacaoExtensao = versaoAplicacaoExtensao;
    }

    public void informaVersaoAplicacaoGerenciadora(String versaoAplicacaoGerenciadora) {
        this.versaoAplicacaoGerenciadora = versaoAplicacaoGerenciadora;
    }

    public void informaVersaoEspecificacao(String versaoEspecificacao) {
        this.versaoEspecificacao = versaoEspecificacao;
    }

    public void informaVersaoKernelCtls(String versaoKernelCtls) {
        this.versaoKernelCtls = versaoKernelCtls;
    }

    public void informaVersaoKernelEMV(String versaoKernelEMV) {
        this.versaoKernelEMV = versaoKernelEMV;
    }

    public void informaVersaoSistemaOperacionalPinpad(String versaoSistemaOperacionalPinpad) {
        this.versaoSistemaOperacionalPinpad = versaoSistemaOperacionalPinpad;
    }

    /**
     * Each obtem* getter returns the stored value unchanged, or null if its setter was never
     * called.
     */
    public CapacidadesPinpad obtemCapacidadesPinpad() {
        return capacidadesPinpad;
    }

    /**
     * Returns the same array instance that was stored, so a caller that modifies it changes this
     * object's state.
     */
    public byte[] obtemDadosIdentificacaoSAM() {
        return dadosIdentificacaoSAM;
    }

    public String obtemFabricantePinpad() {
        return fabricantePinpad;
    }

    public String obtemInformacoesAdquirente() {
        return informacoesAdquirente;
    }

    public String obtemModeloPinpad() {
        return modeloPinpad;
    }

    public String obtemNomeAdquirente() {
        return nomeAdquirente;
    }

    public String obtemNumeroSeriePinpad() {
        return numeroSeriePinpad;
    }

    public String obtemPartNumberPinpad() {
        return partNumberPinpad;
    }

    /**
     * Check this before relying on the other getters, because the data fields are filled whatever
     * this code says.
     */
    public CodigosRetorno obtemResultadoOperacao() {
        return resultadoOperacao;
    }

    public String obtemVersaoAplicacaoAbecs() {
        return versaoAplicacaoAbecs;
    }

    public String obtemVersaoAplicacaoAdquirente() {
        return versaoAplicacaoAdquirente;
    }

    public String obtemVersaoAplicacaoExtensao() {
        return versaoAplicacaoExtensao;
    }

    public String obtemVersaoAplicacaoGerenciadora() {
        return versaoAplicacaoGerenciadora;
    }

    public String obtemVersaoEspecificacao() {
        return versaoEspecificacao;
    }

    public String obtemVersaoKernelCtls() {
        return versaoKernelCtls;
    }

    public String obtemVersaoKernelCtlsAmex() {
        return versaoKernelCtlsAmex;
    }

    public String obtemVersaoKernelCtlsDiscover() {
        return versaoKernelCtlsDiscover;
    }

    public String obtemVersaoKernelCtlsMasterPayPass() {
        return versaoKernelCtlsMasterPayPass;
    }

    public String obtemVersaoKernelCtlsPure() {
        return versaoKernelCtlsPure;
    }

    public String obtemVersaoKernelCtlsVisaPayWave() {
        return versaoKernelCtlsVisaPayWave;
    }

    public String obtemVersaoKernelEMV() {
        return versaoKernelEMV;
    }

    public String obtemVersaoSistemaOperacionalPinpad() {
        return versaoSistemaOperacionalPinpad;
    }

    /**
     * The flag is fixed in the constructor and has no setter, so to change it, build a new
     * instance and pass it to informaCapacidadesPinpad.
     */
    public static class CapacidadesPinpad {

        private boolean suportaContactless;

        public CapacidadesPinpad(boolean suportaContactless) {
            this.suportaContactless = suportaContactless;
        }

        public boolean suportaContactless() {
            return suportaContactless;
        }
    }
}
