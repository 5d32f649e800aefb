/*
 * Attaches a USB device through Terminal, configures and starts SATiD, then sends 300 ConsultarSAT
 * calls back to back from one background thread. Each answer must carry the number sent with it,
 * so a lost reply or a reply matched to the wrong command fails. Configuration and connection must
 * come before any command.
 */
package br.com.peltemex.satid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taldalio.pegasus.host.Terminal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The S@T iD library over its USB serial port (the SAT stand-in at the far end): commands sent one
 * right after the other each get their own answer.
 */
@RunWith(RobolectricTestRunner.class)
public class SATiDTest {

    @Test
    public void comandosEmSeguidaRecebemCadaUmSuaResposta() throws Exception {
        Terminal.conectarUsb("/dev/bus/usb/002/007", Terminal.SATID_VID, Terminal.SATID_PID);
        SATiD.config(RuntimeEnvironment.getApplication());
        SATiD.getInstance().startConnection();
        // The connection completes on the main looper, so the looper is drained before checking
        // isConnected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SATiD.getInstance().isConnected());

        String[] respostas = new String[300];
        Thread caixa = new Thread(() -> {
            for (int i = 0; i < respostas.length; i++) {
                respostas[i] = SATiD.getInstance().ConsultarSAT(100 + i);
            }
        });
        // Runs as a daemon so a hung call cannot keep the JVM alive. join waits at most 30 s, and
        // a thread still alive afterwards means some call never returned.
        caixa.setDaemon(true);
        caixa.start();
        caixa.join(30000);

        assertFalse("um comando ficou sem resposta", caixa.isAlive());
        for (int i = 0; i < respostas.length; i++) {
            // Session numbers 100 to 399 come back first in each answer, so answer i must start
            // with 100 + i.
            assertEquals((100 + i) + "|08000|SAT em operação", respostas[i]);
        }
    }
}
