/*
 * Runs the CKE event wait as a one-step command. TaskCheckEvent speaks the start/get protocol over
 * its own ConexaoPPComp, and emUmPasso wraps it in the one-step form that PinpadInfoTask forwards
 * to. The wrapper's GetCommand keeps the final answer as text in the resposta field. Its
 * onPostExecute then hands that text to TaskCheckEvent's two-argument result call, so GetCommand
 * must run before onPostExecute or the text is still empty.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadConnection;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.abecs.output.AbecsFinishExecOutput;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.StartGetCommand;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.StartGetCommandAbecs;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.TaskCheckEvent;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoCheckEvent;

import java.nio.charset.StandardCharsets;

/**
 * Comando CKE: aguarda um evento do pinpad (tecla, cartão).
 */
public class CheckEventTask extends PinpadInfoTask {

    public CheckEventTask(PinpadConnection connection, EntradaComandoCheckEvent entrada, EntradaComandoCheckEvent.CheckEventCallback callback) {
        super(emUmPasso(new TaskCheckEvent(new ConexaoPPComp(connection), entrada, callback)));
    }

    /**
     * The start/get command run to its end in one step: start, then a query every 100 ms while the
     * pinpad still processes (1).
     */
    private static StartGetCommandAbecs emUmPasso(final StartGetCommand comando) {
        return new StartGetCommandAbecs(comando.getPPComp()) {
            private String resposta = "";

            @Override
            public int StartGetCmd() {
                return comando.StartGetCmd();
            }

            @Override
            public int GetCommand(AbecsFinishExecOutput output) {
                byte[] buffer = new byte[1000];
                int ret;
                do {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag for the caller; the loop itself still goes
                        // on until the code is no longer 1.
                        Thread.currentThread().interrupt();
                    }
                    // Any code other than 1 ends the loop, success and errors alike, and is
                    // returned unchanged.
                    ret = comando.GetCommand(buffer);
                } while (ret == 1);
                // Decoded as ISO-8859-1 so each byte of the buffer becomes exactly one char of the
                // text kept for onPostExecute.
                resposta = new String(buffer, StandardCharsets.ISO_8859_1);
                return ret;
            }

            @Override
            public void onProgressUpdate(Integer... progress) {
                comando.onProgressUpdate(progress);
            }

            @Override
            public void onPostExecute(Integer result) {
                comando.onPostExecute(result, resposta);
            }
        };
    }
}
