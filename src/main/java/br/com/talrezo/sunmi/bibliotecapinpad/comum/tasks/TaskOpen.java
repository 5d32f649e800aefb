/*
 * Opens the pinpad asynchronously. GetCommand calls PP_Open with the user-interface setting from
 * the input and returns its code. onPostExecute logs that code and passes its mapped form to the
 * callback.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.PPCompAndroid;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.helper.RetornoPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Logs;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoOpen;

/**
 * Implementa o callback para execução assíncrona do comando OPN
 *
 */
public class TaskOpen extends StartGetCommand {


    private static final String TAG = "TaskOPN";

    private final EntradaComandoOpen entradaComandoOpen;
    private EntradaComandoOpen.OpenCallback callback;


    public TaskOpen(PPCompAndroid ppComp, EntradaComandoOpen entradaComandoOpen, EntradaComandoOpen.OpenCallback callback) {
        super(ppComp);
        this.entradaComandoOpen = entradaComandoOpen;
        this.callback = callback;
    }

    @Override
    public int GetCommand(byte[] sAux) {

        Logs.appendLog(TAG, "OPN");

        return getPPComp().PP_Open(this.entradaComandoOpen.obtemInterfaceUsuarioPinpad());
    }

    @Override
    public void onPostExecute(Integer result, String resposta) {
        // The resposta argument is ignored; only the integer result is logged and reported.
        Logs.appendLog(TAG, "OPN:"+result);
        callback.comandoOpenEncerrado(RetornoPinpad.parseCodigoRetorno(result));
    }

    @Override
    public int StartGetCmd() {
        // Returns 0 with no work, since opening needs no start step.
        return 0;
    }

    @Override
    public void onProgressUpdate(Integer... values){

    }

}
