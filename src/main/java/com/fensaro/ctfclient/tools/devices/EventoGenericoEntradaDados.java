package com.fensaro.ctfclient.tools.devices;

/**
 * Evento gen?rico de entrada de dados, que pode ser alimentado por sistemas
 * externos, passando um identificador e um objeto tamb?m gen?rico.
 */
public class EventoGenericoEntradaDados extends EventoDispositivoEntrada {

    private static final long serialVersionUID = 1L;

    /** Identificador do Evento. */
    private String id;

    /** Informa??o gen?rica acoplado ao evento. */
    private Object info;

    /**
     * Constructor of EventoGenericoEntradaDados initializing with given parameters.
     * 
     * @param source
     *            Source object of the creation of this event. Usually is the
     *            object that fired this event.
     * @param id
     *            Identificador do evento
     * @param info
     *            Informa??o gen?rica acoplado ao evento
     */
    public EventoGenericoEntradaDados( Object source, String id, Object info ) {
        // id and info are stored as given, with no check for null.
        super(source);
        this.id = id;
        this.info = info;
    }

    @Override
    public String getRepresentacaoString() {
        // Events of this type are represented by their id.
        return getId();
    }

    /**
     * M?todo que retorna o identificador do Evento.
     * 
     * @return Identificador do Evento
     */
    public String getId() {
        return id;
    }

    /**
     * M?todo que retorna o objeto.
     * 
     * @return Informa??o gen?rica acoplado ao evento
     */
    public Object getInfo() {
        return info;
    }
}
