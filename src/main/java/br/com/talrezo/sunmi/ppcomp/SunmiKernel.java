/*
 * Wraps the payment kernel's asynchronous bind as a blocking call. connectPayService calls
 * initPaySDK with the inner callback, then waits up to 15 seconds on a one-slot queue that the
 * callback fills with 1 on connect or 0 on disconnect, and maps the outcome to 0, 41, 42 or 43 (40
 * when no kernel instance exists). The callback's gfWait decides whether it queues an answer, and
 * gfIsWaiting marks a bind in progress so later callers join the pending wait instead of starting
 * another. disconnectPayService reverses the flow with destroyPaySDK and a 5-second wait.
 * setContext must run before the overloads that bind with the stored static context.
 */
package br.com.talrezo.sunmi.ppcomp;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import sunmi.paylib.SunmiPayKernel;

public class SunmiKernel {
    /**
     * Names for the answers the callback queues, 1 from onConnectPaySDK and 0 from
     * onDisconnectPaySDK; the switches in waitConnectionResponse and disconnectPayService compare
     * against the same literals.
     */
    private static final int SMP_CONNECTED = 1;
    private static final int SMP_NOT_CONNECTED = 0;
    /**
     * Static, so every caller shares the one context stored by setContext;
     * connectPayService(boolean) binds with it, while connectPayService(Context) binds with its
     * argument instead.
     */
    private static Context mContext;
    private static SunmiKernel INSTANCE;
    /**
     * Written by the callback on every connect or disconnect event, even when nobody waits, so
     * isSMPConnected reports the latest SDK event rather than querying the service.
     */
    private static boolean mSMPConnected = false;
    /**
     * Refreshed from SunmiPayKernel.getInstance() on each bind attempt and set back to null only
     * when disconnectPayService gets answer 0 or catches an exception.
     */
    private SunmiPayKernel mSMPayKernel;
    /**
     * Capacity 1: the callback's offer() fails silently when a value is already queued, so stale
     * answers are cleared before each new connect or disconnect starts.
     */
    private ArrayBlockingQueue<Integer> mSyncQ = new ArrayBlockingQueue(1);

    /**
     * One callback serves every bind and unbind, so its gfWait and gfIsWaiting flags carry over
     * from one call to the next.
     */
    private SunmiKernel.BCConnectCallback mConnectCallback = new SunmiKernel.BCConnectCallback();


    private SunmiKernel() {
    }

    public void setContext(Context context) {
        if (context != null)
            Log.d("BCSunMi v1.40", "SunmiKernel (context != null)");
        else
            Log.d("BCSunMi v1.40", "SunmiKernel (context = null)");
        mContext = context;
        PINplug.setContext(context);
    }

    /**
     * The null check is repeated inside the class lock so threads racing on first use construct
     * one instance.
     */
    public static SunmiKernel getInstance() {
        if (INSTANCE == null) {
            synchronized(SunmiKernel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SunmiKernel();
                }

            }
        }

