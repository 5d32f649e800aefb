/*
 * Sets up, for Robolectric tests, the device end that each pinpad driver talks to. An AbecsPinpad
 * is wired into the PPComp shadow, or sits behind a Unix socket under a fake sysfs serial tree, or
 * behind a loopback TCP socket with a registered payment service. The socket setups give each
 * accepted connection to linha, whose daemon thread loops atende: it cuts the driver's bytes into
 * frames and writes back the pinpad's answer. Settings reach the libraries through system
 * properties and static fields, so they are global to the test JVM and each call replaces the
 * last. comLooperPrincipal runs library calls on a worker thread while it idles the main looper.
 */
package br.com.minonia.libctfclient.perifericos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.RemoteException;
import android.widget.Button;

import br.com.minonia.libctfclient.perifericos.smartpos.keyboard.KeyboardData;
import br.com.minonia.libctfclient.perifericos.smartpos.keyboard.KeyboardP2Dialog;
import br.com.solralio.carbonapi.CarbonAPIInitProvider;
import br.com.talrezo.sunmi.ppcomp.Content;

import com.solralio.commerce.payment.TransactionServiceConnector;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.Channels;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import stubs.devices.AposDeviceService;
import stubs.devices.SolralioTerminalService;
import stubs.pinpad.AbecsPinpad;
import stubs.shadows.ShadowPPCompImplementation;
import sunmi.paylib.SunmiPayKernel;

/**
 * The device each pinpad driver reaches, set up for the driver tests and the engine's sale tests: the ABECS pinpad
 * stand-in answering on the driver's transport, or the terminal's own service. Each line answers on a daemon thread.
 */
public final class TerminaisPinpad {

    private TerminaisPinpad() {
    }

    /** P2: the terminal's PPComp library hands each frame to the pinpad; its provider starts it. */
    public static void p2(AbecsPinpad pinpad) {
        // A static field, so this pinpad holds for the whole test JVM until the next call replaces
        // it.
        ShadowPPCompImplementation.pinpad = pinpad;
        Robolectric.setupContentProvider(Content.class, "com.taldalio.pegasus.ppcomp");
    }

    /** P2's cardholder: types 1234 on the keyboard the driver draws on the activity, touching its keys, and confirms. */
    public static void portadorP2(Activity activity, List<String> digitados) {
        SunmiPayKernel.injetaChaveMestra(0);
        // The fragment is looked up when the lambda runs, not now, so the keyboard only has to
        // exist by then.
        SunmiPayKernel.portador = () -> {
            KeyboardData teclado = ((KeyboardP2Dialog) activity.getFragmentManager()
                    .findFragmentByTag(KeyboardP2Dialog.TAG)).getKeyboardData();
            // Offset from the top of the window to the keyboard, added to each key's y. Example: a
            // decor height of 800 and a keyboard height of 300 give 500, so a key centred at y 40
            // is touched at 540.
            int acima = activity.getWindow().getDecorView().getHeight() - teclado.keyboardHeight;
            try {
                // The keys are touched in this order, giving the digits 1, 2, 3, 4 and then
                // confirm.
                for (Button tecla : new Button[]{teclado.btn1, teclado.btn2, teclado.btn3, teclado.btn4,
                        teclado.btnConfirm}) {
                    Rect r = new Rect();
                    tecla.getGlobalVisibleRect(r);
                    SunmiPayKernel.toca(r.centerX(), r.centerY() + acima);
                }
            } catch (RemoteException e) {
                // A failed touch aborts the cardholder step as an unchecked error.
                throw new IllegalStateException(e);
            }
            // Recorded only after all five touches went through.
            digitados.add("1234");
        };
    }

