/*
 * Delegating base for the one-step commands: all four steps go to the wrapped command unchanged,
 * so a subclass only chooses which command to wrap.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.abecs.output.AbecsFinishExecOutput;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.StartGetCommandAbecs;

/**
 * A command run to its end in one step by PinpadInfoExecutor, handing its steps to the matching task
 * of the other copy of this library.
 */
public abstract class PinpadInfoTask extends StartGetCommandAbecs {

    private final StartGetCommandAbecs comando;

    protected PinpadInfoTask(StartGetCommandAbecs comando) {
        // Shares whatever PPComp the wrapped command returns, so both objects work over one
        // ConexaoPPComp and its pending answer.
        super(comando.getPPComp());
        this.comando = comando;
    }

    @Override
    public int StartGetCmd() {
        return comando.StartGetCmd();
    }

    @Override
    public int GetCommand(AbecsFinishExecOutput output) {
        return comando.GetCommand(output);
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        comando.onProgressUpdate(progress);
    }

    @Override
    public void onPostExecute(Integer result) {
        comando.onPostExecute(result);
    }
}
