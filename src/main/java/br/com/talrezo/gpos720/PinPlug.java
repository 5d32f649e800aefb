/*
 * Turns the terminal's callback-driven PIN capture into one blocking call. getPIN resets the
 * shared result under lock, sets up a PinEntry, shows the prompt and starts the capture. It then
 * waits on lock until sendResult marks the capture finished. The capture side reports through
 * setOutcome, setError and setPinBlock before calling sendResult. All result fields are static, so
 * each getPIN resets what the previous capture left.
 */
package br.com.talrezo.gpos720;

import br.com.talrezo.alvonia.bibliotecapinpad.TecladoPINVirtual;

import java.nio.charset.StandardCharsets;

/**
 * PIN plug called by the native library: getPIN starts one capture on the terminal (PinEntry) and
 * waits until the capture reports its outcome (0 success, -1 error, -2 cancelled, -3 timeout), the
 * error code and, on success, the PIN block.
 */
public class PinPlug {

    private static final PinPlug instance = new PinPlug();
    private static final AppLog log = new AppLog("PinPlug");
    private static final Object lock = new Object();

    /**
     * Set while a capture runs, so isReady tells the capture side whether a getPIN is waiting;
     * volatile because it is read without the lock.
     */
    private static volatile boolean ready;
    private static boolean finished;
    private static int outcome;
    private static int error;
    private static byte[] pinBlock;

    private PinPlug() {
    }

    public static PinPlug getInstance() {
        return instance;
    }

    static void setVirtualKeyboard(TecladoPINVirtual tecladoPINVirtual) {
        PinEntry.bindKeypad(tecladoPINVirtual);
    }

    /**
     * Captures a PIN for the card's PAN, showing the message; the PIN block (when the outcome is 0)
     * goes to pinBlockOut and the error code to errorOut[0]. Returns the outcome.
     */
    public static int getPIN(byte[] mensagem, String pan, int minLen, int maxLen, int timeoutSec, byte[] pinBlockOut, int[] errorOut) {
        String label = new String(mensagem, StandardCharsets.ISO_8859_1).trim();
        log.trace("getPIN :: label = [{}] min = {} max = {}", label, minLen, maxLen);
        synchronized (lock) {
            // Reset before the capture starts so a result left from an earlier call cannot end
            // this wait; outcome starts at -1, so a capture that never sets it reports an error.
            finished = false;
            pinBlock = null;
            outcome = -1;
            error = 0;
        }
        PinEntry entry = new PinEntry(label);
        entry.pinSetting.setPan(pan);
        entry.pinSetting.setMinPinLen(minLen);
        entry.pinSetting.setMaxPinLen(maxLen);
        entry.pinSetting.setTimeout(timeoutSec);
        ready = true;
        UI.showPinPrompt(label, 0);
        entry.emv.StartPinInput(entry.pinSetting, entry.pinListener);
        synchronized (lock) {
            // Loops on finished so spurious wakeups do not end the wait. An interrupt restores the
            // flag and stops waiting, returning whatever outcome is set by then, which is -1 if
            // nothing was reported.
            while (!finished) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            ready = false;
            // The block is copied only on outcome 0, cut to pinBlockOut's length; the error code
            // is copied whatever the outcome.
            if (outcome == 0 && pinBlock != null && pinBlockOut != null) {
                System.arraycopy(pinBlock, 0, pinBlockOut, 0, Math.min(pinBlock.length, pinBlockOut.length));
            }
            if (errorOut != null && errorOut.length > 0) {
                errorOut[0] = error;
            }
            log.trace("getPIN :: outcome = {} error = {}", outcome, error);
            return outcome;
        }
    }

    static boolean isReady() {
        return ready;
    }

    static void setOutcome(int value) {
        synchronized (lock) {
            outcome = value;
        }
    }

    static void setError(int value) {
        synchronized (lock) {
            error = value;
        }
    }

    static void setPinBlock(byte[] value) {
        synchronized (lock) {
            pinBlock = value;
        }
    }

    static void sendResult() {
        synchronized (lock) {
            finished = true;
            lock.notifyAll();
        }
    }
}