    /**
     * Serial: the USB serial port the library lists. Its sysfs description names the pinpad's maker, its node is
     * the line (a Unix socket here) on which the pinpad answers. Returns the node.
     */
    public static Path serial(AbecsPinpad pinpad) throws IOException {
        Path raiz = Files.createTempDirectory("serial");
        // getParent gives sys/ttyUSB0, which receives the manufacturer and product files; its
        // device subdirectory only has to exist.
        Path usb = Files.createDirectories(raiz.resolve("sys/ttyUSB0/device")).getParent();
        Files.write(usb.resolve("manufacturer"), "ALVONIA".getBytes(StandardCharsets.UTF_8));
        Files.write(usb.resolve("product"), "PPC930".getBytes(StandardCharsets.UTF_8));
        Path no = Files.createDirectories(raiz.resolve("dev")).resolve("ttyUSB0");
        // These properties point the library at the temp tree instead of the real sysfs and dev
        // directories, for the rest of the JVM.
        System.setProperty("serial.sysfs", raiz.resolve("sys").toString());
        System.setProperty("serial.dev", no.getParent().toString());
        System.setProperty("serial.stty", "");
        ServerSocketChannel porta = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
        // bind creates the socket file at the node path, and it fails if a file is already there;
        // a fresh temp directory on each call avoids that.
        porta.bind(UnixDomainSocketAddress.of(no));
        // Each pass serves one connection until it ends, then the loop accepts the next one.
        linha(() -> {
            SocketChannel conexao = porta.accept();
            atende(pinpad, Channels.newInputStream(conexao), Channels.newOutputStream(conexao));
        });
        return no;
    }

    /**
     * Carbon: the terminal on this machine, and the device's payment service app that holds the terminal channel;
     * then the library's start (its provider, created with the process).
     */
    public static void carbon(AbecsPinpad pinpad) throws IOException {
        // Port 0 lets the OS pick a free port, with a backlog of 1, bound on loopback only; the
        // chosen port is then published in the property.
        ServerSocket terminal = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty("carbon.device.ip", "127.0.0.1");
        System.setProperty("carbon.device.port", String.valueOf(terminal.getLocalPort()));
        linha(() -> {
            Socket conexao = terminal.accept();
            atende(pinpad, conexao.getInputStream(), conexao.getOutputStream());
        });
        Application app = RuntimeEnvironment.getApplication();
        SolralioTerminalService servico = new SolralioTerminalService();
        PackageInfo pacote = new PackageInfo();
        pacote.packageName = SolralioTerminalService.PACKAGE;
        pacote.requestedPermissions = TransactionServiceConnector.TRANSACTION_SERVICE_PERMISSIONS;
        pacote.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        // Registers the service's package as installed, with each requested permission flagged as
        // granted.
        shadowOf(app.getPackageManager()).installPackage(pacote);
        ComponentName componente = TransactionServiceConnector.TRANSACTION_SERVICE_COMPONENT_NAME;
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(componente);
        shadowOf(app.getPackageManager()).addIntentFilterForService(componente,
                new IntentFilter(TransactionServiceConnector.ACTION_TRANSACTION_SERVICE));
        // Any bind to this component hands back servico.service as the binder.
        shadowOf(app).setComponentNameAndServiceForBindService(componente, servico.service);
        // The provider comes last, after the socket, package and service are in place, because
        // creating it starts the library.
        Robolectric.setupContentProvider(CarbonAPIInitProvider.class, "com.taldalio.pegasus.carbonapi");
    }

    /** The APOS terminal the app runs on: its system starts and binds the device service. */
    public static class TerminalApos extends ContextWrapper {
        private static final ComponentName SERVICO =
                new ComponentName("com.brirara.apiservice", "com.brirara.apiservice.USDKDeviceService");
        private final AposDeviceService servico;

        public TerminalApos(Context base, AposDeviceService servico) {
            super(base);
            this.servico = servico;
        }

        @Override
        public ComponentName startService(Intent intent) {
            // Returns the component without starting anything; intents for other packages fall
            // through to the base context.
            return "com.brirara.apiservice".equals(intent.getPackage()) ? SERVICO : super.startService(intent);
        }

        @Override
        public boolean bindService(Intent intent, ServiceConnection conn, int flags) {
            if (!"com.brirara.apiservice".equals(intent.getPackage())) {
                return super.bindService(intent, conn, flags);
            }
            // The callback runs synchronously on the caller's thread, so the connection is already
            // set when bindService returns true.
            conn.onServiceConnected(SERVICO, servico);
            return true;
        }

