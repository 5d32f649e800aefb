/*
 * Wraps TaskGetCardAbecs over a new ConexaoPPComp, whose start sends GCR and keeps the answer for
 * the following get call; PinpadInfoTask forwards every step.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadConnection;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.TaskGetCardAbecs;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoGetCard;

/**
 * Comando GCR: leitura do cartão.
 */
public class GetCardTask extends PinpadInfoTask {

    public GetCardTask(PinpadConnection connection, EntradaComandoGetCard entrada, EntradaComandoGetCard.GetCardCallback callback) {
        super(new TaskGetCardAbecs(new ConexaoPPComp(connection), entrada, callback));
    }
}
