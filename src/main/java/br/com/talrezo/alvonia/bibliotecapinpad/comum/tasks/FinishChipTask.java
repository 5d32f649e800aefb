/*
 * Wraps TaskFinishChipAbecs over a new ConexaoPPComp, through which FNC goes as a framed command
 * whose table list follows the input as a second block; PinpadInfoTask forwards every step.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadConnection;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.TaskFinishChipAbecs;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoFinishChip;

/**
 * Comando FNC: finalização do processamento do chip.
 */
public class FinishChipTask extends PinpadInfoTask {

    public FinishChipTask(PinpadConnection connection, EntradaComandoFinishChip entrada, EntradaComandoFinishChip.FinishChipCallback callback) {
        super(new TaskFinishChipAbecs(new ConexaoPPComp(connection), entrada, callback));
    }
}
