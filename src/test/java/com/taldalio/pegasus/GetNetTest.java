package com.taldalio.pegasus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;

import br.com.minonia.libctfclient.config.ConfCTFClientAndroidHandler;
import br.com.minonia.libctfclient.integration.DefaultLoginAsyncTask;
import br.com.minonia.libctfclient.integration.LoginAsyncTask;
import br.com.minonia.libctfclient.integration.LoginCallback;
import br.com.minonia.libctfclient.ui.ConfiguracaoActivity;
import br.com.minonia.libctfclient.ui.ConfiguracaoPinpadActivity;
import br.com.minonia.libctfclient.ui.CTFClientActivity;
import br.com.minonia.libctfclient.ui.LoginActivity;
import br.com.minonia.libctfclient.ui.SenhaActivity;
import br.com.minonia.libctfclient.ui.TokenSegurancaActivity;
import br.com.minonia.libctfclient.util.DeviceUtil;
import br.com.minonia.libctfclient.util.PrefsUtil;
import br.com.minonia.mobile.libctfclient.R;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.taldalio.pegasus.host.Host;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.autenticador.Autenticador;

/**
 * GetNet from the app's start: terminal registration against the Autenticador stand-in, the settings screens, and the
 * transaction Intents the plugin hands to the CTFClient screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GetNetTest {

    private Autenticador autenticador;
    private Host host;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new Autenticador, and tearDown stops it.
        autenticador = new Autenticador("127.0.0.1", 17001, "TCP");
        System.setProperty(DefaultLoginAsyncTask.PROPRIEDADE_AUTENTICADOR, autenticador.baseUrl());
        host = Host.start();
        // The application context is the one that PrefsUtil reads and writes in the assertions
        // below.
        context = host.activity().getApplicationContext();
    }

    @After
    public void tearDown() {
        // Clearing the property stops a later test from pointing the login task at a server that
        // has already been stopped.
        System.clearProperty(DefaultLoginAsyncTask.PROPRIEDADE_AUTENTICADOR);
        autenticador.stop();
    }

    /**
     * aguarda polls for up to 20 seconds, idling the main looper between 20 ms sleeps so that
     * posted callbacks can run. It returns quietly on timeout and leaves the failure to the
     * asserts that follow. The last idle runs anything posted just as the condition became true.
     */
    private void aguarda(java.util.function.BooleanSupplier condicao) throws InterruptedException {
        long fim = System.currentTimeMillis() + 20000;
        while (!condicao.getAsBoolean() && System.currentTimeMillis() < fim) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * This throws ClassCastException if the view with that id is not an EditText.
     */
    private static void digita(Activity tela, int id, String texto) {
        ((EditText) tela.findViewById(id)).setText(texto);
    }

    @Test
    public void loginRegistraOTerminalEAProximaTransacaoUsaOHost() throws Exception {
        Host.Result r = host.call("GetNet", "startTefLogin", "{}");
        assertTrue(r.toString(), r.resolved);
        Activity login = host.startedActivity();
        assertTrue(login instanceof LoginActivity);

        digita(login, R.id.usuario, "operador");
        digita(login, R.id.password, "segredo1");
        digita(login, R.id.cnpj, "12345678000199");
        digita(login, R.id.codigo_loja, "0002");
        login.findViewById(R.id.registrar).performClick();
        // The login screen finishes only after the registration reply has been handled, so this
        // waits on isFinishing.
        aguarda(login::isFinishing);

        assertTrue(login.isFinishing());
        // The 12-digit terminal code splits 5 + 4 + 3 into establishment 45678, store 0002 and
        // terminal 001, as the ConfCTFClient asserts below show.
        assertEquals("456780002001", PrefsUtil.getTerminal(context));
        assertEquals("127.0.0.1", PrefsUtil.getHost(context));
        assertEquals("17001", PrefsUtil.getPorta(context));
        assertEquals("TCP", PrefsUtil.getProtocolo(context));
        assertNotNull(PrefsUtil.getTokenTerminal(context));

        ConfCTFClientAndroidHandler conf = new ConfCTFClientAndroidHandler();
        conf.setContext(context);
        assertTrue(conf.isConfigurado());
        ConfCTFClient confCTFClient = conf.getConfCTFClient();
        assertEquals("45678", confCTFClient.getEstabelecimento());
        assertEquals("0002", confCTFClient.getLoja());
        assertEquals("001", confCTFClient.getTerminal());
        // Each address is written as host:port:protocol.
        assertEquals("127.0.0.1:17001:TCP", confCTFClient.getIps().iterator().next().toString());
    }

    @Test
    public void hostComVariosEnderecosDaUmServicoPorEndereco() {
        PrefsUtil.setTerminal(context, "456780002001");
        PrefsUtil.setHost(context, "127.0.0.1;127.0.0.2");
        PrefsUtil.setPorta(context, "17001;17002");
        PrefsUtil.setProtocolo(context, "TCP;TCP");

        ConfCTFClientAndroidHandler conf = new ConfCTFClientAndroidHandler();
        conf.setContext(context);
        // The addresses are compared as a set, so the order getIps gives them in does not matter.
        Set<String> ips = new HashSet<>();
        for (Object ip : conf.getConfCTFClient().getIps()) {
            ips.add(ip.toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("127.0.0.1:17001:TCP", "127.0.0.2:17002:TCP")), ips);
    }

    @Test
    public void loginRecusadoMostraAMensagemDoAutenticadorENaoGrava() throws Exception {
        host.call("GetNet", "startTefLogin", "{}");
        Activity login = host.startedActivity();
        digita(login, R.id.usuario, "operador");
        digita(login, R.id.password, "segredo1");
        // The Autenticador refuses the three-digit CNPJ, and its message appears as the error on
        // the CNPJ field rather than closing the screen.
        digita(login, R.id.cnpj, "123");
        digita(login, R.id.codigo_loja, "0002");
        login.findViewById(R.id.registrar).performClick();
        EditText cnpj = login.findViewById(R.id.cnpj);
        aguarda(() -> cnpj.getError() != null);

        assertEquals("CNPJ invalido", String.valueOf(cnpj.getError()));
        assertFalse(login.isFinishing());
        // On refusal no terminal code is stored.
        assertEquals(null, PrefsUtil.getTerminal(context));
    }

    @Test
    public void loginSemTelaRecusadoPeloCnpjChamaOCallback() throws Exception {
        // One-element arrays let the lambda store the callback's values. The wait is on resultado,
        // which is set in the same call as estado.
        LoginCallback.Status[] estado = new LoginCallback.Status[1];
        LoginCallback.LoginResult[] resultado = new LoginCallback.LoginResult[1];
        new LoginAsyncTask(context, "operador", "segredo1", "123", "0002", (status, loginResult) -> {
            estado[0] = status;
            resultado[0] = loginResult;
        }).login();
        aguarda(() -> resultado[0] != null);

        assertEquals(LoginCallback.Status.ERROR, estado[0]);
        // On refusal the callback gets ERROR, error code "3" and the Autenticador's message.
        assertEquals("3", resultado[0].getErrorCode());
        assertEquals("CNPJ invalido", resultado[0].getMessage());
    }

    @Test
    public void menuAdministrativoGravaAsPreferenciasELevaAsTelasDePinpadSenhaEToken() {
        // a device always has an Android id; Robolectric's settings start without one
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Host.Result r = host.call("GetNet", "startAdministrativeMenu", "{}");
        assertTrue(r.toString(), r.resolved);
        PreferenceActivity config = (PreferenceActivity) host.startedActivity();
        assertTrue(config instanceof ConfiguracaoActivity);

        // a terminal code must have 12 digits: a shorter one is refused with an alert
        Preference terminal = config.findPreference("key_terminal");
        // A false return from the listener rejects the value, so the preference keeps its old
        // value, and an alert is shown.
        assertFalse(terminal.getOnPreferenceChangeListener().onPreferenceChange(terminal, "123"));
        AlertDialog alerta = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alerta.isShowing());

        Preference host = config.findPreference("key_host");
        // An accepted host is written straight to PrefsUtil.
        host.getOnPreferenceChangeListener().onPreferenceChange(host, "10.0.0.9");
        assertEquals("10.0.0.9", PrefsUtil.getHost(config));

        // the pinpad entry opens the pinpad screen, where a paired pinpad is chosen and saved
        BluetoothAdapter adaptador = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice pax = adaptador.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(pax).setName("PAX D200");
        // The pinpad screen lists bonded devices, so the adapter must be enabled with pax as its
        // only bonded device, and the app must hold the permissions that DeviceUtil names.
        shadowOf(adaptador).setEnabled(true);
        shadowOf(adaptador).setBondedDevices(Collections.singleton(pax));
        shadowOf(config.getApplication()).grantPermissions(DeviceUtil.androidPermissions(config).toArray(new String[0]));
        Preference pinpad = config.findPreference("key_pinpad");
        pinpad.getOnPreferenceClickListener().onPreferenceClick(pinpad);
        // The pinpad screen is started for a result but not launched, so the test builds it from
        // the captured Intent.
        Intent pinpadIntent = shadowOf(config).getNextStartedActivityForResult().intent;
        assertEquals(ConfiguracaoPinpadActivity.class.getName(), pinpadIntent.getComponent().getClassName());
        Activity telaPinpad = Robolectric.buildActivity(ConfiguracaoPinpadActivity.class, pinpadIntent).setup().get();
        // Row 0 is pax, the only bonded device. Choosing it saves its MAC address and name and
        // finishes with RESULT_OK.
        shadowOf((ListView) telaPinpad.findViewById(R.id.list)).performItemClick(0);
        assertTrue(telaPinpad.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(telaPinpad).getResultCode());
        assertEquals("00:11:22:33:44:55", PrefsUtil.getMacAddressPinPad(config));
        assertEquals("PAX D200", PrefsUtil.getPinPad(config));

        Intent senhaIntent = config.findPreference("key_alterar_senha").getIntent();
        assertEquals(SenhaActivity.class.getName(), senhaIntent.getComponent().getClassName());
        Activity senha = Robolectric.buildActivity(SenhaActivity.class, senhaIntent).setup().get();
        digita(senha, R.id.password_edittext, "1234");
        digita(senha, R.id.confirmar_password_edittext, "1234");
        senha.findViewById(R.id.ok_button).performClick();
        assertTrue(senha.isFinishing());
        // The stored password is a 40-hex-digit string, not the typed "1234". It is compared
        // without regard to case.
        assertTrue("71ceddff7fc4286cdf212bf7ab9999159637f2c2".equalsIgnoreCase(PrefsUtil.getPassword(config)));
        Intent tokenIntent = config.findPreference("key_seguranca_token").getIntent();
        assertEquals(TokenSegurancaActivity.class.getName(), tokenIntent.getComponent().getClassName());
        Activity token = Robolectric.buildActivity(TokenSegurancaActivity.class, tokenIntent).setup().get();
        digita(token, R.id.token, "246810");
        digita(token, R.id.confirmar_token, "246810");
        token.findViewById(R.id.ok_button).performClick();
        assertTrue(token.isFinishing());
        // The security token is stored as typed.
        assertEquals("246810", PrefsUtil.getTokenSeguranca(config));
    }

    @Test
    public void vendaNoCreditoAbreATelaDoCTFClientComOValorEmCentavos() {
        // 10.5 becomes "1050" in the VALOR extra, that is 10.5 * 100 cents, and the 3 installments
        // pass through unchanged.
        Host.Result r = host.call("GetNet", "startTransaction", "{\"paymentValue\": 10.5, \"paymentType\": \"credit-card\", \"paymentInstallments\": 3}");
        Activity tela = host.startedActivity();
        assertTrue(tela instanceof CTFClientActivity);
        Intent pedido = tela.getIntent();
        assertEquals(113, pedido.getIntExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_TRANSACAO", 0));
        assertEquals("1050", pedido.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.VALOR"));
        assertEquals(3, pedido.getIntExtra("br.com.minonia.mobile.ctfclient.intent.extra.PARCELAS", 0));
        // with no terminal registered the engine refuses, and its message comes back through the screen's result
        assertFalse(r.resolved);
        assertEquals("Terminal não configurado.", r.error);
    }
}
