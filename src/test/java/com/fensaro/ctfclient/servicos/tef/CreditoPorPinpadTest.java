/*
 * Checks, for each pinpad driver, both the driver choice and a full sale. A test sets the device
 * model through ShadowBuild, or the USB preference, and places the card in that driver's device
 * through TerminaisPinpad, the shadows or the device-service stub. credito() then asks the screen
 * which driver it picks, starts the engine with that driver, and runs a sale and its confirmation
 * on a separate thread while the main looper turns. ShadowBuild values, shadow fields and the
 * server's key registration are static state shared across tests, and the key test restores the
 * registration in finally.
 */
package com.fensaro.ctfclient.servicos.tef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import br.com.minonia.libctfclient.integration.ui.CustomViewCTFClientActivity;
import br.com.minonia.libctfclient.perifericos.ControladorPerifericosAndroidHandler;
import br.com.minonia.libctfclient.perifericos.TerminaisPinpad;
import br.com.minonia.libctfclient.ui.ControlQrCode;
import br.com.minonia.libctfclient.ui.QrCodeGeneratorAndroid;
import br.com.minonia.libctfclient.util.PrefsUtil;
import br.com.minonia.model.constants.OperationEnum;

import com.alnolix.lar.apos.DeviceHelper;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.servicos.AndroidUtil;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.SaidaCTFClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Method;

import stubs.apiwebctf.ServidorCTF;
import stubs.devices.AposDeviceService;
import stubs.pinpad.AbecsPinpad;
import stubs.pinpad.CartaoChip;
import stubs.shadows.ShadowNdkIcCard;
import stubs.shadows.ShadowNdkSecN;

