package com.taldalio.pegasus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import br.com.minonia.libctfclient.integration.DefaultLoginAsyncTask;
import br.com.minonia.mobile.libctfclient.R;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.taldalio.pegasus.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.autenticador.Autenticador;

@RunWith(RobolectricTestRunner.class)
public class GetNetVendaTest {

    private Autenticador autenticador;
    private Host host;

    @Before
    public void setUp() throws Exception {
        autenticador = new Autenticador("127.0.0.1", 17001, "TCP");
        System.setProperty(DefaultLoginAsyncTask.PROPRIEDADE_AUTENTICADOR, autenticador.baseUrl());
        host = Host.start();
    }

    @After
    public void tearDown() {
        System.clearProperty(DefaultLoginAsyncTask.PROPRIEDADE_AUTENTICADOR);
        autenticador.stop();
    }

    private static void digita(Activity tela, int id, String texto) {
        ((EditText) tela.findViewById(id)).setText(texto);
    }

    @Test
    public void explora() throws Exception {
        host.call("GetNet", "startTefLogin", "{}");
        Activity login = host.startedActivity();
        digita(login, R.id.usuario, "operador");
        digita(login, R.id.password, "segredo1");
        digita(login, R.id.cnpj, "12345678000199");
        digita(login, R.id.codigo_loja, "0002");
        login.findViewById(R.id.registrar).performClick();
        long fim = System.currentTimeMillis() + 20000;
        while (!login.isFinishing() && System.currentTimeMillis() < fim) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(login.isFinishing());

        com.taldalio.pegasus.host.PinpadBluetooth pp = new com.taldalio.pegasus.host.PinpadBluetooth("PAX D200", "00:11:22:33:44:55");
        android.content.Context context = host.activity();
        org.robolectric.Shadows.shadowOf(host.activity().getApplication()).grantPermissions(br.com.minonia.libctfclient.util.DeviceUtil.androidPermissions(context).toArray(new String[0]));
        android.provider.Settings.Secure.putString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        host.call("GetNet", "startAdministrativeMenu", "{}");
        android.preference.PreferenceActivity config = (android.preference.PreferenceActivity) host.startedActivity();
        android.preference.CheckBoxPreference habilitado = (android.preference.CheckBoxPreference) config.findPreference("key_pinpad_habilitado");
        if (habilitado.getOnPreferenceChangeListener().onPreferenceChange(habilitado, true)) habilitado.setChecked(true);
        android.preference.Preference pinpad = config.findPreference("key_pinpad");
        pinpad.getOnPreferenceClickListener().onPreferenceClick(pinpad);
        host.step();
        Activity telaPinpad = host.startedActivity();
        shadowOf((android.widget.ListView) telaPinpad.findViewById(R.id.list)).performItemClick(0);
        assertTrue(telaPinpad.isFinishing());
        System.out.println("PREFS " + br.com.minonia.libctfclient.util.PrefsUtil.getMacAddressPinPad(context) + " " + br.com.minonia.libctfclient.util.PrefsUtil.isPinPadHabilitado(context) + " " + br.com.minonia.libctfclient.util.PrefsUtil.isPinPadBluetooth(context)+ " " + telaPinpad);
        java.util.Deque<String> respostas = new java.util.ArrayDeque<>(java.util.Arrays.asList("4111111111111111", "1230", "123"));
        long visivelDesde = 0;
        pp.pinpad.insereCartao(new stubs.pinpad.AbecsPinpad.Cartao());

        final Host.Result result = new Host.Result();
        PluginCall call = new PluginCall("GetNet", "startTransaction",
                new JSObject("{\"paymentValue\": 10.0, \"paymentType\": \"debit-card\", \"paymentInstallments\": 1}"),
                new PluginCall.Listener() {
                    public void onResolve(PluginCall c, JSObject v) { result.data = v; result.resolved = true; result.settled = true; }
                    public void onReject(PluginCall c, String m, Exception e) { result.error = m; result.settled = true; }
                });
        host.activity().getBridge().callPluginMethod("GetNet", "startTransaction", call);
        String ultimo = ""; Activity ultimaTela = null;
        Dialog ultimoDialogo = null;
        fim = System.currentTimeMillis() + 90000;
        while (!result.settled && System.currentTimeMillis() < fim) {
            host.step();
            Activity tela = host.startedActivity();
            if (tela != null && tela != login) {
                if (tela != ultimaTela) { ultimaTela = tela; System.out.println("ACTIVITY " + tela); }
                TextView d = tela.findViewById(R.id.display_textview);
                String t = d == null ? "" : d.getText().toString();
                if (!t.equals(ultimo)) { System.out.println("TELA: " + t); ultimo = t; }
                EditText cap = tela.findViewById(R.id.captura_edittext);
                if (cap != null && cap.getVisibility() == android.view.View.VISIBLE) {
                    if (visivelDesde == 0) visivelDesde = System.currentTimeMillis();
                    else if (System.currentTimeMillis() - visivelDesde > 300) {
                        String r = respostas.isEmpty() ? "" : respostas.poll();
                        System.out.println("DIGITA " + r);
                        cap.setText(r);
                        tela.findViewById(R.id.ok_button).performClick();
                        visivelDesde = 0;
                    }
                } else visivelDesde = 0;
                Dialog dl = ShadowDialog.getLatestDialog();
                if (dl != null && dl != ultimoDialogo) { ultimoDialogo = dl; System.out.println("DIALOGO: " + dl + " " + shadowOf(dl).getTitle()); }
            }
            Thread.sleep(20);
        }
        System.out.println("RESULT " + result);
        System.out.println("PINPAD " + pp.pinpad.comandosRecebidos() + " " + pp.pinpad.mensagensExibidas());
        System.out.println("CAPTURA " + host.startedActivity().findViewById(R.id.captura_edittext).getVisibility());
    }
}
