/*
 * Wraps TaskGetInfoExAbecs over a new ConexaoPPComp so that PinpadInfoTask forwards each step to
 * it; GetInfoTaskCallback is one callback it can take, turning the result into GIN output.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadConnection;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.TaskGetInfoExAbecs;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoGetInfoEx;

/**
 * Comando GIX: informações do pinpad, das tabelas EMV e das chaves.
 */
public class GetInfoExTask extends PinpadInfoTask {

    public GetInfoExTask(PinpadConnection connection, EntradaComandoGetInfoEx entrada, EntradaComandoGetInfoEx.GetInfoExCallback callback) {
        super(new TaskGetInfoExAbecs(new ConexaoPPComp(connection), entrada, callback));
    }
}
