/*
 * Wraps TaskChipDirect over a new ConexaoPPComp, whose PP_StartChipDirect and PP_ChipDirect go
 * straight to the connection; PinpadTask forwards every start/get step to the wrapped task.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadConnection;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.TaskChipDirect;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoChipDirect;

/**
 * Comando CHP: troca direta com o chip do cartão.
 */
public class ChipDirectTask extends PinpadTask {

    public ChipDirectTask(PinpadConnection connection, EntradaComandoChipDirect entrada, EntradaComandoChipDirect.ChipDirectCallback callback) {
        super(new TaskChipDirect(new ConexaoPPComp(connection), entrada, callback));
    }
}
