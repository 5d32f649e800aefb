/*
 * Holds a version, a list of ConfirmacaoPositiva entries, and two strings named for a DUKPT key
 * serial number and a PIN. Values are only stored and returned, with no checks.
 */
package com.fensaro.ctfclient.apitef.model;

import java.util.List;

public class DadosConfirmacaoPositiva {

    private int versao;
    /**
     * Null after the no-arg constructor, and the getter returns it unchanged.
     */
    private List<ConfirmacaoPositiva> listConfirmacaoPositiva;
    private String numeroSerieChaveDUKPTConfirmacaoPositiva;
    private String pinCriptogravado;

    /**
     * versao starts at 0, and every other field starts null.
     */
    public DadosConfirmacaoPositiva() {
        this.versao = 0;
    }

    /**
     * Keeps the given list reference, not a copy. The two string fields stay null until their
     * setters run.
     */
    public DadosConfirmacaoPositiva(int versao, List<ConfirmacaoPositiva> listConfirmacaoPositiva) {
        this.versao = versao;
        this.listConfirmacaoPositiva = listConfirmacaoPositiva;
    }

    /**
     * @return the listConfirmacaoPositiva
     */
    public List<ConfirmacaoPositiva> getListConfirmacaoPositiva() {
        return listConfirmacaoPositiva;
    }

    /**
     * @return the pinCriptogravado
     */
    public String getPinCriptogravado() {
        return pinCriptogravado;
    }

    /**
     * @return the versao
     */
    public int getVersao() {
        return versao;
    }

    /**
     * @param listConfirmacaoPositiva the listConfirmacaoPositiva to set
     */
    public void setListConfirmacaoPositiva(List<ConfirmacaoPositiva> listConfirmacaoPositiva) {
        // Replaces the list reference; the caller keeps sharing the list it passed.
        this.listConfirmacaoPositiva = listConfirmacaoPositiva;
    }

    /**
     * @param pinCriptogravado the pinCriptogravado to set
     */
    public void setPinCriptogravado(String pinCriptogravado) {
        this.pinCriptogravado = pinCriptogravado;
    }

    /**
     * @param versao the versao to set
     */
    public void setVersao(int versao) {
        this.versao = versao;
    }

    public void setNumeroSerieChaveDUKPTConfirmacaoPositiva(String numeroSerieChaveDUKPTConfirmacaoPositiva) {
        this.numeroSerieChaveDUKPTConfirmacaoPositiva = numeroSerieChaveDUKPTConfirmacaoPositiva;
    }

    public String getNumeroSerieChaveDUKPTConfirmacaoPositiva() {
        return numeroSerieChaveDUKPTConfirmacaoPositiva;
    }
}
