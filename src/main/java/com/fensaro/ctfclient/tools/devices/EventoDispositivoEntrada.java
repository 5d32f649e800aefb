package com.fensaro.ctfclient.tools.devices;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.EventObject;

/**
 * Classe base de evento de leitura de dados.
 */
public abstract class EventoDispositivoEntrada extends EventObject
        implements Serializable, Comparable<EventoDispositivoEntrada> {

    private static final long serialVersionUID = 1L;

    /**
     * Taken when the object is built, in milliseconds; compareTo and toString use it.
     */
    private long instanteCriacao = System.currentTimeMillis();

    /**
     * Gera um evento de Perif?rico de Entrada
     * 
     * @param source
     *            origem do evento
     * 
     */
    public EventoDispositivoEntrada( Object source ) {
        super(source);
    }

    /**
     * M?todo para ordena??o dos eventos de perif?rico. Usa o instante da
     * cria??o do evento.
     * 
     * @param evento
     *            O outro evento
     * @return a diferença entre o instante de criação deste evento e o do
     *         outro: 0 se ambos ocorrerem no mesmo instante, negativo se este
     *         for anterior e positivo se este for posterior
     * */
    @Override
    public int compareTo( EventoDispositivoEntrada evento ) throws ClassCastException {
        // The long difference is cast to int, so gaps larger than the int range can give the wrong
        // sign.
        return (int) (this.getInstanteCriacao() - evento.getInstanteCriacao());
    }

    @Override
    public String toString() {
        return MessageFormat.format("{0}, timestamp={1}", this.getClass(), Long.valueOf(instanteCriacao));
    }

    /**
     * M?todo que retorna a representa??o string do evento, que ? variavel de
     * acordo com cada evento.
     * 
     * @return Representa??o string do evento
     */
    public abstract String getRepresentacaoString();

    /**
     * Recupera o instante da cria??o do evento em milissegundos.
     * 
     * @return O instante da cria??o do evento.
     */
    public long getInstanteCriacao() {
        return instanteCriacao;
    }

    /**
     * Modifica o instante da cria??o deste evento.
     * 
     * @param novoInstanteCriacao
     *            O novo instante de criacao
     */
    public void modificaInstanteCriacao( long novoInstanteCriacao ) {
        // Changing the instant changes how this event sorts against others.
        instanteCriacao = novoInstanteCriacao;
    }
} // class EventoDispositivoEntrada
