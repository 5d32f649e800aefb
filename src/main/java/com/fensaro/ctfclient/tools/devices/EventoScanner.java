package com.fensaro.ctfclient.tools.devices;

/**
 * 
 * Classe que implementa o evento gerado ao descarregar um c?digo de barras. A digitaliza??o do c?digo ? feita por meio do perif?rico ?scanner?. O
 * evento guarda o c?digo de barras lido e a origem do evento (fonte <source> da classe-m?e <EventObject>).
 */
public class EventoScanner extends EventoDispositivoEntrada {

    private static final long serialVersionUID = 1L;

    /** Campo privado para guardar o c?digo de barras lido */
    private String codigo;

    /**
     * 
     * Construtor default que inicaliza os atributos do evento criado.
     * 
     * @param device
     *            Objeto de origem.
     * @param codigo
     *            C?digo de barras
     */
    public EventoScanner( Scanner device, String codigo ) {

        // The scanner must not be null, since EventObject rejects a null source.
        super(device);
        this.codigo = codigo;

    } // EventoScanner ()

    /**
     * M?todo de acesso ao c?digo de barras.
     * 
     * @return O c?digo de barras lido.
     */
    public String getCodigo() {
        return codigo;
    } // getCodigo ()

    /**
     * Retorna a representa??o "String" para o campo c?digo de barras desta classe.
     * 
     * @return Retorna a representa??o "String" para o campo " c?digo de barras desta classe.
     */
    @Override
    public String getRepresentacaoString() {
        return getCodigo();

    } // getRepresentacaoString ()

} // class EventoScanner
