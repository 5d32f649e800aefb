/*
 * Carries the outcome of PIN capture and chip processing for a card transaction: the encrypted PIN
 * and its DUKPT key serial, offline verification results and attempt count, whether online
 * verification or a signature is needed, status and decision codes, and the field-55 data. All
 * values are plain fields filled through setters and read back unchanged; nothing here derives or
 * validates them.
 */
package com.fensaro.ctfclient.operacoes.model;

/**
 * Classe contendo informacoes sobre o Pin.
 *
 */
public class PinInfo {

    private String pinCriptografado;

    private String numeroSerieChaveDUKPT;

    /**
     * Both offline flags default to false, so an unset object reads as neither blocked nor
     * verified offline.
     */
    private boolean offlineBloqueado;

    private boolean verificadoOffline;

    /**
     * Starts at 0 and changes only through its setter; no counting or limit is applied here.
     */
    private int numApresentacoesInvalidasPinOff;

    private boolean capturadoVerificacaoOnline;

    private boolean requerAssinatura;

    /**
     * The char fields hold the null character until set, which a caller may need to tell apart
     * from a real code.
     */
    private char statusAprovacaoTransacao;

    private char decisaoTomada;

    /**
     * Kept as a plain int; nothing in this class checks it against the DecisaoFinishChip codes.
     */
    private int decisaoFinishChip;

    /**
     * Null until set; the setter stores the string as given.
     */
    private String keySerialNumberKeyCounter;

    private String dadosCampo55;

    public String getDadosCampo55() {

        return this.dadosCampo55;
    }

    public int getDecisaoFinishChip() {

        return this.decisaoFinishChip;
    }

    public char getDecisaoTomada() {

        return this.decisaoTomada;
    }

    public String getKeySerialNumberKeyCounter() {

        return this.keySerialNumberKeyCounter;
    }

    public int getNumApresentacoesInvalidasPinOff() {

        return this.numApresentacoesInvalidasPinOff;
    }

    public String getNumeroSerieChaveDUKPT() {

        return this.numeroSerieChaveDUKPT;
    }

    public String getPinCriptografado() {

        return this.pinCriptografado;
    }

    public char getStatusAprovacaoTransacao() {

        return this.statusAprovacaoTransacao;
    }

    public boolean isCapturadoVerificacaoOnline() {

        return this.capturadoVerificacaoOnline;
    }

    public boolean isOfflineBloqueado() {

        return this.offlineBloqueado;
    }

    public boolean isRequerAssinatura() {

        return this.requerAssinatura;
    }

    public boolean isVerificadoOffline() {

        return this.verificadoOffline;
    }

    public void setCapturadoVerificacaoOnline(final boolean capturadoVerificacaoOnline) {

        this.capturadoVerificacaoOnline = capturadoVerificacaoOnline;
    }

    public void setDadosCampo55(final String dadosCampo55) {

        this.dadosCampo55 = dadosCampo55;
    }

    public void setDecisaoFinishChip(final int decisaoFinishChip) {

        this.decisaoFinishChip = decisaoFinishChip;
    }

    public void setDecisaoTomada(final char decisaoTomada) {

        this.decisaoTomada = decisaoTomada;
    }

    public void setKeySerialNumberKeyCounter(final String keySerialNumberKeyCounter) {

        this.keySerialNumberKeyCounter = keySerialNumberKeyCounter;
    }

    public void setNumApresentacoesInvalidasPinOff(final int numApresentacoesInvalidasPinOff) {

        this.numApresentacoesInvalidasPinOff = numApresentacoesInvalidasPinOff;
    }

    public void setNumeroSerieChaveDUKPT(final String numeroSerieChaveDUKPT) {

        this.numeroSerieChaveDUKPT = numeroSerieChaveDUKPT;
    }

    public void setOfflineBloqueado(final boolean offlineBloqueado) {

        this.offlineBloqueado = offlineBloqueado;
    }

    public void setPinCriptografado(final String pinCriptografado) {

        this.pinCriptografado = pinCriptografado;
    }

    public void setRequerAssinatura(final boolean requerAssinatura) {

        this.requerAssinatura = requerAssinatura;
    }

    public void setStatusAprovacaoTransacao(final char statusAprovacaoTransacao) {

        this.statusAprovacaoTransacao = statusAprovacaoTransacao;
    }

    public void setVerificadoOffline(final boolean verificadoOffline) {

        this.verificadoOffline = verificadoOffline;
    }

}
