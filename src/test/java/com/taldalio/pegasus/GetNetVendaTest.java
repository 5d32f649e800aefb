/*
 * Plays whole GetNet payments end to end: setUp registers the terminal against a local
 * Autenticador and picks the Bluetooth pinpad in the settings screens, then each test inserts a
 * card on the AbecsPinpad behind PinpadBluetooth and calls chama. chama invokes the plugin through
 * the bridge with its own listener and keeps stepping the Host, answering each capture on the
 * CTFClient screen, until the call settles or 90 seconds pass. Assertions read the resolved data
 * (NSU, brand, masked number, receipt lines) or the rejection text.
 */
package com.taldalio.pegasus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import br.com.minonia.libctfclient.device.FileDevice;
import br.com.minonia.libctfclient.integration.DefaultLoginAsyncTask;
import br.com.minonia.libctfclient.util.DeviceUtil;
import br.com.minonia.mobile.libctfclient.R;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.taldalio.pegasus.host.Host;
import com.taldalio.pegasus.host.PinpadBluetooth;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Date;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.apiwebctf.ServidorCTF;
import stubs.autenticador.Autenticador;
import stubs.pinpad.AbecsPinpad;

/**
 * A GetNet sale as the app's user makes it: the terminal is registered (login against the Autenticador stand-in),
 * the paired Bluetooth pinpad is chosen in the administrative menu, then the sale runs from the plugin through the
 * CTFClient screen, the engine, the pinpad (the ABECS stand-in on the RFCOMM line) and the apiwebctf stand-in, and
 * its result Intent settles the plugin call.
 */
@RunWith(RobolectricTestRunner.class)
public class GetNetVendaTest {

    private Autenticador autenticador;
    private Host host;
    private Context context;
    /**
     * Bluetooth pinpad named and addressed for the device list; its pinpad field is the
     * AbecsPinpad that takes inserted cards and records the commands it got.
     */
    private PinpadBluetooth pinpad;

    @Before
    public void setUp() throws Exception {
        autenticador = new Autenticador("127.0.0.1", 17001, "TCP");
        System.setProperty(DefaultLoginAsyncTask.PROPRIEDADE_AUTENTICADOR, autenticador.baseUrl());
        host = Host.start();
        context = host.activity().getApplicationContext();
        // Created before registraTerminalEPinpad so the pinpad list in the settings screen has it
        // at position 0.
        pinpad = new PinpadBluetooth("PAX D200", "00:11:22:33:44:55");
        // Grants every permission DeviceUtil.androidPermissions lists and gives the device an
        // ANDROID_ID before the settings screens are opened.
        shadowOf(host.activity().getApplication()).grantPermissions(DeviceUtil.androidPermissions(context).toArray(new String[0]));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        registraTerminalEPinpad();
    }

    @After
    public void tearDown() {
        // The pinpad is shut down first, then the property and the server, undoing setUp in
        // reverse.
        pinpad.desliga();
        System.clearProperty(DefaultLoginAsyncTask.PROPRIEDADE_AUTENTICADOR);
        autenticador.stop();
    }

    /**
     * Same login as GetNetTest with a valid CNPJ, waited on for up to 20 seconds; then the
     * administrative menu enables the pinpad and opens the pinpad chooser.
     */
    private void registraTerminalEPinpad() throws Exception {
        host.call("GetNet", "startTefLogin", "{}");
        Activity login = host.startedActivity();
        ((EditText) login.findViewById(R.id.usuario)).setText("operador");
        ((EditText) login.findViewById(R.id.password)).setText("segredo1");
        ((EditText) login.findViewById(R.id.cnpj)).setText("12345678000199");
        ((EditText) login.findViewById(R.id.codigo_loja)).setText("0002");
        login.findViewById(R.id.registrar).performClick();
        long fim = System.currentTimeMillis() + 20000;
        while (!login.isFinishing() && System.currentTimeMillis() < fim) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(login.isFinishing());

        host.call("GetNet", "startAdministrativeMenu", "{}");
        PreferenceActivity config = (PreferenceActivity) host.startedActivity();
        CheckBoxPreference habilitado = (CheckBoxPreference) config.findPreference("key_pinpad_habilitado");
        // The change listener must accept the new value; setChecked then stores it, since calling
        // the listener directly does not change the preference.
        assertTrue(habilitado.getOnPreferenceChangeListener().onPreferenceChange(habilitado, true));
        habilitado.setChecked(true);
        Preference escolhaPinpad = config.findPreference("key_pinpad");
        escolhaPinpad.getOnPreferenceClickListener().onPreferenceClick(escolhaPinpad);
        // host.step lets the Intent from the click reach a started screen before it is read.
        host.step();
        Activity telaPinpad = host.startedActivity();
        // Choosing the first device finishes the chooser, saving it as the pinpad.
        shadowOf((ListView) telaPinpad.findViewById(R.id.list)).performItemClick(0);
        assertTrue(telaPinpad.isFinishing());
    }

