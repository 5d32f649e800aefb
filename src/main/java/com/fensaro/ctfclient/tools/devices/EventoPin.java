package com.fensaro.ctfclient.tools.devices;

/**
 * <P>
 * Classe que implementa o evento ocorrido no periferico PIN.
 * </P>
 */

public class EventoPin extends EventoDispositivoEntrada {

    private static final long serialVersionUID = 1L;

    /** Campo privado para guardar o c?digo lido*/
    private String codigo;

    /** Tipo de criptografia dos dados */
    private int tipoCriptografia = -1;

    /** Campo privado para guardar o tamanho do c?digo lido */
    private int tamCodigo;

    /** Campo privado para guardar o c?digo de erro */
    private int erroCodigo;

    /**
     * Construtor default que inicaliza os atributos do evento criado.
     * 
     * @param device
     *            Objeto que originou o evento.
     * @param codigo
     *            C?digo do cliente
     * @param tamanho
     *            Quantidade de caracteres lidos
     * @param digitacaoCancelada
     *            Indicador de cancelamento da digita??o do cliente
     * @param erro
     *            Indicador de erro na leitura
     * @param erroCodigo
     *            C?digo de erro
     * @param tipoCriptografia
     *            Tipo de criptografia dos dados
     */
    public EventoPin(
            Periferico device, //
            String codigo, //
            int tamanho, //
            boolean digitacaoCancelada, //
            boolean erro, //
            int erroCodigo, //
            int tipoCriptografia //
    ) {

        // The device must not be null, since EventObject rejects a null source.
        super(device);

        this.codigo = codigo;
        this.digitacaoCancelada = digitacaoCancelada;
        this.erro = erro;
        this.erroCodigo = erroCodigo;
        this.tipoCriptografia = tipoCriptografia;
        // The size is stored as given and is not checked against codigo.length().
        this.tamCodigo = tamanho;

    } // EventoPin ()

    /**
     * Indica se a digita??o do cliente foi cancelada.
     */
    private boolean digitacaoCancelada = false;

    /**
     * Verifica se  houve erro na leitura pelo Pinpad
     */
    private boolean erro = false;

    /**
     * M?todo de acesso ao c?digo lido.
     * 
     * @return O c?digo lido.
     */
    public String getCodigo() {
        return codigo;
    } // getCodigo ()

    /**
     * M?todo para determinar se a digita??o do cliente foi cancelada.
     * 
     * @return "true" se a digita??o do cliente foi cancelada ou "false" caso
     *         contr?rio.
     */
    public boolean getDigitacaoCancelada() {
        return digitacaoCancelada;
    } // getDigitacaoCancelada ()

    /**
     * M?todo para determinar se houve um erro de leitura.
     * 
     * @return "true" se houve erro na leitura do codigo ou "false" caso
     *         contr?rio.
     */
    public boolean getErro() {
        return erro;
    } // getErro ()

    /**
     * M?todo para verificar o c?digo de erro do criptografador do teclado
     * 
     * @return Codigo de erro
     */

    public int getErroCodigo() {
        return erroCodigo;
    }

    /**
     * Retorna a representa??o "String" deste evento.
     * 
     * @return Retorna a representa??o "String" deste evento.
     */
    @Override
    public String getRepresentacaoString() {
        // Returns the code as read, which may be null; the form it is in depends on
        // tipoCriptografia.
        return codigo;

    } // getRepresentacaoString ()

    /**
     * Retorna o tamanho do código lido
     * 
     * @return O tamanho do código lido
     *  
     */
    public int getTamCodigo() {
        return tamCodigo;
    } // getTamCodigo ()

    /**
     * Retorna o tipo de criptografia utilizada.
     * 
     * @return Tipo de criptografia utilizada
     */
    public int getTipoCriptografia() {
        return tipoCriptografia;
    }

} // class EventoPin
