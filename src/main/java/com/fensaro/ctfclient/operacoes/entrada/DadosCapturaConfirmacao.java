package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.domain.RetornoConfirmacao;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;

import java.util.function.Function;

/**
 * Holds the settings for waiting on a confirmation from the pinpad or keyboard, and keeps the last
 * result produced by the classification callback.
 */
public class DadosCapturaConfirmacao {
    /**
     * Resultado da confirmacao.
     */
    private RetornoConfirmacao retornoConfirmacao;

    /**
     * Define se os eventos do pinpad sao habilitados.
     */
    private final boolean habilitaEvtPin;

    /**
     * Define se os eventos do teclado sao habilitados.
     */
    private final boolean habilitaEvtTeclado;

    /**
     * Tempo maximo de espera.
     */
    private final int timeout;

    /**
     * Callback para ser chamada quando houver um evento no teclado ou no
     * pinpad.
     */
    private final Function<EventoDispositivoEntrada,RetornoConfirmacao> fncClassificaEvento;


    /**
     * The callback is stored as given; classificaEventoConfirmacao calls it with no null check, so
     * a null callback fails there.
     */
    public DadosCapturaConfirmacao(boolean habilitaEvtPin,
                                   boolean habilitaEvtTeclado, int timeout, Function<EventoDispositivoEntrada,RetornoConfirmacao> fncClassificaEvento) {
        this.habilitaEvtPin = habilitaEvtPin;
        this.habilitaEvtTeclado = habilitaEvtTeclado;
        this.timeout = timeout;
        this.fncClassificaEvento = fncClassificaEvento;
    }


    public boolean classificaEventoConfirmacao(EventoDispositivoEntrada evento) {
        // Each event overwrites the previous result, so getRetornoConfirmacao reflects only the
        // latest event.
        this.retornoConfirmacao = this.fncClassificaEvento.apply(evento);
        // Any result other than ERRO, including null, counts as accepted.
        return this.retornoConfirmacao != RetornoConfirmacao.ERRO;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "DadosCapturaConfirmacao={" + "habilitaEvtPin="
               + this.habilitaEvtPin + ", habilitaEvtTeclado="
               + this.habilitaEvtTeclado + ", " + "timeout=" + this.timeout
               + "}";
    }


    /**
     * @return o campo {@link #habilitaEvtPin} da instância.
     */
    public boolean getHabilitaEvtPin() {
        return this.habilitaEvtPin;
    }


    /**
     * @return o campo {@link #habilitaEvtTeclado} da instância.
     */
    public boolean getHabilitaEvtTeclado() {
        return this.habilitaEvtTeclado;
    }


    /**
     * @return o campo {@link #retornoConfirmacao} da instância.
     */
    public RetornoConfirmacao getRetornoConfirmacao() {
        return this.retornoConfirmacao;
    }


    /**
     * @return o campo {@link #timeout} da instância.
     */
    public int getTimeout() {
        return this.timeout;
    }
}
