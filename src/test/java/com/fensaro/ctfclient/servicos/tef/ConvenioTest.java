/*
 * Runs the covenant operations end to end through the engine that TefTestBase holds. Each test
 * calls inicia(), queues the answers the engine's prompts will read with responde(), then sends an
 * entry built by entrada() and checks the return code, error code and NSU. The fuel tests run once
 * with no pump controller in the shared configuration and once against a local controller server.
 * That server's host and port are written into the configuration and cleared again in a finally
 * block, so later tests go back to the no-controller path.
 */
package com.fensaro.ctfclient.servicos.tef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.servicos.SaidaCTFClient;
import com.fensaro.ctfclient.tools.devices.fusion.ControladorFusion;
import com.fensaro.ctfclient.tools.devices.fusion.Preset;
import com.fensaro.ctfclient.tools.devices.fusion.StatusPresetFusion;
import com.fensaro.ctfclient.tools.util.CriptografiaUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import stubs.fusion.ServidorFusion;

@RunWith(RobolectricTestRunner.class)
public class ConvenioTest extends TefTestBase {

    /** The pharmacy covenant: the query by CPF ("3S") answers and the payment ("3T") is approved final. */
    @Test
    public void convenioFarmacia() throws Exception {
        inicia();
        responde();
        // The CPF query carries no amount (null) and must return 0 before the payment is sent.
        assertEquals(0, core.efetuarTransacao(terminal(),
                entrada(OperationEnum.OP_CONSULTA_DROGAO_COM_CPF.getKey(), null)).getCodigoRetorno());
        SaidaCTFClient pagamento = core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_PAGAMENTO_EMS_DROGAO.getKey(), "10.00"));
        assertEquals(0, pagamento.getCodigoRetorno());
        // A positive NSU shows the approval was numbered; a refused transaction leaves it at 0, as
        // other tests check.
        assertTrue(pagamento.getNsuCTF() > 0);
    }

    /**
     * The fuel covenant with no pump controller configured runs post-authorized: a pre-validation is refused by
     * the engine, and an authorization reads the typed card and stops at the empty product list.
     */
    @Test
    public void convenioCombustivelSemConcentrador() throws Exception {
        inicia();
        // Only the card number is queued for the pre-validation.
        responde("6036000000000001");
        SaidaCTFClient preValidacao = core.efetuarTransacao(terminal(),
                entrada(OperationEnum.OP_CONVENIO_COMBUSTIVEL_PRE_VALIDACAO.getKey(), "50.00"));
        assertEquals(20, preValidacao.getCodigoRetorno());
        assertEquals("5306", preValidacao.getCodigoErro());

        // The authorization gets its own queue of answers, the card and its expiry, before it is
        // sent.
        responde("6036000000000001", "1230");
        SaidaCTFClient autorizacao = core.efetuarTransacao(terminal(),
                entrada(OperationEnum.OP_CONVENIO_COMBUSTIVEL_AUTORIZACAO.getKey(), "50.00"));
        assertEquals(20, autorizacao.getCodigoRetorno());
        assertEquals("5391", autorizacao.getCodigoErro());
    }

    /**
     * With the pump controller (Fusion stand-in, its address in the configuration) the pre-validation ("6N") reads
     * the card, offers the covenant's products from the "1F" answer, checks the chosen one at the controller, offers
     * its pumps and, approved (by litres, up to 50), releases the chosen pump for the card (preset AUTORIZADO). The
     * pump delivers 8 litres; the authorization ("6O") reads the card, finds the delivered preset, sends the pump's
     * product and amount, is approved and confirmed, and the preset is closed. ETANOL is released by value: the
     * first "6N" answers the covenant's value limit (0XA), the request goes again with it and the pump is preset by
     * value for that amount.
     */
    @Test
    public void convenioCombustivelComConcentrador() throws Exception {
        inicia();
        // Pump 3 is registered twice with different prices; the 40.00 asserted below is 8 litres
        // at 5.00.
        ServidorFusion fusion = new ServidorFusion().bomba(3, 2, "2", "5.00").bomba(3, 2, "3", "4.00");
        ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
        conf.setIpFusion("127.0.0.1");
        // iniciar() starts the server and returns its port. Writing host and port into the
        // singleton configuration is what makes the engine take the controller path.
        conf.setPortaFusion(fusion.iniciar());
        try {
            // The controller's presets are keyed by the SHA-256 hash of the card number, so
            // statusPreset and abastecer take the hash, never the plain number.
            String cartao = CriptografiaUtil.gerarHash("6036000000000001", "SHA-256");
            // the card, its expiry, the product (GASOLINA), the pump (BOMBA 3)
            responde("6036000000000001", "1230", "1", "1");
            SaidaCTFClient preValidacao = core.efetuarTransacao(terminal(),
                    entrada(OperationEnum.OP_CONVENIO_COMBUSTIVEL_PRE_VALIDACAO.getKey(), null));
            assertEquals(0, preValidacao.getCodigoRetorno());
            StatusPresetFusion liberada = ControladorFusion.getInstancia().statusPreset(cartao);
            assertEquals(1, liberada.getStatusPreset());
            assertEquals(3, liberada.getBomba().getId());
            // Simulates the delivery of 8 litres on the preset released for this card; the
            // authorization then reads that preset.
            fusion.abastecer(cartao, "8");

            responde("6036000000000001", "1230");
            SaidaCTFClient autorizacao = core.efetuarTransacao(terminal(),
                    entrada(OperationEnum.OP_CONVENIO_COMBUSTIVEL_AUTORIZACAO.getKey(), "50.00"));
            assertEquals(0, autorizacao.getCodigoRetorno());
            // The amount comes from the delivered fuel, not from the 50.00 sent: 8 litres at 5.00
            // give 40.00.
            assertEquals(new BigDecimal("40.00"), autorizacao.getValorTransacao());
            // Result 2 shows the authorization closed the delivered preset.
            assertEquals(2, ControladorFusion.getInstancia().statusPreset(cartao).getResultado());
            // Confirms the pending authorization so it is not left open when the ETANOL run
            // starts.
            assertEquals(0, core.efetuarTransacao(terminal(), CreditoTest.mesmaTransacao(OperationEnum.OP_CONFIRMACAO)).getCodigoRetorno());

            // the card, its expiry, the product (ETANOL), the pump (BOMBA 3)
            responde("6036000000000001", "1230", "2", "1");
            assertEquals(0, core.efetuarTransacao(terminal(),
                    entrada(OperationEnum.OP_CONVENIO_COMBUSTIVEL_PRE_VALIDACAO.getKey(), null)).getCodigoRetorno());
            // Reads the first listed preset, which the test expects to be the one this
            // pre-validation released by value.
            Preset porValor = ControladorFusion.getInstancia().listarPresets().getListPreset().get(0);
            assertEquals(1, porValor.getTipoPreset());
            assertEquals(new BigDecimal("100.00"), porValor.getQuantidadeAutorizada());
        } finally {
            conf.setIpFusion(null);
            conf.setPortaFusion(0);
            fusion.parar();
        }
    }
}
