package br.com.minonia.libctfclient.perifericos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import br.com.minonia.libctfclient.perifericos.smartpos.MenuPinpadCallback;
import br.com.minonia.libctfclient.util.PrefsUtil;
import br.com.talrezo.sunmi.ppcomp.Content;
import br.com.minonia.util.factories.PinpadDriverFactory;

import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.GenericPinpadController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import stubs.pinpad.AbecsPinpad;
import stubs.shadows.ShadowPPCompImplementation;

/**
 * The pinpad drivers reached as the engine reaches them (PinpadDriverFactory -> protocol -> driver class by
 * name), each down to its device: the stand-in ABECS pinpad answering on the driver's transport.
 */
@RunWith(RobolectricTestRunner.class)
public class BibliotecaCompartilhadaTest {
    private static final String MAC = "00:11:22:33:44:55";
    private final AbecsPinpad pinpad = new AbecsPinpad();
    private Thread linha;

    @Before
    public void setUp() {
        PinpadDriverFactory.terminateInstance();
    }

    @After
    public void tearDown() {
        GenericPinpadController.setHandler(null);
        PinpadDriverFactory.terminateInstance();
        if (linha != null) {
            linha.interrupt();
        }
    }

    /** Answers each frame the driver writes on the line as the pinpad does. */
    private void atende(final InputStream doDriver, final OutputStream paraDriver) {
            try {
                ByteArrayOutputStream quadro = new ByteArrayOutputStream();
                int depoisEtb = -1;
                int b;
                while ((b = doDriver.read()) >= 0) { 
                    if (quadro.size() == 0 && b == AbecsPinpad.CAN) {
                        paraDriver.write(pinpad.recebe(new byte[]{(byte) b}, 1));
                        paraDriver.flush();
                        continue;
                    }
                    if (quadro.size() == 0 && b != AbecsPinpad.SYN) {
                        continue;
                    }
                    quadro.write(b);
                    if (depoisEtb >= 0) {
                        depoisEtb++;
                    } else if (b == AbecsPinpad.ETB) {
                        depoisEtb = 0;
                    }
                    if (depoisEtb == 2) {
                        byte[] q = quadro.toByteArray();
                        paraDriver.write(pinpad.recebe(q, q.length));
                        paraDriver.flush();
                        quadro.reset();
                        depoisEtb = -1;
                    }
                }
            } catch (Exception fim) {
                // line closed
            }
    }

    private void jobs(GenericPinpadController controller) throws Exception {
        controller.openCommunication();
        SaidaGetInfoEMV info = controller.getInfoEMV();
        assertEquals(0, info.getRetorno());

        assertEquals(0, controller.tableLoadInit("000000000002".toCharArray()));
        assertEquals(0, controller.tableLoadEnd());

        AbecsPinpad.Cartao cartao = new AbecsPinpad.Cartao();
        pinpad.insereCartao(cartao);
        assertEquals(0, controller.startGetCard("00".toCharArray()));
        SaidaGetCardEMV card = controller.getCard();
        assertEquals(0, card.getRetorno());
        assertEquals(cartao.pan, card.getPAN());

        AbecsPinpad.Cartao semContato = new AbecsPinpad.Cartao();
        semContato.tipo = AbecsPinpad.TipoCartao.CONTACTLESS;
        pinpad.insereCartao(semContato);
        assertEquals(0, controller.startGetCard("00".toCharArray()));
        assertEquals(6, controller.getCard().getTipoCartao());

        assertEquals(0, controller.display("VALOR 10,00".toCharArray()));
    }

    @Test
    public void bluetooth() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        PrefsUtil.setMacAddressPinPad(context, MAC);
        BibliotecaCompartilhadaBluetooth.init(context, adapter);
        // Robolectric keeps one RFCOMM socket whose streams end when the driver closes them; each time
        // they do (the engine reopens the pinpad) the pinpad answers on a fresh socket.
        linha = new Thread(() -> {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    ShadowBluetoothDevice.reset();
                    BluetoothSocket socket = adapter.getRemoteDevice(MAC).createRfcommSocketToServiceRecord(
                            UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                    ShadowBluetoothSocket rfcomm = shadowOf(socket);
                    atende(rfcomm.getOutputStreamSink(), rfcomm.getInputStreamFeeder());
                }
            } catch (Exception fim) {
                // test over
            }
        });
        linha.setDaemon(true);
        linha.start();

        GenericPinpadController.setHandler(BibliotecaCompartilhadaBluetooth.class.getName());
        GenericPinpadController controller = PinpadDriverFactory.getInstance(MAC, true);
        jobs(controller);
        assertTrue(pinpad.mensagensExibidas().contains("VALOR 10,00"));
        controller.closeConnection();
        assertTrue(pinpad.comandosRecebidos().contains("CLO"));
    }

    @Test
    public void p2() throws Exception {
        ShadowPPCompImplementation.pinpad = pinpad;
        Robolectric.setupContentProvider(Content.class, "com.taldalio.pegasus.ppcomp");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final List<String> tela = new ArrayList<>();
        BibliotecaCompartilhadaP2.init(activity, new MenuPinpadCallback() {
            @Override
            public void onDisplayPinpad(String[] linhas) {
                tela.add(String.join(" ", linhas));
            }

            @Override
            public void onShowMenuPinpad(LayoutMenu layoutMenu, MenuResultPinpad menuResultPinpad) {
                menuResultPinpad.setResult(0);
            }
        }, "");

        GenericPinpadController.setHandler(BibliotecaCompartilhadaP2.class.getName());
        GenericPinpadController controller = PinpadDriverFactory.getInstance("", true);
        jobs(controller);
        assertTrue(tela.toString(), tela.toString().contains("VALOR 10,00"));
        controller.closeConnection();
    }
}
