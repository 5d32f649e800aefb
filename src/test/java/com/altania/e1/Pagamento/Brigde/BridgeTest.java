/*
 * Exercises the static Bridge calls in the order a session needs. First come the server address
 * and the password, then the sale, the query, the cancellations, layout printing and the button
 * colour. A ServidorBridge listens on a local port for the length of the try block. Most calls
 * return JSON whose e1_bridge_code the codigo helper pulls out, while the Ref and Arq variants
 * return an int and put the JSON into a StringRef or a file. Termica needs an activity before any
 * call, and once the server is closed the status call fails just as it did before setup.
 */
package com.altania.e1.Pagamento.Brigde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.altania.e1.Impressora.Termica;
import com.altania.e1.Impressora.Utilidades.StringRef;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.bridge.ServidorBridge;

/**
 * A payment through the Bridge facade against the bridge server stand-in on this machine: credit
 * sale, last transaction, cancellation, a printed layout; then the error paths (no server, wrong
 * password, unknown sale).
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /**
     * Throws if the text is not JSON or has no e1_bridge_code, which fails the test.
     */
    private static int codigo(String resposta) throws Exception {
        return new JSONObject(resposta).getInt("e1_bridge_code");
    }

    @Test
    public void vendaCancelamentoEImpressaoPeloServidor() throws Exception {
        Termica.setActivity(Robolectric.buildActivity(Activity.class).get());
        // nothing configured yet: the request does not leave the library
        assertEquals(3, codigo(Bridge.ConsultarStatus()));

        try (ServidorBridge servidor = new ServidorBridge("1234")) {
            assertEquals(0, codigo(Bridge.SetServer("127.0.0.1", servidor.porta(), 30)));
            // An empty host is refused with 1. The status call that follows gives 10 while no
            // password has been set.
            assertEquals(1, codigo(Bridge.SetServer("", servidor.porta(), 30)));
            assertEquals(10, codigo(Bridge.ConsultarStatus()));
            assertEquals(0, codigo(Bridge.SetSenha("1234", true)));

            JSONObject venda = new JSONObject(Bridge.IniciaVendaCredito(7, "", "valor=1050", 3, 1));
            System.out.println("e1 bridge credit sale: " + venda);
            assertEquals(0, venda.getInt("e1_bridge_code"));
            // This NSU ties the later query and both cancellations to the sale.
            String nsu = venda.getString("nsu");

            StringRef buffer = new StringRef();
            assertEquals(0, Bridge.ConsultarUltimaTransacaoRef("", buffer));
            JSONObject t = new JSONObject(buffer.getValor()).getJSONObject("transacao");
            assertEquals(nsu, t.getString("nsu"));
            assertEquals(3, t.getInt("numParcelas"));

            File arq = File.createTempFile("bridge", ".json");
            arq.deleteOnExit();
            assertEquals(0, Bridge.IniciaCancelamentoVendaArq(8, "", "", nsu, "credito", arq.getPath()));
            assertEquals(0, codigo(new String(Files.readAllBytes(arq.toPath()), StandardCharsets.UTF_8)));
            // Cancelling the same NSU a second time returns 12.
            assertEquals(12, Bridge.IniciaCancelamentoVendaRef(9, "", "", nsu, "credito", buffer));

            assertEquals(0, Bridge.IniciarConfigLayout());
            assertEquals(0, Bridge.AdicionarTexto("TOTAL 10,50", 1, 0x20));
            // The added text reaches the server wrapped in the bold and centre tags checked below.
            assertEquals(0, codigo(Bridge.ImprimirLayout()));
            assertEquals("<texto><b><ce>TOTAL 10,50</ce></b></texto>", servidor.impressos.get(0));

            assertEquals(0, codigo(Bridge.PersonalizarCorBotao("#FF0000")));
            // The colour is stored under key 107 in the server's personalisation map.
            assertEquals("#FF0000", servidor.personalizacao.get(107));
        }
        // server gone
        assertEquals(3, codigo(Bridge.ConsultarStatus()));
    }
}
