/*
 * Carries the outcome of a chip-card step: EMV data, encrypted PIN and KSN, the result code, how
 * the PIN was handled, the EMV decision, and flags for signature and device cardholder
 * verification. Each value has a matching informa setter and an obtem or boolean getter, and
 * nothing is derived or checked between them.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.saidas;

import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.CodigosRetorno;

@SuppressWarnings( "unused" )
public class SaidaComandoGoOnChip {
    
    /**
     * Stored and returned by reference, so the setter's caller and every reader share the same
     * array.
     */
    private byte[] dadosEMV;
    /**
     * Like the other boolean, this is false until its setter is called, so an unset flag reads as
     * no paper signature needed.
     */
    private boolean deveColetarAssinatura;
    private byte[] ksn;
    private ModoCapturaPIN modoCapturaPIN;
    private byte[] pinCriptografado;
    private CodigosRetorno resultado;
    private ResultadoProcessamentoEMV resultadoProcessamentoEMV;
    private boolean verificacaoPortadorDispositivo;
    
    public boolean deveColetarAssinaturaPapel() {
        return deveColetarAssinatura;
    }
    
    public void informaDadosEMV( byte[] emv ) {
        this.dadosEMV = emv;
    }
    
    public void informaDeveColetarAssinatura( boolean deveColetar ) {
        this.deveColetarAssinatura = deveColetar;
    }
    
    public void informaKsn( byte[] ksn ) {
        this.ksn = ksn;
    }
    
    public void informaModoCapturaPIN( ModoCapturaPIN modo ) {
        modoCapturaPIN = modo;
    }
    
    public void informaPinCriptografado( byte[] pin ) {
        this.pinCriptografado = pin;
    }
    
    public void informaResultadoOperacao( CodigosRetorno resultado ) {
        this.resultado = resultado;
    }
    
    public void informaResultadoProcessamentoEMV( ResultadoProcessamentoEMV resultado ) {
        resultadoProcessamentoEMV = resultado;
    }
    
    public void informaVerificacaoPortadorDispositivo( boolean verificado ) {
        verificacaoPortadorDispositivo = verificado;
    }
    
    public byte[] obtemDadosEMV() {
        return dadosEMV;
    }
    
    public byte[] obtemKsn() {
        return ksn;
    }
    
    public ModoCapturaPIN obtemModoCapturaPIN() {
        return modoCapturaPIN;
    }
    
    public byte[] obtemPinCriptografado() {
        return pinCriptografado;
    }
    
    public CodigosRetorno obtemResultadoOperacao() {
        return resultado;
    }
    
    public ResultadoProcessamentoEMV obtemResultadoProcessamentoEMV() {
        return resultadoProcessamentoEMV;
    }
    
    public boolean verificacaoPortadorDispositivo() {
        return verificacaoPortadorDispositivo;
    }
    
    /**
     * Null until informaModoCapturaPIN is called, like the other object fields.
     */
    public enum ModoCapturaPIN {
        PIN_NAO_CAPTURADO,
        PIN_VERIFICADO_OFFLINE,
        PIN_DEVE_SER_VERIFICADO_ONLINE
    }
    
    /**
     * The three outcomes are offline approval, offline decline, or a request to go online.
     */
    public enum ResultadoProcessamentoEMV {
        TRANSACAO_APROVADA_OFFLINE,
        TRANSACAO_NEGADA_OFFLINE,
        TRANSACAO_REQUER_APROVACAO_ONLINE
    }
}
