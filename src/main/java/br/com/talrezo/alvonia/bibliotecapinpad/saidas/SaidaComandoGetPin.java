/*
 * Holds the outcome of a PIN capture: the encrypted PIN block, its KSN and the result code. Each
 * is set through its own informa method and read back unchanged, and the arrays are stored and
 * returned by reference, not copied.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.saidas;

import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.CodigosRetorno;

@SuppressWarnings( "unused" )
public class SaidaComandoGetPin {
    
    private byte[] pinCriptografado;
    private byte[] ksn;
    
    private CodigosRetorno resultado;
    
    public void informaKSN( byte[] ksn ) {
        this.ksn = ksn;
    }
    
    public void informaPinCriptografado( byte[] pinCriptografado ) {
        this.pinCriptografado = pinCriptografado;
    }
    
    public void informaResultadoOperacao( CodigosRetorno resultado ) {
        this.resultado = resultado;
    }
    
    public byte[] obtemKSN() {
        return ksn;
    }
    
    public byte[] obtemPinCriptografado() {
        return pinCriptografado;
    }
    
    public CodigosRetorno obtemResultadoOperacao() {
        return resultado;
    }
}
