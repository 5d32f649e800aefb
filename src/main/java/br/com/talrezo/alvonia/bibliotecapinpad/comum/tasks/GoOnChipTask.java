/*
 * Wraps TaskGoOnChipAbecs over a new ConexaoPPComp, which splits the GOC input after its first 86
 * chars into a length-prefixed block and the tag list; PinpadInfoTask forwards every step.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadConnection;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.TaskGoOnChipAbecs;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoGoOnChip;

/**
 * Comando GOC: processamento do cartão com chip.
 */
public class GoOnChipTask extends PinpadInfoTask {

    public GoOnChipTask(PinpadConnection connection, EntradaComandoGoOnChip entrada, EntradaComandoGoOnChip.GoOnChipCallback callback) {
        super(new TaskGoOnChipAbecs(new ConexaoPPComp(connection), entrada, callback));
    }
}
