/*
 * Wraps TaskClose over a new ConexaoPPComp, whose PP_Close goes straight to the connection's
 * close; PinpadTask forwards every step to the wrapped task.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadConnection;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.TaskClose;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoClose;

/**
 * Comando CLO: encerra a conexão com o pinpad.
 */
public class CloseTask extends PinpadTask {

    public CloseTask(PinpadConnection connection, EntradaComandoClose entrada) {
        super(new TaskClose(new ConexaoPPComp(connection), entrada));
    }
}
