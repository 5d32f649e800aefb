package com.fensaro.ctfclient.tools.devices;

import java.awt.Frame;

/**
 * <P>
 * Classe base para leitores de documento, que notificam os c?digos lidos (CMC7 ou documento) e os erros de leitura por meio de eventos.
 * <P>
 */

public abstract class LeitorDocumento extends PerifericoEntradaDados {

    /**
     * Identificador do evento originado com a leitura do tipo CMC7
     */
    public static final int TIPO_CMC7 = 0x00000000;

    /**
     * Identificador do evento originado com a leitura do tipo Documento
     */
    public static final int TIPO_DOCUMENTO = 0x00000001;

    /**
     * Frame associado ao leitor
     */
    Frame frame;

    /**
     * String a ser retornada no evento gerado
     */
    String valor = "";

    /**
     * Notifica o sucesso de uma leitura de c?digo.
     * <p>
     * Somente causa transmiss?o do evento se o dispositivo que chama este m?todo estiver habilitado, caso contr?rio apenas ignora o evento.
     * </p>
     * 
     * @param codigo
     *            O c?digo do cheque como uma string
     * @param tipoCodigo
     *            O c?digo do tipo de c?digo lido, podendo ser:
     *            TIPO_CMC7 = 0;
     *            TIPO_DOCUMENTO = 1;
     */
    public synchronized void codigoLido( String codigo, int tipoCodigo ) {

        // Reads arriving while the device is disabled are dropped and no event is sent.
        if ( !getHabilitado() ) {
            return;
        }

        if ( codigo == null ) {
            // A null code becomes empty, and the event is then flagged as a timeout.
            codigo = "";
        }

        valor = codigo;

        eventoOcorrido(new EventoLeitorDocumento(
                this,
                valor,
                tipoCodigo,
                false,
                valor.equals(""),
                ""));

        // Cleared after dispatch, so a later erroOcorrido reports an empty code.
        valor = "";
        return;

    } // codigoLido ()

    /**
     * Notifica a ocorr?ncia de um erro de leitura
     * <p>
     * Somente causa transmiss?o do evento se o dispositivo que chama este m?todo estiver habilitado, caso contr?rio apenas ignora o evento.
     * </p>
     * 
     * @param erroCodigo
     *            O c?digo do erro
     * @param tipoCodigo
     *            O c?digo do tipo de c?digo lido, podendo ser:
     *            TIPO_CMC7 = 0;
     *            TIPO_DOCUMENTO = 1;
     */
    public synchronized void erroOcorrido( String erroCodigo, int tipoCodigo ) {

        if ( !getHabilitado() )
            return;

        // Error events carry the current valor, which is normally empty, and the timeout flag is
        // always false.
        eventoOcorrido(new EventoLeitorDocumento(
                this,
                valor,
                tipoCodigo,
                true,
                false,
                erroCodigo));

        return;

    } // erroOcorrido ()

    @Override
    public long getTipoPeriferico() {
        return 16L;
    }

    /**
     * Define o Frame associado ao leitor
     */
    public void setFrame( Frame newFrame ) {
        frame = newFrame;
    }

}
