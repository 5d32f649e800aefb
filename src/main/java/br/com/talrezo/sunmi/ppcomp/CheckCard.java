/*
 * Polls a Sunmi payment terminal for magnetic, chip or contactless cards. A caller's checkFor
 * records the wanted type in the shared status manager and makes sure a background thread is
 * running. When a new type is added, that thread cancels and restarts the kernel card search with
 * the mask of all searching types. Kernel callbacks store track data, ATR or UID and mark one type
 * found while stopping the others, and each CardInfo snapshot consumes the found flag and pending
 * error for its type. All shared state is guarded by locking on the callback object, while
 * checkPresence queries the kernel directly without this machinery.
 */
package br.com.talrezo.sunmi.ppcomp;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.sunmi.pay.hardware.aidl.AidlConstants;
import com.sunmi.pay.hardware.aidlv2.readcard.CheckCardCallbackV2;

import org.json.JSONObject;

import sunmi.paylib.SunmiPayKernel;

//==========================================================================================
public class CheckCard {

    /**
     * Each method here compares the card type against a single one of these values, so a combined
     * value such as 3 matches no case: it starts no search and reports nothing.
     */
    public static final int CARDTYPE_MAG = 1;
    public static final int CARDTYPE_ICC = 2;
    public static final int CARDTYPE_CLS = 4;

    /**
     * Invoked on the worker thread started by the asynchronous checkFor, not on the caller's
     * thread.
     */
    public interface CardInfoCallback {
        public void cardInfo (CardInfo cardInfo);
    }

