/*
 * Receives the EMV kernel's callbacks for one run and answers each through respondEvent so the
 * kernel goes on. The tag store holds the amounts and PAN, TransResult holds the error, and
 * StateWaiter holds the state that other threads wait on. The run ends when a callback sets
 * EMV_STATE_KNL_END_PROCESS, or pauses at EMV_STATE_KNL_ONLINE_PROCESS for the issuer answer. Each
 * new instance becomes current, the one cancel acts on, and pinRetry and pinError are static and
 * shared across runs.
 */
package br.com.talrezo.gpos720.emv;

import br.com.talrezo.gpos720.AppLog;
import br.com.talrezo.gpos720.SvrHelper;
import br.com.talrezo.gpos720.UI;

import com.bellevan.library.smartpos.emv.Amount;
import com.bellevan.library.smartpos.emv.CandidateAIDInfo;
import com.bellevan.library.smartpos.emv.OnEmvResponse;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

/**
 * One kernel run on the terminal's EMV service: answers the kernel's steps, keeps the amount and
 * card data in the tag store and moves the shared state (StateWaiter) the plug calls wait on.
 */
public class EMVTransaction implements OnEmvResponse {

    /**
     * Kernel stops reported through onProcessInteractionPoint, numbered in the order of the
     * request's callback flags: final select, then get processing options.
     */
    static final int POINT_FINAL_SELECT = 1;
    static final int POINT_GET_PROCESS_OPTION = 2;

    private static final AppLog log = new AppLog(EMVTransaction.class.getSimpleName());
    /**
     * The most recently built transaction; the constructor sets it and nothing here clears it.
     */
    private static volatile EMVTransaction current;
    private static volatile boolean pinRetry;
    private static volatile int pinError;

    private final TagStore tagStore;
    private final StateWaiter stateWaiter;
    private final TransResult transResult;
    private final boolean contactless;

    public EMVTransaction(TagStore tagStore, StateWaiter stateWaiter, TransResult transResult, boolean contactless) {
        this.tagStore = tagStore;
        this.stateWaiter = stateWaiter;
        this.transResult = transResult;
        this.contactless = contactless;
        current = this;
    }

    /**
     * Tag number as the kernel names it, in upper-case hex of whole bytes: 0x9C gives "9C", 0x5F24
     * gives "5F24".
     */
    public static String tagToHex(int tag) {
        String hex = Integer.toHexString(tag).toUpperCase(Locale.US);
        // Pads an odd-length hex with one zero, so 0x5 gives "05".
        return hex.length() % 2 == 0 ? hex : "0" + hex;
    }

    /**
     * Stops a kernel run that has started and not ended, releasing whoever waits for its end.
     */
    public static void cancel() {
        EMVTransaction transaction = current;
        if (transaction == null) {
            return;
        }
        StateWaiter waiter = transaction.stateWaiter;
        // Started means the state has left EMV_STATE_APP_INITIAL. The end state is set here at
        // once, not left to onEndProcess, so waiters are freed even before the kernel reports.
        if (waiter.hasLeft(EmvState.EMV_STATE_APP_INITIAL) && waiter.hasNotReached(EmvState.EMV_STATE_KNL_END_PROCESS)) {
            log.trace("cancel :: stopEMV");
            SvrHelper.getInstance().getEmv().stopEMV();
            waiter.setState(EmvState.EMV_STATE_KNL_END_PROCESS);
        }
    }

    /**
     * Whether the last PIN capture asks for another try (a wrong offline PIN with tries left).
     */
    public static void setPinRetry(boolean retry) {
        pinRetry = retry;
    }

    /**
     * Card status word of the last failed offline PIN (0x63Cx, 0x6983, 0x6984).
     */
    public static void setPinError(int error) {
        pinError = error;
    }

    /**
     * Amount (9F02) and other amount (9F03) defined for the transaction, in cents; an undefined
     * one is 0.
     */
    public Amount getAmount() {
        Amount amount = new Amount();
        amount.setmAmount(toCents(tagStore.get(0x9F02)));
        amount.setmOtherAmount(toCents(tagStore.get(0x9F03)));
        return amount;
    }

