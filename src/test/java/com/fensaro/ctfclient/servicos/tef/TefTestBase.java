/*
 * Every TEF test class shares this fixture. Each test calls inicia first, which starts the engine
 * only while core is null but reconnects the pinpad every time. responde then queues the answers
 * for the next transaction's prompts, and terminal and entrada build the identity and input passed
 * to core.efetuarTransacao. Three threads meet here: the test thread that runs the engine, the
 * screen thread that answers prompts from respostas, and the daemon line thread that carries
 * frames between the Bluetooth driver and pinpad.
 */
package com.fensaro.ctfclient.servicos.tef;

import br.com.minonia.libctfclient.perifericos.BibliotecaCompartilhadaBluetooth;
import br.com.minonia.libctfclient.perifericos.ControladorPerifericosAndroidHandler;
import br.com.minonia.libctfclient.ui.CallbacksQrCodeFromClient;
import br.com.minonia.libctfclient.ui.ControlQrCode;
import br.com.minonia.libctfclient.ui.QrCodeGeneratorAndroid;
import br.com.minonia.libctfclient.util.PrefsUtil;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ConfCTFClientAutenticacaoHandler;
import com.fensaro.ctfclient.tools.devices.config.ConfPeriferico;
import com.fensaro.ctfclient.servicos.AndroidUtil;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClient;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;

import stubs.pinpad.AbecsPinpad;


/**
 * Starts the engine as the Android integration does (AndroidUtil.startCTFClient with the default configuration
 * handler and the SDK's peripherals handler) and plays the operator on the screen the handler drives: each capture,
 * menu takes the next answer queued by the test (an empty entry when none is queued); a confirmation is answered
 * with ENTRA. The pinpad is the one a device without a built-in pinpad uses: the Bluetooth driver, paired in the
 * SDK's preferences, with the ABECS pinpad stand-in answering on the RFCOMM socket.
 */
public abstract class TefTestBase {

    /**
     * Establishment, store and terminal go into the configuration and into every terminal()
     * identity, and together they name the terminal's data directory.
     */
    static final String ESTAB = "12345", LOJA = "0001", PDV = "001";

    static CTFClientCore core;
    /** The thread the engine runs a transaction on: the first test's, unless a test hands the engine another. */
    static volatile Thread motor;
    /**
     * Set by the first responde, so only the first queued list starts with the server answers.
     */
    static boolean servidorInformado;
    /**
     * A temporary directory, created once and exported as ctfclient.home.
     */
    static File home;
    /**
     * Answers for the next prompts; guarded by its own monitor because the test thread fills it
     * while the screen thread polls it.
     */
    static final Deque<String> respostas = new ArrayDeque<>();
    static final String MAC = "00:11:22:33:44:55";
    static final AbecsPinpad pinpad = new AbecsPinpad();
    /** The pinpad's line: one for the JVM, each socket taken from the adapter of the test running. */
    static Thread linha;
    /**
     * volatile because the test thread replaces it on each inicia while the line thread keeps
     * reading it.
     */
    static volatile BluetoothAdapter adaptador;
    /** QR codes the screen showed (image and message), in order. */
    static final java.util.List<Object[]> qrCodes = new java.util.ArrayList<>();

