/*
 * Drives ControladorFusion against a ServidorFusion started on a free loopback port before each
 * test and stopped after it. The controller is configured through the static
 * setParametrosInicializacao and then taken from getInstancia, so every test first points the
 * shared instance at its fresh server. The tests follow one card's preset from pump lookup through
 * authorisation, delivery and finalisation. They also cover the refusals the server answers with
 * resultado 1 or 2 and the IOException raised once the server is down.
 */
package com.fensaro.ctfclient.tools.devices.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fensaro.ctfclient.apitef.model.BombaFusion;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.fusion.ServidorFusion;

/**
 * The fuel-pump jobs of the fuel agreement operations (pre-validation, authorisation, pump status)
 * through ControladorFusion against the loopback Fusion stand-in.
 */
public class ControladorFusionTest {

    /**
     * Fixed card identifier; every preset, status query, cancel and finalisation is keyed by it.
     */
    private static final String CARTAO = "9f86d081884c7d659a2feaa0c55ad015a3bf4f1b2b0b822cd15d6c15b0f00a08";

    private ServidorFusion servidor;
    private ControladorFusion fusion;

    @Before
    public void inicia() throws IOException {
        // Pump 1 gets product 3, and pump 2 appears twice, once with product 4 at 4.00 and once
        // with product 3 at 5.50.
        servidor = new ServidorFusion().bomba(1, 2, "3", "5.50").bomba(2, 2, "4", "4.00").bomba(2, 2, "3", "5.50");
        int porta = servidor.iniciar();
        // Must run before getInstancia so the controller talks to this run's port.
        ControladorFusion.setParametrosInicializacao(InetAddress.getLoopbackAddress().getHostAddress(), porta);
        fusion = ControladorFusion.getInstancia();
    }

    @After
    public void para() {
        servidor.parar();
    }

    @Test
    public void preValidacaoAbastecimentoEAutorizacao() throws IOException {
        assertTrue(fusion.eco());

        // MicCapturaBombaCombustivel: pumps for the CTF product "0004"
        DadosPistaFusion pista = fusion.infoPista("0004");
        assertEquals(0, pista.getResultado());
        // The lookup by CTF code 0004 returns one pump, pump 2, whose first product is 4.
        assertEquals(1, pista.getBombas().size());
        BombaFusion bomba = pista.getBombas().get(0);
        assertEquals(2, bomba.getId());
        assertEquals("4", bomba.getProdutos().get(0).getId());

        // MicDetectaOperacaoAbastecimento before a pre-validation: no preset for the card
        assertEquals(2, fusion.statusPreset(CARTAO).getResultado());

        // MicLiberaBombaCombustivel: R$ 20,00 by value with the pump's 2 decimals
        ProdutoBombaCombustivel produto = new ProdutoBombaCombustivel(null);
        produto.setId(ControladorFusion.converteCodigoProdutoFusion("0004"));
        // The amount 2000, read with the pump's two decimals, is the R$ 20,00 authorised;
        // resultado 0 is success.
        assertEquals(0, fusion.preset(produto, bomba, 1, 2000, CARTAO).getResultado());

        StatusPresetFusion status = fusion.statusPreset(CARTAO);
        assertEquals(StatusPresetFusion.AUTORIZADO, status.getStatusPreset());
        assertEquals(2, status.getBomba().getId());

        // MicExibeStatusBombasCombustivel
        DadosListaPreset lista = fusion.listarPresets();
        assertEquals(1, lista.getListPreset().size());
        assertEquals(2, lista.getListPreset().get(0).getProduto().getBomba().getId());

        // the pump delivers more than authorised: it stops at R$ 20,00 = 5 L
        servidor.abastecer(CARTAO, "30");
        status = fusion.statusPreset(CARTAO);
        assertEquals(StatusPresetFusion.PRONTO, status.getStatusPreset());
        assertEquals("4", status.getCodigoProduto());
        // At 4.00 per litre the R$ 20,00 limit buys 20 / 4.00 = 5 L, so the 30 delivered is
        // capped; compareTo ignores the scale of the returned volume.
        assertEquals(0, new BigDecimal("5").compareTo(status.getVolumeFinal()));
        // Here assertEquals does compare scale, so the final price must come back as 20.00 with
        // two decimals.
        assertEquals(new BigDecimal("20.00"), status.getPrecoFinal());

        // MicFinalizarPresetConvenioCombustivel after the approved transaction
        assertEquals(0, fusion.finalizarPreset(CARTAO).getResultado());
        // After finalisation the card has no preset again, the same resultado 2 seen before
        // pre-validation.
        assertEquals(2, fusion.statusPreset(CARTAO).getResultado());
    }

    @Test
    public void recusasDoFusion() throws IOException {
        // infoPista with no product lists every pump; the first is pump 1, which carries only
        // product 3.
        BombaFusion bomba = fusion.infoPista().getBombas().get(0);
        ProdutoBombaCombustivel produto = new ProdutoBombaCombustivel(null);
        produto.setId("4");
        // product not on pump 1
        assertEquals(1, fusion.preset(produto, bomba, 2, 10000, CARTAO).getResultado());

        produto.setId("3");
        assertEquals(0, fusion.preset(produto, bomba, 2, 10000, CARTAO).getResultado());
        // one preset per card
        assertEquals(1, fusion.preset(produto, bomba, 2, 10000, CARTAO).getResultado());
        // nothing delivered yet: cannot be finalised
        assertEquals(1, fusion.finalizarPreset(CARTAO).getResultado());
        // undo of the pre-validation
        assertEquals(0, fusion.cancelarPreset(CARTAO).getResultado());
        // A second cancel finds no preset and answers 2, the code used throughout for a card
        // without one.
        assertEquals(2, fusion.cancelarPreset(CARTAO).getResultado());
    }

    @Test
    public void semComunicacao() {
        servidor.parar();
        // With the server stopped, eco reports false instead of throwing, while statusPreset
        // throws IOException.
        assertFalse(fusion.eco());
        try {
            fusion.statusPreset(CARTAO);
            throw new AssertionError("statusPreset sem Fusion");
        } catch (IOException esperado) {
            // the micro-operations turn this into ERRO_CONEXAO_FUSION
        }
    }
}