    /** Calls the plugin and plays the operator on the CTFClient screen: each capture gets the next typed answer. */
    private Host.Result chama(String metodo, String json, String... digitados) throws Exception {
        // Filled by the listener below: settled marks either outcome, resolved only success, error
        // the rejection text.
        final Host.Result result = new Host.Result();
        PluginCall call = new PluginCall("GetNet", metodo, new JSObject(json), new PluginCall.Listener() {
            @Override
            public void onResolve(PluginCall c, JSObject valor) {
                result.data = valor;
                result.resolved = true;
                result.settled = true;
            }

            @Override
            public void onReject(PluginCall c, String mensagem, Exception e) {
                result.error = mensagem;
                result.settled = true;
            }
        });
        // The plugin is called directly on the bridge with this PluginCall instead of host.call,
        // so the loop below can step and answer screens until the call settles.
        host.activity().getBridge().callPluginMethod("GetNet", metodo, call);
        // Typed answers are consumed in order, one per capture; when they run out an empty string
        // is typed.
        Deque<String> respostas = new ArrayDeque<>(Arrays.asList(digitados));
        // Zero means no question is on screen; otherwise it is the time the question was first
        // seen.
        long visivelDesde = 0;
        long fim = System.currentTimeMillis() + 90000;
        while (!result.settled && System.currentTimeMillis() < fim) {
            // Each pass steps the Host, then inspects whatever screen was started last for the
            // capture field and OK button.
            host.step();
            Activity tela = host.startedActivity();
            EditText captura = tela == null ? null : tela.findViewById(R.id.captura_edittext);
            View ok = tela == null ? null : tela.findViewById(R.id.ok_button);
            // A question is either a visible capture field or a shown, enabled OK button alone, a
            // confirmation with nothing to type.
            boolean pergunta = ok != null && ok.isShown() && ok.isEnabled();
            if (captura == null || !pergunta && captura.getVisibility() != View.VISIBLE) {
                visivelDesde = 0;
            } else if (visivelDesde == 0) {
                visivelDesde = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - visivelDesde > 300) {
                // like a person, types (or confirms) once the screen has asked
                if (captura.getVisibility() == View.VISIBLE) {
                    // Only a visible field is typed into; a confirmation just gets the click.
                    captura.setText(respostas.isEmpty() ? "" : respostas.poll());
                }
                ok.performClick();
                visivelDesde = 0;
            }
            // The 90-second limit is checked before each pass; on timeout the unsettled result is
            // returned and the caller's assertion fails.
            Thread.sleep(20);
        }
        return result;
    }

    /** A swiped debit card with its PIN on the pinpad: approved, with NSU, authorization, brand and both receipts. */
    @Test
    public void debitoAprovadoDevolveNsuBandeiraECupons() throws Exception {
        pinpad.pinpad.insereCartao(new AbecsPinpad.Cartao());
        Host.Result r = chama("startTransaction", "{\"paymentValue\": 10.0, \"paymentType\": \"debit-card\", \"paymentInstallments\": 1}");
        assertTrue(r.toString(), r.resolved);
        // card_nsu is read as a number; only that it is positive is fixed, not its value.
        int nsu = r.data.getInt("card_nsu");
        assertTrue(nsu > 0);
        assertEquals("MASTERCARD", r.data.getString("card_brand"));
        assertEquals("555566******8884", r.data.getString("card_number"));
        // The pinpad must have received a GPN command during the sale.
        assertTrue(pinpad.pinpad.comandosRecebidos().contains("GPN"));
        String cliente = r.data.getJSONArray("customer_print").join("\n");
        assertTrue(cliente, cliente.contains("VIA CLIENTE") && cliente.contains("555566******8884"));
        assertTrue(r.data.getJSONArray("store_print").join("\n").contains("VIA ESTABELECIMENTO"));
        // the receipts stay in the SDK's working directory, under the registered terminal
        assertTrue(new File(FileDevice.INSTANCE.getBin(), "456780002.001/CUPOMCTF.101").isFile());
        // and the sale went to the CTF server the registration named
        assertEquals("127.0.0.1:17001", ServidorCTF.servidorSolicitado());
    }