    static synchronized void inicia() throws Exception {
        // Runs before the core check, so every test gets the current adapter and an empty pinpad
        // even when the engine is already up.
        conectaPinpad();
        if (core != null) {
            return;
        }
        motor = Thread.currentThread();
        home = Files.createTempDirectory("ctfclient").toFile();
        // Set before the configuration is saved and the engine started, so both run with this home
        // in place.
        System.setProperty("ctfclient.home", home.getPath());
        ConfCTFClient conf = new ConfCTFClient();
        conf.setEstabelecimento(ESTAB);
        conf.setLoja(LOJA);
        conf.setTerminal(PDV);
        conf.setTipoIntegracao("android");
        conf.setQuantidadeVias(2);
        conf.setNumeroSites(1);
        conf.setVersaoPathTerminal(1);
        conf.setEnvioCupomIntegracao(true);
        conf.setConfTraceApiwebctf(new com.fensaro.ctfclient.config.ConfTraceApiwebctf(false, 1));
        // the card reader and PIN pad as the SDK's configuration handler sets them for a paired pinpad
        ConfPeriferico leitor = new ConfPeriferico("PARAMS_LEITOR_CARTAO");
        leitor.setNomeClasse("com.fensaro.ctfclient.tools.devices.LeitorCartaoHandler");
        leitor.setParametros(new String[]{MAC, "PASSE O CARTAO", "PEGASUS"});
        conf.setLeitorCartao(leitor);
        ConfPeriferico pin = new ConfPeriferico("PARAMS_PINPAD");
        pin.setNomeClasse("com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad");
        pin.setParametros(new String[]{MAC, "PEGASUS", "DIGITE A SENHA", "PROCESSANDO..."});
        conf.setPin(pin);
        new ConfCTFClientAutenticacaoHandler().save(conf, true);
        core = AndroidUtil.startCTFClient(CTFClientCore.getDefaultFactoryLogger(), null,
                ControladorPerifericosAndroidHandler.class.getName(), BibliotecaCompartilhadaBluetooth.class.getName(),
                new QrCodeGeneratorAndroid(ControlQrCode.getInstance()));
        // The peripherals handler the engine created; the Handler set on it below plays the
        // operator.
        ControladorPerifericosAndroidHandler tela = (ControladorPerifericosAndroidHandler) AndroidUtil
                .getControladorPerifericos().getHandeler();
        ControlQrCode.getInstance().setCallbacks(new CallbacksQrCodeFromClient() {
            @Override
            public void showQrCode(android.graphics.Bitmap imagem, String mensagem, String acima, String abaixo) {
                qrCodes.add(new Object[]{imagem, mensagem});
            }

            @Override
            public void closeQrCode() {
            }
        });
        ControlQrCode.getInstance().setSizeOfQrCodeImage(240);
        // Prompts are answered on their own thread, so the engine's thread can block waiting for
        // the key while the answer is produced.
        HandlerThread thread = new HandlerThread("tela");
        thread.start();
        tela.setHandler(new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == ControladorPerifericosAndroidHandler.CAPTURA
                        || msg.what == ControladorPerifericosAndroidHandler.EXIBE_MENU
                        || msg.what == ControladorPerifericosAndroidHandler.CONFIRMA_DADO) {
                    // Empty by default: a confirmation always gets an empty ENTRA and never
                    // consumes a queued answer, and an empty queue answers every capture and menu
                    // with an empty entry.
                    String r = "";
                    synchronized (respostas) {
                        if (msg.what != ControladorPerifericosAndroidHandler.CONFIRMA_DADO && !respostas.isEmpty()) {
                            r = respostas.poll();
                        }
                    }
                    // like a person, answers only once the engine waits for the key (on the screen's data entry)
                    long fim = System.nanoTime() + 60_000_000_000L;
                    java.lang.management.ThreadInfo info;
                    // Polls until motor is WAITING on the monitor of the screen's data entry
                    // object, matched by identity hash; a missing thread or any other wait keeps
                    // it polling.
                    while ((info = java.lang.management.ManagementFactory.getThreadMXBean().getThreadInfo(motor.getId())) == null
                            || info.getThreadState() != Thread.State.WAITING || info.getLockInfo() == null
                            || info.getLockInfo().getIdentityHashCode() != System.identityHashCode(tela.getEntradaDados())) {
                        // The AssertionError is raised on the screen thread, not on the test
                        // thread.
                        if (System.nanoTime() > fim) {
                            throw new AssertionError("the engine did not wait for the key in 60 s: " + msg.what);
                        }
                        Thread.yield();
                    }
                    // The event carries the typed text, the ENTRA key and the text's length; an
                    // empty answer has length 0.
                    tela.getEntradaDados().eventoOcorrido(new EventoTeclado(r, "ENTRA", r.length()));
                }
            }
        });
    }

    /**
     * Pairs the pinpad as the SDK's pinpad screen does (its MAC address in the preferences), hands the driver the
     * Bluetooth adapter as the SDK's transaction screen does, and lets the stand-in answer each frame on the socket
     * the driver opens. Robolectric hands every RFCOMM socket request the one current socket, so the line serves
     * whichever is current and, once the driver has closed it, drops it so the next open gets a fresh one.
     */
    private static void conectaPinpad() {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        org.robolectric.Shadows.shadowOf(adapter).setEnabled(true);
        PrefsUtil.setMacAddressPinPad(context, MAC);
        BibliotecaCompartilhadaBluetooth.init(context, adapter);
        // Each test starts with no card in the pinpad; tests that need one insert it after inicia.
        pinpad.removeCartao();
        adaptador = adapter;
        // Only one line thread ever runs; later calls just switch adaptador.
        if (linha != null) {
            return;
        }
        linha = new Thread(() -> {
            BluetoothSocket atual = null;
            boolean conectado = false;
            InputStream doDriver = null;
            OutputStream paraDriver = null;
            ByteArrayOutputStream quadro = new ByteArrayOutputStream();
            int depoisEtb = -1;
            while (true) {
                try {
                    BluetoothSocket socket = adaptador.getRemoteDevice(MAC).createRfcommSocketToServiceRecord(
                            UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                    // A socket object different from the last one resets both streams and any
                    // half-read frame.
                    if (socket != atual) {
                        atual = socket;
                        conectado = false;
                        doDriver = org.robolectric.Shadows.shadowOf(socket).getOutputStreamSink();
                        paraDriver = org.robolectric.Shadows.shadowOf(socket).getInputStreamFeeder();
                        quadro.reset();
                        depoisEtb = -1;
                    }
                    // Once a socket has been seen connected, losing the connection means the
                    // driver closed it; resetting the device makes the next request create a new
                    // socket.
                    if (socket.isConnected()) {
                        conectado = true;
                    } else if (conectado) {
                        ShadowBluetoothDevice.reset();
                        continue;
                    }
                    // Polls every millisecond instead of blocking, so a closed or replaced socket
                    // is noticed.
                    if (doDriver.available() == 0) {
                        Thread.sleep(1);
                        continue;
                    }
                    int b = doDriver.read();
                    // A lone CAN outside a frame goes to pinpad at once as a one-byte message.
                    if (quadro.size() == 0 && b == AbecsPinpad.CAN) {
                        escreve(paraDriver, pinpad.recebe(new byte[]{(byte) b}, 1));
                        continue;
                    }
                    // Bytes before SYN are dropped, so a collected frame always starts with SYN.
                    if (quadro.size() == 0 && b != AbecsPinpad.SYN) {
                        continue;
                    }
                    quadro.write(b);
                    // depoisEtb is -1 until ETB arrives, 0 on ETB, then counts the bytes after it.
                    // For SYN, data, ETB, x, y the count goes 0, 1, 2, and the frame is sent.
                    if (depoisEtb >= 0) {
                        depoisEtb++;
                    } else if (b == AbecsPinpad.ETB) {
                        depoisEtb = 0;
                    }
                    if (depoisEtb == 2) {
                        byte[] q = quadro.toByteArray();
                        quadro.reset();
                        depoisEtb = -1;
                        // The whole frame, from SYN through the two bytes after ETB, goes to
                        // pinpad, and its reply goes back to the driver.
                        escreve(paraDriver, pinpad.recebe(q, q.length));
                    }
                } catch (Exception e) {
                    // the driver closed the socket: the next open gets a fresh one
                    ShadowBluetoothDevice.reset();
                    // Forgetting the socket makes the next pass pick up the new one and restart
                    // the frame state.
                    atual = null;
                }
            }
        });
        // A daemon thread, so its endless loop does not keep the JVM alive after the tests.
        linha.setDaemon(true);
        linha.start();
    }

    /**
     * Robolectric's socket is a pipe that refuses writes once the thread that last read it has ended (the driver
     * reads each command's answer on that command's thread); a real socket takes the bytes, so the pipe forgets it.
     */
    private static void escreve(OutputStream paraDriver, byte[] dados) throws Exception {
        try {
            paraDriver.write(dados);
        } catch (java.io.IOException e) {
            // Clearing the pipe's recorded reader thread through the JDK's private fields sink and
            // readSide lets the single retry go through; a second failure propagates.
            Field sink = java.io.PipedOutputStream.class.getDeclaredField("sink");
            sink.setAccessible(true);
            Field leitor = java.io.PipedInputStream.class.getDeclaredField("readSide");
            leitor.setAccessible(true);
            leitor.set(sink.get(paraDriver), null);
            paraDriver.write(dados);
        }
        paraDriver.flush();
    }

    /** Queues the operator's answers; the first transaction is asked for the CTF server first (host, port, TCP). */
    static void responde(String... r) {
        synchronized (respostas) {
            // Clearing drops any answers a previous transaction left unused, so each transaction
            // starts from its own list.
            respostas.clear();
            if (!servidorInformado) {
                // Host, port and the TCP choice, in the order the engine asks for them.
                respostas.addAll(java.util.Arrays.asList("127.0.0.1", "2000", "1"));
                servidorInformado = true;
            }
            for (String s : r) respostas.add(s);
        }
    }

    static IdentTerminal terminal() {
        return new IdentTerminal(ESTAB, LOJA, PDV);
    }

    static EntradaCTFClient entrada(int operacao, String valor) {
        EntradaCTFClient e = new EntradaCTFClient();
        e.setOperacao(operacao);
        // Every input uses transaction number 1; the value stays unset when null, as queries pass
        // it.
        e.setNumeroTransacao(1);
        e.setDataAbertura(new java.util.Date());
        e.setVersaoAc("0100");
        e.setNomeAc("PDV");
        if (valor != null) e.setValorTransacao(new BigDecimal(valor));
        return e;
    }
}
