package com.fensaro.ctfclient.servicos.tef;

import static org.junit.Assert.assertEquals;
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

import stubs.pinpad.AbecsPinpad;

/**
 * A credit sale with the card read on each pinpad driver the app chooses from the device and its settings (the
 * terminal's model, or the USB pinpad setting), chosen and started by the SDK's CTFClient screen as on each
 * transaction; the engine is given that driver as the app gives it at its start. The sale runs on its own thread
 * while the main looper turns, as on the device. The card is only in the chosen driver's device.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditoPorPinpadTest extends TefTestBase {

    /** The pinpad the chosen driver reaches. */
    private final AbecsPinpad noTerminal = new AbecsPinpad();

    @Test
    public void serial() throws Exception {
        inicia();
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

    private void creditoChip(String driver) throws Exception {
        noTerminal.insereCartao(CreditoCartaoTest.cartao(AbecsPinpad.TipoCartao.CHIP));
        credito(driver);
        assertTrue(noTerminal.comandosRecebidos().containsAll(java.util.Arrays.asList("GCR", "GOC", "FNC")));
    }

    /** The screen chooses and starts the driver, the engine is given it; the sale is approved and confirmed. */
    private void credito(String driver) throws Exception {
        Tela tela = Robolectric.buildActivity(Tela.class).setup().get();
        Method escolha = CustomViewCTFClientActivity.class.getDeclaredMethod("getBibliotecaCompartilhada", Context.class);
        escolha.setAccessible(true);
        String escolhido = (String) escolha.invoke(tela, RuntimeEnvironment.getApplication());
        assertEquals("br.com.minonia.libctfclient.perifericos." + driver, escolhido);
        AndroidUtil.startCTFClient(CTFClientCore.getDefaultFactoryLogger(), null,
                ControladorPerifericosAndroidHandler.class.getName(), escolhido,
                new QrCodeGeneratorAndroid(ControlQrCode.getInstance()));
        responde();
        SaidaCTFClient venda = TerminaisPinpad.comLooperPrincipal(120, () -> {
            motor = Thread.currentThread();
            return core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_CREDITO.getKey(), "25.00"));
        });
        assertEquals(venda.getMensagemCTF()[0], 0, venda.getCodigoRetorno());
        assertTrue(venda.getNsuCTF() > 0);
        assertEquals(0, TerminaisPinpad.comLooperPrincipal(60, () -> {
            motor = Thread.currentThread();
            return core.efetuarTransacao(terminal(), CreditoTest.mesmaTransacao(OperationEnum.OP_CONFIRMACAO));
        }).getCodigoRetorno());
    }

    /** The CTFClient screen as an app makes its own on the SDK's base. */
    public static class Tela extends CustomViewCTFClientActivity {
        @Override
        public void onShowDisplay(String mensagem) {
        }

        @Override
        public void onShowMenu(String[] textoHeader, String[] itens, MenuResult listener) {
            listener.setResult(0);
        }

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
