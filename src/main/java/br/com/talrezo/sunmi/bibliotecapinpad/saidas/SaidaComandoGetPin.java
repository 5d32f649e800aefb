/*
 * Carries the outcome of a PIN capture: a result code plus two byte arrays, the encrypted PIN and
 * its KSN. These are filled through the informa* setters and read back through the obtem* getters.
 * Each field stays null until it is set, and each array is stored and returned as the same
 * instance.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.saidas;

import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.CodigosRetorno;

public class SaidaComandoGetPin {

    private byte[] KSN;
    private byte[] pinCriptografado;
    private CodigosRetorno resultadoOperacao;

    public void informaKSN(byte[] KSN) {
        this.KSN = KSN;
    }

    public void informaPinCriptografado(byte[] pinCriptografado) {
        this.pinCriptografado = pinCriptografado;
    }

    public void informaResultadoOperacao(CodigosRetorno resultadoOperacao) {
        this.resultadoOperacao = resultadoOperacao;
    }

    public byte[] obtemKSN() {
        return KSN;
    }

    public byte[] obtemPinCriptografado() {
        return pinCriptografado;
    }

    public CodigosRetorno obtemResultadoOperacao() {
        return resultadoOperacao;
    }
}
