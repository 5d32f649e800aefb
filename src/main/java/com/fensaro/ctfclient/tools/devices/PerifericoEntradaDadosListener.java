package com.fensaro.ctfclient.tools.devices;

import java.util.EventListener;

/**
 * Listener para eventos ocorridos em dispositivos de entrada.
 */
public interface PerifericoEntradaDadosListener extends EventListener
{
    /**
     * Método a ser implementado para efetuar o tratamento correto dos eventos.
     * @param evento Evento ocorrido.
     */
    public void eventoOcorrido(EventoDispositivoEntrada evento);
}
