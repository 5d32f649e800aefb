/*
 * Delegating base for the start/get commands: every step, including the two-argument result call,
 * goes to the wrapped command unchanged, so a subclass only picks the command.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.StartGetCommand;

/**
 * A start/get command of the pinpad connection, run by PinpadExecutor: each task hands its steps to
 * the matching task of the other copy of this library, working over the connection.
 */
public abstract class PinpadTask extends StartGetCommand {

    private final StartGetCommand comando;

    protected PinpadTask(StartGetCommand comando) {
        // Both objects share the PPComp the wrapped command returns, and with it one
        // ConexaoPPComp.
        super(comando.getPPComp());
        this.comando = comando;
    }

    @Override
    public int StartGetCmd() {
        return comando.StartGetCmd();
    }

    @Override
    public int GetCommand(byte[] pbData) {
        return comando.GetCommand(pbData);
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        comando.onProgressUpdate(progress);
    }

    @Override
    public void onPostExecute(Integer resultCode, String result) {
        comando.onPostExecute(resultCode, result);
    }
}
