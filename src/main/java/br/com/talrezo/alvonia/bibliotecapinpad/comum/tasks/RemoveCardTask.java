/*
 * Wraps TaskRemoveCard over a new ConexaoPPComp with a fixed blank message; PP_StartRemoveCard and
 * PP_RemoveCard go straight to the connection, and PinpadTask forwards every step.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadConnection;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.TaskRemoveCard;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoRemoveCard;

/**
 * Comando RMC: aguarda a retirada do cartão, sem mensagem própria (32 espaços).
 */
public class RemoveCardTask extends PinpadTask {

    public RemoveCardTask(PinpadConnection connection, EntradaComandoRemoveCard.RemoveCardCallback callback) {
        super(new TaskRemoveCard(new ConexaoPPComp(connection), callback,
                new EntradaComandoRemoveCard("                                ")));
    }
}
