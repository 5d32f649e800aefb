/*
 * Records the outcome of EMV chip processing: a result code, the EMV data bytes, the PIN capture
 * mode, an encrypted PIN with its KSN, and two flags. Every field is set through an informa*
 * setter and read back unchanged through its getter. Reference fields stay null and the two
 * booleans stay false until they are set. The byte arrays are kept as the caller's own instances,
 * not copies.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.saidas;

import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.CodigosRetorno;

public class SaidaComandoGoOnChip {

    private byte[] dadosEMV;
    private boolean deveColetarAssinatura;
    private byte[] ksn;
    private ModoCapturaPIN modoCapturaPIN;
    private byte[] pinCriptografado;
    private CodigosRetorno resultadoOperacao;
    private ResultadoProcessamentoEMV resultadoProcessamentoEMV;
    private boolean verificacaoEfetuadaDispositivo;

    /**
     * Reads the flag written by informaDeveColetarAssinatura, even though the method names differ.
     */
    public boolean deveColetarAssinaturaPapel() {
        return deveColetarAssinatura;
    }

    public void informaDadosEMV(byte[] dadosEMV) {
        this.dadosEMV = dadosEMV;
    }

    public void informaDeveColetarAssinatura(boolean deveColetarAssinatura) {
        this.deveColetarAssinatura = deveColetarAssinatura;
    }

    public void informaKsn(byte[] ksn) {
        this.ksn = ksn;
    }

    public void informaModoCapturaPIN(ModoCapturaPIN modoCapturaPIN) {
        this.modoCapturaPIN = modoCapturaPIN;
    }

    public void informaPinCriptografado(byte[] pinCriptografado) {
        this.pinCriptografado = pinCriptografado;
    }

    public void informaResultadoOperacao(CodigosRetorno resultadoOperacao) {
        this.resultadoOperacao = resultadoOperacao;
    }

    public void informaResultadoProcessamentoEMV(ResultadoProcessamentoEMV resultadoProcessamentoEMV) {
        this.resultadoProcessamentoEMV = resultadoProcessamentoEMV;
    }

    /**
     * Paired with verificacaoPortadorDispositivo, which returns this flag (false until set).
     */
    public void informaVerificacaoPortadorDispositivo(boolean verificacaoEfetuadaDispositivo) {
        this.verificacaoEfetuadaDispositivo = verificacaoEfetuadaDispositivo;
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
        return resultadoOperacao;
    }

    public ResultadoProcessamentoEMV obtemResultadoProcessamentoEMV() {
        return resultadoProcessamentoEMV;
    }

    public boolean verificacaoPortadorDispositivo() {
        return verificacaoEfetuadaDispositivo;
    }

    /**
     * Tells which of three states PIN capture ended in, which determines whether pinCriptografado
     * and ksn are expected to be filled.
     */
    public enum ModoCapturaPIN {
        PIN_NAO_CAPTURADO, PIN_VERIFICADO_OFFLINE, PIN_DEVE_SER_VERIFICADO_ONLINE,
    }

    /**
     * Outcome of chip processing, held beside resultadoOperacao. Nothing here ties the two
     * together.
     */
    public enum ResultadoProcessamentoEMV {
        TRANSACAO_APROVADA_OFFLINE, TRANSACAO_NEGADA_OFFLINE, TRANSACAO_REQUER_APROVACAO_ONLINE,
    }
}