    /**
     * The authorizer's refusal comes back as the plugin's rejection with its text; a sale with a zero amount, which
     * the engine sends on, too.
     */
    @Test
    public void debitoNegadoRejeitaComAMensagem() throws Exception {
        pinpad.pinpad.insereCartao(new AbecsPinpad.Cartao());
        // Only the amount differs from the approved debit sale: 10.51 brings back the refusal text
        // in error, and resolved stays false.
        Host.Result r = chama("startTransaction", "{\"paymentValue\": 10.51, \"paymentType\": \"debit-card\", \"paymentInstallments\": 1}");
        assertFalse(r.toString(), r.resolved);
        assertTrue(r.error, r.error.contains("SALDO INSUFICIENTE"));
        r = chama("startTransaction", "{\"paymentValue\": 0, \"paymentType\": \"debit-card\", \"paymentInstallments\": 1}");
        assertFalse(r.toString(), r.resolved);
        assertTrue(r.error, r.error.contains("VALOR INVALIDO"));
    }

    /**
     * A swiped credit card in one installment, which GetNet sends as 112 (CREDITO), and in three, sent as 113 (the
     * merchant's installment plan): each approved, with its NSU and the brand of its card (Mastercard, then Visa).
     */
    @Test
    public void creditoAprovadoDevolveNsuEBandeira() throws Exception {
        // Each later sale must carry a larger NSU than the one before, starting from 0.
        int nsu = 0;
        for (int parcelas : new int[]{1, 3}) {
            AbecsPinpad.Cartao cartao = new AbecsPinpad.Cartao();
            // Only the three-installment card gets a different PAN, so the brand assertion can
            // tell the two sales apart.
            if (parcelas == 3) cartao.pan = "4111111111111111";
            pinpad.pinpad.insereCartao(cartao);
            Host.Result r = chama("startTransaction", "{\"paymentValue\": 10.0, \"paymentType\": \"credit-card\", \"paymentInstallments\": " + parcelas + "}");
            assertTrue(r.toString(), r.resolved);
            assertTrue(r.data.getInt("card_nsu") > nsu);
            nsu = r.data.getInt("card_nsu");
            assertEquals(parcelas == 3 ? "VISA" : "MASTERCARD", r.data.getString("card_brand"));
        }
    }

    /**
     * A PIX payment (422) as the day's first transaction: the start of day runs inside it, the charge is opened and
     * paid, and the call resolves with its NSU and no card brand.
     */
    @Test
    public void pixAprovadoDevolveNsu() throws Exception {
        // No card is inserted for PIX.
        Host.Result r = chama("startTransaction", "{\"paymentValue\": 9.0, \"paymentType\": \"pix\", \"paymentInstallments\": 1}");
        assertTrue(r.toString(), r.resolved);
        assertTrue(r.data.getInt("card_nsu") > 0);
        assertNull(r.data.getString("card_brand"));
    }

    /** The CTF NSU the receipt shows, which the operator reads to cancel. */
    private static String nsuDoCupom(Host.Result venda) throws Exception {
        // Finds the first "NSU: " followed by digits in the joined customer receipt; the test
        // fails when none is there.
        Matcher m = Pattern.compile("NSU: (\\d+)").matcher(venda.data.getJSONArray("customer_print").join("\n"));
        assertTrue(m.find());
        // Parsing and reprinting drops leading zeros, so a receipt NSU of 000123 is sent as 123.
        return String.valueOf(Integer.parseInt(m.group(1)));
    }

    /**
     * A cancellation (128) of that sale, with the NSU its receipt shows and its date; the card is typed and
     * confirmed on the screen, the PIN entered on the pinpad: the call resolves with the cancellation's own result.
     */
    @Test
    public void cancelamentoDevolveOResultadoDoCancelamento() throws Exception {
        pinpad.pinpad.insereCartao(new AbecsPinpad.Cartao());
        Host.Result venda = chama("startTransaction", "{\"paymentValue\": 10.0, \"paymentType\": \"debit-card\", \"paymentInstallments\": 1}");
        assertTrue(venda.toString(), venda.resolved);
        // Today's date formatted as yyyy-MM-dd, since the sale being cancelled was just made.
        String hoje = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Three answers feed the screen's captures in order, starting with the full number of the
        // card inserted above, whose masked form is 555566******8884.
        Host.Result r = chama("cancelTransaction", "{\"paymentValue\": 10.0, \"paymentNsu\": \"" + nsuDoCupom(venda)
                + "\", \"paymentDate\": \"" + hoje + "\"}", "5555666677778884", "1230", "123");
        assertTrue(r.toString(), r.resolved);
        // The cancellation gets its own NSU, higher than the sale's both in the data and on the
        // receipt.
        assertTrue(r.data.getInt("card_nsu") > venda.data.getInt("card_nsu"));
        assertTrue(Integer.parseInt(nsuDoCupom(r)) > Integer.parseInt(nsuDoCupom(venda)));
    }
}
