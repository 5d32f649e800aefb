/*
 * Drives the CTFClient activity under Robolectric with a purchase request (transaction 112, amount
 * "1050") and checks what it hands back in its result intent and on its views. Each test first
 * lets the engine's run end with aguardaFim; with no terminal configured it ends by itself. envia
 * then feeds the activity's handler the peripheral controller's message codes directly, and lido
 * and enterSemTexto start a blocking read of the controller's data input on another thread before
 * the answer is given, so a read is already waiting for the event. The last test stores terminal
 * and host settings and starts a second activity carrying a split-payment extra.
 */
package br.com.minonia.libctfclient.integration.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.minonia.libctfclient.perifericos.Captura;
import br.com.minonia.libctfclient.perifericos.ControladorPerifericosAndroidHandler;
import br.com.minonia.libctfclient.ui.CTFClientActivity;
import br.com.minonia.libctfclient.util.PrefsUtil;
import br.com.minonia.mobile.libctfclient.R;

import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.servicos.AndroidUtil;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;

import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The CTFClient screen as the app starts it: the engine starts, the handler thread runs the request, and the
 * peripheral controller's messages become screen calls whose answers reach the engine's data input.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomViewCTFClientActivityTest {

    private ActivityController<CTFClientActivity> controller;
    /**
     * Replaced in splitQueNaoLeRecusaSemIrAoServidor by the second activity, so aguardaFim and
     * shadowOf(tela) there act on that one.
     */
    private CTFClientActivity tela;

    @Before
    public void setUp() {
        Intent pedido = new Intent();
        pedido.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_TRANSACAO", 112);
        pedido.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.VALOR", "1050");
        controller = Robolectric.buildActivity(CTFClientActivity.class, pedido).setup();
        tela = controller.get();
    }

    /**
     * Polls for up to 20 s and returns quietly on timeout; a test that needs the end asserts
     * isFinishing itself.
     */
    private void aguardaFim() throws InterruptedException {
        long fim = System.currentTimeMillis() + 20000;
        while (!tela.isFinishing() && System.currentTimeMillis() < fim) {
            // The main looper runs queued tasks only when idled, so without this the activity's
            // posted work and its finish never happen.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * As the engine does, the keyboard read is already waiting on its own thread when the screen is answered.
     */
    private EventoTeclado lido(Runnable resposta) throws Exception {
        // The read blocks in leValor until the data input gets an event, which is why it runs off
        // the test thread.
        FutureTask<EventoTeclado> leitura =
                new FutureTask<>(() -> (EventoTeclado) controlador().getEntradaDados().leValor(new long[] {1L}));
        Thread leitor = new Thread(leitura);
        leitor.start();
        long fim = System.currentTimeMillis() + 5000;
        // Waits until the reader thread is blocked (WAITING) so the answer below reaches a read
        // already in progress; after 5 s it answers anyway.
        while (leitor.getState() != Thread.State.WAITING && System.currentTimeMillis() < fim) {
            Thread.sleep(5);
        }
        resposta.run();
        // Throws TimeoutException if no event reaches the read within 5 s, failing the test
        // instead of hanging it.
        return leitura.get(5, TimeUnit.SECONDS);
    }

    /** As lido, for a menu the controller shows and reads itself; the key comes with nothing typed. */
    private <T> T enterSemTexto(Callable<T> menu) throws Exception {
        FutureTask<T> leitura = new FutureTask<>(menu);
        Thread leitor = new Thread(leitura);
        leitor.start();
        long fim = System.currentTimeMillis() + 5000;
        while (leitor.getState() != Thread.State.WAITING && System.currentTimeMillis() < fim) {
            Thread.sleep(5);
        }
        // The finishing key "ENTRA" with empty text and code 0, standing for a key press with
        // nothing typed or chosen.
        controlador().getEntradaDados().eventoOcorrido(new EventoTeclado("", "ENTRA", 0));
        return leitura.get(5, TimeUnit.SECONDS);
    }

    private static ControladorPerifericosAndroidHandler controlador() {
        // The cast fails with ClassCastException if the handler held there is of another type.
        return (ControladorPerifericosAndroidHandler) AndroidUtil.getControladorPerifericos().getHandeler();
    }

    private void envia(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        // Calls the activity's handler method directly instead of posting through a Handler, then
        // idles so any UI work it queues is done before the asserts.
        tela.trataMensagem(msg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void terminalSemRegistroDevolveOResultadoComAMensagem() throws Exception {
        aguardaFim();
        assertTrue(tela.isFinishing());
        // The unconfigured terminal yields RESULT_CANCELED, return code 30 and the message as the
        // first display line.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tela).getResultCode());
        Intent resultado = shadowOf(tela).getResultIntent();
        assertEquals(30, resultado.getIntExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_RETORNO", 0));
        assertEquals("Terminal não configurado.",
                resultado.getStringArrayExtra("br.com.minonia.mobile.ctfclient.intent.extra.DISPLAY")[0]);
    }

    @Test
    public void mensagensDoControladorViramTelaERespostas() throws Exception {
        aguardaFim();

        LayoutDisplay display = new LayoutDisplay("INSIRA OU PASSE");
        display.addLinha(new com.fensaro.ctfclient.tools.devices.display.Linha("O CARTAO"));
        display.setImagem(LayoutDisplay.imagens.inserir_cartao);
        envia(ControladorPerifericosAndroidHandler.EXIBE_DISPLAY, display);
        // The display's title and its added line are shown joined by a newline; the image set on
        // the layout makes the image view visible.
        assertEquals("INSIRA OU PASSE\nO CARTAO", ((TextView) tela.findViewById(R.id.display_textview)).getText().toString());
        assertEquals(View.VISIBLE, ((ImageView) tela.findViewById(R.id.imageView)).getVisibility());

        LayoutMenu menu = new LayoutMenu("PARCELAMENTO", true);
        menu.addItem(new ItemMenu("LOJA", "1"));
        menu.addItem(new ItemMenu("ADMINISTRADORA", "2"));
        envia(ControladorPerifericosAndroidHandler.EXIBE_MENU, menu);
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking index 1 picks "ADMINISTRADORA", whose value "2" is what the read receives.
        assertEquals("2", lido(() -> shadowOf(dialogo).clickOnItem(1)).getStringLida());

        envia(ControladorPerifericosAndroidHandler.CONFIRMA_DADO, new LayoutDisplay("CONFIRMA?"));
        // The OK button on a confirmation answers with the "ENTRA" key and no text.
        assertEquals("ENTRA", lido(() -> tela.findViewById(R.id.ok_button).performClick()).getTeclaFinalizadora());

        envia(ControladorPerifericosAndroidHandler.CAPTURA,
                new Captura(new LayoutDisplay("DIGITE O CODIGO"), ConstantesApiAc.CAP_VALOR_TRANSACAO, 1));
        EditText captura = tela.findViewById(R.id.captura_edittext);
        assertEquals(View.VISIBLE, captura.getVisibility());
        captura.setText("1234");
        // With a capture shown, OK sends the edit field's text together with "ENTRA".
        EventoTeclado digitado = lido(() -> tela.findViewById(R.id.ok_button).performClick());
        assertEquals("1234", digitado.getStringLida());
        assertEquals("ENTRA", digitado.getTeclaFinalizadora());

        envia(ControladorPerifericosAndroidHandler.CAPTURA, new Captura(new LayoutDisplay("DIGITE"), ConstantesApiAc.CAP_VALOR_TRANSACAO, 1));
        // The cancel button answers the capture with the "VOLTA" key.
        assertEquals("VOLTA", lido(() -> tela.findViewById(R.id.cancelar_button).performClick()).getTeclaFinalizadora());
    }

    @Test
    public void enterSemOpcaoNosMenusDoControlador() throws Exception {
        aguardaFim();
        // the option menu counts as left (-1), the cancel menu as "continue" (2), as a read with no answer
        assertEquals(-1, (int) enterSemTexto(() -> controlador().imprimeMenu(new LayoutMenu("PARCELAMENTO", true))));
        // exibeMenuCancelamento returns 2 for the same empty ENTRA.
        assertEquals(2, (int) enterSemTexto(() -> controlador().exibeMenuCancelamento()));
    }

    @Test
    public void splitQueNaoLeRecusaSemIrAoServidor() throws Exception {
        aguardaFim();
        // Port 0 lets the system pick a free port; the socket only listens, so any connection from
        // the activity would be queued for accept.
        try (ServerSocket servidor = new ServerSocket(0)) {
            PrefsUtil.setTerminal(tela, "123450001001");
            PrefsUtil.setHost(tela, "127.0.0.1");
            PrefsUtil.setProtocolo(tela, "TCP");
            PrefsUtil.setPorta(tela, String.valueOf(servidor.getLocalPort()));
            Intent pedido = new Intent();
            pedido.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_TRANSACAO", 112);
            pedido.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.VALOR", "1050");
            // The split-payment extra the engine reads and refuses before any network step.
            pedido.putExtra("ctfclient.SPLIT_PAGAMENTO", "05VEND1003PED010XX");
            tela = Robolectric.buildActivity(CTFClientActivity.class, pedido).setup().get();
            aguardaFim();
            Intent resultado = shadowOf(tela).getResultIntent();
            assertEquals("NG", resultado.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.STATUS"));
            // The refusal comes back as status "NG" with error code "5307".
            assertEquals("5307", resultado.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_ERRO"));
            servidor.setSoTimeout(500);
            // accept timing out after 500 ms shows no connection was ever made to the configured
            // host and port.
            assertThrows(SocketTimeoutException.class, servidor::accept);
        }
    }
}