    private static long toCents(String bcd) {
        // An empty value counts as 0; otherwise the digits parse as decimal, e.g. "000000001500"
        // gives 1500, and non-digits throw NumberFormatException.
        return bcd.isEmpty() ? 0 : Long.parseLong(bcd);
    }

    private void respond(String data) {
        SvrHelper.getInstance().getEmv().respondEvent(data);
    }

    private void end(int errorCode) {
        // The error is recorded before the end state is set, so whoever wakes on the end state
        // finds it already there.
        transResult.setError(0, errorCode);
        stateWaiter.setState(EmvState.EMV_STATE_KNL_END_PROCESS);
    }

    @Override
    public void onSearchCard() {
        log.trace("onSearchCard");
        // no card in the field: -21, as checkCard reports it
        end(-21);
    }

    @Override
    public void onSearchCardAgain() {
        log.trace("onSearchCardAgain");
        end(-21);
    }

    @Override
    public void onAppSelect(boolean reSelect, List<CandidateAIDInfo> list) {
        log.trace("onAppSelect :: reSelect = {} candidates = {}", reSelect, list.size());
        // A single candidate is taken without asking; with several, their labels go to a menu, and
        // a missing label shows as an empty entry.
        int index = 0;
        if (list.size() > 1) {
            byte[][] labels = new byte[list.size()][];
            for (int i = 0; i < labels.length; i++) {
                byte[] label = list.get(i).getApplicationLabel_tag50();
                labels[i] = label == null ? new byte[0] : label;
            }
            index = UI.menu("SELECIONE".getBytes(StandardCharsets.ISO_8859_1), labels, 30);
        }
        // A negative menu result stops the kernel and ends the run with -85 instead of answering.
        if (index < 0) {
            SvrHelper.getInstance().getEmv().stopEMV();
            end(-85);
            return;
        }
        // The chosen index goes back as two upper-case hex digits after a fixed prefix, e.g. index
        // 1 gives "1F660101".
        respond(String.format(Locale.US, "1F6601%02X", index));
    }

    @Override
    public void onDisplayPanInfo(String pan) {
        log.trace("onDisplayPanInfo");
        // Stores the PAN under tag 5A; no respondEvent is sent for this step.
        tagStore.put(0x5A, pan);
    }

    @Override
    public void onPinEntry(byte cvmFlag) {
        log.trace("onPinEntry :: cvmFlag = {} retry = {} pinError = {}", cvmFlag, pinRetry, pinError);
        // The PIN itself is taken by the library through PinPlug once the kernel has decided the
        // CVM (9F34); the kernel goes on.
        pinRetry = false;
        // Answers with no data, letting the kernel continue.
        respond(null);
    }

    @Override
    public Amount onUpdateTransAmount() {
        return getAmount();
    }

    @Override
    public void onProcessInteractionPoint(int point) {
        log.trace("onProcessInteractionPoint :: point = {}", point);
        // Only contactless runs load extra data, and only at these two points; every point is
        // answered either way, so the kernel goes on.
        if (contactless) {
            if (point == POINT_FINAL_SELECT) {
                HCLESS.loadFinalSelect();
            } else if (point == POINT_GET_PROCESS_OPTION) {
                HCLESS.loadAppAfterGpo();
            }
        }
        respond(null);
    }

    @Override
    public void onObtainData(int command, byte[] data, byte[] extra) {
        log.trace("onObtainData :: command = {}", command);
        // No data is supplied for any request; the kernel receives an empty answer.
        respond(null);
    }

    @Override
    public void onOnlineProcess(String tlv) {
        log.trace("onOnlineProcess");
        // The kernel waits for the issuer's answer, given by completeTransaction.
        stateWaiter.setState(EmvState.EMV_STATE_KNL_ONLINE_PROCESS);
    }

    @Override
    public void onEndProcess(int result, String tlv) {
        log.trace("onEndProcess :: result = {} pinError = {}", result, pinError);
        // A nonzero kernel result is recorded only while errorCode is still 0, so an error already
        // recorded is not overwritten.
        if (result != 0 && transResult.errorCode == 0) {
            transResult.setError(result, -3);
        }
        // pinError is cleared for the next run before waiters are released.
        pinError = 0;
        stateWaiter.setState(EmvState.EMV_STATE_KNL_END_PROCESS);
    }
}
