/*
 * Base for ABECS commands driven by StartGetTaskAbecs. StartGetCmd runs first on a background
 * thread, GetCommand follows only when it returns 0, and onPostExecute later receives whichever
 * code ended the run. Subclasses reach the pinpad through getPPComp.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.PPCompAndroid;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.abecs.output.AbecsFinishExecOutput;

/**
 * Operação ABECS executada por StartGetTaskAbecs: StartGetCmd inicia, GetCommand executa até o fim e
 * onPostExecute entrega o resultado.
 */
public abstract class StartGetCommandAbecs {

    private PPCompAndroid ppCompAndroid;

    public StartGetCommandAbecs(PPCompAndroid ppCompAndroid) {
        this.ppCompAndroid = ppCompAndroid;
    }

    public PPCompAndroid getPPComp() {
        return ppCompAndroid;
    }

    public abstract int StartGetCmd();

    public abstract int GetCommand(AbecsFinishExecOutput output);

    public abstract void onProgressUpdate(Integer... progress);

    public abstract void onPostExecute(Integer result);
}