    // ---------------------------------------------------------------------------------------------
    public static void checkFor(final int cardType, final CardInfoCallback callback, final int timeout) {
        // Each call starts a new thread that runs the blocking polling overload and passes its
        // result to the callback; that result is null when the timeout is below 50.
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.cardInfo(checkFor(cardType, timeout));
            }
        }).start();
    }

    // ---------------------------------------------------------------------------------------------
    public static CardInfo checkFor(int cardType, int timeout){

        // Stays null when the loop never runs, since a timeout below 50 gives timeout/50 == 0
        // iterations.
        CardInfo result = null;

        // Polls once every 50 ms, so the timeout is in milliseconds and rounded down; for example,
        // 1000 gives 20 polls. The loop stops early on an error or a found card; otherwise the
        // last not-found snapshot is returned.
        for (int i = 0; i < timeout/50; i++) {
            result = checkFor(cardType);
            if (result.getErr() != 0 || result.cardFound()) { break; }
            // Interruption is printed and swallowed, so polling continues.
            try { Thread.sleep(50); } catch (InterruptedException e) { e.printStackTrace(); }
        }

        return result;
    }

    // ---------------------------------------------------------------------------------------------
    public static CardInfo checkFor(int cardType) {

        // Building the snapshot first consumes any stored error and found result for this type. A
        // card detected since the last poll is therefore returned now instead of a new search
        // being requested.
        CardInfo cardInfo = new CardInfo(cardType);

        // A new search is requested only when this poll produced neither a card nor an error.
        if (cardInfo.cardFound() == false && cardInfo.getErr() == 0) {
            CheckCardManager.startCheckingFor(cardType);
        }
        // Starts the polling thread lazily. A Java Thread cannot be started twice, so a terminated
        // one is replaced by a new Thread running the same runnable, while one still in state NEW
        // is started as is.
        synchronized (mCheckCardCallback) {
            if (!CheckCardManager.thread.isAlive()) {
                if (CheckCardManager.thread.getState() != Thread.State.NEW) {
                    CheckCardManager.thread = new Thread(CheckCardManager.rnb);
                }
                CheckCardManager.thread.start();
            }
        }
        if (cardInfo.cardFound()) {
            CheckLog.show("<checkFor - cardType [%d] Found>", cardType);
        }
        if (cardInfo.getErr() != 0) {
            CheckLog.show("<checkFor - cardType [%d] Error [%d]>", cardType, cardInfo.getErr());
        }
        return cardInfo;
    }

    // ---------------------------------------------------------------------------------------------
    public static void stopCheckFor() {

        CheckLog.show("<stopCheckFor>");

        // Resets the status and pending error for all three types and clears the refresh flag, so
        // the polling thread does not relaunch a search. The kernel's running search is then
        // cancelled.
        CheckCardManager.clear(CARDTYPE_ICC);
        CheckCardManager.clear(CARDTYPE_CLS);
        CheckCardManager.clear(CARDTYPE_MAG);

        try {
            synchronized(mCheckCardCallback) {
                CheckLog.show("CLEAR-</cancelCheckCard ()>");
                SunmiPayKernel.getInstance().mReadCardOptV2.cancelCheckCard();
                CheckLog.show("CLEAR-</cancelCheckCard () !!!>");
            }
        }
        catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------------------------------------
    public static boolean checkPresence(int cardType) {


        try {
            // Contactless presence is a single kernel query, and a status of 2 is taken as card
            // present.
            if (cardType == CARDTYPE_CLS) {
                int result = SunmiPayKernel.getInstance().mReadCardOptV2.getCardExistStatus(AidlConstants.CardType.NFC.getValue());
                if (result == 2) {
                    CheckLog.show("</checkPresence - CLESS - Presente>");
                }
                return (result == 2);
            }
            else if (cardType == CARDTYPE_ICC) {
                // Chip presence is tried up to three times, 100 ms apart, so an absent card costs
                // at least about 200 ms before false is returned.
                for (int i = 0; i < 3; i++) {

                    if (i > 0) {
                        try { Thread.sleep(100); } catch (InterruptedException e) { CheckLog.show("</checkPresence [%d] - Exception>", i); Log.d("BCSunMi v1.40", "checkPresence (IC, " + i + ") - Exception"); }
                    }
                    final int result = SunmiPayKernel.getInstance().mReadCardOptV2.getCardExistStatus(AidlConstants.CardType.IC.getValue());
                    if (result == 2) {
                        CheckLog.show("</checkPresence (%d) - ICC - Presente>", i);
                        return true;
                    }
                    else {
                        CheckLog.show("</checkPresence (%d) - ICC - (%d)>", i, result);
                        Log.d("BCSunMi v1.40", "checkPresence (IC, " + i + ") = " + "(" + result + ")");
                    }
                }
                return false;
            }
            // Any other type, including magnetic, is not queried and yields false.
            CheckLog.show("</checkPresence - Paramtro Invalid>");
            return false;

        } catch (RemoteException e) {
            // A failed remote call is reported as no card present.
            CheckLog.show("</checkPresence - cardType [%d] - Exception>", cardType);
            e.printStackTrace();
            return false;
        }
    }

    // =============================================================================================
    private static class CheckLog {
        /**
         * The body is empty, so every CheckLog.show call in this class has no effect; only the
         * Log.d calls produce output.
         */
        protected static void show (String format, Object... args) {
        }
    }

    // =============================================================================================
    private static CheckCardCallbackV2 mCheckCardCallback = new CheckCardCallbackV2.Stub() {
        // Keeps only tracks whose error code is 0, and a missing code defaults to -1, leaving that
        // track empty. setTracks still marks magnetic as found even when all three tracks are
        // empty.
        @Override
        public void findMagCard(Bundle info) throws RemoteException {

            int track1ErrorCode = info.getInt("track1ErrorCode", -1);
            String track1Info = "";
            if (track1ErrorCode == 0) track1Info = info.getString("TRACK1", "");//Track 1 information

            int track2ErrorCode = info.getInt("track2ErrorCode", -1);
            String track2Info = "";
            if (track2ErrorCode == 0) track2Info = info.getString("TRACK2", "");//Track 2 information

            int track3ErrorCode = info.getInt("track3ErrorCode", -1);
            String track3Info = "";
            if (track3ErrorCode == 0) track3Info = info.getString("TRACK3", "");//Track 3 information

            CheckLog.show("mCheckCardCallback - findMagCard - Trk1 = [] - Trk2 = [] - Trk3 = []");
            CheckCardManager.setTracks(track1Info, track2Info, track3Info);
            Log.d("BCSunMi v1.40", "mCheckCardCallback - findMagCard");
        }

        // The ATR marks the chip type found and stops the other types.
        @Override
        public void findICCard(String atr) throws RemoteException {
            CheckLog.show("mCheckCardCallback - findICCard - atr = [%s]", atr);
            CheckCardManager.setATR(atr);
            Log.d("BCSunMi v1.40", "mCheckCardCallback - findICCard");
        }

        // The value passed here is stored as the contactless UID and marks that type found.
        @Override
        public void findRFCard(String uuid) throws RemoteException {
            CheckLog.show("mCheckCardCallback - findRFCard - atr = [%s]", uuid);
            CheckCardManager.setUID(uuid);
            Log.d("BCSunMi v1.40", "mCheckCardCallback - findRFCard");
        }

        // Only logs and sets no stored error or status, so pollers see neither a card nor an error
        // from this path.
        @Override
        public void onError(int code, String message) throws RemoteException {
            CheckLog.show("mCheckCardCallback - onError - Code = [%d]", code);
            Log.d("BCSunMi v1.40", "mCheckCardCallback - onError - Code = [" + code + "]");
        }

        // Only logs; a card reported through this extended callback is not recorded as found.
        @Override
        public void findICCardEx(Bundle info) throws RemoteException {
            CheckLog.show("mCheckCardCallback - findICCardEx");
            Log.d("BCSunMi v1.40", "mCheckCardCallback - findICCardEx");
        }

        // Only logs, like findICCardEx, so a contactless card reported here is not recorded.
        @Override
        public void findRFCardEx(Bundle info) throws RemoteException {
            CheckLog.show("mCheckCardCallback - findRFCardEx");
            Log.d("BCSunMi v1.40", "mCheckCardCallback - findRFCardEx");
        }

        // Reads the card type as the kernel's own type value, which setStatus matches against
        // AidlConstants values rather than the CARDTYPE constants.
        @Override
        public void onErrorEx(Bundle info) throws RemoteException {
            int cardType = info.getInt("cardType");
            int errCode = info.getInt("code");
            String errDesc = info.getString("message");
            CheckLog.show("mCheckCardCallback - onErrorEx - cardType = [%d] - errCode = [%d] - description = [%s]", cardType, errCode, errDesc);
            CheckCardManager.setStatus(cardType, errCode);
            Log.d("BCSunMi v1.40", "mCheckCardCallback - onErrorEx - cardType = [" + cardType + "] - errCode = [" + errCode + "]");
        }
    };

    // =============================================================================================
    private static class CheckCardManager {

        /**
         * Selectors for getData that choose which stored card field to return.
         */
        private static final int DATA_TRK1 = 0;
        private static final int DATA_TRK2 = 1;
        private static final int DATA_TRK3 = 2;
        private static final int DATA_ATR = 3;
        private static final int DATA_UID = 4;

        /**
         * Per-type search state: STOP means not wanted, SEARCHING means included in the next
         * kernel search mask, and FOUND means a reported card is waiting for a CardInfo of that
         * type.
         */
        private static final int STATUS_STOP = 0;
        private static final int STATUS_SEARCHING = 1;
        private static final int STATUS_FOUND = 2;

        /**
         * Passed to each checkCardEx call; the search is restarted only when a new type is
         * requested, not when this timeout passes.
         */
        private static final int SEARCH_TIMEOUT = 120;

        /**
         * Data from the last card read. Starting a new search does not clear it, so a CardInfo
         * also copies leftover fields from earlier cards of other types.
         */
        private static String mTrack1 = "";
        private static String mTrack2 = "";
        private static String mTrack3 = "";
        private static String mATR = "";
        private static String mUID = "";

        private static int mMagStatus = STATUS_STOP;
        private static int mIccStatus = STATUS_STOP;
        private static int mClsStatus = STATUS_STOP;

        /**
         * Pending error code per type; 0 means none, and getStatus resets it to 0 once read.
         */
        private static int mErrorICC = 0;
        private static int mErrorCLS = 0;
        private static int mErrorMAG = 0;

        /**
         * Set when the search mask changes; the polling thread reads and resets it to cancel and
         * relaunch the kernel search.
         */
        private static boolean mRefreshSearch = false;

        /**
         * Clears Status.
         *
         * @param cardType - kind of card.
         */
        private static void clear(int cardType) {
            // Clearing the refresh flag here also drops a pending restart that was requested for
            // other types.
            synchronized(mCheckCardCallback) {
                switch (cardType) {
                    case CARDTYPE_MAG: { mMagStatus = STATUS_STOP; mErrorMAG = 0; break; }
                    case CARDTYPE_ICC: { mIccStatus = STATUS_STOP; mErrorICC = 0; break; }
                    case CARDTYPE_CLS: { mClsStatus = STATUS_STOP; mErrorCLS = 0; break; }
                }
                CheckLog.show("[clear(%d)-mRefreshSearch-FALSE]", cardType);
                mRefreshSearch = false;
            }
        }

        /**
         * Starts to check for card type
         *
         * @param cardType - kind of card.
         */
        private static void startCheckingFor(int cardType) {
            synchronized(mCheckCardCallback) {
                // While any type holds an uncollected FOUND, no search is started; the found card
                // must first be collected by a CardInfo of its type, which calls clear.
                if (mIccStatus == STATUS_FOUND || mClsStatus == STATUS_FOUND || mMagStatus == STATUS_FOUND) {
                    CheckLog.show("[startCheckingFor]-CARDTYPE(%d,%d,%d)", mIccStatus, mClsStatus, mMagStatus);
                    return;
                }
                // A type already searching returns without setting the refresh flag, so repeated
                // polls do not restart the kernel search. For example, with ICC searching, a
                // request for CLS changes the mask to IC|NFC and triggers one restart.
                switch (cardType) {
                    case CARDTYPE_MAG : { if (mMagStatus == STATUS_SEARCHING) return; mMagStatus = STATUS_SEARCHING; mRefreshSearch = true; CheckLog.show("[startCheckingFor]-CARDTYPE_MAG"); break; }
                    case CARDTYPE_ICC : { if (mIccStatus == STATUS_SEARCHING) return; mIccStatus = STATUS_SEARCHING; mRefreshSearch = true; CheckLog.show("[startCheckingFor]-CARDTYPE_ICC"); break; }
                    case CARDTYPE_CLS : { if (mClsStatus == STATUS_SEARCHING) return; mClsStatus = STATUS_SEARCHING; mRefreshSearch = true; CheckLog.show("[startCheckingFor]-CARDTYPE_CLS"); break; }
                    default: { CheckLog.show("[startCheckingFor]-CARDTYPE_???=[%d]", cardType); break; }
                }
            }
        }

        /**
         * Gets flag indicating that refresh is required.
         *
         * @return Refresh Flag indicating that search must be restarted so it can check for status.
         */
        private static boolean refreshCheck() {
            // Read-and-reset; it is called only by the polling thread while that thread holds the
            // lock.
            boolean result = mRefreshSearch;
            mRefreshSearch = false;
            return result;
        }

        /**
         * Gets Kind of cards enabled for search.
         *
         * @return Kind of cards enabled for search.
         */
        private static int getCardTypes() {
            // Builds the kernel mask from the kernel's type values of the types now SEARCHING. For
            // example, ICC and CLS searching gives IC|NFC, and no searching type gives 0.
            int result = 0;
            if (mIccStatus == STATUS_SEARCHING) { result = result | AidlConstants.CardType.IC.getValue(); }
            if (mClsStatus == STATUS_SEARCHING) { result = result | AidlConstants.CardType.NFC.getValue(); }
            if (mMagStatus == STATUS_SEARCHING) { result = result | AidlConstants.CardType.MAGNETIC.getValue(); }
            return result;
        }


        /**
         * Sets Status.
         *
         * @param cardType - kind of card.
         *
         * @param errCode - error code.
         */
        private static void setStatus(int cardType, int errCode) {
            // Stores the error against whichever type matches the kernel's card type value.
            synchronized(mCheckCardCallback) {

                if (cardType == AidlConstants.CardType.IC.getValue()) {
                    mErrorICC = errCode;
                }
                if (cardType == AidlConstants.CardType.NFC.getValue()) {
                    mErrorCLS = errCode;
                }
                if (cardType == AidlConstants.CardType.MAGNETIC.getValue()) {
                    mErrorMAG = errCode;
                }
                // For these codes, the stored errors of all types are reset to 0, so callers see
                // no card and no error. The second group first sleeps 100 ms while holding the
                // lock, which blocks pollers and callbacks meanwhile.
                switch (errCode) {
                    case -30005:
                    case -30001:
                    case -20001: {
                        mErrorMAG = 0;
                        mErrorCLS = 0;
                        mErrorICC = 0;
                        break;
                    }
                    case -10108:
                    case -10107:
                    case -10106:
                    case -10105:
                    case -10104:
                    case -10103: {
                        try { Thread.sleep(100); } catch (InterruptedException e) { e.printStackTrace(); }
                        mErrorMAG = 0;
                        mErrorCLS = 0;
                        mErrorICC = 0;
                        break;
                    }
                }
                // every error stops card checking

                mMagStatus = STATUS_STOP;
                // After this, getCardTypes returns 0, and the next checkFor for a type marks it
                // SEARCHING again and requests a restart.
                mClsStatus = STATUS_STOP;
                mIccStatus = STATUS_STOP;

                CheckLog.show("[setStatus]-STATUS_STOP");
            }
        }

        /**
         * Gets status.
         *
         * @param cardType - kind of card.
         *
         * @return error code.
         */
        private static int getStatus(int cardType) {
            // Read-and-reset, so each error reaches only one CardInfo; an unknown type returns 0.
            synchronized(mCheckCardCallback) {
                int result = 0;
                switch (cardType) {
                    case CARDTYPE_MAG: { result = mErrorMAG; mErrorMAG = 0; break; }
                    case CARDTYPE_ICC: { result = mErrorICC; mErrorICC = 0; break; }
                    case CARDTYPE_CLS: { result = mErrorCLS; mErrorCLS = 0; break; }
                }
                return result;
            }
        }

        /**
         * Searches for a card that was found.
         *
         * @return if true if a card was found.
         */
        private static boolean Found(int cardType) {
            // Reads without locking and relies on the CardInfo constructor, its caller here,
            // already holding the lock.
            boolean result = false;
            switch (cardType) {
                case CARDTYPE_MAG: { if (mMagStatus == STATUS_FOUND) result = true; break; }
                case CARDTYPE_ICC: { if (mIccStatus == STATUS_FOUND) result = true; break; }
                case CARDTYPE_CLS: { if (mClsStatus == STATUS_FOUND) result = true; break; }
            }
            return result;
        }

        /**
         * Gets card information.
         *
         * @param item indicating what card info must be retrieved.
         *
         * @return card information.
         */
        private static String getData(int item) {
            // An unknown selector returns the empty string.
            String result = "";
            switch (item) {
                case DATA_TRK1: { result = mTrack1; break; }
                case DATA_TRK2: { result = mTrack2; break; }
                case DATA_TRK3: { result = mTrack3; break; }
                case DATA_ATR: { result = mATR; break; }
                case DATA_UID: { result = mUID; break; }
            }

            return result;
        }

        /**
         * Sets Track information.
         *
         * @param track1 - magnetic card track 1 data.
         * @param track2 - magnetic card track 2 data.
         * @param track3 - magnetic card track 3 data.
         */
        private static void setTracks(String track1, String track2, String track3) {
            // A swipe marks magnetic found and stops the other types, so only one type is FOUND
            // after any find.
            synchronized(mCheckCardCallback) {
                mTrack1 = track1;
                mTrack2 = track2;
                mTrack3 = track3;
                mMagStatus = STATUS_FOUND;
                mClsStatus = STATUS_STOP;
                mIccStatus = STATUS_STOP;
            }
        }

        /**
         * Sets ATR (answer to reset).
         *
         * @param atr indicating ICC ATR.
         */
        private static void setATR(String atr) {
            // Applies the same one-found rule as setTracks, for the chip type.
            synchronized(mCheckCardCallback) {
                mATR = atr;
                mIccStatus = STATUS_FOUND;
                mClsStatus = STATUS_STOP;
                mMagStatus = STATUS_STOP;
            }
        }

        /**
         * Sets UID.
         *
         * @param uuid indicating NFC UID.
         */
        private static void setUID(String uuid) {
            // Applies the same one-found rule for the contactless type.
            synchronized(mCheckCardCallback) {
                mUID = uuid;
                mClsStatus = STATUS_FOUND;
                mIccStatus = STATUS_STOP;
                mMagStatus = STATUS_STOP;
            }
        }

        /**
         * Disables the sunmi buzzer.
         */
        private static void disableBuzzer() {
            // Reads the kernel's "Reserved" parameter as JSON, sets buzzer to 0 and writes the
            // object back, keeping other keys. An empty value starts from a new object, and any
            // failure, including malformed JSON, is only printed.
            try {
                JSONObject obj = new JSONObject();
                String mBuzzerValue = SunmiPayKernel.getInstance().mBasicOptV2.getSysParam("Reserved");
                if (!TextUtils.isEmpty(mBuzzerValue)) {
                    obj = new JSONObject(mBuzzerValue);
                }
                obj.put("buzzer", 0);
                SunmiPayKernel.getInstance().mBasicOptV2.setSysParam("Reserved", obj.toString());
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Polling loop that restarts the card search whenever a refresh is requested.
         */
        private static Runnable rnb = new Runnable() {
            @Override
            public void run() {
                // Runs once each time the polling thread is started.
                disableBuzzer();
                try {
                    // Every 50 ms, checks the refresh flag under the lock. When it is set, the
                    // loop cancels the current kernel search, waits 50 ms and starts a new one
                    // with the current mask. The lock stays held during the restart, so callbacks
                    // and checkFor wait for it.
                    while (true) {
                        synchronized (mCheckCardCallback) {
                            if (refreshCheck()) try {
                                CheckLog.show("</Checking for cardType = [%d]>", getCardTypes());
                                CheckLog.show("NEWCHECK-</cancelCheckCard ()>");
                                SunmiPayKernel.getInstance().mReadCardOptV2.cancelCheckCard();
                                CheckLog.show("NEWCHECK-</cancelCheckCard () !!!>");
                                Thread.sleep(50);
                                SunmiPayKernel.getInstance().mReadCardOptV2.checkCardEx(getCardTypes(), 8, 1, mCheckCardCallback, SEARCH_TIMEOUT);
                                CheckLog.show("</Checking for cardType = [%d]> !!!", getCardTypes());
                                Log.d("BCSunMi v1.40", "Checking for cardType = [" + getCardTypes() + "]");
                            } catch (RemoteException e2) {
                                e2.printStackTrace();
                                // A failed restart sets the flag again, so the next iteration 50
                                // ms later retries.
                                mRefreshSearch = true;
                            }
                        }
                        Thread.sleep(50);
                    }
                }
                catch (InterruptedException e1) {
                    // Interruption ends the thread, and checkFor replaces the terminated thread on
                    // its next call.
                    e1.printStackTrace();
                }
            }
        };

        /**
         * Created but not started here; checkFor starts it on first use.
         */
        private static Thread thread = new Thread(rnb);
    }

    // =============================================================================================
    public static class CardInfo {

        /**
         * Snapshot of one poll, defaulting to not found, empty strings and error 0.
         */
        private boolean mFound = false;
        private String mTrack1 = "";
        private String mTrack2 = "";
        private String mTrack3 = "";
        private String mATR = "";
        private String mUID = "";
        private int mStatus = 0;

        private CardInfo (int cardType) {
            // Holds the lock across the status read, the found check, the copy and the clear, so a
            // callback cannot change the data in between. Clearing the type after a find means
            // each found card is delivered to one snapshot only.
            synchronized(mCheckCardCallback) {
                mStatus = CheckCardManager.getStatus(cardType);
                if (CheckCardManager.Found(cardType)) {
                    CheckLog.show("CheckCardManager.Found [cardType=%d]", cardType);
                    mFound = true;
                    mTrack1 = CheckCardManager.getData(CheckCardManager.DATA_TRK1);
                    mTrack2 = CheckCardManager.getData(CheckCardManager.DATA_TRK2);
                    mTrack3 = CheckCardManager.getData(CheckCardManager.DATA_TRK3);
                    mATR = CheckCardManager.getData(CheckCardManager.DATA_ATR);
                    mUID = CheckCardManager.getData(CheckCardManager.DATA_UID);
                    CheckCardManager.clear(cardType);
                }
            }
        }
        public String getTrack1() { return mTrack1; }
        public String getTrack2() { return mTrack2; }
        public String getTrack3() { return mTrack3; }
        public String getATR() { return mATR; }
        public String getUID() { return mUID; }
        /**
         * Returns a boxed Boolean that is never null, because mFound is a primitive.
         */
        public Boolean cardFound() { return mFound; }
        /**
         * Nonzero is the kernel error stored for this type, after setStatus has reset some codes
         * to 0.
         */
        public int getErr() { return mStatus; }
    }
    // =============================================================================================
}
