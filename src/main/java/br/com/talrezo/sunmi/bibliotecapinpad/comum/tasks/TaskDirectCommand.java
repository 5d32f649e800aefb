/*
 * Runs PP_ExecSerialization once on a background thread with a 2000-byte output buffer. It then
 * hands the buffer and code to a callback on the main thread.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks;

import android.os.AsyncTask;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.PPCompAndroid;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Logs;

public class TaskDirectCommand extends AsyncTask<Void, Void, Integer> {

    private static final String TAG = "TaskDirectCMD";
    private final PPCompAndroid ppCompAndroid;
    private byte[] output = null;
    private DirectCommandCallback commandCallback;

    public interface DirectCommandCallback{
        /**
         * Receives the buffer, the raw PP_ExecSerialization code, and an error status derived in
         * onPostExecute.
         */
        void ComandoDiretoEncerrado(byte[] output, int ppcompCode, int errorStatus);
    }

    public TaskDirectCommand(PPCompAndroid ppCompAndroid, DirectCommandCallback commandCallback){
        this.commandCallback = commandCallback;
        this.ppCompAndroid = ppCompAndroid;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        output = new byte[2000];
        Logs.appendLog(TAG,"doInBackground...");
        Integer result = ppCompAndroid.PP_ExecSerialization(output);
        Logs.appendLog(TAG,"doInBackground - PP_ExecSerialization = [" + result + "]");

        // On a negative code the buffer is dropped, so the callback receives null output.
        if (result < 0) { output = null; }

        try {
            Thread.sleep(50);
        } catch (InterruptedException e) { }
        Logs.appendLog(TAG,"doInBackground - FIM:" + result);
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        Logs.appendLog(TAG,"onPostExecute... (result="+result+") [" + (output != null && output.length != 0?"":"VAZIO!") +"]");
        // The error status repeats a negative code and is 0 otherwise. For example, -5 gives
        // (null, -5, -5) and 3 gives (buffer, 3, 0).
        commandCallback.ComandoDiretoEncerrado(output,result, (result < 0?result:0));
    }
}
