/*
 * Drives LEMV's completion, selection and processing stages against the pay SDK's EMV kernel. Each
 * test swaps SunMi.sdk.mEMVOptV2 for a dynamic proxy that answers one named call as the test needs
 * and passes every other call to the kernel it wraps. Callbacks such as onTransResult and
 * onRequestShowPinPad fire from a separate thread after a short delay, so the stage under test is
 * already waiting for them. Stages that could block run on a daemon thread with a five-second
 * limit. The kernel saved before each test is put back after it.
 */
package br.com.talrezo.sunmi.ppcomp.hemv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.RemoteException;

import com.sunmi.pay.hardware.aidlv2.emv.EMVOptV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import sunmi.paylib.SunmiPayKernel;

/**
 * The contact EMV stages the P2 command library drives through LEMV, over the pay SDK stand-in's
 * kernel with one of its calls answered as a test needs (the kernel's callbacks come on a thread
 * of their own, as from the service).
 */
@RunWith(RobolectricTestRunner.class)
public class LEMVTest {

    /**
     * One answer to an intercepted kernel call, built from that call's arguments; it may throw to
     * simulate a failing service.
     */
    private interface Resposta {
        Object de(Object[] args) throws Exception;
    }

    /**
     * The kernel as the SDK set it up, kept so termina can undo any proxies a test installed.
     */
    private EMVOptV2 kernel;

    @Before
    public void inicia() {
        // Binds the SDK in the Robolectric application before LEMV is used; the connect callbacks
        // are left empty.
        SunmiPayKernel.getInstance().initPaySDK(RuntimeEnvironment.getApplication(), new SunmiPayKernel.ConnectCallback() {
            public void onConnectPaySDK() { }
            public void onDisconnectPaySDK() { }
        });
        kernel = SunMi.sdk.mEMVOptV2;
        // Each test begins after LEMV.startTransaction, so the stage calls run inside a started
        // transaction.
        LEMV.startTransaction();
    }

    @After
    public void termina() {
        // Restores the saved kernel, so proxies installed by one test do not answer calls in the
        // next.
        SunMi.sdk.mEMVOptV2 = kernel;
    }

    /** The kernel as it is, with the call named answered by resposta. */
    private static void responde(final String metodo, final Resposta resposta) {
        // The current kernel may itself be a proxy, so calling responde twice stacks the proxies
        // and both answers hold; the online PIN test relies on this.
        final EMVOptV2 anterior = SunMi.sdk.mEMVOptV2;
        SunMi.sdk.mEMVOptV2 = (EMVOptV2) Proxy.newProxyInstance(EMVOptV2.class.getClassLoader(),
                new Class<?>[] {EMVOptV2.class}, (proxy, method, args) -> {
                    if (method.getName().equals(metodo)) {
                        return resposta.de(args);
                    }
                    try {
                        // Any other call goes to the wrapped kernel unchanged.
                        return method.invoke(anterior, args);
                    } catch (InvocationTargetException e) {
                        // Unwraps the reflective wrapper so the caller sees the kernel's own
                        // exception, such as a RemoteException.
                        throw e.getCause();
                    }
                });
    }

    private static void depois(final Callable<?> callback) {
        // Fires the callback 100 ms later on a new thread, after the kernel call that triggered it
        // has returned; a failure there is thrown on that thread only, not in the test.
        new Thread(() -> {
            try {
                Thread.sleep(100);
                callback.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
    }

    /** Runs the stage on a thread of its own, so a stage that never ends fails the test. */
    private static int executa(Callable<Integer> etapa) throws Exception {
        FutureTask<Integer> tarefa = new FutureTask<>(etapa);
        Thread thread = new Thread(tarefa);
        // A daemon thread does not keep the JVM alive if the stage never returns.
        thread.setDaemon(true);
        thread.start();
        // Waits at most 5 s. A stage still blocked throws TimeoutException and fails the test; an
        // exception from the stage comes out as ExecutionException.
        return tarefa.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void completionWithoutIssuerScriptsWaitsForTheKernelsApproval() {
        // The host answer is accepted (0), and the kernel's result callback, code 5, arrives
        // afterwards as it would from the service.
        responde("importOnlineProcStatus", args -> {
            depois(() -> { new EMVListener().onTransResult(5, "approved"); return null; });
            return 0;
        });
        byte[] resultado = new byte[1];
        // completion returns 0 and writes 1 into resultado's single byte once the delayed result
        // has come.
        assertEquals(0, LEMV.completion(0, resultado));
        assertEquals(1, resultado[0]);
    }

    @Test
    public void completionWhoseHostAnswerTheKernelCannotTakeEndsInError() {
        // The kernel rejects the host answer by throwing, as when the service is gone.
        responde("importOnlineProcStatus", args -> { throw new RemoteException("service died"); });
        assertTrue(LEMV.completion(0, new byte[1]) < 0);
    }

    @Test
    public void selectionWhoseFinalStatusTheKernelCannotTakeEndsInError() throws Exception {
        responde("importAppFinalSelectStatus", args -> { throw new RemoteException("service died"); });
        // Runs through executa so a select that waits forever for the kernel fails within 5 s
        // instead of hanging the suite.
        assertTrue(executa(() -> LEMV.select(0)) < 0);
    }

    @Test
    public void processWhoseCardNumberTheKernelCannotTakeEndsInError() throws Exception {
        responde("importCardNoStatus", args -> { throw new RemoteException("service died"); });
        assertTrue(executa(() -> LEMV.process(0, 0, null, 0, null, new byte[2])) < 0);
    }

    @Test
    public void processWhoseOnlinePinStatusTheKernelCannotTakeEndsInError() throws Exception {
        // The card number is accepted, and the kernel then asks for the PIN pad, which leads
        // process on to importPinInputStatus.
        responde("importCardNoStatus", args -> {
            depois(() -> { new EMVListener().onRequestShowPinPad(0, 3); return null; });
            return null;
        });
        // Installed over the first proxy, so importCardNoStatus is still answered by it while the
        // PIN status import throws.
        responde("importPinInputStatus", args -> { throw new RemoteException("service died"); });
        assertTrue(executa(() -> LEMV.process(0, 0, null, 0, null, new byte[2])) < 0);
    }
}
