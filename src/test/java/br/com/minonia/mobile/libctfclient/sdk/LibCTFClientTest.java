/*
 * Drives LibCTFClient from a Robolectric Activity, where each library call starts an activity for
 * result. The helper iniciada takes the oldest started Intent off the shadow activity and checks
 * its request code, so every such call must be followed by exactly one read, in call order.
 * Replies are turned into TefResult by createTefResult, either from a hand-built Intent (aprovada)
 * or from the result Intent of a CTFClientActivity that executa runs. The end-to-end tests first
 * store terminal and host preferences through registrado, then read stored statuses back through
 * DatabaseHelper.
 */
package br.com.minonia.mobile.libctfclient.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import br.com.minonia.libctfclient.provider.DatabaseHelper;
import br.com.minonia.libctfclient.ui.CTFClientActivity;
import br.com.minonia.libctfclient.util.DeviceUtil;
import br.com.minonia.libctfclient.util.PrefsUtil;
import br.com.minonia.mobile.libctfclient.R;

import com.taldalio.pegasus.host.PinpadBluetooth;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.pinpad.AbecsPinpad;

/**
 * LibCTFClient as an integrating app calls it from an Activity: the Intents it starts, the results it reads, and the
 * app's CTFClient screen running them through the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class LibCTFClientTest {

    /**
     * Prefix shared by every extra key; each assertion appends the field name, as in EXTRA +
     * "VALOR".
     */
    private static final String EXTRA = "br.com.minonia.mobile.ctfclient.intent.extra.";

    private Activity activity;
    private LibCTFClient lib;

    @Before
    public void setUp() {
        // setup() takes the Activity through its lifecycle so it can start activities for result;
        // @Before builds a new one, and so a new queue of started Intents, for every test.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        lib = new LibCTFClient(activity);
    }

    private Intent iniciada(int requestCode) {
        // Consumes the oldest start not yet read; a call that started nothing leaves no entry to
        // read.
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, r.requestCode);
        return r.intent;
    }

    @Test
    public void transacaoVaiAoCTFClientPelaActionOuPelaTelaDoApp() {
        // The amount 25.90 travels as the cents string "2590", and this builder form sets
        // automatic confirmation to true.
        lib.executeTransaction(LibCTFClient.IntentBuilder.from(101).setAmount(new BigDecimal("25.90")), 714);
        Intent implicita = iniciada(714);
        assertEquals("br.com.minonia.mobile.ctfclient.intent.action.CTFCLIENT", implicita.getAction());
        assertEquals(101, implicita.getIntExtra(EXTRA + "COD_TRANSACAO", 0));
        assertEquals("2590", implicita.getStringExtra(EXTRA + "VALOR"));
        assertTrue(implicita.getBooleanExtra(EXTRA + "CONFIRMACAO_AUTOMATICA", false));

        // Once a custom screen class is set, the Intent names that class in this app's package
        // explicitly, so it carries no action.
        lib.setCustomViewCTFClient(CTFClientActivity.class);
        lib.executeTransaction(LibCTFClient.IntentBuilder.from(112).setInstallments(2), 714);
        Intent explicita = iniciada(714);
        assertNull(explicita.getAction());
        assertEquals(CTFClientActivity.class.getName(), explicita.getComponent().getClassName());
        assertEquals(activity.getPackageName(), explicita.getComponent().getPackageName());
        assertEquals(2, explicita.getIntExtra(EXTRA + "PARCELAS", 0));

        // TefRequest builds the same implicit Intent without starting anything, so no read from
        // the queue follows; 10.50 becomes "1050".
        Intent pedido = TefRequest.from(128).setAmount(new BigDecimal("10.50")).setNsuCTF(77).build();
        assertEquals("br.com.minonia.mobile.ctfclient.intent.action.CTFCLIENT", pedido.getAction());
        assertEquals(128, pedido.getIntExtra(EXTRA + "COD_TRANSACAO", 0));
        assertEquals("1050", pedido.getStringExtra(EXTRA + "VALOR"));
        assertEquals(77, pedido.getIntExtra(EXTRA + "NSU_CTF", 0));
    }

    @Test
    public void consultaLevaAFlagSemConfirmacaoAutomatica() {
        // A query sets FLAG_CONSULTA, sets automatic confirmation to false and leaves out
        // CONFIRMACAO_REMOTA entirely.
        lib.searchTransaction(LibCTFClient.IntentBuilder.from(112), 1);
        Intent consulta = iniciada(1);
        assertTrue(consulta.getBooleanExtra(EXTRA + "FLAG_CONSULTA", false));
        assertFalse(consulta.getBooleanExtra(EXTRA + "CONFIRMACAO_AUTOMATICA", true));
        assertFalse(consulta.hasExtra(EXTRA + "CONFIRMACAO_REMOTA"));
    }

    /**
     * Reply shaped like an approved sale: return code 0, status AP, history id 42, transaction
     * number 3, and amount "1050" cents, which reads back as 10.50.
     */
    private static Intent aprovada() {
        Intent resposta = new Intent();
        resposta.putExtra(EXTRA + "COD_RETORNO", 0);
        resposta.putExtra(EXTRA + "STATUS", "AP");
        resposta.putExtra(EXTRA + "ID", 42L);
        resposta.putExtra(EXTRA + "NUM_TRANS", 3);
        resposta.putExtra(EXTRA + "VALOR", "1050");
        resposta.putExtra(EXTRA + "DATA_HORA", "141226103000");
        resposta.putExtra(EXTRA + "CONFIRMACAO_REMOTA", false);
        resposta.putExtra(EXTRA + "CUPOM_CLIENTE", new String[] {"VIA CLIENTE"});
        return resposta;
    }

    @Test
    public void resultadoConfirmadoOuDesfeitoPeloIdEProximaTransacao() {
        TefResult resultado = LibCTFClient.createTefResult(aprovada());
        assertEquals(0, resultado.getReturnCode());
        assertEquals(new BigDecimal("10.50"), resultado.getAmount());
        assertEquals("VIA CLIENTE", resultado.getCustomerSalesReceipt()[0]);

        // Confirming sends transaction code 6 and undoing sends code 7, both carrying the result's
        // ID and NUM_TRANS so the same transaction is addressed.
        lib.finalizeTransaction(resultado, true, 5);
        Intent confirma = iniciada(5);
        assertEquals(6, confirma.getIntExtra(EXTRA + "COD_TRANSACAO", 0));
        assertEquals(42L, confirma.getLongExtra(EXTRA + "ID", 0));
        assertEquals(3, confirma.getIntExtra(EXTRA + "NUM_TRANS", 0));

        lib.finalizeTransaction(resultado, false, 5);
        assertEquals(7, iniciada(5).getIntExtra(EXTRA + "COD_TRANSACAO", 0));

        // The next request gets NUM_TRANS one past the result's, 3 becoming 4; a result with a
        // non-zero return code (20) gives null instead.
        Intent proxima = lib.nextTransaction(101, resultado).build();
        assertEquals(4, proxima.getIntExtra(EXTRA + "NUM_TRANS", 0));

        Intent negada = aprovada();
        negada.putExtra(EXTRA + "COD_RETORNO", 20);
        assertNull(lib.nextTransaction(101, LibCTFClient.createTefResult(negada)));
    }

    @Test
    public void resultadoPixPassaPorParcelComOsCamposNoLugar() {
        TefResult resultado = LibCTFClient.createTefResult(aprovada());
        resultado.setTransactionIdPix("E12345678202612170000000001");
        resultado.setReceiverPSP("PSP RECEBEDOR");

        // The parcel must be rewound to position 0 between writing and reading, and is recycled
        // once read; both PIX fields must survive the round trip.
        Parcel parcel = Parcel.obtain();
        resultado.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        TefResult lido = TefResult.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("E12345678202612170000000001", lido.getTransactionIdPix());
        assertEquals("PSP RECEBEDOR", lido.getReceiverPSP());
    }

    /** Runs the app's CTFClient screen for the Intent the last call started, as Android would, and reads its result. */
    private TefResult executa(int requestCode) throws InterruptedException {
        // Builds the app's screen with the Intent the library just started, as Android would
        // deliver it.
        CTFClientActivity tela = Robolectric.buildActivity(CTFClientActivity.class, iniciada(requestCode)).setup().get();
        // Polls for at most 60 seconds, idling the main looper every 20 ms so posted work runs,
        // until the screen calls finish.
        long fim = System.currentTimeMillis() + 60000;
        while (!tela.isFinishing() && System.currentTimeMillis() < fim) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // On timeout the failure message shows what the screen's display last said.
        assertTrue("the CTFClient screen did not finish: " + ((TextView) tela.findViewById(R.id.display_textview)).getText(),
                tela.isFinishing());
        // Reads whatever the screen passed to setResult, exactly as the integrating app would.
        return LibCTFClient.createTefResult(shadowOf(tela).getResultIntent());
    }

    private String historico(TefResult resultado) {
        // Opens the app's history database and reads the status of the row whose id the result
        // carries; the row has to exist.
        DatabaseHelper db = new DatabaseHelper(activity);
        db.open();
        Cursor cursor = db.buscaPorID(new String[] {"status"}, resultado.getTransactionID());
        assertTrue(cursor.moveToFirst());
        String status = cursor.getString(0);
        cursor.close();
        db.close();
        return status;
    }

    private void registrado() {
        // Terminal, host, port and protocol are stored before the screen runs, and the explicit
        // screen makes the Intents reach CTFClientActivity inside this app.
        PrefsUtil.setTerminal(activity, "456780002001");
        PrefsUtil.setHost(activity, "127.0.0.1");
        PrefsUtil.setPorta(activity, "17001");
        PrefsUtil.setProtocolo(activity, "TCP");
        lib.setCustomViewCTFClient(CTFClientActivity.class);
    }

    /**
     * PIX payments without automatic confirmation through the app's CTFClient screen stay AP in the history until
     * finalizeTransaction confirms one (CF) and undoes the other (DF) at the server, found by the history row's id.
     */
    @Test
    public void pagamentoSemConfirmacaoAutomaticaConfirmadoOuDesfeito() throws Exception {
        registrado();
        // The same flow runs twice: first confirming, then undoing a fresh payment.
        for (boolean confirma : new boolean[] {true, false}) {
            // The false second argument asks for no automatic confirmation, hence status AP right
            // after the payment.
            lib.executeTransaction(LibCTFClient.IntentBuilder.from(422, false).setAmount(new BigDecimal("9.00")), 1);
            TefResult pix = executa(1);
            assertEquals(0, pix.getReturnCode());
            assertEquals("AP", historico(pix));

            // A different request code separates the finalize start from the payment start in the
            // queue.
            lib.finalizeTransaction(pix, confirma, 2);
            TefResult finalizada = executa(2);
            assertEquals(0, finalizada.getReturnCode());
            assertEquals(confirma ? "CF" : "DF", finalizada.getStatus());
            assertEquals(confirma ? "CF" : "DF", historico(pix));
        }
    }

    /**
     * A card query (searchTransaction) reads the card on the paired pinpad and hands back its identifier; the sale
     * made with that identifier runs under the query: the card already out of the pinpad, it is approved.
     */
    @Test
    public void consultaDoCartaoEVendaComOSeuIdentificador() throws Exception {
        registrado();
        // Its address matches the MAC address stored in the preferences below.
        PinpadBluetooth pinpad = new PinpadBluetooth("PAX D200", "00:11:22:33:44:55");
        try {
            // Grants every runtime permission the library lists, so pinpad access is not refused.
            shadowOf(activity.getApplication()).grantPermissions(DeviceUtil.androidPermissions(activity).toArray(new String[0]));
            PrefsUtil.setPinPadHabilitado(activity, true);
            PrefsUtil.setPinPadBluetooth(activity, true);
            PrefsUtil.setMacAddressPinPad(activity, "00:11:22:33:44:55");
            // A card is inserted before the query so it can be read; a positive search id means
            // the read succeeded.
            pinpad.pinpad.insereCartao(new AbecsPinpad.Cartao());
            lib.searchTransaction(LibCTFClient.IntentBuilder.from(112).setAmount(new BigDecimal("15.00")), 1);
            TefResult consulta = executa(1);
            assertEquals(0, consulta.getReturnCode());
            assertTrue(consulta.getSearchTransactionID() > 0);

            // The card is removed before the sale, so approval has to come from the query's
            // identifier rather than a new read.
            pinpad.pinpad.removeCartao();
            lib.executeTransaction(LibCTFClient.IntentBuilder.from(112).setAmount(new BigDecimal("15.00")), 2,
                    consulta.getSearchTransactionID());
            TefResult venda = executa(2);
            assertEquals(Arrays.toString(venda.getDisplay()), 0, venda.getReturnCode());
            assertEquals(new BigDecimal("15.00"), venda.getAmount());
        } finally {
            // The pinpad is shut down even when an assertion fails.
            pinpad.desliga();
        }
    }
}
