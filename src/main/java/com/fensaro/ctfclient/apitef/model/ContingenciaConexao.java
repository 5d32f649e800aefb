/*
 * Holds three integer connection settings with plain getters and setters and no validation.
 */
package com.fensaro.ctfclient.apitef.model;

public class ContingenciaConexao {

    private int maximoConexao;
    private int tempoMaximoConexao;
    private int resetConexao;

    /**
     * Each field starts at -1 rather than 0. This class gives that value no meaning of its own, so
     * readers must handle it.
     */
    public ContingenciaConexao() {
        this.maximoConexao = -1;
        this.tempoMaximoConexao = -1;
        this.resetConexao = -1;
    }

    /**
     * Stores the three values as given, with no range check, so negative values are kept.
     */
    public ContingenciaConexao(int maximoConexao, int tempoMaximoConexao,
            int resetConexao) {
        this.maximoConexao = maximoConexao;
        this.tempoMaximoConexao = tempoMaximoConexao;
        this.resetConexao = resetConexao;
    }

    /**
     * @return the maximoConexao
     */
    public int getMaximoConexao() {
        return maximoConexao;
    }

    /**
     * @return the resetConexao
     */
    public int getResetConexao() {
        return resetConexao;
    }

    /**
     * @return the tempoMaximoConexao
     */
    public int getTempoMaximoConexao() {
        return tempoMaximoConexao;
    }
    /**
     * @param maximoConexao
     *            the maximoConexao to set
     */
    public void setMaximoConexao(int maximoConexao) {
        this.maximoConexao = maximoConexao;
    }

    /**
     * @param resetConexao
     *            the resetConexao to set
     */
    public void setResetConexao(int resetConexao) {
        this.resetConexao = resetConexao;
    }

    /**
     * @param tempoMaximoConexao
     *            the tempoMaximoConexao to set
     */
    public void setTempoMaximoConexao(int tempoMaximoConexao) {
        this.tempoMaximoConexao = tempoMaximoConexao;
    }
}
