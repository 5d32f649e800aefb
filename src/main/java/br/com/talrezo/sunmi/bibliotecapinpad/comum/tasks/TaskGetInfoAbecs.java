/*
 * Serves a plain info request by reusing the extended info flow: it builds a general extended
 * request, runs it through the extended task, and converts the extended result back into the plain
 * result type for the caller.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.PPCompAndroid;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoGetInfo;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoGetInfoEx;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoGetInfo;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoGetInfoEx;

public class TaskGetInfoAbecs {

    private static final String TAG = "TaskGIN";

    private PPCompAndroid ppCompAndroid;
    private EntradaComandoGetInfo entradaGIN;

    public TaskGetInfoAbecs(PPCompAndroid ppCompAndroid, EntradaComandoGetInfo entradaGIN) {
        this.ppCompAndroid = ppCompAndroid;
        this.entradaGIN = entradaGIN;
    }

    public void execute() {
        // The request is fixed to the general info type with 0 as its second argument, and the
        // caller's input object is used only as the callback target.
        EntradaComandoGetInfoEx entradaGetEx = new EntradaComandoGetInfoEx(EntradaComandoGetInfoEx.TipoInfo.INFO_GERAL , 0);
        TaskGetInfoExAbecs taskGetInfoExAbecs = new TaskGetInfoExAbecs(ppCompAndroid, entradaGetEx, new EntradaComandoGetInfoEx.GetInfoExCallback() {
            @Override
            public void comandoGetInfoExEncerrado(SaidaComandoGetInfoEx retornoGIE) {
                // The extended result is converted to the plain result by passing the target
                // class.
                SaidaComandoGetInfo saidaGIN = retornoGIE.obtemInformacoes(SaidaComandoGetInfo.class);
                entradaGIN.comandoGetInfoEncerrado(saidaGIN);
            }
        });
        // The result reaches the caller only through the callback, never as a return value of
        // execute.
        new StartGetTaskAbecs().execute(taskGetInfoExAbecs);
    }
}
