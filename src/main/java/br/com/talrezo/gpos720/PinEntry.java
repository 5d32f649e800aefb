/*
 * Runs one PIN capture through the payment library's PIN pad and reports how it ended.
 * Construction takes the EMV and PIN settings from SvrHelper and reads the tries counter. The
 * nested listener receives the library's callbacks, updates EMVTransaction's retry and error
 * state, and ends every path in notifyFinish, which fills PinPlug, sends the result and shows the
 * closing message. onSetDigits posts to the activity stored by bindKeypad, so bindKeypad has to be
 * called with a keypad first.
 */
package br.com.talrezo.gpos720;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import br.com.talrezo.alvonia.bibliotecapinpad.TecladoPINVirtual;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.IdentificacaoTeclaPIN;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.TipoNotificacao;
import br.com.talrezo.gpos720.emv.EMVTransaction;
import br.com.talrezo.gpos720.emv.LEMV;

import com.bellevan.library.smartpos.emv.Emv;
import com.bellevan.library.smartpos.pin.OnPinInputListener;
import com.bellevan.library.smartpos.pin.PinSeting;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PinEntry {

    final AppLog log = new AppLog("e");
    final Emv emv;
    final PinSeting pinSetting;

    final String label;
    final Runnable notifier;

    /**
     * Starts at the value of tag 9F17 or at -1, and is lowered by one for each status code that
     * onError treats as a retry or a final failure.
     */
    private int triesLeft;


    /**
     * These are static, so one binding serves every PinEntry, and the weak references let the
     * activity and view be collected while bound.
     */
    static WeakReference<Activity> activityRef;
    static WeakReference<View> viewRef;
    static Map<IdentificacaoTeclaPIN, Integer> keyIds;
    final OnPinInputListener pinListener;

    PinEntry(String label) {

        this.emv = SvrHelper.getInstance().getEmv();
        this.pinSetting = SvrHelper.getInstance().getPinSetting();
        this.pinListener = new PinInputListener();

        this.label = label;

        notifier = new Runnable() {
            @Override
            public void run() {
                // Here this is the anonymous Runnable, so a waiter must synchronize and wait on
                // notifier itself for this notify to reach it.
                synchronized (this) {
                    log.trace("running");
                    //noinspection NotifyWithoutCorrespondingWait
                    notify();
                }
            }
        };

        /* PIN try counter (tag 9F17); -1 if it is not available. */
        triesLeft = -1;
        byte[] param = new byte[1];
        // The counter is taken only when the lookup returns a positive value, and param[0] is
        // copied as a signed byte.
        if (LEMV.getTagValue("9F17", param) > 0) {
            triesLeft = param[0];
        }
    }

    static void bindKeypad(TecladoPINVirtual pinpad) {
        if (pinpad != null) {
            activityRef = new WeakReference<>(pinpad.ObtemActivity());
            viewRef = new WeakReference<>(pinpad.ObtemView());
            keyIds = pinpad.ObtemIdentificacaoTeclasPorId();
        }
        else {
            activityRef = null;
            viewRef = null;
            keyIds = null;
        }
    }

    /**
     * Returns -1 when the map is null, where get throws, and also when the key has no entry, which
     * raises the same exception so one handler covers both.
     */
    static int lookupKeyId(Map<IdentificacaoTeclaPIN, Integer> keyIds, IdentificacaoTeclaPIN key) {
        int id;     // key ID
        try {
            Integer num = keyIds.get(key);
            if (num == null) {
                throw new NullPointerException();
            }
            id = num;
        } catch (NullPointerException e) {
            id = -1;
        }
        return id;
    }

    /**
     * The callers below use outcome 0 for a captured PIN or a retry request, -1 for an error, -2
     * for cancel and -3 for timeout. The pin block is stored only for outcome 0.
     */
    private void notifyFinish(int outcome, byte[] pinBlock, int error) {
        log.trace("notifyFinish :: outcome = {} error = {}", outcome, error);

        PinPlug.getInstance();
        PinPlug.setOutcome(outcome);
        PinPlug.getInstance();
        PinPlug.setError(error);

        if (outcome == 0) {
            PinPlug.getInstance();
            PinPlug.setPinBlock(pinBlock);
        }

        PinPlug.getInstance();
        PinPlug.sendResult();

        UI.showMessage(label, TipoNotificacao.DSP_ENCERRA_PIN);
    }

    class PinInputListener implements OnPinInputListener {
        @Override
        public void onDispalyPin(int len, final int type) {
            log.trace("onDisplayPin :: pinLength = {} type = {}", len, type);
            log.trace("updatePassword :: len = {}", len);

            UI.showPinPrompt(label, len);
        }

        @Override
        public void onSuccess(byte[] pinBlock) {
            log.trace("onSuccess");

            if (pinBlock != null) {
                log.trace("pin block length = {}", pinBlock.length);
            }

            EMVTransaction.setPinRetry(false);

            notifyFinish(0, pinBlock, 0);
        }

        @Override
        public void onError(int errCode) {
            log.trace("onError :: errCode = {} tries = {}", errCode, triesLeft);

            // These three codes end the capture with outcome -1 and the code itself as the error.
            if (errCode == 0x6983 || errCode == 0x6984 || errCode == 0x63c0) {
                triesLeft--;
                EMVTransaction.setPinRetry(false);

                EMVTransaction.setPinError(errCode);

                notifyFinish(-1, null, errCode);
            } else if (errCode == 0x63c1 || (errCode & 0xfff0) == 0x63c0) {
                triesLeft--;
                EMVTransaction.setPinRetry(true);

                EMVTransaction.setPinError(errCode);

                notifyFinish(0, null, 0);
            } else {

                EMVTransaction.setPinRetry(false);

                notifyFinish(-1, null, errCode);
            }
        }

        @Override
        public void onTimeout() {
            log.trace("onTimeout");

            EMVTransaction.setPinRetry(false);

            notifyFinish(-3, null, 89);
        }

        @Override
        public void onCancel() {
            log.trace("onCancel");

            /* wait briefly if PinPlug is not ready yet */
            PinPlug.getInstance();
            // This is a single 50 ms pause with no recheck, and the result is sent afterwards
            // whether or not PinPlug has become ready.
            if (!PinPlug.isReady()) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // ignored
                }
            }

            EMVTransaction.setPinRetry(false);

            notifyFinish(-2, null, 20);
        }

        @Override
        public void onSetDigits(Object textView, char c) {
            log.trace("onSetDigits c = {}", c);

            final TextView view = (TextView)textView;
            final String digit = String.valueOf(c);
            final AtomicBoolean set = new AtomicBoolean();

            Activity activity = activityRef.get();
            // setText must run on the UI thread, so it is posted there; the AtomicBoolean makes
            // the flag set inside it visible to this thread. For digits other than '9' this method
            // returns without waiting.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.setText(digit);
                    if (digit.equals("9")) {
                        set.set(true);
                    }
                    log.trace("onSetDigits digit {} set", digit);
                }
            });

            // for '9' wait until the UI thread has set the digit
            while (c == '9' && !set.get()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // ignored
                }
            }

            log.trace("onSetDigits return");
        }
    }

}
