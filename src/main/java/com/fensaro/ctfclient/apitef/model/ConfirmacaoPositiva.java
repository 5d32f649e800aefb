package com.fensaro.ctfclient.apitef.model;

/**
 * A prompt with its accepted length range and whether the typed input is masked.
 */
public class ConfirmacaoPositiva {

    private String idPrompt;
    private String prompt;
    private int tamanhoMinimo;
    private int tamanhoMaximo;
    private boolean mascarado;

    public ConfirmacaoPositiva() {

    }

    /**
     * Fixed-length form: the maximum is set equal to the minimum.
     */
    public ConfirmacaoPositiva(String idPrompt, String prompt, int tamanhoMinimo, boolean mascarado) {
        this.idPrompt = idPrompt;
        this.prompt = prompt;
        this.tamanhoMinimo = tamanhoMinimo;
        this.tamanhoMaximo = tamanhoMinimo;
        this.mascarado = mascarado;
    }

    /**
     * No check is made that the minimum is not greater than the maximum.
     */
    public ConfirmacaoPositiva(String idPrompt, String prompt, int tamanhoMinimo, int tamanhoMaximo, boolean mascarado) {
        this.idPrompt = idPrompt;
        this.prompt = prompt;
        this.tamanhoMinimo = tamanhoMinimo;
        this.tamanhoMaximo = tamanhoMaximo;
        this.mascarado = mascarado;
    }

    /**
     * @return the idPrompt
     */
    public String getIdPrompt() {
        return idPrompt;
    }

    /**
     * @return the prompt
     */
    public String getPrompt() {
        return prompt;
    }

    /**
     * @return the tamanhoMaximo
     */
    public int getTamanhoMaximo() {
        return tamanhoMaximo;
    }

    /**
     * @return the tamanhoMinimo
     */
    public int getTamanhoMinimo() {
        return tamanhoMinimo;
    }

    /**
     * @return the mascarado
     */
    public boolean isMascarado() {
        return mascarado;
    }

    /**
     * @param idPrompt the idPrompt to set
     */
    public void setIdPrompt(String idPrompt) {
        this.idPrompt = idPrompt;
    }

    /**
     * @param mascarado the mascarado to set
     */
    public void setMascarado(boolean mascarado) {
        this.mascarado = mascarado;
    }

    /**
     * @param prompt the prompt to set
     */
    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    /**
     * @param tamanhoMaximo the tamanhoMaximo to set
     */
    public void setTamanhoMaximo(int tamanhoMaximo) {
        this.tamanhoMaximo = tamanhoMaximo;
    }

    /**
     * @param tamanhoMinimo the tamanhoMinimo to set
     */
    public void setTamanhoMinimo(int tamanhoMinimo) {
        this.tamanhoMinimo = tamanhoMinimo;
    }
}