        /**
         * Does nothing, so the service stays connected after unbinding.
         */
        @Override
        public void unbindService(ServiceConnection conn) {
        }
    }

    private interface Conexao {
        void atende() throws Exception;
    }

    /**
     * The loop ends on an interrupt or on the first exception, such as accept failing once the
     * socket closes. The thread is a daemon, so it never keeps the JVM alive.
     */
    private static void linha(Conexao conexao) {
        Thread linha = new Thread(() -> {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    conexao.atende();
                }
            } catch (Exception fim) {
                // line closed
            }
        });
        linha.setDaemon(true);
        linha.start();
    }

    /**
     * Robolectric's RFCOMM socket is a pipe that refuses data once the last thread that read it has ended (the
     * engine reads the pinpad from its PinEMV thread, then from the caller's); a real socket has no such tie.
     */
    private static void liberaLeitor(OutputStream paraDriver) throws ReflectiveOperationException {
        // Only a piped stream is changed; any other stream is left alone.
        if (paraDriver instanceof PipedOutputStream) {
            Field sink = PipedOutputStream.class.getDeclaredField("sink");
            sink.setAccessible(true);
            Field readSide = PipedInputStream.class.getDeclaredField("readSide");
            readSide.setAccessible(true);
            // PipedOutputStream's write fails once the thread recorded in the sink's readSide has
            // died; clearing that field drops the record.
            readSide.set(sink.get(paraDriver), null);
        }
    }

    /** Answers each frame the driver writes on the line as the pinpad does, until the line closes. */
    public static void atende(AbecsPinpad pinpad, InputStream doDriver, OutputStream paraDriver) {
        try {
            ByteArrayOutputStream quadro = new ByteArrayOutputStream();
            // -1 means no ETB has been seen yet; from 0 upwards it counts the bytes received after
            // the ETB.
            int depoisEtb = -1;
            int b;
            while ((b = doDriver.read()) >= 0) {
                // A CAN outside a frame is answered at once, on its own; a CAN inside a frame
                // stays part of the data.
                if (quadro.size() == 0 && b == AbecsPinpad.CAN) {
                    paraDriver.write(pinpad.recebe(new byte[]{(byte) b}, 1));
                    paraDriver.flush();
                    continue;
                }
                // Bytes before a SYN are dropped, so the frame always begins at SYN.
                if (quadro.size() == 0 && b != AbecsPinpad.SYN) {
                    continue;
                }
                quadro.write(b);
                if (depoisEtb >= 0) {
                    depoisEtb++;
                } else if (b == AbecsPinpad.ETB) {
                    depoisEtb = 0;
                }
                // Example: SYN, data, ETB, x, y. At ETB the counter is 0, at x it is 1, at y it is
                // 2, so the whole frame goes to the pinpad and the state resets for the next one.
                if (depoisEtb == 2) {
                    byte[] q = quadro.toByteArray();
                    // Done before every answer, because the driver may be reading from a new
                    // thread by now.
                    liberaLeitor(paraDriver);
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

    /**
     * Runs the job on a worker thread while this (main) thread turns the main looper, as Android's does: the
     * libraries bind their services from their own threads and get the binding on the main looper. Fails after
     * the given seconds.
     */
    public static <T> T comLooperPrincipal(int segundos, Callable<T> tarefa) throws Exception {
        FutureTask<T> execucao = new FutureTask<>(tarefa);
        Thread trabalhador = new Thread(execucao, "trabalhador");
        trabalhador.setDaemon(true);
        trabalhador.start();
        // Deadline measured on the monotonic clock.
        long fim = System.nanoTime() + TimeUnit.SECONDS.toNanos(segundos);
        while (!execucao.isDone()) {
            if (System.nanoTime() > fim) {
                AssertionError erro = new AssertionError("not done in " + segundos + " s, at:");
                // The error carries the worker's stack, showing where it was stuck.
                erro.setStackTrace(trabalhador.getStackTrace());
                trabalhador.interrupt();
                throw erro;
            }
            // Runs the tasks posted to the main looper, such as service-bound callbacks; the 5 ms
            // sleep keeps the loop from spinning.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // A failure in the job comes back wrapped in an ExecutionException.
        return execucao.get();
    }
}
