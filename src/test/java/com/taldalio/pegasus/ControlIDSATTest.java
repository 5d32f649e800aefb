/*
 * Runs the ControlIDSAT plugin through Host.call and reads each answer from data.retorno, a
 * pipe-separated string whose field 1 is the status code checked. The first test connects the
 * device, starts the app, then queries, sells and cancels twice, feeding the sale's field 8 into
 * both cancellations; the second leaves the device out and expects a rejection.
 */
package com.taldalio.pegasus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldalio.pegasus.host.Host;
import com.taldalio.pegasus.host.Terminal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ControlIDSAT from the app's start: the S@T iD library opens the USB serial port at registration
 * and sends each command as a line; the SAT stand-in at the far end of the port answers it.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlIDSATTest {

    @Test
    public void consultaVendaECancelamentoPelaPortaSerial() throws Exception {
        // Comes before Host.start because the serial port is opened when the plugin registers
        // during start.
        Terminal.conectarSats();
        Host host = Host.start();

        Host.Result consulta = host.call("ControlIDSAT", "consultarSAT", "{}");
        assertEquals("08000", consulta.data.getString("retorno").split("\\|")[1]);

        Host.Result venda = host.call("ControlIDSAT", "enviarDadosVenda",
                "{\"chaveAtivacao\":\"123456789\",\"xml\":" + JSONObject.quote(AltaniaSATTest.VENDA) + "}");
        // Field 8 holds the key passed below as chaveDocumento; field 9 holds the amount, 12.75
        // for AltaniaSATTest.VENDA.
        String[] v = venda.data.getString("retorno").split("\\|");
        assertEquals("06000", v[1]);
        assertEquals("12.75", v[9]);

        // The chaveAtivacao differs from the one the sale used, so this cancel must answer with a
        // different code from the accepted one that follows.
        Host.Result errada = host.call("ControlIDSAT", "cancelarUltimaVenda",
                "{\"chaveAtivacao\":\"999\",\"chaveDocumento\":\"" + v[8] + "\",\"xml\":\"<CFeCanc/>\"}");
        assertEquals("07001", errada.data.getString("retorno").split("\\|")[1]);

        Host.Result cancela = host.call("ControlIDSAT", "cancelarUltimaVenda",
                "{\"chaveAtivacao\":\"123456789\",\"chaveDocumento\":\"" + v[8] + "\",\"xml\":\"<CFeCanc/>\"}");
        assertEquals("07000", cancela.data.getString("retorno").split("\\|")[1]);
    }

    @Test
    public void semODispositivoRejeita() {
        // Without Terminal.conectarSats the call still settles, but as a rejection carrying the
        // not-connected message.
        Host host = Host.start();

        Host.Result consulta = host.call("ControlIDSAT", "consultarSAT", "{}");
        assertTrue(consulta.settled);
        assertFalse(consulta.resolved);
        assertEquals("SAT não conectado.", consulta.error);
    }
}