/**
 * A credit sale with the card read on each pinpad driver the app chooses from the device and its settings (the
 * terminal's model, or the USB pinpad setting), chosen and started by the SDK's CTFClient screen as on each
 * transaction; the engine is given that driver as the app gives it at its start. The sale runs on its own thread
 * while the main looper turns, as on the device. The card is only in the chosen driver's device. The PIN is asked
 * under the key the server's encryption table (0275) names for the terminal: the pinpad's own key unless its back
 * office registered another.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditoPorPinpadTest extends TefTestBase {

    /** The APOS terminal: the library holds it weakly, as it holds the application. */
    private static Context terminalApos;
    /** The pinpad the chosen driver reaches. */
    private final AbecsPinpad noTerminal = new AbecsPinpad();

    /**
     * Sets a model whose driver reads the card from the pinpad wired by TerminaisPinpad.p2 and
     * takes the PIN on the terminal's own keyboard screen.
     */
    @Test
    public void p2() throws Exception {
        inicia();
        ShadowBuild.setModel("SUNMI P2");
        TerminaisPinpad.p2(noTerminal);
        // The screen is built and set up through Robolectric, so the driver choice and the prompts
        // get a real activity as their context.
        Tela tela = Robolectric.buildActivity(Tela.class).setup().get();
        java.util.List<String> digitados = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
        // Records each value the holder types on the screen, in a synchronized list because the
        // sale thread writes to it while the test thread reads it.
        TerminaisPinpad.portadorP2(tela, digitados);
        noTerminal.insereCartao(CreditoCartaoTest.cartao(AbecsPinpad.TipoCartao.CHIP));
        credito(tela, "BibliotecaCompartilhadaP2");
        assertEquals(1, digitados.size());   // the online PIN, on the terminal's keyboard
        assertTrue(noTerminal.comandosRecebidos().containsAll(java.util.Arrays.asList("GCR", "GOC", "FNC")));
    }

    /** The Newland kernel selects the chip card's application among the AIDs the server's tables ("2M") loaded. */
    @Test
    public void newland() throws Exception {
        inicia();
        ShadowBuild.setManufacturer("Newland");
        ShadowBuild.setModel("N910");
        // The chip shadow exposes a card with one application, which the kernel must pick from the
        // AIDs the server loaded.
        ShadowNdkIcCard.cartao = new CartaoChip(new CartaoChip.Aplicacao("A0000000041010", "CREDITO"));
        ShadowNdkIcCard.cartaoInserido = true;
        // This is the PIN for the touch pad; the shadow clears it once it is read, which the final
        // assertion checks.
        ShadowNdkSecN.pinDigitado = "1234";
        Tela tela = Robolectric.buildActivity(Tela.class).setup().get();
        // The sale waits for the card's removal, so a removal message turns the inserted flag off
        // through aoRetirar.
        tela.aoRetirar = () -> ShadowNdkIcCard.cartaoInserido = false;
        credito(tela, "BibliotecaCompartilhadaNewland");
        assertNull(ShadowNdkSecN.pinDigitado);   // the online PIN, typed on the touch PIN pad
    }

    /**
     * A chip card: the APOS kernel selects its application among the AIDs the server's tables loaded. The device
     * service holds DUKPT 3DES PIN keys: the back office registers slot 01 for this terminal.
     */
    @Test
    public void ingenico() throws Exception {
        inicia();
        ShadowBuild.setModel("APOS A8");
        AposDeviceService servico = new AposDeviceService();
        // the terminal's system has started its device service
        terminalApos = new TerminaisPinpad.TerminalApos(RuntimeEnvironment.getApplication(), servico);
        DeviceHelper.me().init(terminalApos);
        // The PIN and the card are queued on the service before the sale starts.
        servico.digitaSenha("1234");
        AposDeviceService.Cartao chip = new AposDeviceService.Cartao();
        chip.tipo = AposDeviceService.Tipo.CHIP;
        servico.apresentaCartao(chip);
        // Registers slot 1 with DUKPT 3DES in the server's key table for this terminal, so the PIN
        // is asked under that key. The finally block puts back slot 0 with DES for the other
        // tests.
        ServidorCTF.cadastraChaveSenha(ESTAB, LOJA, PDV, 1, RegistroCriptografia.ALGORITMO_DUKPT_3DES);
        Tela tela = Robolectric.buildActivity(Tela.class).setup().get();
        // The card is taken out when the service shuts down, so the sale's removal step can end.
        servico.retiraAoDesligar = true;
        try {
            credito(tela, "BibliotecaCompartilhadaIngenico");
            // If the PIN prompt is missing, the assertion message prints every message that was
            // shown.
            assertTrue(tela.exibidas.toString(), tela.exibidas.toString().contains("INFORME A SENHA"));
        } finally {
            servico.retiraCartao();
            ServidorCTF.cadastraChaveSenha(ESTAB, LOJA, PDV, 0, RegistroCriptografia.ALGORITMO_DES);
        }
    }

    @Test
    public void serial() throws Exception {
        inicia();
        // The USB pinpad preference alone selects the serial driver; no model is set.
        PrefsUtil.setPinPadUSB(RuntimeEnvironment.getApplication(), true);
        TerminaisPinpad.serial(noTerminal);
        creditoChip("BibliotecaCompartilhadaSerial");
    }

    @Test
    public void carbon() throws Exception {
        inicia();
        ShadowBuild.setModel("Carbon 8");
        TerminaisPinpad.carbon(noTerminal);
        creditoChip("BibliotecaCompartilhadaSolralioCarbon");
    }

    /**
     * Shared by the drivers that read the chip card from the test's pinpad: inserts the card, runs
     * the sale and checks the pinpad's chip commands.
     */
    private void creditoChip(String driver) throws Exception {
        noTerminal.insereCartao(CreditoCartaoTest.cartao(AbecsPinpad.TipoCartao.CHIP));
        credito(Robolectric.buildActivity(Tela.class).setup().get(), driver);
        assertTrue(noTerminal.comandosRecebidos().containsAll(java.util.Arrays.asList("GCR", "GOC", "FNC")));
    }

    /** The screen chooses and starts the driver, the engine is given it; the sale is approved and confirmed. */
    private void credito(Tela tela, String driver) throws Exception {
        // Reads the choice through reflection; setAccessible lets the test call the declared
        // method whatever its access, with the application as the context.
        Method escolha = CustomViewCTFClientActivity.class.getDeclaredMethod("getBibliotecaCompartilhada", Context.class);
        escolha.setAccessible(true);
        String escolhido = (String) escolha.invoke(tela, RuntimeEnvironment.getApplication());
        // The full class name proves which driver the device's settings selected.
        assertEquals("br.com.minonia.libctfclient.perifericos." + driver, escolhido);
        // Starts the engine with the chosen driver and the Android peripherals handler, as the app
        // does at its start, so the sale below uses that driver.
        AndroidUtil.startCTFClient(CTFClientCore.getDefaultFactoryLogger(), null,
                ControladorPerifericosAndroidHandler.class.getName(), escolhido,
                new QrCodeGeneratorAndroid(ControlQrCode.getInstance()));
        responde();
        // The sale runs through comLooperPrincipal on its own thread while the main looper turns;
        // motor records that thread in TefTestBase's field.
        SaidaCTFClient venda = TerminaisPinpad.comLooperPrincipal(120, () -> {
            motor = Thread.currentThread();
            return core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_CREDITO.getKey(), "25.00"));
        });
        // The engine's first message is the assertion text, so a failure shows why the sale was
        // refused.
        assertEquals(venda.getMensagemCTF()[0], 0, venda.getCodigoRetorno());
        assertTrue(venda.getNsuCTF() > 0);
        assertEquals(0, TerminaisPinpad.comLooperPrincipal(60, () -> {
            motor = Thread.currentThread();
            return core.efetuarTransacao(terminal(), CreditoTest.mesmaTransacao(OperationEnum.OP_CONFIRMACAO));
        }).getCodigoRetorno());
    }

    /** The CTFClient screen as an app makes its own on the SDK's base. */
    public static class Tela extends CustomViewCTFClientActivity {
        /**
         * Holds every message shown, in a synchronized list because the sale thread adds to it
         * while the test reads it.
         */
        final java.util.List<String> exibidas = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
        /** The holder takes the card out when asked to. */
        volatile Runnable aoRetirar;

        @Override
        public void onShowDisplay(String mensagem) {
            exibidas.add(mensagem);
            // Any shown message containing "RETIRE" runs aoRetirar. The field is volatile because
            // it is set on the test thread and read on the sale thread.
            if (aoRetirar != null && mensagem != null && mensagem.contains("RETIRE")) aoRetirar.run();
        }

        @Override
        public void onShowMenu(String[] textoHeader, String[] itens, MenuResult listener) {
            // Every menu is answered with its first item, index 0.
            listener.setResult(0);
        }

        /**
         * The remaining callbacks do nothing; the tests need only the displays and the menus.
         */
        @Override
        public void onClean() {
        }

        @Override
        public void showQrCode(Bitmap bitMap, String message, String messageQrCodeUP, String messageQrCodeDown) {
        }

        @Override
        public void closeQrCode() {
        }

        @Override
        public void onShowDataCapture(boolean ativar) {
        }

        @Override
        public void onShowQuestionAbort(String mensagem, Result result) {
        }

        @Override
        public void onShowConfirmationButtons(boolean mostrar, boolean activeOK, boolean passauro, Result result) {
        }

        @Override
        public void onShowKeyboard(boolean ativar, InputType type) {
        }
    }
}
