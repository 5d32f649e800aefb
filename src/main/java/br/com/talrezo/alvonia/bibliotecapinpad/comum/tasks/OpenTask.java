/*
 * Wraps TaskOpen over a new ConexaoPPComp, whose PP_Open passes the user interface straight to the
 * connection's open; PinpadTask forwards every step.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadConnection;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.TaskOpen;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoOpen;

/**
 * Comando OPN: abre a conexão com o pinpad.
 */
public class OpenTask extends PinpadTask {

    public OpenTask(PinpadConnection connection, EntradaComandoOpen entrada, EntradaComandoOpen.OpenCallback callback) {
        super(new TaskOpen(new ConexaoPPComp(connection), entrada, callback));
    }
}
