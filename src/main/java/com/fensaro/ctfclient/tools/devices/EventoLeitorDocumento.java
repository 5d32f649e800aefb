package com.fensaro.ctfclient.tools.devices;

/**
 * Evento gerado pela leitura de um documento, guardando o c?digo lido e o
 * c?digo original.
 */
public class EventoLeitorDocumento extends EventoDispositivoEntrada {

    private static final long serialVersionUID = 1L;

    /** Campos privados com os par?mentros do evento */
    private boolean erro = false;

    private boolean timeout = false;

    private String codigo;

    private int tipoCodigo;

    private String erroCodigo;

    /**
     * The event source is an empty string, since no reader object is given.
     */
    public EventoLeitorDocumento( String codigo, int tipoCodigo, boolean erro, boolean timeout, String erroCodigo ) {
        // EventObject rejects a null source, so an empty string is passed instead.
        super("");
        this.codigo = codigo;
        this.tipoCodigo = tipoCodigo;
        this.erro = erro;
        this.timeout = timeout;
        this.erroCodigo = erroCodigo;
    }

    public EventoLeitorDocumento(
            LeitorDocumento leitor, //
            String codigo, //
            int tipoCodigo, //
            boolean erro, //
            boolean timeout, //
            String erroCodigo //
    ) {
        super(leitor);
        this.codigo = codigo;
        this.tipoCodigo = tipoCodigo;
        this.erro = erro;
        this.timeout = timeout;
        this.erroCodigo = erroCodigo;

    } // EventoLeitorDocumento()

    /**
     * M?todo que acessa o c?digo do cheque
     * 
     * @return O c?digo do cheque
     */

    public String getCodigo() {
        return codigo;
    }

    /**
     * M?todo que acessa a informa??o se foi gerado erro de leitura do cheque
     * 
     * @return "true" se foi gerado erro de leitura do cheque, "false"
     *         caso contr?rio
     */

    public boolean getErro() {
        return erro;
    }

    /**
     * M?todo que acessa o c?digo do erro se houve falha da leitura do cheque
     * 
     * @return O c?digo do erro se houve falha da leitura do cheque
     */

    public String getErroCodigo() {
        return erroCodigo;
    }

    /**
     * Same as getCodigo, and may be empty when the read timed out.
     */
    @Override
    public String getRepresentacaoString() {
        return this.codigo;
    }

    /**
     * M?todo que acessa a informa??o se houve "timeout" ap?s a leitura do
     * cheque
     * 
     * @return "true" se houve "timeout" ap?s a leitura do cheque, "false" caso
     *         contr?rio
     */

    public boolean getTimeout() {
        return timeout;
    }

    /**
     * M?todo que acessa o c?digo do tipo da mensagem de OCR lida
     * 
     * @return O c?digo do tipo de mensagem lida (TIPO_CMC7 = 0,
     *         TIPO_DOCUMENTO = 1)
     */

    public int getTipoCodigo() {
        return this.tipoCodigo;
    }
}