        return INSTANCE;
    }

    public boolean isSMPConnected() {
        Log.d("BCSunMi v1.40", "isSMPConnected - (" + mSMPConnected + ")");
        return mSMPConnected;
    }

    /**
     * The int result of the wait is only logged here; callers that need the status code use
     * connectPayService(Context).
     */
    public void connectPayService(boolean aguardar) {
        // A blocking call can wait up to 15 seconds, so it is refused on the main thread before
        // any state changes.
        if (aguardar && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Service Bind will block main thread");
        } else if (aguardar && this.mConnectCallback.isWaitingThenBlock()) {
            int ret = this.waitConnectionResponse(this.mContext);
            Log.d("BCSunMi v1.40", "connectPayService () - wait()=(" + ret + ")");
        } else if (!aguardar && this.mConnectCallback.isWaiting()) {
            // a connection is already in progress; nothing to do without waiting
        } else {
            // The instance lock keeps two new binds from interleaving their queue clearing, flag
            // setting and initPaySDK calls.
            synchronized(this) {
                SunmiKernelLog.show("<connectPayService>");
                SunmiKernelLog.setLevel('+');
                SunmiKernelLog.show("connectPayService ##mContext##");
                if (this.mContext != null)
                    Log.d("BCSunMi v1.40", "connectPayService (" + aguardar + ")(context != null)");
                else
                    Log.d("BCSunMi v1.40", "connectPayService (" + aguardar + ")(context = null)");
                this.mSMPayKernel = SunmiPayKernel.getInstance();
                // With no kernel instance no bind starts and nothing is awaited, so the call
                // returns with the callback flags untouched.
                if (this.mSMPayKernel == null) {
                    SunmiKernelLog.show("Fail on SunmiPayKernel.getInstance()");
                    SunmiKernelLog.setLevel('-');
                    SunmiKernelLog.show("<connectPayService>");
                    Log.d("BCSunMi v1.40", "connectPayService () - (null)->(...)");
                } else {
                    Log.d("BCSunMi v1.40", "connectPayService () - initPaySDK(IN)");
                    this.mSyncQ.clear();
                    // Marks a bind in progress and tells the callback whether to queue its answer;
                    // with aguardar false the connect event only updates mSMPConnected.
                    this.mConnectCallback.setWait(aguardar);
                    this.mSMPayKernel.initPaySDK(mContext, this.mConnectCallback);
                    Log.d("BCSunMi v1.40", "connectPayService () - initPaySDK(OUT)");
                    if (aguardar) {
                        int ret = this.waitConnectionResponse(this.mContext);
                        Log.d("BCSunMi v1.40", "connectPayService () - wait()=(" + ret + ")");
                    }

                }
            }
        }
    }

    public void connectPayService() {
        this.connectPayService(true);
    }


    /**
     * Always blocks and returns 0 when connected, 40 without a kernel instance, 41 on a disconnect
     * answer, 42 after a 15-second timeout and 43 when interrupted.
     */
    public int connectPayService(Context context) {
        // A bind already in progress is joined rather than restarted, and its answer decides the
        // returned code.
        if (this.mConnectCallback.isWaitingThenBlock()) {
            int ret = this.waitConnectionResponse(this.mContext);
            Log.d("BCSunMi v1.40", "connectPayService () - wait()=(" + ret + ")");
            return ret;
        } else {
            synchronized(this) {
                SunmiKernelLog.show("<connectPayService>");
                SunmiKernelLog.setLevel('+');
                SunmiKernelLog.show("connectPayService ##context##");
                if (context != null)
                    Log.d("BCSunMi v1.40", "connectPayService (context) (context != null)");
                else
                    Log.d("BCSunMi v1.40", "connectPayService (context) (context = null)");
                this.mSMPayKernel = SunmiPayKernel.getInstance();
                if (this.mSMPayKernel == null) {
                    SunmiKernelLog.show("Fail on SunmiPayKernel.getInstance()");
                    SunmiKernelLog.setLevel('-');
                    SunmiKernelLog.show("<connectPayService>");
                    Log.d("BCSunMi v1.40", "connectPayService (context) - (null)->(40)");
                    return 40;
                } else {
                    Log.d("BCSunMi v1.40", "connectPayService (context) - initPaySDK(IN)");
                    this.mSyncQ.clear();
                    this.mConnectCallback.setWait(true);
                    this.mSMPayKernel.initPaySDK(context, this.mConnectCallback);
                    Log.d("BCSunMi v1.40", "connectPayService (context) - initPaySDK(OUT)");
                    int ret = this.waitConnectionResponse(context);
                    Log.d("BCSunMi v1.40", "connectPayService (context) - wait()=(" + ret + ")");
                    return ret;
                }
            }
        }
    }

    /**
     * Takes one answer from the queue: 1 gives 0 and 0 gives 41, while a timeout makes poll return
     * null, which is mapped to -1 so it lands in default and gives 42.
     */
    private int waitConnectionResponse(Context context) {
        try {
            Integer oGanhador = this.mSyncQ.poll(15L, TimeUnit.SECONDS);
            int ganhador = oGanhador != null ? oGanhador : -1;
            switch(ganhador) {
                case 0:
                    SunmiKernelLog.show("SunmiPayKernel Not Connected");
                    // Each exit drops the log indent that the connect paths raised with '+'.
                    SunmiKernelLog.setLevel('-');
                    SunmiKernelLog.show("<connectPayService>");
                    Log.d("BCSunMi v1.40", "waitConnectionResponse (SMP_NOT_CONNECTED)->(41)");
                    return 41;
                case 1:
                    SunmiKernelLog.show("SunmiPayKernel Connected");
                    SunmiKernelLog.setLevel('-');
                    SunmiKernelLog.show("<connectPayService>");
                    Log.d("BCSunMi v1.40", "waitConnectionResponse (SMP_CONNECTED)->(0)");
                    break;
                default:
                    SunmiKernelLog.show("SunmiPayKernel Erro - Timeout");
                    SunmiKernelLog.setLevel('-');
                    SunmiKernelLog.show("<connectPayService>");
                    Log.d("BCSunMi v1.40", "waitConnectionResponse (...)" + oGanhador + ")->(42)");
                    return 42;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            SunmiKernelLog.show("SunmiPayKernel - initPaySDK - Exception");
            SunmiKernelLog.setLevel('-');
            SunmiKernelLog.show("<connectPayService>");
            Log.d("BCSunMi v1.40", "waitConnectionResponse (exception)");
            return 43;
        }
        Log.d("BCSunMi v1.40", "waitConnectionResponse ()->(0)");
        return 0;
    }

    /**
     * Returns 0 when the callback answers 0 within 5 seconds or an exception is caught, and 40
     * when the answer is 1 or none arrives.
     */
    public int disconnectPayService() {
        try {
            Log.d("BCSunMi v1.40", "disconnectPayService(destroyPaySDK)...");
            this.mSyncQ.clear();
            // Set under the callback's own lock, the same one onDisconnectPaySDK takes, and set
            // even when no bind is pending.
            synchronized (this.mConnectCallback) {
                this.mConnectCallback.gfWait = true;
            }
            this.mSMPayKernel.destroyPaySDK();
            Log.d("BCSunMi v1.40", "disconnectPayService(destroyPaySDK)");
            // gfWait is set above, so the disconnect callback queues its answer for this poll.
            Integer oGanhador = this.mSyncQ.poll(5L, TimeUnit.SECONDS);
            int ganhador = oGanhador != null ? oGanhador : -1;
            switch(ganhador) {
                case 0:
                    Log.d("BCSunMi v1.40", "disconnectPayService(SMP_NOT_CONNECTED)");
                    break;
                case 1:
                    Log.d("BCSunMi v1.40", "disconnectPayService(SMP_CONNECTED)->(40)");
                    return 40;
                default:
                    Log.d("BCSunMi v1.40", "disconnectPayService(destroyPaySDK)->(40)");
                    return 40;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("BCSunMi v1.40", "disconnectPayService(destroyPaySDK)(Exception)");
        }

        // Dropping the reference makes getSunMiKernel return null until the next connectPayService
        // fetches the instance again.
        this.mSMPayKernel = null;
        return 0;
    }

    /**
     * Null before the first connect attempt, after getInstance returned null, or after a
     * disconnect that reached the reset.
     */
    public SunmiPayKernel getSunMiKernel() {
        return this.mSMPayKernel;
    }

    /**
     * Log indent depth is held as a run of tab characters: '+' adds one, and '-' removes one or
     * does nothing when none remain.
     */
    private static class SunmiKernelLog {
        private static String logTag = "SUNMIKERNEL-JAVA";
        private static StringBuilder logLevel = new StringBuilder();

        static void setLevel(char level) {
            if (level == '+') {
                if (logLevel != null)
                    logLevel.append('\t');
            }

            if (level == '-') {
                if (logLevel != null && logLevel.length() > 0)
                    logLevel.deleteCharAt(0);
            }
        }

        protected static void show(String format, Object... args) {
        }

        protected static void showHex(String label, byte[] data, int length) {
        }

        /**
         * Masking with 255 turns a signed byte into 0..255 and single digits get a leading zero,
         * so {0x0A, (byte)0xFF} becomes "0AFF".
         */
        private static String bytes2HexStr(byte[] bytes) {
            StringBuilder builder = new StringBuilder();

            for(int i = 0; i < bytes.length; ++i) {
                byte b = bytes[i];
                String hex = Integer.toHexString(b & 255);
                if (hex.length() == 1) {
                    builder.append("0");
                }

                builder.append(hex);
            }

            return builder.toString().toUpperCase();
        }
    }

    /**
     * Links the SDK's asynchronous events to waiting threads: gfIsWaiting is true from setWait
     * until the first connect or disconnect event, and gfWait decides whether that event offers
     * its answer to mSyncQ.
     */
    private class BCConnectCallback implements SunmiPayKernel.ConnectCallback {
        private boolean gfWait;
        private boolean gfIsWaiting;

        private BCConnectCallback() {
            this.gfWait = false;
            this.gfIsWaiting = false;
        }

        public void setWait(boolean aguardar) {
            Log.d("BCSunMi v1.40", "ConnectCallback - setWait(" + this.gfWait + ")->(" + aguardar + ")");
            this.gfWait = aguardar;
            this.gfIsWaiting = true;
        }

        /**
         * Reading gfIsWaiting and raising gfWait happen under one lock, so a callback cannot
         * finish between the check and the set and leave the joining caller with no answer.
         */
        public boolean isWaitingThenBlock() {
            synchronized(this) {
                boolean ret = this.gfIsWaiting;
                if (ret)
                    this.gfWait = true;
                return ret;
            }
        }

        /**
         * offer does not block, so an answer is dropped when the single slot is already full;
         * clearing gfIsWaiting lets the next connect start a fresh bind.
         */
        public void onConnectPaySDK() {
            synchronized(this) {
                SunmiKernel.mSMPConnected = true;
                SunmiKernelLog.show("ConnectCallback - onConnectPaySDK");
                Log.d("BCSunMi v1.40", "ConnectCallback - onConnectPaySDK(" + this.gfWait + ")");
                if (this.gfWait) {
                    SunmiKernel.this.mSyncQ.offer(1);
                }

                this.gfIsWaiting = false;
            }
        }

        /**
         * Also supplies the answer disconnectPayService waits for, queuing 0 only when gfWait is
         * set.
         */
        public void onDisconnectPaySDK() {
            synchronized(this) {
                SunmiKernel.mSMPConnected = false;
                SunmiKernelLog.show("ConnectCallback - onDisconnectPaySDK");
                Log.d("BCSunMi v1.40", "ConnectCallback - onDisconnectPaySDK(" + this.gfWait + ")");
                if (this.gfWait) {
                    SunmiKernel.this.mSyncQ.offer(0);
                }

                this.gfIsWaiting = false;
            }
        }

        /**
         * Tells whether a bind started by setWait still awaits its first event; the non-blocking
         * connect path uses it to avoid starting a second bind.
         */
        public boolean isWaiting() {
            return this.gfIsWaiting;
        }
    }

}
