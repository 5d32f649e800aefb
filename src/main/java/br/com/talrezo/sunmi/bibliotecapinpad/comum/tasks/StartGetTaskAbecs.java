/*
 * AsyncTask that drives one StartGetCommandAbecs: doInBackground starts and completes it, and the
 * returned code is forwarded to the command's onPostExecute on the main thread.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks;

import android.os.AsyncTask;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.abecs.output.AbecsFinishExecOutput;

/**
 * Executa em segundo plano um StartGetCommandAbecs: início e execução; o resultado volta na thread principal.
 */
public class StartGetTaskAbecs extends AsyncTask<StartGetCommandAbecs, Integer, Integer> {

    /**
     * Kept so the later main-thread callbacks reach the same command.
     */
    private StartGetCommandAbecs sgCmd;

    @Override
    protected Integer doInBackground(StartGetCommandAbecs... tasks) {
        // Only the first command passed to execute is run.
        sgCmd = tasks[0];
        int ret = sgCmd.StartGetCmd();
        // A failed start skips GetCommand, and its code goes straight to onPostExecute.
        if (ret != 0) {
            return ret;
        }
        AbecsFinishExecOutput output = new AbecsFinishExecOutput();
        return sgCmd.GetCommand(output);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        sgCmd.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Integer result) {
        sgCmd.onPostExecute(result);
    }
}
