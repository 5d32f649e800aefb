/*
 * Drives the SAT plugin through Host calls and checks the pipe-separated retorno strings it
 * resolves with. Terminal.conectarSats must run before Host.start so the device is present when
 * the plugin registers. The first test chains query, sale and cancellation, passing the document
 * key from the sale reply into the cancel call. The second test shows that a wrong activation key
 * still resolves, with the failure carried only in the code field.
 */
package com.taldalio.pegasus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldalio.pegasus.host.Host;
import com.taldalio.pegasus.host.Terminal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * AltaniaSAT from the app's start: the plugin asks for the USB SAT at registration, the native
 * library (shadow) talks to the SAT stand-in once the device descriptor arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class AltaniaSATTest {
    /**
     * Sale XML with two items whose vProd values sum to 12.75 (10.50 + 2.25). The sale reply is
     * expected to echo that total in field 9.
     */
    static final String VENDA = "<CFe><infCFe versaoDadosEnt=\"0.08\"><ide><CNPJ>16716114000172</CNPJ></ide>"
            + "<emit><CNPJ>61099008000141</CNPJ></emit><det nItem=\"1\"><prod><vProd>10.50</vProd></prod></det>"
            + "<det nItem=\"2\"><prod><vProd>2.25</vProd></prod></det></infCFe></CFe>";

    private Host host;

    @Before
    public void setUp() {
        Terminal.conectarSats();
        host = Host.start();
    }

    @Test
    public void consultaVendaECancelamento() throws Exception {
        Host.Result consulta = host.call("AltaniaSAT", "consultarSAT", "{}");
        // retorno is split on |, which has to be escaped because split takes a regex. Field 1
        // holds the result code compared below.
        String[] c = consulta.data.getString("retorno").split("\\|");
        assertEquals("08000", c[1]);

        Host.Result venda = host.call("AltaniaSAT", "enviarDadosVenda",
                "{\"chaveAtivacao\":\"123456789\",\"xml\":" + org.json.JSONObject.quote(VENDA) + "}");
        String[] v = venda.data.getString("retorno").split("\\|");
        assertEquals("06000", v[1]);
        assertEquals("12.75", v[9]);
        // Field 8 is the document key, CFe followed by 44 digits. It is passed unchanged to the
        // cancellation as chaveDocumento.
        assertTrue(v[8].matches("CFe\\d{44}"));

        Host.Result cancela = host.call("AltaniaSAT", "cancelarUltimaVenda",
                "{\"chaveAtivacao\":\"123456789\",\"chaveDocumento\":\"" + v[8] + "\",\"xml\":\"<CFeCanc/>\"}");
        assertEquals("07000", cancela.data.getString("retorno").split("\\|")[1]);
    }

    @Test
    public void chaveDeAtivacaoErradaVoltaComOCodigoDeErro() throws Exception {
        Host.Result venda = host.call("AltaniaSAT", "enviarDadosVenda",
                "{\"chaveAtivacao\":\"000\",\"xml\":" + org.json.JSONObject.quote(VENDA) + "}");
        // The call resolves even with a wrong key, so the failure shows only in the code, not as a
        // rejection.
        assertTrue(venda.resolved);
        assertEquals("06001", venda.data.getString("retorno").split("\\|")[1]);
    }
}
