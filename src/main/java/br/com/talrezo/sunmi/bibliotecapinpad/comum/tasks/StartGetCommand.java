/*
 * Defines a start-then-poll contract that StartGetTask drives: StartGetCmd runs once, GetCommand
 * is polled with a shared buffer, and the two callbacks receive stage codes and the final result.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.PPCompAndroid;

public abstract class StartGetCommand {

    private PPCompAndroid ppCompAndroid;

    public StartGetCommand(PPCompAndroid ppCompAndroid){
        this.ppCompAndroid = ppCompAndroid;
    }

    public abstract int StartGetCmd();

    public abstract int GetCommand(byte[] pbData);

    public PPCompAndroid getPPComp(){
        return ppCompAndroid;
    }

    public abstract void onProgressUpdate(Integer... progress);
    public abstract void onPostExecute(Integer resultCode, String result);
}
