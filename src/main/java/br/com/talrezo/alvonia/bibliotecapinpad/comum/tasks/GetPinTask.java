/*
 * Wraps TaskGetPIN over a new ConexaoPPComp, whose PP_StartGetPIN and PP_GetPIN go straight to the
 * connection; PinpadTask forwards every start/get step.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadConnection;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.TaskGetPIN;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoGetPin;

/**
 * Comando GPN: captura do PIN.
 */
public class GetPinTask extends PinpadTask {

    public GetPinTask(PinpadConnection connection, EntradaComandoGetPin entrada, EntradaComandoGetPin.GetPinCallback callback) {
        super(new TaskGetPIN(new ConexaoPPComp(connection), entrada, callback));
    }
}
