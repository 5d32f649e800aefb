package com.alnolix.lar.bc.apos;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.alnolix.lar.apos.DeviceHelper;
import com.alnolix.lar.apos.USDKDescriber;
import com.alnolix.lar.bc.Pinpad;
import com.alnolix.lar.bc.PinpadCallbacks;
import com.alnolix.lar.bc.PinpadOutput;
import com.alnolix.lar.bc.PinpadOutputHandler;
import com.alnolix.lar.bc.apos.chip.ICCardRemovalExternalThread;
import com.alnolix.lar.bc.apos.emv.UEMVWrapper;
import com.alnolix.lar.bc.apos.emv.tags.CVMResult;
import com.alnolix.lar.bc.common.Abortable;
import com.alnolix.lar.bc.common.CardStateMachine;
import com.alnolix.lar.bc.common.TableController;
import com.alnolix.lar.bc.common.emv.EMVTools;
import com.alnolix.lar.bc.common.protection.PinpadOutputHandlerProtectorProxy;
import com.alnolix.lar.bc.util.DeviceUtils;
import com.alnolix.lar.bc.util.TrackUtils;
import com.alnolix.lar.larlib.BytesUtil;
import com.alnolix.lar.larlib.DOLUtil;
import com.alnolix.lar.larlib.StringUtils;
import com.alnolix.lar.larlib.TLVData;
import com.alnolix.lar.larlib.TLVDataList;
import com.alnolix.lar.larlib.format.DynamicField;
import com.alnolix.lar.larlib.format.FixedField;
import com.alnolix.lar.larlib.format.Format;
import com.alnolix.lar.larlib.format.FormatField;
import com.alnolix.lar.larlib.format.RepeatedField;
import com.alnolix.lar.larlib.format.SizedField;
import com.alnolix.lar.larlib.format.body.DataString;
import com.alnolix.lar.larlib.format.body.bc.DataAlphaNumeric;
import com.alnolix.lar.larlib.format.body.bc.DataHex;
import com.alnolix.lar.larlib.format.body.bc.DataNumber;
import com.brirara.apiservice.aidl.data.BytesValue;
import com.brirara.apiservice.aidl.emv.CAPublicKey;
import com.brirara.apiservice.aidl.emv.CVMMethod;
import com.brirara.apiservice.aidl.emv.CandidateAID;
import com.brirara.apiservice.aidl.emv.CardRecord;
import com.brirara.apiservice.aidl.emv.EMVEventHandler;
import com.brirara.apiservice.aidl.emv.FinalData;
import com.brirara.apiservice.aidl.emv.OfflinePinVerifyResult;
import com.brirara.apiservice.aidl.emv.SearchCardListener;
import com.brirara.apiservice.aidl.emv.TransData;
import com.brirara.apiservice.aidl.icreader.UICCpuReader;
import com.brirara.apiservice.aidl.led.ULed;
import com.brirara.apiservice.aidl.pinpad.OnPinEntryListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listens to its own CardStateMachine, so every state change, including those made from kernel
 * callback threads, lands in on(); abort() stops the kernel and the search and then blocks in
 * clear() until any running kernel pass has ended.
 */
class APOSCardController implements CardStateMachine.CardStateMachineListener, Abortable {

    private static final Logger LOG = LoggerFactory.getLogger("APOSCardController");
    /**
     * Bounds for the "st-timeout" property in getSearchCardTimeout: a value from 1 to 30 is raised
     * to 30, one above 120 is lowered to 120, and zero or a negative value becomes
     * ACTUAL_MAX_CARD_READING_TIMEOUT. MAX is also the default when RF loop search is on.
     */
    private static final int MIN_CARD_READING_TIMEOUT = 30;
    private static final int MAX_CARD_READING_TIMEOUT = 120;
    private static final int ACTUAL_MAX_CARD_READING_TIMEOUT = 3600;

    /**
     * Wait in seconds used with tryAcquire on the get and chip semaphores, so a get-card resumer
     * or a paused kernel flow gives up after five minutes without the next command.
     */
    private static final int TIMEOUT = 300;
    private static final String MODULE_NAME_EMV_KERNEL = "EMVKernel";

    private final PinpadCallbacks mCallbacks;
    private final TableController table;
    private final APOSPinpadController pin;
    private final UEMVWrapper ew;
    /**
     * Source of runtime properties (timeouts, loop search, beep, CDCVM and contactless switches);
     * they are read through getProperties at each use rather than cached here.
     */
    private Pinpad owner = null;

    /**
     * When true, each PAN written to output (tracks, PAN field, tag 5A) is replaced by
     * pin.secure's result, and prepare() widens track 2 to 40 characters and sends track 3 as a
     * fixed field; only enableSecure sets it and nothing in this class clears it.
     */
    private boolean secure = false;
    /**
     * Set from the get input, then overwritten in onFinalSelect with the selected row's ACQ
     * column, so the sequence counter is read and stored for the acquirer of the chosen
     * application; resume() compares table timestamps with whichever value is current.
     */
    private String acquirerId = "";
    /**
     * Table timestamp from the get input; resume() checks it again with
     * table.compareTableTimestamp before letting a suspended search go on.
     */
    private String timestamp = "";
    private int applicationType = 0b00000;
    /**
     * Acquirer index mapped to the set of table record ids the caller allows, built from the
     * repeated pairs in the get input and handed to table.filterApplicationIdentifiers by each
     * GetCardResumer.
     */
    private Map<Integer, HashSet<Integer>> gcrAIDFilter = new HashMap<>();
    /**
     * True while a card must be presented again after the kernel asked for CDCVM; onCardPass then
     * resumes the kernel with respondCard when cdcvm-ends-emv is false, kernel 4 receives DF8130,
     * and onFinalSelect and clear() reset it.
     */
    public boolean presentAgain = false;
    /**
     * Tag names whose values the caller wants in the GOC and FNC outputs, set by chip() and by
     * finish(); ew.processTags turns them into a hex TLV string.
     */
    private List<String> tags;
    /**
     * Decimal amount string of 12 digits from get(), replaced in chip() for contact cards;
     * amount() parses it and treats "" as zero.
     */
    private String amount = "";
    private String transDate = "";
    private String transTime = "";
    private String avn = "";
    /**
     * Offline PIN checks that failed in this transaction; chipOutput reports it capped at 9
     * because the output field holds one digit.
     */
    private int tryCount = 0;
    /**
     * PIN tries left as last reported by the kernel; 255 means not known yet, and 0 makes
     * chipOutput report the PIN as blocked.
     */
    private int triesLeft = 255;
    /**
     * Starts from the get input and is narrowed by each GetCardResumer; when false the search
     * excludes RF and RF loop search is off.
     */
    private boolean isClessEnabled = true;
    /**
     * Search parameters built by GetCardResumer and reused when the search restarts after a
     * rejected RF card or after a timeout of zero.
     */
    private Bundle params;
    /**
     * First byte of the type field from get(), replaced by tag 9C when the kernel holds one; it
     * decides the 9C and flow tags sent in onFinalSelect and chip().
     */
    private byte transactionType = 0;
    /**
     * Status written into the GCR read-status field when a card is swiped; on() sets it from the
     * error of a failed get card, so a later swipe reports that earlier outcome (1 or 2, else 0).
     */
    private int lastCardReadStatus = 0;
    /**
     * Host results stored by finish(); finishOutput combines them with the card's cryptogram type
     * to choose the final decision digit.
     */
    private byte authorizeFlag;
    private byte onlineStatus;

    /**
     * Destinations for the three outputs; each starts as the NOTHING handler, is set by its
     * command, and buildOutput swaps it back before delivering, so one command receives at most
     * one result.
     */
    private PinpadOutputHandler gcrOutputHandler = PinpadOutputHandlerProtectorProxy.NOTHING;
    private PinpadOutputHandler gocOutputHandler = PinpadOutputHandlerProtectorProxy.NOTHING;
    private PinpadOutputHandler fncOutputHandler = PinpadOutputHandlerProtectorProxy.NOTHING;
    /**
     * Last FNC output built; the synchronous finish(String) returns it after clear() has waited
     * for the kernel run to end.
     */
    private PinpadOutput fncPinpadOutput;

    private final UICCpuReader ic;
    private final ULed led;
    private final CardStateMachine state;

    /**
     * Created by onInitEMV for each kernel run and released by onEndProcess; waitEnd blocks on it
     * and then sets it to null, so clear() waits only when a kernel run was started and not yet
     * awaited.
     */
    private Semaphore end = null;
    /**
     * Gate for GetCardResumer: get(), resume() and on(ABORT) release a permit, the resumer waits
     * up to TIMEOUT for it, and after an expired table get() leaves it closed until resume()
     * succeeds.
     */
    private final Semaphore get = new Semaphore(0);
    /**
     * Released by chip() when the state's card type is not CHIP, and by stop(); onOnlineProcess,
     * onEndProcess and waitForGoOnChipCallRefund wait on it so a tapped card's result is built
     * only after chip() has set amounts, tags and PIN settings. Replaced with an empty one at each
     * onInitEMV.
     */
    private Semaphore chip = new Semaphore(0);

    /**
     * 0b00001 after onCardInsert and 0b00010 after an accepted onCardPass; the kernel handler
     * compares it with 0x01 and 0x02 to choose contact or contactless error codes, AID tables and
     * LED handling.
     */
    private int cardType = 0b00001;

    /**
     * Reentrant because buildOutput can call state.error, whose transition runs on() and may reach
     * stop() or buildOutput again on the same thread while the lock is held.
     */
    private final ReentrantLock critical = new ReentrantLock();

    private ICCardRemovalExternalThread removal;
    private final APOSBeepController beep;

    /**
     * True for CTLSMODE values "1" to "9" and "A" to "C"; "0" or any other value gives false and a
     * null value throws. The negated result is passed to terminalRiskManagementData.
     */
    private static boolean isEMVContactlessSupported(String ctlsMode) {
        return ctlsMode.equals("1") || ctlsMode.equals("2") || ctlsMode.equals("3")
                || ctlsMode.equals("4") || ctlsMode.equals("5") || ctlsMode.equals("6")
                || ctlsMode.equals("7") || ctlsMode.equals("8") || ctlsMode.equals("9")
                || ctlsMode.equals("A") || ctlsMode.equals("B") || ctlsMode.equals("C");
    }

    /**
     * Receives search results from the remote service; each branch either records the card and
     * moves the state machine, restarts the search, or calls state.error.
     */
    private final SearchCardListener listener = new SearchCardListener.Stub() {

        // region implementing SearchCardListener
        @Override
        public void onCardSwiped(Bundle track) {
            LOG.trace("SearchCardListener.onCardSwiped");
            // A swipe selects no application, so the selection fields get zero strings; the read
            // status echoes lastCardReadStatus from an earlier failed read.
            cardTypeData.putString("00");
            selectedAppTypeData.putString("00");
            selectedAcquirerIdData.putString("00");
            selectedTableRegIdData.putString("00");
            statusReadCardData.putInt(lastCardReadStatus);

            String pan;
            String track1Value;
            String track2Value;
            String track3Value;

            track1Value = track.getString("TRACK1");
            track2Value = track.getString("TRACK2");
            track3Value = track.getString("TRACK3");
            pan = track.getString("PAN");

            // In secure mode the PAN found in each track (StringUtils.extractPAN with the track
            // number) is replaced in that track by pin.secure's value; a missing track or PAN is
            // left as it came.
            if (secure) {
                String tk1pan = StringUtils.extractPAN(track1Value, 1);
                if (tk1pan != null && track1Value != null) {
                    track1Value = track1Value.replace(tk1pan, pin.secure(tk1pan, true));
                }
                String tk2pan = StringUtils.extractPAN(track2Value, 2);
                if (secure && tk2pan != null && track2Value != null) {
                    track2Value = track2Value.replace(tk2pan, pin.secure(tk2pan, true));
                }
                String tk3pan = StringUtils.extractPAN(track3Value, 3);
                if (tk3pan != null && track3Value != null) {
                    track3Value = track3Value.replace(tk3pan, pin.secure(tk3pan, true));
                }
                if (pan != null && !pan.isEmpty()) {
                    pan = pin.secure(pan, true);
                }
            }

            // Each field is written in its own try so a track that putString rejects leaves the
            // other fields filled; prepare() sizes them at 76 characters for track 1, 37 or 40 for
            // track 2, 104 for track 3 and 19 for the PAN.
            try {
                track1Data.putString(track1Value);
            } catch (Exception e) {
                LOG.error("track1Data.putString(track1) threw ", e);
            }
            try {
                track2Data.putString(track2Value);
            } catch (Exception e) {
                LOG.error("track2Data.putString(track2) threw ", e);
            }
            try {
                track3Data.putString(track3Value);
            } catch (Exception e) {
                LOG.error("track3Data.putString(track3) threw ", e);
            }

            try {
                panData.putString(pan);
            } catch (Exception e) {
                LOG.error("panData.putString(pan); threw ", e);
            }

            // The swipe bundle may lack SERVICE_CODE; "000" keeps the three-digit field filled.
            String svsCode = track.getString("SERVICE_CODE");
            if (svsCode != null && (svsCode.isEmpty() == false)) {
                serviceCodeData.putString(svsCode);
            } else {
                serviceCodeData.putString("000");
            }
            // Data that only a chip supplies is zero-filled so the GCR layout stays complete for a
            // magnetic card.
            expDateData.putString("000000");
            appPANSeqNumberData.putString("00");
            balanceData.putString("00000000");
            issuerCountryCodeData.putString("000");

            // gotCard moves the machine to GOT_CARD, which makes on() send the GCR output built
            // from the fields above, so every field must be written first.
            state.gotCard(CardStateMachine.CardType.MAG);
            state.success();
            try {
                // The swipe ends the card search, so LED 1 goes off and the kernel is halted and
                // stopped; a remote failure becomes error 16 after the card was already reported.
                led.turnOff(1);
                ew.emv.halt();
                ew.emv.stopEMV();
            } catch (RemoteException e) {
                LOG.error("SearchCardListener.onCardSwiped: ", e);
                state.error(16);
            }
        }

        // Starts a contact kernel run; the flow continues in emvEventHandler, beginning with
        // onInitEMV, which loads the contact AID table because cardType was just set to 0b00001.
        @Override
        public void onCardInsert() {
            LOG.trace("SearchCardListener.onCardInsert");
            try {
                // Clears any status left from an earlier failed read, since this card is read
                // through the chip.
                lastCardReadStatus = 0;

                mCallbacks.onShowMessage(1, null);

                cardType = 0b00001;

                setCtlesStatus(CtlessState.NOT_READY);

                ew.startEMV(emvEventHandler);
            } catch (Exception e) {
                LOG.error("SearchCardListener.onCardInsert: ", e);
                state.error(16);
            }
        }

        // Types up to 1 are rejected as the log line describes: after a 100 ms pause the same
        // search restarts with the same parameters and a fresh timeout. Any other type starts or
        // resumes a contactless kernel run.
        @Override
        public void onCardPass(int type) {
            LOG.trace("SearchCardListener.onCardPass({})", type);
            if (type <= 0b00001) {
                /* Case MIFARE*/
                LOG.error("RF card is Mifare");
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    LOG.error("Thread.sleep(100)");
                    Thread.currentThread().interrupt();
                }
                int timeout = getSearchCardTimeout();
                try {
                    ew.emv.searchCard(params, timeout, listener);
                } catch (RemoteException e) {
                    LOG.error("emv.searchCard({}, {}, {}): {}", params, timeout, listener, e);
                    state.error(16);
                }
            } else {
                try {

                    lastCardReadStatus = 0;

                    mCallbacks.onShowMessage(1, null);

                    cardType = 0b00010;
                    setCtlesStatus(CtlessState.PROCESSING);

                    LOG.debug("onCardPass: presentAgain = " + presentAgain);

                    // With cdcvm-ends-emv set to false and a CDCVM tap pending, the kernel run is
                    // still open, so respondCard continues it; otherwise a new run starts, which
                    // reloads the contactless AID table for the current amount.
                    if (!isCDCVMEndsEMV() && presentAgain) {
                        LOG.debug("respondCard() called");
                        ew.emv.respondCard();
                    } else {
                        ew.startEMV(emvEventHandler);
                    }
                } catch (Exception e) {
                    LOG.error("SearchCardListener.onCardPass: ", e);
                    state.error(16);
                }
            }
        }

        // A positive timeout means a real limit expired and is reported as error 12; a zero
        // timeout (no integer st-timeout and no RF loop search) makes the search restart with the
        // same zero timeout after the kernel is stopped.
        @Override
        public void onTimeout() {
            LOG.trace("timing out");
            int timeout = getSearchCardTimeout();
            if (timeout > 0) {
                state.error(12);
            } else {
                try {
                    ew.emv.stopEMV();
                    ew.emv.searchCard(params, timeout, listener);
                } catch (RemoteException e) {
                    LOG.error("emv.searchCard({}, {}, {}): {}", params, timeout, listener, e);
                    state.error(16);
                }
            }
        }

        // Maps search errors from the service: 4 and 164 give error 80, 1 gives 41, and every
        // other code gives 40.
        @Override
        public void onError(int code, String message) {
            LOG.error("onError({}, '{}')", code, message);
            switch (code) {
                case 4:
                case 164:
                    state.error(80);
                    break;

                case 1:
                    state.error(41);
                    break;

                default:
                    state.error(40);
            }
        }
        // endregion
    };

    /**
     * Callbacks from the EMV kernel for one run; onInitEMV resets the per-run fields below and
     * onFinalSelect fills aidParameters, which onReadRecord, getOutput and preProcessTTQ read, so
     * those depend on a final selection in the same run.
     */
    private final EMVEventHandler.Stub emvEventHandler = new EMVEventHandler.Stub() {
        // region in use
        private String pan;
        // Kernel id of the final selection; isPaypassRefundTransaction checks it for 2 and TTQ
        // building passes it on.
        private byte kernelId;
        // Set after the first final selection of a run; a second onFinalSelect in the same run
        // starts the status and selection fields over with new objects.
        private boolean finalSelectOnceExecuted;
        // Table row of the finally selected AID; getOutput and preProcessTTQ read it, so they
        // assume onFinalSelect succeeded earlier in this run.
        private ContentValues aidParameters;
        // Counter taken from the table in onFinalSelect and written back for the acquirer in
        // onEndProcess, whatever the result, when it is not empty.
        private String sequenceCounter;
        // Becomes true once the final-select answer has gone to the kernel; onEndProcess uses it
        // to tell a failure before selection (70 or 84) from one after it (71 or 85).
        private boolean triedSelect = false;
        // Keeps the blocked-PIN message (9) to a single display per kernel run.
        private boolean pinBlockedNotified;

        // Resets the per-run flags, then empties the kernel's AID list, revoked certificates and
        // tag 9F09 in kernels 0 and 1 before loading the tables, so nothing from an earlier run or
        // card type remains.
        @Override
        public void onInitEMV() {
            LOG.trace("EMVEventHandler.onInitEMV() called");
            finalSelectOnceExecuted = false;
            pinBlockedNotified = false;
            triedSelect = false;
            // setEnd runs first so that a clear() started during this run finds a semaphore to
            // wait on; it also drops any leftover chip permit.
            setEnd();
            try {
                LOG.debug("clearing AIDs and Certificates");
                ew.emv.setTLV(0, "9F09", null);
                ew.emv.setTLV(1, "9F09", null);
                ew.emv.manageAID(3, null, true);
                ew.emv.manageRecCert(3, null);
            } catch (RemoteException e) {
                LOG.error("EMVEventHandler.onInitEMV (problem clearing): ", e);
                state.error(16);
            }
            table.emvApplicationIdentifiers();
            ew.submitRevokedCertificates(table.revokedCertificates());
            // Contact cards load the full AID table; contactless cards load only the AIDs the
            // table offers for the current amount.
            if (cardType == 0x01) {
                ew.submitEMV(table.applicationIdentifiers());
            } else {
                ew.submitCless(table.clessApplicationIdentifiers(amount()));
            }
        }

        // Kernel request to wait for a card: flag 0 only logs, 1 ends with error 83 and the error
        // LED, 3 handles CDCVM, 2 searches RF for a second tap, and any other flag gives error 40.
        // The LEDs go off first in every case.
        @Override
        public void onWaitCard(int flag) {
            LOG.trace("EMVEventHandler.onWaitCard() called with: flag = [{}]", flag);
            setCtlesStatus(CtlessState.NOT_READY);
            switch (flag) {
                case 0:
                    LOG.trace("EMVEventHandler.onWaitCard: WaitCardFlag.NORMAL");
                    break;
                case 1:
                    LOG.trace("EMVEventHandler.onWaitCard: WaitCardFlag.SHOW_CARD_AGAIN");
                    setCtlesStatus(CtlessState.ERROR_GENERIC);
                    state.error(83);
                    break;
                case 3:
                    LOG.trace("EMVEventHandler.onWaitCard: WaitCardFlag.EXECUTE_CDCVM (presentAgain is {})", presentAgain);
                    // Marks that the card must be tapped again; with cdcvm-ends-emv true (the
                    // default) the run ends with error 86, otherwise executeCDCVM moves the
                    // machine to CDCVM, where on() reports GCR 86 and later starts a new search.
                    presentAgain = true;

                    if (isCDCVMEndsEMV()) {
                        state.error(86);
                    } else {
                        state.executeCDCVM();
                    }

                    break;
                case 2: {

                    LOG.trace("EMVEventHandler.onWaitCard: WaitCardFlag.ISS_SCRIPT_UPDATE (Searching for Card to Process SecondTap)");

                    mCallbacks.onShowMessage(16, null);

                    int timeout = getSearchCardTimeout();

                    try {
                        // The second-tap search accepts only RF cards and answers a tap with
                        // respondCard, so the suspended run continues with the card now on the
                        // reader instead of starting anew.
                        Bundle searchParams = new Bundle();
                        searchParams.putBoolean("supportMagCard", false);
                        searchParams.putBoolean("supportICCard", false);
                        searchParams.putBoolean("supportRFCard", true);
                        ew.emv.searchCard(searchParams, timeout, new SearchCardListener.Stub() {
                            @Override
                            public void onTimeout() {
                                state.error(12);
                            }

                            @Override
                            public void onError(int code, String s) {
                                LOG.error("onError({}, '{}')", code, s);
                                state.error(80);
                                setCtlesStatus(CtlessState.ERROR_GENERIC);
                            }

                            @Override
                            public void onCardInsert() {
                                // no code
                            }

                            @Override
                            public void onCardSwiped(Bundle bundle) {
                                // no code
                            }

                            @Override
                            public void onCardPass(int i) {
                                LOG.trace("EMVEventHandler.onWaitCard#ew.emv.searchCard: Second Tap detected");
                                try {
                                    LOG.debug("respondCard() called");
                                    ew.emv.respondCard();
                                } catch (RemoteException e) {
                                    LOG.error("emv.respondCard() ", e);
                                    state.error(16);
                                }
                            }
                        });
                    } catch (RemoteException e) {
                        LOG.error("EMVEventHandler.onWaitCard: emv.searchCard({}, {}, {}): {}", params, timeout, listener, e);
                        state.error(16);
                    }
                    break;
                }
                default:
                    state.error(40);
            }
        }

        // True when any candidate's AID bytes equal aid exactly.
        private boolean hasAID(List<CandidateAID> candidateList, byte[] aid) {
            return findAID(candidateList, aid) >= 0;
        }

        // Index of the first candidate whose AID bytes equal aid, or -1; byte content is compared,
        // not array identity. Example: A0000000041010 and A0000000041010D07613 differ because
        // their lengths differ.
        private int findAID(List<CandidateAID> candidateList, byte[] aid) {
            for (int i = 0; i < candidateList.size(); i++) {
                CandidateAID candidate = candidateList.get(i);
                if (Arrays.equals(candidate.getAID(), aid)) {
                    return i;
                }
            }
            return -1;
        }

        // Checks table rows by their hex "AID" column against aid; a row without that column never
        // matches, but aid itself must not be null.
        private boolean hasAID(List<ContentValues> candidateList, String aid) {
            for (ContentValues cv : candidateList) {
                if (aid.equals(cv.getAsString("AID"))) {
                    return true;
                }
            }
            return false;
        }

        // Builds the list of candidates the terminal accepts with a display label for each, then
        // takes one of four outcomes: an error when none remain, a one-item menu for the
        // debit/credit AID pair case, an automatic pick when every contactless candidate allows
        // it, or a menu of all labelled candidates. Every path except the errors answers the
        // kernel with a 9F06 TLV.
        @Override
        public void onAppSelect(boolean reselect, List<CandidateAID> list) {
            LOG.trace("EMVEventHandler.onAppSelect: reselect {}; list size {}; list {}", reselect, list.size(), list.toString());
            logCandidateList(list);

            // Only contactless selection can skip the menu; it starts true and each accepted
            // candidate ANDs in whether its CTLSSELMODE is "0", so one candidate with another mode
            // sends the cardholder to the menu.
            boolean allHighPriority = cardType == 0x02;
            List<CandidateAID> optionsList = new ArrayList<>();

            if (reselect) {
                mCallbacks.onShowMessage(6, null);
            }

            // labels is filled only for accepted candidates, with k advancing exactly when
            // optionsList grows, so labels[i] belongs to optionsList.get(i); slots past the
            // accepted count stay null.
            String[] labels = new String[list.size()];
            int k = 0;
            for (CandidateAID aid : list) {

                ContentValues aidParameters = table.parameters(aid.getAID());
                // Candidates unknown to the table are dropped without a label, which keeps the two
                // lists aligned.
                if (aidParameters == null) {
                    LOG.error("EMVEventHandler.onAppSelect: aidParameters is null");
                } else {

                    // Contactless candidates must be valid for the current amount
                    if (cardType == 0x02 && !table.isValidCless(aidParameters, amount())) {
                        // continue comes before both the add and the label, so a rejected
                        // candidate takes no slot in either list.
                        continue;
                    }

                    LOG.info("EMVEventHandler.onAppSelect: optionsList.add({})", BytesUtil.bytes2HexString(aid.getAID()));
                    optionsList.add(aid);

                    if (cardType == 0x02) {
                        allHighPriority &= aidParameters.getAsString("CTLSSELMODE").equals("0");
                    }

                    labelGeneration:
                    {

                        LOG.info("candidate.getLangPref = [{}]; candidate.getAppLabel = [{}]",
                                aid.getLangPref() == null ? "<null>" : Arrays.toString(aid.getLangPref()),
                                aid.getAppLabel() == null ? "<null>" : Arrays.toString(aid.getAppLabel()));

                        // A card without an application label gets the table's DEFLABEL.
                        if (aid.getAppLabel() == null || aid.getAppLabel().length == 0) {
                            LOG.info("Using label from table: [{}]", aidParameters.getAsString("DEFLABEL"));
                            labels[k++] = aidParameters.getAsString("DEFLABEL");
                            break labelGeneration;
                        }

                        // Decode with the issuer code table (ISO-8859-<n>) when the terminal supports it
                        byte addTrmCapB3 = cvhex2bytes(aidParameters, "ADDTRMCP")[3];
                        byte addTrmCapB4 = cvhex2bytes(aidParameters, "ADDTRMCP")[4];
                        // Bits for issuer code tables the terminal supports, from Additional
                        // Terminal Capabilities (byte 4 bits 2-1 and byte 5), so ADDTRMCP must
                        // hold at least five bytes. Example: bytes 4 and 5 = A0 01 give tcti =
                        // ((0xA0 & 3) << 8) | 0x01 = 1, so a card index of 1 passes (bit 0 set)
                        // and index 2 does not.
                        int tcti = ((addTrmCapB3 & 0x3) << 8) | (addTrmCapB4 & 0xFF);
                        LOG.info("tcti = {}", tcti);

                        byte icti = aid.getIssCTIndex();
                        LOG.info("icti = {}", icti);

                        // An index n from 1 to 10 is usable when bit n-1 of tcti is set; index 0
                        // or an unsupported one falls back to the label bytes as they are.
                        if (icti > 0 && (tcti & (1 << (icti - 1))) != 0) {

                            LOG.info("Decoding from charset ISO-8859-" + icti);
                            // k advances before decoding so a charset failure leaves a null label
                            // in this slot rather than shifting later labels.
                            k++;
                            try {
                                // The preferred name is used when present, else the label, decoded
                                // with ISO-8859-n for the card's index n.
                                byte[] apn = aid.getAPN().length == 0 ? aid.getAppLabel() : aid.getAPN();
                                labels[k - 1] = new String(apn, "ISO-8859-" + icti);
                                LOG.info("Result: [{}]", labels[k - 1]);
                            } catch (UnsupportedEncodingException e) {
                                LOG.error("EMVEventHandler.onAppSelect: charset error");
                            }
                        } else {
                            labels[k++] = BytesUtil.fromBytes(aid.getAppLabel());
                            LOG.info("Result: [{}]", labels[k - 1]);
                        }
                    }
                }
            }

            // Contactless failure also lights the error LED and beeps; contact failure reports 70;
            // in both cases no answer is sent to the kernel.
            if (optionsList.size() == 0) {
                LOG.error("EMVEventHandler.onAppSelect: no {} applications that matches criteria", (cardType == 0x02 ? "cless" : "card"));
                if (cardType == 0x02) {
                    setCtlesStatus(CtlessState.ERROR_GENERIC);
                    state.error(84);
                } else {
                    state.error(70);
                }
                return;
            } else if (cardType == 0x01 && hasAID(optionsList, AID_DEBIT_MASTERCARD) && hasAID(optionsList, AID_CREDIT_MASTERCARD) &&
                    hasAID(table.applicationIdentifiers(), AID_BASE_MASTERCARD_HEX) && !hasAID(table.applicationIdentifiers(), AID_DEBIT_MASTERCARD_HEX)) {

                // Contact card offering both the debit (…D07612) and credit (…D07613) variants
                // while the table lists the base AID A0000000041010 but not the debit variant:
                // only the credit variant is offered, in a one-item menu.
                LOG.info("onAppSelect: MasterCard extended AID combo selection detected");
                // The menu's only entry is the credit label, so a selection other than 0 is
                // rejected with 11, and a non-zero result code is passed on as the error.
                mCallbacks.onShowMenu(4, null, new String[]{labels[findAID(optionsList, AID_CREDIT_MASTERCARD)]}, (resultCode, selected) -> {
                    try {
                        if (resultCode != 0) {
                            LOG.error("menuResult.setResult(resultCode = {})", resultCode);
                            state.error(resultCode);
                        } else if (selected != 0) {
                            LOG.error("menuResult.setResult(selected = {}) [!= 0]", selected);
                            state.error(11);
                        } else {
                            // TLV content = '9F06' len AID
                            respondEMVEvent(TLVData.fromData("9F06", AID_CREDIT_MASTERCARD).toString());
                        }
                    } catch (RemoteException e) {
                        LOG.error("PinpadCallbacks.setResult: ", e);
                        state.error(16);
                    }
                });
            } else if (allHighPriority) {
                LOG.info("EMVEventHandler.onAppSelect: high={}", (Object) null);
                // Picks the candidate with the lowest APID value, except that a longer AID
                // beginning with the current pick replaces it, so the outcome depends on list
                // order. Example: A0000000041010 with APID 1 then A0000000041010D07613 with APID 2
                // picks the longer one; in the reverse order the shorter one wins with its lower
                // value.
                CandidateAID high = null;
                for (CandidateAID c : optionsList) {
                    // Lowest priority value wins; a longer AID extending the current choice also wins
                    if (high == null || c.getAPID() < high.getAPID() ||
                            (startsWith(c.getAID(), high.getAID()) && c.getAID().length > high.getAID().length)) {
                        LOG.info("EMVEventHandler.onAppSelect: high={}", BytesUtil.bytes2HexString(c.getAID()));
                        high = c;
                    }
                }
                if (high == null) {
                    LOG.error("EMVEventHandler.onAppSelect: null on high priority application");
                    if (cardType == 0x02) {
                        setCtlesStatus(CtlessState.ERROR_UNSASTIFIED_CONDITION);
                        state.error(84);
                    } else {
                        state.error(70);
                    }
                    return;
                }
                try {
                    // TLV content = '9F06' len AID
                    respondEMVEvent(TLVData.fromData("9F06", high.getAID()).toString());
                } catch (RemoteException e) {
                    LOG.error("EMVEventHandler.onAppSelect: ", e);
                    state.error(16);
                }
            } else {
                // Skip invalid labels.
                List<String> tmpLabels = new ArrayList<>();
                List<CandidateAID> tmpOptions = new ArrayList<>();
                // Labels that failed to decode or are empty are dropped together with their
                // candidates, so the menu index maps straight into tmpOptions.
                for (int i = 0; i < optionsList.size(); i++) {
                    String label = labels[i];
                    if (label != null && label.length() > 0) {
                        tmpLabels.add(label);
                        tmpOptions.add(optionsList.get(i));
                    }
                }
                final String[] sanitizedLabels = tmpLabels.toArray(new String[tmpLabels.size()]);

                // ask user for case selection
                mCallbacks.onShowMenu(4, null, sanitizedLabels,
                        new PinpadCallbacks.MenuResult() {
                            @Override
                            public void setResult(int resultCode, int selected) {
                                try {
                                    // check for invalid index
                                    if (selected < 0 || selected >= sanitizedLabels.length) {
                                        LOG.error("menuResult.setResult(selected = {})[< 0 || >= labels.length]", selected);
                                        // An index outside the menu becomes result 11 even when
                                        // the menu reported success.
                                        resultCode = 11;
                                    }

                                    if (resultCode != 0) {
                                        state.error(resultCode);
                                    } else {
                                        // TLV content = '9F06' len AID
                                        respondEMVEvent(TLVData.fromData("9F06", tmpOptions.get(selected).getAID()).toString());
                                    }
                                } catch (RemoteException e) {
                                    LOG.error("PinpadCallbacks.setResult: ", e);
                                    state.error(16);
                                }
                            }

                        });
            }
        }

        // Whether the AID is treated as EMV-only per the "clss-ms-disabled" property: a Boolean
        // applies to every AID, a String[] lists hex prefixes matched with startsWith, and any
        // other value gives false. Example: {"A000000004"} makes "A0000000041010" EMV-only.
        boolean isEmvOnly(final String aid) {
            boolean value;

            final String key = "clss-ms-disabled";
            Object ems = owner.getProperties().get(key);

            if (ems instanceof Boolean) {
                value = (Boolean) ems;
            } else if (ems instanceof String[]) {
                String[] paramsArray = (String[]) ems;
                value = false;
                // Check if the AID matches one of the configured prefixes
                for (String s : paramsArray) {
                    if (aid.startsWith(s)) {
                        value = true;
                        break;
                    }
                }
            } else {
                value = false;
            }

            LOG.debug("isEmvOnly({}): {}", aid, value);

            return value;
        }

        // Loads the selected AID's parameters: records acquirer, application type and record index
        // for GCR, sets the DDOL and TDOL, builds terminal tags common to all kernels, adds
        // kernel-specific tags and capability edits, sends them with setTLVList for the selected
        // kernel, and answers the kernel with amount, date, time, sequence counter and type. An
        // unknown AID, a rejected DOL or an unsupported kernel stops with an error and no answer.
        @Override
        public void onFinalSelect(FinalData finalData) {
            LOG.trace("EMVEventHandler.onFinalSelect() called with: finalData = [{}]", USDKDescriber.describeObject(finalData));

            if (finalSelectOnceExecuted) {
                LOG.trace("EMVEventHandler.onFinalSelect(): second execution");
                statusReadCardData = DataNumber.N(1);
                selectedAcquirerIdData = DataNumber.N(2);
                selectedAppTypeData = DataNumber.N(2);
                selectedTableRegIdData = DataNumber.N(2);
            }
            finalSelectOnceExecuted = true;
            // Read status 0 goes out for any card that reached final selection.
            statusReadCardData.putInt(0);

            aidParameters = table.parameters(finalData.getAID());
            // The selected AID must have a table row; without one contactless reports 84 with the
            // unsatisfied-condition LED and contact reports 70.
            if (aidParameters == null) {
                LOG.error("EMVEventHandler.onFinalSelect: aidParameters is null");
                if (cardType == 0x02) {
                    setCtlesStatus(CtlessState.ERROR_UNSASTIFIED_CONDITION);
                    state.error(84);
                } else {
                    state.error(70);
                }
                return;
            }

            LOG.trace("onFinalSelect: aid selected: {}", aidParameters);

            // The acquirer now follows the selected row, which the sequence counter and a later
            // resume() rely on.
            acquirerId = aidParameters.getAsString("ACQ");
            selectedAcquirerIdData.putString(acquirerId);
            selectedAppTypeData.putString(aidParameters.getAsString("APPTYPE"));
            selectedTableRegIdData.putString(aidParameters.getAsString("RECIDX"));

            kernelId = finalData.getKernelID();

            try {
                // DOLs are cleaned by DOLUtil.removeInvalid and skipped when empty; okay stays 0
                // for a skipped DOL, so only a non-zero setDOL result gives error 69. A remote
                // failure gives error 16 but the method continues.
                String ddol = DOLUtil.removeInvalid(aidParameters.getAsString("DDOLDEF"));
                int okay = 0;
                if (!ddol.isEmpty()) {
                    okay = ew.emv.setDOL(1, ddol);
                    LOG.debug("onFinalSelect (ddol): {}, DDOL = {}", okay, ddol);
                }
                if (okay != 0) {
                    state.error(69);
                    return;
                }
                String tdol = DOLUtil.removeInvalid(aidParameters.getAsString("TDOLDEF"));
                if (!tdol.isEmpty()) {
                    okay = ew.emv.setDOL(2, tdol);
                    LOG.debug("onFinalSelect (tdol): {}, TDOL = {}", okay, tdol);
                }
                if (okay != 0) {
                    state.error(69);
                    return;
                }
            } catch (RemoteException e) {
                LOG.error("onFinalSelect (failed to set DOLs): ", e);
                state.error(16);
            }

            TLVDataList terminalParameters = new TLVDataList();
            // Capabilities are parsed once; the contactless ones are edited in place per kernel
            // and sent as 9F33 only at the end of the contactless branch.
            byte[] termCaps = cvhex2bytes(aidParameters, "TRMCAPAB");
            byte[] addTermCaps = cvhex2bytes(aidParameters, "ADDTRMCP");
            byte[] ctlsTermCaps = cvhex2bytes(aidParameters, "CTLSTRMCP");
            byte[] ctlsAddTermCaps = cvhex2bytes(aidParameters, "CTLSADDTC");
            Integer ctlsIssScr = cv2int(aidParameters, "CTLSISSSCR");
            Integer mobileCvm = cv2int(aidParameters, "MOBCVM");
            Long.parseLong(aidParameters.getAsString("CTLSCVMLIM"), 16);

            // Numeric table values (country, currency, exponent, MCC, terminal type) go as BCD;
            // merchant id, terminal id and TCC go as the bytes of their text.
            terminalParameters.addTLV(TLVData.fromData("9F1A", cv2bcd(aidParameters, "TRMCNTRY")));
            terminalParameters.addTLV(TLVData.fromData("5F2A", cv2bcd(aidParameters, "TRMCURR")));
            terminalParameters.addTLV(TLVData.fromData("5F36", cv2bcd(aidParameters, "TRMCURREXP")));
            terminalParameters.addTLV(TLVData.fromData("9F16", cv2bytes(aidParameters, "MERCHID")));
            terminalParameters.addTLV(TLVData.fromData("9F15", cv2bcd(aidParameters, "MCC")));
            terminalParameters.addTLV(TLVData.fromData("9F1C", cv2bytes(aidParameters, "TRMID")));
            // Terminal risk management data is built from both capability sets, the MOBCVM flag (1
            // means on), the EMV-only switch, whether CTLSMODE rules out contactless EMV, and the
            // abecs-paypass-no-cvm-trm property.
            terminalParameters.addTLV(TLVData.fromData("9F1D", EMVTools.terminalRiskManagementData(
                    termCaps, ctlsTermCaps,
                    mobileCvm == 1,
                    isEmvOnly(aidParameters.getAsString("AID")),
                    !isEMVContactlessSupported(aidParameters.getAsString("CTLSMODE")),
                    owner.getPropertiesBoolean("abecs-paypass-no-cvm-trm", false)
            )));
            terminalParameters.addTLV(TLVData.fromData("9F35", cv2bcd(aidParameters, "TRMTYPE")));
            terminalParameters.addTLV(TLVData.fromData("9F1B", cvhex2bytes(aidParameters, "FLRLIMIT")));
            terminalParameters.addTLV(TLVData.fromData("9F53", cv2bytes(aidParameters, "TCC")));

            // Kernel id 0 is the contact path: contact additional capabilities, the default,
            // denial and online TACs, and contact capabilities.
            if (finalData.getKernelID() == 0) {

                terminalParameters.addTLV(TLVData.fromData("9F40", addTermCaps));
                terminalParameters.addTLV(TLVData.fromData("DF918110", cvhex2bytes(aidParameters, "TACDEF")));
                terminalParameters.addTLV(TLVData.fromData("DF918111", cvhex2bytes(aidParameters, "TACDEN")));
                terminalParameters.addTLV(TLVData.fromData("DF918112", cvhex2bytes(aidParameters, "TACONL")));
                terminalParameters.addTLV(TLVData.fromData("9F33", termCaps));

            } else {

                // Contactless kernels get contactless additional capabilities, the CTLSISSSCR
                // value as DF8117 and the contactless TACs.
                terminalParameters.addTLV(TLVData.fromData("9F40", ctlsAddTermCaps));
                terminalParameters.addTLV(TLVData.fromData("DF8117", ctlsIssScr.intValue()));
                terminalParameters.addTLV(TLVData.fromData("DF918110", cvhex2bytes(aidParameters, "CTLSTACDEF")));
                terminalParameters.addTLV(TLVData.fromData("DF918111", cvhex2bytes(aidParameters, "CTLSTACDEN")));
                terminalParameters.addTLV(TLVData.fromData("DF918112", cvhex2bytes(aidParameters, "CTLSTACONL")));

                // Table limits are hexadecimal strings; this one is compared with amount() to
                // build the TTQ for kernels 3 and 6, while limits sent as tags are converted with
                // hexToBcd to twelve digits.
                long ctlssFloorLimit = Long.parseLong(aidParameters.getAsString("CTLSFLRLIM"), 16);
                LOG.trace("onFinalSelect: amount = {}; ctlssFloorLimit = {})", amount(), ctlssFloorLimit);

                // Kernel 4 loses only BIT_5 of byte 2 of the contactless capabilities; every other
                // contactless kernel loses BIT_8 and BIT_5, the offline PIN bits of that CVM byte.
                if (finalData.getKernelID() == 4) { // AMEX
                    ctlsTermCaps[EMVTools.BYTE_2] &= (byte) ~EMVTools.BIT_5;
                    LOG.trace("onFinalSelect: for AMEX CTLS, disable the bits related to PIN offline from TC");

                } else {
                    ctlsTermCaps[EMVTools.BYTE_2] &= (byte) ~(EMVTools.BIT_8 | EMVTools.BIT_5);
                }

                // Add relevant tags based on kernel ID
                if (finalData.getKernelID() == 3) {
                    // Kernel 3 also gets DF8106 E000, the transaction, floor and CVM limits, and
                    // loses BIT_8 of byte 3. Its TTQ is sent as 9F66 directly when
                    // DeviceUtils.isAPOSDevice() is true; otherwise it goes through preProcessTTQ.
                    LOG.trace("EMVEventHandler.onFinalSelect: setting V_TAG_RD_RCPAD");
                    terminalParameters.addTLV(TLVData.fromData("DF8106", BytesUtil.hex2bytes("E000")));
                    terminalParameters.addTLV(TLVData.fromData("DF8124", BytesUtil.hexToBcd(aidParameters.getAsString("CTLSTRNLIM"), 12)));
                    terminalParameters.addTLV(TLVData.fromData("DF8123", BytesUtil.hexToBcd(aidParameters.getAsString("CTLSFLRLIM"), 12)));
                    terminalParameters.addTLV(TLVData.fromData("DF8126", BytesUtil.hexToBcd(aidParameters.getAsString("CTLSCVMLIM"), 12)));
                    ctlsTermCaps[EMVTools.BYTE_3] &= (byte) ~EMVTools.BIT_8;

                    if (DeviceUtils.isAPOSDevice()) {
                        terminalParameters.addTLV(TLVData.fromData("9F66", EMVTools.terminalTransactionQualifiers(
                                termCaps, ctlsTermCaps, cv2int(aidParameters, "TRMTYPE"),
                                cv2String(aidParameters, "CTLSMODE"), isEmvOnly(aidParameters.getAsString("AID")), mobileCvm,
                                ctlsIssScr, amount() > ctlssFloorLimit, kernelId
                        )));
                    } else {
                        preProcessTTQ(finalData, termCaps, ctlsTermCaps, ctlsIssScr, mobileCvm, ctlssFloorLimit);
                    }

                } else if (finalData.getKernelID() == 2) {
                    // Kernel 2 switches DF91820C on (the log calls it the RRP switch), removes
                    // BIT_6 from byte 2 when APPTYPE is 2, then sends its CVM, security, kernel
                    // configuration and limit tags.
                    try {
                        int switchMagStripeRRP = ew.emv.setTLV(2, "DF91820C", "01");
                        LOG.trace("onFinalSelect: switching RRP on, return code {}", switchMagStripeRRP);
                    } catch (RemoteException e) {
                        LOG.error("onFinalSelect#ew.emv.setTLV(KernelID.MASTER, EMVTag.DEF_TAG_M_RRP_SWITCH, 1)", e);
                        state.error(16);
                    }

                    if (aidParameters.getAsInteger("APPTYPE").intValue() == 2) {
                        ctlsTermCaps[EMVTools.BYTE_2] &= (byte) ~EMVTools.BIT_6;
                    }

                    // DF8118 and DF811F are read from the contactless capabilities before the byte
                    // 3 bits and the amount-based byte 2 change below, so those edits reach only
                    // the final 9F33.
                    terminalParameters.addTLV(TLVData.fromData("DF8118", EMVTools.cvmCapability_CVMRequired(ctlsTermCaps, aidParameters.getAsString("APPTYPE"))));
                    terminalParameters.addTLV(TLVData.fromData("DF811F", ctlsTermCaps[EMVTools.BYTE_3]));
                    terminalParameters.addTLV(TLVData.fromData("DF811B", EMVTools.kernelConfiguration(mobileCvm)));
                    terminalParameters.addTLV(TLVData.fromData("9F1D", EMVTools.terminalRiskManagementData(termCaps, ctlsTermCaps,
                            mobileCvm == 1, isEmvOnly(aidParameters.getAsString("AID")), !isEMVContactlessSupported(aidParameters.getAsString("CTLSMODE")),
                            owner.getPropertiesBoolean("abecs-paypass-no-cvm-trm", false)
                    )));
                    terminalParameters.addTLV(TLVData.fromData("DF8124", BytesUtil.hexToBcd(aidParameters.getAsString("CTLSTRNLIM"), 12)));
                    terminalParameters.addTLV(TLVData.fromData("DF8125", BytesUtil.hexToBcd(aidParameters.getAsString("CTLSMBTLIM"), 12)));
                    terminalParameters.addTLV(TLVData.fromData("DF8123", BytesUtil.hexToBcd(aidParameters.getAsString("CTLSFLRLIM"), 12)));
                    terminalParameters.addTLV(TLVData.fromData("DF8126", BytesUtil.hexToBcd(aidParameters.getAsString("CTLSCVMLIM"), 12)));
                    terminalParameters.addTLV(TLVData.fromData("DF918204", EMVTools.BIT_1));

                    if (isEmvOnly(aidParameters.getAsString("AID"))) {
                        terminalParameters.addTLV(TLVData.fromData("DF918201", EMVTools.BIT_1));
                    }

                    terminalParameters.addTLV(TLVData.fromData("DF918205", (termCaps[EMVTools.BYTE_2] & ~EMVTools.BIT_4)));
                    terminalParameters.addTLV(TLVData.fromData("DF918206", (EMVTools.BIT_4)));
                    terminalParameters.addTLV(TLVData.fromData("9F6D", cvhex2bytes(aidParameters, "CTLSAPPVER")));
                    ctlsTermCaps[EMVTools.BYTE_3] &= (byte) ~EMVTools.BIT_8;
                    ctlsTermCaps[EMVTools.BYTE_3] &= (byte) ~EMVTools.BIT_7;

                    // Byte 2 of the final 9F33 depends on the CVM-required limit: above it, the
                    // contact CVM byte without BIT_4; at or below it, BIT_4 alone. Example: limit
                    // "3E8" is 1000, so amount 1500 copies the contact byte.
                    long cvmRequiredLimt = Long.parseLong(aidParameters.getAsString("CTLSCVMLIM"), 16);
                    LOG.trace("onFinalSelect: amount = {}; cvmRequiredLimt={})", amount(), cvmRequiredLimt);
                    if (amount() > cvmRequiredLimt) {
                        ctlsTermCaps[EMVTools.BYTE_2] = (byte) (termCaps[EMVTools.BYTE_2] & ~EMVTools.BIT_4);
                    } else {
                        ctlsTermCaps[EMVTools.BYTE_2] = EMVTools.BIT_4;
                    }

                } else if (finalData.getKernelID() == 4) {

                    // Kernel 4 gets the limits, 9F6D C8, terminal contactless capabilities in
                    // 9F6E, and DF8130 when the card was presented again after CDCVM.
                    terminalParameters.addTLV(TLVData.fromData("DF8124", BytesUtil.hexToBcd(aidParameters.getAsString("CTLSTRNLIM"), 12)));
                    terminalParameters.addTLV(TLVData.fromData("DF8123", BytesUtil.hexToBcd(aidParameters.getAsString("CTLSFLRLIM"), 12)));
                    terminalParameters.addTLV(TLVData.fromData("DF8126", BytesUtil.hexToBcd(aidParameters.getAsString("CTLSCVMLIM"), 12)));
                    terminalParameters.addTLV(TLVData.fromData("9F6D", 0xC8));
                    terminalParameters.addTLV(TLVData.fromData("9F6E", EMVTools.terminalContactlessCapabilities(ctlsTermCaps,
                            isEmvOnly(aidParameters.getAsString("AID")),
                            mobileCvm,
                            cv2int(aidParameters, "TRMTYPE")
                    )));

                    if (presentAgain) {
                        terminalParameters.addTLV(TLVData.fromData("DF8130", 0x01));
                    }
                } else if (finalData.getKernelID() == 6) {

                    // Kernel 6 builds its TTQ before BIT_8 of byte 3 is cleared, so 9F66 still
                    // sees that bit.
                    terminalParameters.addTLV(TLVData.fromData("DF8124", BytesUtil.hexToBcd(aidParameters.getAsString("CTLSTRNLIM"), 12)));
                    terminalParameters.addTLV(TLVData.fromData("DF8123", BytesUtil.hexToBcd(aidParameters.getAsString("CTLSFLRLIM"), 12)));
                    terminalParameters.addTLV(TLVData.fromData("DF8126", BytesUtil.hexToBcd(aidParameters.getAsString("CTLSCVMLIM"), 12)));

                    terminalParameters.addTLV(TLVData.fromData("9F66", EMVTools.terminalTransactionQualifiers(
                            termCaps, ctlsTermCaps, cv2int(aidParameters, "TRMTYPE"),
                            cv2String(aidParameters, "CTLSMODE"), isEmvOnly(aidParameters.getAsString("AID")), mobileCvm,
                            ctlsIssScr, amount() > ctlssFloorLimit, kernelId
                    )));
                    ctlsTermCaps[EMVTools.BYTE_3] &= (byte) ~EMVTools.BIT_8;
                } else {
                    // Kernel ids -34, 1, 5 and 7 are logged as unsupported cards and any other id
                    // as unknown; both report error 62 without answering the kernel.
                    if (finalData.getKernelID() != -34 && finalData.getKernelID() != 1
                            && finalData.getKernelID() != 5 && finalData.getKernelID() != 7) {
                        // Kernel Type not recognized ! End transaction
                        LOG.error("onFinalSelect: Unknown kernel type ({})", finalData.getKernelID());

                        state.error(62);
                        return;

                    } else {

                        LOG.error("onFinalSelect: Card not supported [{}]", finalData.getKernelID());

                        state.error(62);

                        return;
                    }
                }

                terminalParameters.addTLV(TLVData.fromData("9F33", ctlsTermCaps));
            }

            // presentAgain affects only the selection that follows the re-presentation.
            presentAgain = false;

            try {
                LOG.debug("onFinalSelect (AID): {}", terminalParameters.toString());
                // Terminal tags go to the kernel of the selected id before the event answer below.
                ew.emv.setTLVList(finalData.getKernelID(), terminalParameters.toString());

            } catch (RemoteException e) {
                LOG.error("onFinalSelect (failed to setTLVList): ", e);
                state.error(16);
                return;
            }

            // The next counter is reserved here and persisted by onEndProcess.
            sequenceCounter = table.nextTransSeqCounter(acquirerId);

            TLVDataList onFinalSelectInputTLVs = new TLVDataList();
            // Amount, date and time come from get() as BCD; the other amount is always zero here
            // and DF918104 is 0.
            onFinalSelectInputTLVs.addTLV(TLVData.fromData("9F02", BytesUtil.bcd(amount)));
            onFinalSelectInputTLVs.addTLV(TLVData.fromData("9A", BytesUtil.bcd(transDate)));
            onFinalSelectInputTLVs.addTLV(TLVData.fromData("9F21", BytesUtil.bcd(transTime)));
            onFinalSelectInputTLVs.addTLV(TLVData.fromData("9F41", BytesUtil.bcd(sequenceCounter)));
            onFinalSelectInputTLVs.addTLV(TLVData.fromData("9F03", BytesUtil.bcd("000000000000")));
            onFinalSelectInputTLVs.addTLV(TLVData.fromData("DF918104", 0));

            try {

                // A 9C already in the kernel overrides the type from get(); type 0x20 also adds
                // DF918102 = 3.
                String txType_9C = ew.emv.getTLV("9C");
                if (txType_9C != null && !txType_9C.isEmpty()) {
                    transactionType = BytesUtil.hex2bytes(txType_9C)[0];
                }

                onFinalSelectInputTLVs.addTLV(TLVData.fromData("9C", transactionType));

                if (transactionType == 32) {
                    onFinalSelectInputTLVs.addTLV(TLVData.fromData("DF918102", 3));
                }

                // Set before answering so a failure reported after this point counts as after
                // selection.
                triedSelect = true;
                LOG.trace("EMVEventHandler.onFinalSelect: {}", onFinalSelectInputTLVs.toString());
                respondEMVEvent(onFinalSelectInputTLVs.toString());
            } catch (RemoteException e) {
                LOG.error("EMVEventHandler.onFinalSelect (failed to responseEvent): ", e);
                state.error(16);
            }
        }

        // Builds a BF918104 template with AID, amount, TTQ, limits, floor limit and a DF91816F
        // byte carrying BIT_6 and BIT_5, and sends it to preProcess; results 0 and 241 are
        // accepted and the returned TLVs go to the kernel, any other result gives error 16, and a
        // remote failure is only printed.
        private void preProcessTTQ(FinalData finalData, byte[] termCaps, byte[] ctlsTermCaps, Integer ctlsIssScr,
                                   Integer mobileCvm, long ctlssFloorLimit) {

            // -------------------------------------------------------------------------------------------
            // Buscar diretamente a TTQ e enviar...
            // -------------------------------------------------------------------------------------------
            TLVDataList prepareTTQDataTLV = new TLVDataList();
            prepareTTQDataTLV.addTLV(TLVData.fromData("9F06", aidParameters.getAsString("AID")));
            prepareTTQDataTLV.addTLV(TLVData.fromData("9F02", BytesUtil.bcd(amount)));
            prepareTTQDataTLV.addTLV(TLVData.fromData("9F66", EMVTools.terminalTransactionQualifiers(
                    termCaps, ctlsTermCaps, cv2int(aidParameters, "TRMTYPE"),
                    cv2String(aidParameters, "CTLSMODE"), isEmvOnly(aidParameters.getAsString("AID")), mobileCvm,
                    ctlsIssScr, amount() > ctlssFloorLimit, kernelId
            )));
            prepareTTQDataTLV.addTLV(TLVData.fromData("DF8123", BytesUtil.hexToBcd(aidParameters.getAsString("CTLSFLRLIM"), 12)));
            prepareTTQDataTLV.addTLV(TLVData.fromData("DF8124", BytesUtil.hexToBcd(aidParameters.getAsString("CTLSTRNLIM"), 12)));
            prepareTTQDataTLV.addTLV(TLVData.fromData("DF8126", BytesUtil.hexToBcd(aidParameters.getAsString("CTLSCVMLIM"), 12)));
            prepareTTQDataTLV.addTLV(TLVData.fromData("9F1B", BytesUtil.hex2bytes(aidParameters.getAsString("FLRLIMIT"))));
            byte[] amexTermCaps = new byte[1];
            amexTermCaps[EMVTools.BYTE_1] |= EMVTools.BIT_6;
            amexTermCaps[EMVTools.BYTE_1] |= EMVTools.BIT_5;
            prepareTTQDataTLV.addTLV(TLVData.fromData("DF91816F", amexTermCaps));

            TLVDataList TLVDataList = new TLVDataList();
            TLVDataList.addTLV(TLVData.fromData("BF918104", prepareTTQDataTLV.toBinary()));

            BytesValue RecvData = new BytesValue();

            try {
                int prepareTTQResultCode = ew.emv.preProcess(TLVDataList.toString(), RecvData);
                if (prepareTTQResultCode == 0 || 241 == prepareTTQResultCode) {
                    LOG.trace("onFinalSelect: ew.emv.preProcess() -> RecvData.toHexString() = " + RecvData.toHexString());

                    int imsTTQSetTLVListResultCode = ew.emv.setTLVList(finalData.getKernelID(), RecvData.toHexString());
                    LOG.trace("onFinalSelect: ew.emv.setTLVList() returned = " + imsTTQSetTLVListResultCode);
                } else {
                    LOG.trace("onFinalSelect: ew.emv.preProcess() =  " + prepareTTQResultCode);
                    state.error(16);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }

        // Rejects flow types 19 and 20 with error 62 and loads the CA public key for the card's
        // index and AID when the table has one; magnetic-stripe and contactless flows are then
        // answered at once, while a contact flow fills the GCR output and leaves this event
        // unanswered until chip() responds.
        @Override
        public void onReadRecord(CardRecord cardRecord) {
            LOG.trace("EMVEventHandler.onReadRecord() called with: cardRecord = [{}]", USDKDescriber.describeObject(cardRecord));

            if (cardRecord.getFlowType() == 19 || cardRecord.getFlowType() == 20) {
                state.error(62);

                return;
            }

            ContentValues publicKey = table.publicKey(cardRecord.getPubKIndex(), cardRecord.getAID());
            // A missing key or a non-zero setCAPubKey result is only logged; the run goes on.
            if (publicKey == null) {
                LOG.error("EMVEventHandler.onReadRecord: no public key for cardRecord.getPubKIndex(): {}, cardRecord.getAID(): {}", cardRecord.getPubKIndex(), BytesUtil.bytes2HexString(cardRecord.getAID()));
            } else {
                CAPublicKey caPublicKey = convertCAPublicKey(publicKey);
                int result = 0;
                try {
                    result = ew.emv.setCAPubKey(caPublicKey);
                } catch (RemoteException e) {
                    LOG.error("EMVEventHandler.onReadRecord: ", e);
                    state.error(16);
                }
                if (result != 0) {
                    LOG.error("EMVEventHandler.onReadRecord: (problems to set Pub Key) error code {}", result);
                }
            }

            try {
                if (isMagStripe(cardRecord.getFlowType()) || isCless(cardRecord.getFlowType())) {
                    LOG.trace("onReadRecord: Cless or MagStripe detected, continuing");
                    respondEMVEvent(null);
                } else {
                    getOutput(cardRecord.getFlowType());
                }
            } catch (RemoteException e) {
                LOG.error("EMVEventHandler.onReadRecord: ", e);
                state.error(16);
            }
        }

        // Answers the kernel's CVM request: a kernel-indicated shortcut (DF918125 "31" with bit 7
        // of DF91815D byte 2) answers success at once; otherwise it warns when one PIN try is
        // left, runs executeCVM, which blocks until PIN entry ends for methods 1, 2 and 4, and
        // answers according to the method.
        @Override
        public void onCardHolderVerify(CVMMethod method) {
            LOG.trace("EMVEventHandler.onCardHolderVerify() called with: cvmMethod = [{}]", USDKDescriber.describeObject(method));

            // Passed to executeCVM as its specific listener, so each PIN outcome also answers this
            // event: a non-zero error or a cancel gives FAIL, a confirmed entry SUCCESS, and a
            // confirmed empty entry BYPASS.
            OnPinEntryListener.Stub pinListener = new OnPinEntryListener.Stub() {
                @Override
                public void onInput(int len, int key) {
                    //no code
                }

                @Override
                public void onError(int error) {
                    LOG.debug("onCardHolderVerify#onError() called with: error = [" + error + "]");

                    if (error != 0) {
                        try {
                            respondEMVEvent(buildCHVResponse(CHVStatus.FAIL));
                        } catch (RemoteException e) {
                            LOG.error("OnPinEntryListener.onError: ", e);
                            state.error(16);
                        }
                    }
                }

                @Override
                public void onConfirm(byte[] pinBlock, boolean isNonePin) {
                    try {
                        if (!isNonePin) {
                            respondEMVEvent(buildCHVResponse(CHVStatus.SUCCESS));
                        } else {
                            respondEMVEvent(buildCHVResponse(CHVStatus.BYPASS));
                        }

                    } catch (RemoteException e) {
                        LOG.error("OnPinEntryListener.onConfirm: ", e);
                        state.error(16);
                    }
                }

                @Override
                public void onCancel() {
                    try {
                        respondEMVEvent(buildCHVResponse(CHVStatus.FAIL));
                    } catch (RemoteException e) {
                        LOG.error("OnPinEntryListener.onCancel: ", e);
                        state.error(16);
                    }
                }
            };

            try {
                String tag = ew.emv.getTLV("DF918125");
                if (tag.equals("31")) {
                    String df918115_trans_pram_cap = ew.emv.getTLV("DF91815D");
                    if (df918115_trans_pram_cap != null) {
                        byte[] df918115_trans_pram_cap_Value = BytesUtil.hex2bytes(df918115_trans_pram_cap);
                        // Sets DF918108 to 01 in kernel 0 as well as answering SUCCESS, and skips
                        // the PIN pad entirely; bit numbering follows BytesUtil.isSet.
                        if (BytesUtil.isSet(df918115_trans_pram_cap_Value[EMVTools.BYTE_2], 7)) {
                            ew.emv.setTLV(0, "DF918108", "01");
                            respondEMVEvent(buildCHVResponse(CHVStatus.SUCCESS));
                            return;
                        }
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            //If offline pin block, updates Pinpad UI
            notifyOfflinePinBlocked();

            LOG.info("[BEFORE executeCVM] pinBlockedNotified = {}; getPINTimes() = {}", pinBlockedNotified, method.getPINTimes());
            triesLeft = method.getPINTimes();
            // Message 8 appears only when exactly one try is left and the blocked message has not
            // been shown this run.
            if (!pinBlockedNotified && triesLeft == 1) {
                mCallbacks.onShowMessage(8, null);
            }

            executeCVM(method.getCVM(), pan, pinListener);
            LOG.info("[AFTER executeCVM] pinBlockedNotified = {}; getPINTimes() = {}", pinBlockedNotified, method.getPINTimes());

            try {
                // Methods 0 and 3 are answered SUCCESS here; 1, 2 and 4 were answered by
                // pinListener while executeCVM ran, 1 also refreshing triesLeft; 5 and 6 get no
                // answer here; any other method gets NOT_EXECUTED.
                switch (method.getCVM()) {
                    case 0:
                        respondEMVEvent(buildCHVResponse(CHVStatus.SUCCESS));
                        break;

                    case 1:
                        triesLeft = method.getPINTimes();
                        break;

                    case 2:
                    case 4:
                    case 5:
                    case 6:
                        break;

                    case 3:
                        respondEMVEvent(buildCHVResponse(CHVStatus.SUCCESS));
                        break;

                    default:
                        respondEMVEvent(buildCHVResponse(CHVStatus.NOT_EXECUTED));
                        break;
                }
            } catch (RemoteException e) {
                state.error(16);
            }
        }

        // For a flow still in the get-card state, produces the GCR output here and waits up to
        // TIMEOUT for chip(); then, when the machine is going on chip, runs the CVM, waits for
        // online and sends GOC with type ONLINE, after which finish() supplies the host answer.
        @Override
        public void onOnlineProcess(TransData transData) {
            LOG.trace("EMVEventHandler.onOnlineProcess: transData = [{}]", USDKDescriber.describeObject(transData));
            if (state.isGettingCard()) {
                getOutput(transData.getFlowType());
                try {
                    LOG.debug("wait for goOnChip call");
                    if (!chip.tryAcquire(TIMEOUT, TimeUnit.SECONDS)) {
                        LOG.error("onOnlineProcess#chipTimeout");
                        state.error(12);
                        return;
                    }
                } catch (InterruptedException e) {
                    LOG.error("onOnlineProcess#chip.acquire", e);
                    state.error(40);
                    Thread.currentThread().interrupt();
                    return;
                }
            }

            if (state.isGoingChip()) {
                notifyOfflinePinBlocked();
                executeCVM(transData.getCVM(), pan, null);
                state.awaitOnline();
                chipOutput(transData, CardStateMachine.TransType.ONLINE);
            }
        }

        // Final kernel callback: stores the sequence counter, maps a non-zero result to a state
        // error, or on success builds the remaining outputs by card type and AC type; it always
        // halts the kernel and then releases end.
        @Override
        public void onEndProcess(int result, TransData transData) {
            String errorType = "";

            LOG.trace("EMVEventHandler.onEndProcess() called with: result = [{} (0x{})], transData = [{}]", result, Integer.toHexString(result).toUpperCase(), USDKDescriber.describeObject(transData));
            LOG.trace("EMVEventHandler.onEndProcess: result = <{}>", UEMVWrapper.getEMVErrorMessage(result));

            // Stored before result handling so a reserved counter is kept even when the run fails.
            if (sequenceCounter != null && sequenceCounter.length() > 0) {
                table.storeTransSeqCounter(acquirerId, sequenceCounter);
            }

            // Non-zero results map to state errors by code, card type and kernel detail tags; some
            // codes are settled after the switch through apduFailure or otherFailure, and all four
            // LEDs go off afterwards.
            if (result != 0) {
                LOG.error("EMVEventHandler.onEndProcess: {} (0x{})", result, Integer.toHexString(result).toUpperCase());

                String resultCode = "";
                try {
                    // The result detail tag (DF91810F) is read once and compared below for
                    // specific detail values.
                    resultCode = ew.emv.getTLV("DF91810F");
                    if (!resultCode.isEmpty()) {
                        LOG.error("Error Detail: {}", resultCode);
                    }
                } catch (RemoteException e) {
                    LOG.error("EMVEventHandler.onEndProcess#emv.getTLV(EMVTag.DEF_TAG_RESULT_CODE='DF91810F') ", e);
                }
                try {

                    LOG.trace("EMV KERNEL VERSION: {}", GetEMVKernelVersion.getAllKernelsVersions());

                    // codes resolved from the APDU status after the switch
                    boolean apduFailure = false;
                    // codes resolved from the error type after the switch
                    boolean otherFailure = false;

                    switch (result) {
                        case -257499135:
                            state.error(84);
                            setCtlesStatus(CtlessState.ERROR_UNSASTIFIED_CONDITION);
                            break;

                        case -240910333:
                        case 60941:
                            // For a contact card the reader is asked whether the card is still in:
                            // removed gives 43, still in gives 68; contactless gives 83.
                            if (cardType == 0x01) {
                                if (!ic.isCardIn()) {
                                    state.error(43);
                                } else {
                                    state.error(68);
                                }
                            } else {
                                state.error(83);
                            }
                            break;

                        case -240863489:
                            if (resultCode.equals("FDA7E2E0") && cardType == 0x01 && !ic.isCardIn()) {
                                state.error(43);
                            } else if (cardType == 0x01) {
                                state.error(68);
                            } else {
                                state.error(83);
                            }
                            break;

                        case -218979834:
                        case -190727948:
                        case -157179146:
                        case -157166858:
                            state.error(87);
                            setCtlesStatus(CtlessState.ERROR_GENERIC);
                            break;

                        // Unless the detail is A8C4FF04 (error 87), a declined refund (9C 0x20
                        // with CID first byte 0) is reported as a read card with flow 49, then
                        // finished by waitForGoOnChipCallRefund; anything else gives 40.
                        case -218975993:
                        case -218975758: {
                            if (resultCode.equals("A8C4FF04")) {
                                state.error(87);
                                break;
                            }
                            String transType = ew.emv.getTLV("9C");
                            String cid = ew.emv.getTLV("9F27");
                            if (transType != null && !transType.isEmpty() && cid != null && !cid.isEmpty()) {
                                if (BytesUtil.hex2bytes(transType)[0] == 32 && BytesUtil.hex2bytes(cid)[0] == 0) {
                                    LOG.info("EMVEventHandler.onEndProcess: OFFLINE DENIAL");
                                    getOutput(49);
                                    waitForGoOnChipCallRefund(transData);
                                    state.success();
                                } else {
                                    state.error(40);
                                }
                            } else {
                                state.error(40);
                            }
                            break;
                        }

                        case -207552510:
                            if (cardType == 0x01) {
                                state.error(68);
                            } else if (transData.getFlowType() == 33) {
                                state.error(87);
                            } else {
                                state.error(83);
                            }
                            break;

                        // DF918156 holds a two-character APDU status followed by the status word;
                        // it is only logged here and the error is chosen after the switch.
                        case -207510785: {
                            String tag = ew.emv.getTLV("DF918156");
                            if (!tag.isEmpty()) {
                                LOG.error("Error Detail: APDU status={}; SW={}", tag.substring(0, 2), tag.substring(2));
                            }
                            apduFailure = true;
                            break;
                        }

                        case -207510007:
                        case -207509517:
                            if (cardType == 0x01) {
                                state.error(69);
                            } else {
                                state.error(83);
                            }
                            break;

                        case -207510001:
                            if (cardType == 0x01) {
                                state.error(68);
                            } else {
                                state.error(83);
                            }
                            break;

                        case 40961:
                            state.error(60);
                            break;

                        case 40962:
                            state.error(81);
                            break;

                        case 40964:
                            state.error(10);
                            break;

                        case 40965:
                            state.error(11);
                            break;

                        case 40966:
                            state.error(62);
                            break;

                        case 60939:
                            if (cardType == 0x01) {
                                state.error(67);
                                break;
                            }
                            // contactless continues as 60930
                        case 60930:
                            // triedSelect tells whether the final-select answer was sent;
                            // contactless failures also show the unsatisfied-condition LED state.
                            if (cardType == 0x01) {
                                if (triedSelect) {
                                    state.error(71);
                                } else {
                                    state.error(70);
                                }
                            } else {
                                if (triedSelect) {
                                    state.error(85);
                                } else {
                                    state.error(84);
                                }
                                setCtlesStatus(CtlessState.ERROR_UNSASTIFIED_CONDITION);
                            }
                            break;

                        case 60932:
                            state.error(65);
                            break;

                        case 60935:
                            state.error(13);
                            break;

                        case 60936:
                            if (cardType == 0x02) {
                                state.error(86);
                            } else {
                                state.error(61);
                            }
                            break;

                        // Message 11 is shown before the error.
                        case 60938:
                            mCallbacks.onShowMessage(11, null);
                            if (cardType == 0x01) {
                                state.error(79);
                            } else {
                                state.error(82);
                            }
                            break;

                        case 60942:
                            apduFailure = true;
                            break;

                        case 60945:
                            state.error(69);
                            break;

                        case 100663297:
                            state.error(87);
                            break;

                        default:
                            otherFailure = true;
                    }

                    // Contact APDU failures give 68; contactless ones give 87 when the status word
                    // in DF918156 is 6984 and 83 otherwise. Example: DF918156 "016984" splits into
                    // status "01" and SW "6984", so 87.
                    if (apduFailure) {
                        if (cardType == 0x01) {
                            state.error(68);
                        } else {
                            String tag = ew.emv.getTLV("DF918156");
                            if (!tag.isEmpty()) {
                                LOG.error("Error Detail: APDU status={}; SW={}", tag.substring(0, 2), tag.substring(2));
                            }
                            if (!tag.isEmpty() && tag.substring(2).equals("6984")) {
                                state.error(87);
                            } else {
                                state.error(83);
                            }
                        }
                    } else if (otherFailure) {
                        // Codes without a case read the error type tag: a declined kernel 2 refund
                        // is finished like an offline denial, type "01" gives 87, "02" gives 85,
                        // and anything else 82.
                        try {
                            errorType = ew.emv.getTLV("DF91815A");
                            if (!errorType.isEmpty()) {
                                LOG.error("Error Type: {}", errorType);
                            }
                        } catch (RemoteException e) {
                            LOG.error("onEndProcess#emv.getTLV(EMVTag.DEF_TAG_ERROR_TYPE='DF91815A') ", e);
                        }

                        if (isPaypassRefundTransaction()) {
                            LOG.info("onEndProcess: OFFLINE DENIAL");
                            getOutput(49);
                            waitForGoOnChipCallRefund(transData);
                            state.success();
                        } else if (errorType.equals("01")) {
                            state.error(87);
                        } else if (errorType.equals("02")) {
                            state.error(85);
                        } else {
                            state.error(82);
                        }
                    }
                } catch (RemoteException e) {
                    LOG.error("EMVEventHandler.onEndProcess", e);
                    state.error(16);
                }

                try {
                    led.turnOff(1);
                    led.turnOff(2);
                    led.turnOff(3);
                    led.turnOff(4);
                } catch (RemoteException e) {
                    LOG.error("EMVEventHandler.onEndProcess#CLESS leds");
                    state.error(16);
                }
            } else {

                // A successful contact run is either the second pass after finish(), which builds
                // FNC, or an offline result, which builds GOC.
                if (cardType == 0x01) {
                    LOG.info("EMVEventHandler.onEndProcess: CHIP");
                    if (state.getTransType() == CardStateMachine.TransType.ONLINE) {
                        LOG.info("EMVEventHandler.onEndProcess: ONLINE");
                        finishOutput(transData);
                    } else {
                        LOG.info("EMVEventHandler.onEndProcess: OFFLINE");

                        notifyOfflinePinBlocked();
                        LOG.info("EMVEventHandler.onEndProcess: transData.getACType = [{}]; transData.getCVM = [{}]", transData.getACType(), transData.getCVM());
                        executeCVM(transData.getCVM(), pan, null);

                        try {
                            String tag = ew.emv.getTLV("9F34");

                            // if signature required, see tag '9F34'
                            CVMResult cvmResult = new CVMResult(tag);
                            LOG.trace("EMVEventHandler.onEndProcess: cvmResult = [{}]", cvmResult);

                            boolean signed = cvmResult.isSomeSignaturePerformed();
                            LOG.trace("EMVEventHandler.onEndProcess: Signature (paper) required = [{}]", signed);

                            // The low six bits of the first 9F34 byte are the CVM code; codes
                            // 0x03, 0x05 and 0x1E include a signature, so the signature flag is
                            // forced. Example: 9F34 "5E0302" gives 0x5E & 0x3F = 0x1E.
                            if (tag != null && tag.length() > 2) {
                                int cvmConditionCode = BytesUtil.hex2bytes(tag)[0] & 0x3F;
                                if (cvmConditionCode == 0x03 || cvmConditionCode == 0x05 || cvmConditionCode == 0x1E) {
                                    LOG.info("EMVEventHandler.onEndProcess: 9F34 -> forcing hasSignatureData");
                                    hasSignatureData.overrideBytes(BytesUtil.toBytes("1"));
                                }
                            }
                        } catch (RemoteException e) {
                            LOG.error("EMVEventHandler.onEndProcess: getTLV(9F34) exception", e);
                        }

                        chipOutput(transData, CardStateMachine.TransType.OFFLINE);

                        // Only AC type 0 finishes at once; other AC types wait for finish().
                        if (transData.getACType() == 0) {
                            state.success();
                        }
                    }
                } else {
                    LOG.info("EMVEventHandler.onEndProcess: CLESS");
                    if (state.isGettingCard()) {
                        getOutput(transData.getFlowType());
                    }
                    // Magnetic-stripe mode on a tapped card ends after the GCR output, without GOC
                    // or FNC.
                    if (isMagStripe(transData.getFlowType())) {
                        state.success();
                    } else {

                        // Waits for chip() so the output uses the amount, tags and PIN settings it
                        // provides.
                        if (state.canGoOnChip() || state.isGoingChip()) {
                            try {
                                if (!chip.tryAcquire(TIMEOUT, TimeUnit.SECONDS)) {
                                    LOG.error("EMVEventHandler.onEndProcess#chipTimeout");
                                    state.error(12);
                                }
                            } catch (InterruptedException e) {
                                LOG.error("EMVEventHandler.onEndProcess#chip.acquire", e);
                                state.error(40);
                                Thread.currentThread().interrupt();
                                return;
                            }
                        }

                        if (state.isGoingChip()) {
                            // Puts the card's CID into the wrapper under 9F27 before the GOC tags
                            // are processed.
                            ew.feedTag("9F27", BytesUtil.bytes2HexString(BytesUtil.newBuffer(transData.getCID())));
                            executeCVM(transData.getCVM(), pan, null);

                            // AC type 0 ends at once as an offline denial; types 1 and 2 send GOC
                            // and wait for finish().
                            if (transData.getACType() == 0) {
                                LOG.info("EMVEventHandler.onEndProcess: OFFLINE DENIAL");
                                chipOutput(transData, CardStateMachine.TransType.OFFLINE);
                                state.success();
                            } else if (transData.getACType() == 1) {
                                LOG.info("EMVEventHandler.onEndProcess: OFFLINE APPROVAL");
                                chipOutput(transData, CardStateMachine.TransType.OFFLINE);
                            } else if (transData.getACType() == 2) {
                                LOG.info("EMVEventHandler.onEndProcess: ONLINE REQUEST");
                                chipOutput(transData, CardStateMachine.TransType.ONLINE);
                            }

                        } else if (state.isOnline()) {
                            LOG.info("EMVEventHandler.onEndProcess: ONLINE");
                            finishOutput(transData);
                        }
                    }
                }
            }

            // The kernel is halted on every path and end is released last, so a caller blocked in
            // clear() resumes only after this run's outputs are built.
            try {
                ew.emv.halt();
            } catch (RemoteException e) {
                LOG.error("EMVEventHandler.onEndProcess#ew.emv.halt()");
                state.error(16);
            }

            releaseEnd();
        }

        // Refund variant of the contactless tail: waits for chip(), then sends GOC as OFFLINE for
        // AC types other than 0 and 2, and as ONLINE for those two.
        private void waitForGoOnChipCallRefund(TransData transData) {
            LOG.trace("EMVEventHandler.onEndProcess#waitForGoOnChipCallRefund() called with: transData = [" + transData + "]");
            if (state.canGoOnChip() || state.isGoingChip()) {
                try {
                    if (!chip.tryAcquire(TIMEOUT, TimeUnit.SECONDS)) {
                        LOG.error("EMVEventHandler.onEndProcess#waitForGoOnChipCallRefund()");
                        state.error(12);
                    }
                } catch (InterruptedException e) {
                    LOG.error("EMVEventHandler.onEndProcess#waitForGoOnChipCallRefund(): chip.acquire", e);
                    state.error(40);
                    Thread.currentThread().interrupt();
                    return;
                }
            }

            if (state.isGoingChip()) {
                ew.feedTag("9F27", BytesUtil.bytes2HexString(BytesUtil.newBuffer(transData.getCID())));
                executeCVM(transData.getCVM(), pan, null);

                if (transData.getACType() != 0 && transData.getACType() != 2) {
                    LOG.info("EMVEventHandler.onEndProcess#waitForGoOnChipCallRefund(): OFFLINE APPROVAL");
                    chipOutput(transData, CardStateMachine.TransType.OFFLINE);
                } else {
                    LOG.info("EMVEventHandler.onEndProcess#waitForGoOnChipCallRefund(): ONLINE REQUEST");
                    chipOutput(transData, CardStateMachine.TransType.ONLINE);
                }
            }
        }

        // True only when 9C is "20", CID is "00" and the selected kernel id is 2.
        private boolean isPaypassRefundTransaction() throws RemoteException {
            String transType = ew.emv.getTLV("9C");
            String cid = ew.emv.getTLV("9F27");

            LOG.debug("isPaypassRefundTransaction: 9C = [" + transType + "], ICCID = [" + cid + "], kernel ID = [" + kernelId + "]");

            boolean returnValue = "20".equals(transType) && "00".equals(cid) && kernelId == 2;

            LOG.debug("isPaypassRefundTransaction() returned: " + returnValue);
            return returnValue;
        }

        // A failed offline PIN check counts the try, clears the offline-PIN flag and, while more
        // than one try was left, shows message 7 with the tries remaining after this one. Example:
        // triesLeft 3 shows "2".
        @Override
        public void onVerifyOfflinePin(int verifyTimes, byte[] modulus, CAPublicKey caPublicKey, OfflinePinVerifyResult offlinePinVerifyResult) {
            LOG.trace("EMVEventHandler.onVerifyOfflinePin() called with: flag = [{}], random = [{}], caPublicKey = [{}], offlinePinVerifyResult = [{}]", verifyTimes, modulus, caPublicKey, offlinePinVerifyResult);
            try {
                if (!pin.verify(verifyTimes, modulus, caPublicKey, offlinePinVerifyResult)) {
                    tryCount++;
                    isPinOfflineData.overrideBytes(BytesUtil.toBytes("0"));

                    if (triesLeft > 1) {
                        mCallbacks.onShowMessage(7, String.valueOf(triesLeft - 1));
                    }
                }
            } catch (RemoteException e) {
                LOG.error("EMVEventHandler.onVerifyOfflinePin: ", e);
                state.error(16);
            }
        }

        @Override
        public void onCardChecked(int cardType) {
            LOG.trace("EMVEventHandler.onCardChecked() called with: cardType = [{}]", cardType);
        }

        @Override
        public void onObtainData(int command, byte[] data) {
            LOG.trace("EMVEventHandler.onObtainData() called with: instruction = [{}], bytes = [{}]", command, data);
        }

        @Override
        public void onSendOut(int command, byte[] data) {
            LOG.trace("EMVEventHandler.onSendOut() called with: instruction = [{}], bytes = [{}]", command, data);
        }

        // TVR byte 3 bit 6 marks the PIN try limit as exceeded; when set, message 9 is shown once
        // per run. A remote failure or missing TVR shows nothing.
        private void notifyOfflinePinBlocked() {
            if (pinBlockedNotified == false) {
                byte[] tvr = null;
                try {
                    tvr = BytesUtil.hex2bytes(ew.emv.getTLV("95"));
                } catch (RemoteException e) {
                    LOG.error("EMVEventHandler.notifyOfflinePinBlocked#emv.getTLV('95'): ", e);
                }
                if (tvr != null) {
                    if (tvr.length != 0 && BytesUtil.isSet(tvr[EMVTools.BYTE_3], 6)) {
                        mCallbacks.onShowMessage(9, null);
                        pinBlockedNotified = true;
                    }
                }
            }
        }
        // endregion

        // region outputs
        private void getOutput(int flowType) {

            // Fills the GCR fields from kernel tags and ends by moving the machine to GOT_CARD,
            // which builds the output, so every field must be written before that call. Relies on
            // aidParameters from onFinalSelect; the code-table bits are computed as in
            // onAppSelect.
            byte addTermCapB3 = cvhex2bytes(aidParameters, "ADDTRMCP")[3];
            byte addTermCapB4 = cvhex2bytes(aidParameters, "ADDTRMCP")[4];
            int tcti = ((addTermCapB3 & 0x3) << 8) | (addTermCapB4 & 0xFF);

            int icti;

            try {
                // 9F11 holds decimal digits, so "01" parses to 1; an empty tag or a remote failure
                // gives 0, which selects tag 50.
                String value = ew.emv.getTLV("9F11");
                if (!value.isEmpty()) {
                    icti = Integer.parseInt(value);
                } else {
                    icti = 0;
                    LOG.error("getOutput: NULL Tag 9F11");
                }
            } catch (RemoteException e) {
                LOG.error("getOutput: error on tag 9F11", e);
                icti = 0;
            }

            String appLabelTmp;

            // The preferred name 9F12 is decoded with ISO-8859-n when the code table is supported,
            // else tag 50 as ASCII, and an empty result falls back to DEFLABEL.
            if (icti > 0 && (tcti & (1 << (icti - 1))) != 0) {

                try {
                    byte[] apn_aux = BytesUtil.hex2bytes(ew.getTLV("9F12"));
                    appLabelTmp = new String(apn_aux, "ISO-8859-" + icti);
                } catch (RemoteException e) {
                    LOG.error("getOutput: error on tag 9F12", e);
                    appLabelTmp = null;
                } catch (UnsupportedEncodingException e) {
                    appLabelTmp = null;
                    LOG.error("getOutput: charset error", e);
                }

            } else {
                try {
                    appLabelTmp = BytesUtil.hex2ascii(ew.emv.getTLV("50"));
                } catch (RemoteException e) {
                    LOG.error("getOutput: error on tag 50", e);
                    appLabelTmp = null;
                }
            }

            if (appLabelTmp == null || appLabelTmp.isEmpty()) {
                appLabelTmp = aidParameters.getAsString("DEFLABEL");
            }
            appLabelData.putString(appLabelTmp);
            mCallbacks.onShowMessage(5, appLabelTmp);

            try {
                // The card's application version is kept only when it equals one of APPVER1 to
                // APPVER3; otherwise "0000". chip() sends this value as 9F09.
                avn = ew.emv.getTLV("9F08");
            } catch (RemoteException e) {
                avn = "0000";
            }

            String avn1 = aidParameters.getAsString("APPVER1"),
                    avn2 = aidParameters.getAsString("APPVER2"),
                    avn3 = aidParameters.getAsString("APPVER3");


            if (!avn.equals(avn1) && !avn.equals(avn2) && !avn.equals(avn3)) {
                avn = "0000";
            }

            try {

                // Card type output: flow 1 gives "03", magnetic-stripe flows "05", other
                // contactless flows "06"; any other flow ends with error 83 before GOT_CARD.
                if (flowType == 1) {
                    cardTypeData.putString("03");
                } else if (isMagStripe(flowType)) {
                    cardTypeData.putString("05");
                } else if (isCless(flowType)) {
                    cardTypeData.putString("06");
                } else {
                    state.error(83);
                    return;
                }

                if (isMagStripe(flowType)) {

                    // DF45 is decoded to text and its first and last characters dropped; if that
                    // leaves nothing, tag 56 is used.
                    String tk1 = BytesUtil.hex2ascii(ew.emv.getTLV("DF45"));
                    if (!tk1.isEmpty()) {
                        tk1 = tk1.substring(1, tk1.length() - 1);
                    }
                    if (tk1.isEmpty()) {
                        tk1 = BytesUtil.hex2ascii(ew.emv.getTLV("56"));
                    }
                    if (!tk1.isEmpty()) {
                        // pin.secure runs on every PAN read, but the track is rewritten only in
                        // secure mode.
                        this.pan = StringUtils.extractPAN(tk1, 1);

                        String securePAN = pin.secure(this.pan, true);

                        if (secure && this.pan != null) {
                            tk1 = tk1.replace(this.pan, securePAN);
                        }
                        try {
                            track1Data.putString(tk1);
                        } catch (Exception e) {
                            LOG.error("track1Data.putString(track1) threw ", e);
                        }
                    }

                    // Track 2 comes from DF46 as text with its first and last characters dropped,
                    // else from 57, else from 9F6B.
                    String tk2 = BytesUtil.hex2ascii(ew.emv.getTLV("DF46"));
                    if (!tk2.isEmpty()) {
                        tk2 = tk2.substring(1, tk2.length() - 1);
                    }
                    if (tk2.isEmpty()) {
                        tk2 = ew.emv.getTLV("57");
                    }
                    if (tk2.isEmpty()) {
                        tk2 = ew.emv.getTLV("9F6B");
                    }
                    if (!tk2.isEmpty()) {
                        // Hex track 2 uses D as separator and F as padding: D becomes '=', the
                        // text is cut to 37 characters and trailing Fs are removed. Example:
                        // "1234567890123456D25121011234F" becomes "1234567890123456=25121011234".
                        tk2 = tk2.replace('D', '=');
                        if (tk2.length() > 37) {
                            tk2 = tk2.substring(0, 37);
                        }
                        while (tk2.endsWith("F")) {
                            tk2 = tk2.substring(0, tk2.length() - 1);
                        }
                        this.pan = StringUtils.extractPAN(tk2, 2);

                        String securePAN = pin.secure(this.pan, true);

                        if (secure && this.pan != null) {
                            tk2 = tk2.replace(this.pan, securePAN);
                        }
                        try {
                            track2Data.putString(tk2);
                        } catch (Exception e) {
                            LOG.error("track2Data.putString(track2) threw ", e);
                        }
                    }

                    // Magnetic-stripe mode has no chip data for these fields, so they are
                    // zero-filled.
                    appPANSeqNumberData.putString("00");
                    serviceCodeData.putString("000");
                    expDateData.putString("000000");
                    balanceData.putString("00000000");
                    issuerCountryCodeData.putString("000");

                } else {

                    String t57;
                    t57 = ew.emv.getTLV("57");
                    // An invalid 57 stops the read: 82 for contactless, 67 for contact.
                    if (!TrackUtils.isValid(t57)) {
                        if (isCless(flowType)) {
                            state.error(82);
                        } else {
                            state.error(67);
                        }
                        return;
                    }

                    String tag;
                    if (!t57.isEmpty()) {
                        t57 = t57.replace('D', '=');
                        if (t57.length() > 37) {
                            t57 = t57.substring(0, 37);
                        }
                        while (t57.endsWith("F")) {
                            t57 = t57.substring(0, t57.length() - 1);
                        }
                        // tag holds the value written as the PAN: the secured PAN in secure mode,
                        // else the clear one.
                        pan = StringUtils.extractPAN(t57, 2);
                        tag = pin.secure(pan, true);
                        if (secure && pan != null) {
                            t57 = t57.replace(pan, tag);
                        }
                    } else {
                        tag = "";
                    }

                    String t5a;
                    // Tag 5A, when present, overrides the PAN taken from track 2, with F padding
                    // removed.
                    t5a = ew.emv.getTLV("5A");
                    if (!t5a.isEmpty()) {
                        pan = t5a.replace("F", "");
                        if (secure) {
                            tag = pin.secure(pan, true);
                        }
                    }
                    if (!secure) {
                        tag = pan;
                    }
                    // Add F for PAN
                    String paddedPan = tag != null && tag.length() % 2 != 0 ? tag + "F" : tag;
                    // An odd-length PAN gets a trailing F so it forms whole bytes when fed back as
                    // 5A. Example: a 15-digit PAN becomes 16 characters.
                    ew.feedTag("5A", paddedPan);

                    // The PAN field holds 19 characters; a longer value ends the read instead of
                    // being cut.
                    if (panData.capacity() < tag.length()) {
                        if (isCless(flowType)) {
                            state.error(82);
                        } else {
                            state.error(67);
                        }
                        return;
                    }
                    panData.putString(tag);

                    try {
                        track2Data.putString(t57);
                    } catch (Exception e) {
                        LOG.error("track2Data.putString(track2) threw ", e);
                    }

                    tag = BytesUtil.hex2ascii(ew.emv.getTLV("5F20"));
                    cardholderNameData.putString(tag);

                    tag = ew.emv.getTLV("5F24");
                    if (tag.isEmpty()) {
                        tag = StringUtils.extractExpiration(t57);
                    }
                    expDateData.putString(tag);

                    // 5F28 and 5F30 are three-digit values in two bytes, so the leading 0 is
                    // dropped. Example: "0076" becomes "076". Missing values become "000".
                    tag = ew.emv.getTLV("5F28");
                    if (tag.isEmpty()) {
                        tag = "000";
                    } else {
                        tag = tag.substring(1);
                    }
                    issuerCountryCodeData.putString(tag);

                    tag = ew.emv.getTLV("5F34");
                    if (tag.isEmpty()) {
                        tag = "00";
                    }
                    appPANSeqNumberData.putString(tag);

                    tag = ew.emv.getTLV("5F30");
                    if (tag.isEmpty()) {
                        serviceCodeData.putString("000");
                    } else {
                        serviceCodeData.putString(tag.substring(1));
                    }

                    balanceData.putString("00000000");
                }
            } catch (RemoteException e) {
                LOG.error("EMVEventHandler.onReadRecord: ", e);
                state.error(16);
            }

            // The type given here becomes the state machine's card type, which chip() later uses
            // to tell a chip card from the others.
            if (isMagStripe(flowType)) {
                state.gotCard(CardStateMachine.CardType.MAG);
            } else if (isCless(flowType)) {
                state.gotCard(CardStateMachine.CardType.CLESS);
            } else {
                state.gotCard(CardStateMachine.CardType.CHIP);
            }

            // Any flow but the contact one lights the success LED and beeps.
            if (flowType != 1) {
                setCtlesStatus(CtlessState.CARD_READ_OK);
            }

        }

        // Fills the GOC fields and moves the machine to WENT_ON_CHIP with the given type, which
        // makes on() send GOC; status "0" for AC type 1, "2" for type 2, and for type 0 "2" when
        // online or "1" when offline.
        private void chipOutput(TransData transData, CardStateMachine.TransType type) {
            LOG.trace("chipOutput() called with: transData = [" + transData + "], type = [" + type + "]");

            mCallbacks.onShowMessage(1, null);

            switch (transData.getACType()) {
                case 1:
                    transactionStatusData.putString("0");
                    break;

                case 2:
                    transactionStatusData.putString("2");
                    break;

                case 0:
                    if (type == CardStateMachine.TransType.ONLINE) {
                        transactionStatusData.putString("2");
                    } else {
                        transactionStatusData.putString("1");
                    }
                    break;

                default:
                    LOG.error("EMVEventHandler.onOnlineProcess: invalid CID (AAR)");
                    if (cardType == 0x01) {
                        state.error(68);
                    } else {
                        state.error(83);
                    }
            }

            // The try count field is one digit, so more than 9 failures report 9.
            pinTryNumberData.putInt(Math.min(tryCount, 9));

            if (triesLeft == 0) {
                isPinBlockedData.putString("1");
            } else {
                isPinBlockedData.putString("0");
            }

            LOG.trace("chipOutput: transData.getCVM() = " + transData.getCVM());
            try {
                CVMResult cvmResult = new CVMResult(ew.emv.getTLV("9F34"));
                LOG.trace("executeCVM: EMVTag.EMV_TAG_TM_CVMRESULT = [{}]", cvmResult);
            } catch (RemoteException e) {
                LOG.error("chipOutput: ", e);
            }

            // processTags returns hex text, so the size field gets half its length in bytes.
            // Example: "9F270180" is 8 characters and 4 bytes.
            String content = ew.processTags(tags, transData);
            LOG.trace("chipOutput: content = [{}]; content.length() = [{}]", content, content.length());

            if (content == null || content.isEmpty()) {
                gocOutTagsSizeData.putInt(0);
            } else {
                gocOutTagsSizeData.putInt(content.length() / 2);
                gocOutTagsField.build().getData().putBytes(content.getBytes());
            }

            state.wentOnChip(type);
        }

        // Fills the FNC fields after the second kernel pass and ends with state.success(), which
        // makes on() send FNC. Decision "0" for AC type 1, or for type 2 when authorizeFlag is 1;
        // "1" for type 0 when onlineStatus or authorizeFlag is 1; "2" otherwise.
        private void finishOutput(TransData transData) {

            mCallbacks.onShowMessage(1, null);

            LOG.info("finishOutput: getACType() = " + transData.getACType() + "; authorizeFlag = " + authorizeFlag + "; onlineStatus = " + onlineStatus);

            LOG.trace("finishOutput: transData = [{}]", transData);

            switch (transData.getACType()) {
                case 1:
                    finalDecisionData.putString("0");
                    break;

                case 2:
                    if (authorizeFlag == 1) {
                        finalDecisionData.putString("0");
                    } else {
                        finalDecisionData.putString("2");
                    }
                    break;

                case 0:
                    if (onlineStatus == 1 || authorizeFlag == 1) {
                        finalDecisionData.putString("1");
                    } else {
                        finalDecisionData.putString("2");
                    }
                    break;

                default:
                    LOG.error("EMVEventHandler.onEndProcess: invalid AC (AAR)");
                    if (cardType == 0x01) {
                        state.error(68);
                    } else {
                        state.error(83);
                    }
            }

            LOG.info("finishOutput: finalDecisionData = " + finalDecisionData.getInt());

            String content = ew.processTags(tags, transData);
            if (content == null || content.isEmpty()) {
                fncOutTagsSizeData.putInt(0);
            } else {
                fncOutTagsSizeData.putInt(content.length() / 2);
                fncOutTagsField.build().getData().putBytes(content.getBytes());
            }

            // Issuer script results are fed back as tag CB and sent as hex text with their byte
            // count. Example: 5 bytes give size 5 and 10 hex characters.
            byte[] issuerScript = transData.getScriptResult();
            ew.feedTag("CB", BytesUtil.bytes2HexString(issuerScript));
            if (issuerScript == null || issuerScript.length == 0) {
                issuerScriptSizeData.putInt(0);
            } else {
                issuerScriptSizeData.putInt(issuerScript.length);
                fncOutIssuerScriptField.build().getData().putBytes(BytesUtil.bytes2HexString(issuerScript).getBytes());
            }

            state.success();
        }
        // endregion
    };

    /**
     * Gets the IC reader and LED services from DeviceHelper and builds the state machine with this
     * object as its listener; the clss-beep property is handed to the beep controller.
     */
    APOSCardController(Pinpad parent, UEMVWrapper ew, TableController table, APOSPinpadController pin, PinpadCallbacks callbacks) {
        mCallbacks = callbacks;
        this.table = table;
        this.pin = pin;
        this.ew = ew;
        this.owner = parent;

        boolean clssBeeping = owner.getPropertiesBoolean("clss-beep", false);
        beep = new APOSBeepController(clssBeeping);

        ic = DeviceHelper.me().getICReader();
        led = DeviceHelper.me().getLed();

        state = new CardStateMachine(this);
    }

    // region kernel helpers

    private int respondEMVEvent(String data) throws RemoteException {
        // Every answer to a paused kernel event goes through here; the kernel's return code is
        // returned but the callers in this class do not use it.
        LOG.debug("respondEMVEvent() called with: param = [" + data + "]");
        return ew.emv.responseEvent(data);
    }

    /**
     * Prefix test on bytes: the same array, including two nulls, is true, one null is false, and a
     * needle longer than the haystack is false. Example: A0 00 00 00 04 10 10 D0 76 13 starts with
     * A0 00 00 00 04 10 10.
     */
    private static boolean startsWith(byte[] haystack, byte[] needle) {
        if (haystack == needle) {
            return true;
        }
        if (haystack == null || needle == null) {
            return false;
        }
        final int length = needle.length;
        if (needle.length > haystack.length) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (haystack[i] != needle[i]) {
                return false;
            }
        }
        return true;
    }
    // endregion

    // region helpers
    private void setCtlesStatus(CtlessState status) {
        // Drives the four contactless LEDs and the beeper: NOT_READY turns all off, IDLE and
        // READY_TO_READ light 1, PROCESSING lights 2, CARD_READ_OK lights 3 and beeps success, and
        // the error states light 4 and beep failure. CARD_READ_OK and the generic error turn all
        // LEDs off 750 ms later on the main thread; the unsatisfied-condition state stays lit.
        try {
            switch (status) {
                case NOT_READY:
                    led.turnOff(1);
                    led.turnOff(2);
                    led.turnOff(3);
                    led.turnOff(4);
                    break;
                case IDLE:
                case READY_TO_READ:
                    led.turnOn(1);
                    break;
                case PROCESSING:
                    led.turnOn(2);
                    break;
                case CARD_READ_OK:
                    led.turnOn(3);

                    LOG.debug("Starting counting 750 ms to switch leds off...");
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LOG.debug("Time is up! Leds are off.");
                            setCtlesStatus(CtlessState.NOT_READY);
                        }
                    }, 750L);
                    beep.success();
                    break;
                case ERROR_UNSASTIFIED_CONDITION:
                    led.turnOff(1);
                    led.turnOff(2);
                    led.turnOff(3);
                    led.turnOn(4);
                    beep.failed();
                    break;
                default:
                    led.turnOff(1);
                    led.turnOff(2);
                    led.turnOff(3);
                    led.turnOn(4);
                    beep.failed();

                    LOG.debug("Starting counting 750 ms to switch leds off...");
                    Handler handler2 = new Handler(Looper.getMainLooper());
                    handler2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LOG.debug("Time is up! Leds are off.");
                            setCtlesStatus(CtlessState.NOT_READY);
                        }
                    }, 750L);
                    break;
            }
        } catch (RemoteException ex) {
            LOG.error("setCtlesStatus(" + status + ") fail! -> {" + ex.getMessage() + "}\n", ex);
        } catch (Exception ex) {
            // Remote failures are only logged; any other exception resets the LEDs to off by
            // calling this method again with NOT_READY.
            LOG.error("setCtlesStatus(" + status + ") fail! -> {" + ex.getMessage() + "}\n", ex);
            setCtlesStatus(CtlessState.NOT_READY);
        }
    }

    /**
     * Trace-level dump of each candidate's AID and label; labels are decoded with the platform
     * default charset.
     */
    private void logCandidateList(List<CandidateAID> list) {
        StringBuffer aidDetails = new StringBuffer("---------- Candidate AIDs ----------\n");
        for (int i = 0; i < list.size(); i++) {
            CandidateAID aid = list.get(i);
            aidDetails.append("Candidate ").append(i).append(": ");
            aidDetails.append(BytesUtil.bytes2HexString(aid.getAID())).append(" - ");
            aidDetails.append(aid.getAppLabel() == null ? "" : new String(aid.getAppLabel())).append("\n");
        }
        LOG.trace("EMVEventHandler.onAppSelect: {}", aidDetails.toString());
    }

    /**
     * Flow types treated as magnetic-stripe mode; they produce card type "05", the MAG state type
     * and an early end without chip processing.
     */
    private boolean isMagStripe(int flowType) {
        return flowType == 65 || flowType == 67 || flowType == UEMVWrapper.FLOW_MS_DPAS || flowType == 0x32;
    }

    /**
     * Flow types treated as contactless EMV; they produce card type "06" and the CLESS state type,
     * and let onReadRecord answer the kernel at once.
     */
    private static boolean isCless(int flowType) {
        return flowType == 66 || flowType == 68
                || flowType == UEMVWrapper.FLOW_EMV_DPAS || flowType == 0x31 || flowType == 0x21;

    }

    private static String cv2String(ContentValues cv, String key) {
        return cv.getAsString(key);
    }

    /**
     * Text bytes in the platform default charset; a missing column throws NullPointerException.
     */
    private static byte[] cv2bytes(ContentValues cv, String key) {
        return cv.getAsString(key).getBytes();
    }

    /**
     * Decimal parse; a missing or non-numeric column throws NumberFormatException.
     */
    private static Integer cv2int(ContentValues cv, String key) {
        return Integer.valueOf(cv.getAsString(key));
    }

    private static byte[] cv2bcd(ContentValues cv, String key) {
        return BytesUtil.bcd(cv.getAsString(key));
    }

    private static byte[] cvhex2bytes(ContentValues cv, String key) {
        return BytesUtil.hex2bytes(cv.getAsString(key));
    }

    /**
     * Builds the kernel's CA key from a table row: CAPKIDX is hex (for example "92" gives 0x92),
     * RID, modulus, exponent and checksum are hex, and the hash flag is 1 only when CHKSTAT is
     * "1".
     */
    private static CAPublicKey convertCAPublicKey(ContentValues cv) {
        CAPublicKey result = new CAPublicKey();

        result.setIndex((byte) Integer.parseInt(cv.getAsString("CAPKIDX"), 16));
        result.setRid(cvhex2bytes(cv, "RID"));
        result.setMod(cvhex2bytes(cv, "MOD"));
        result.setExp(cvhex2bytes(cv, "EXP"));
        result.setHash(cvhex2bytes(cv, "CHCKSUM"));

        int status = cv.getAsString("CHKSTAT").equals("1") ? 0x01 : 0x00;
        result.setHashFlag((byte) status);

        return result;
    }

    /**
     * Encodes the status as its ordinal in DF918108, so CHVStatus constants must keep their order.
     */
    private static String buildCHVResponse(final CHVStatus status) {
        return TLVData.fromData("DF918108", status.ordinal()).toString();
    }
    // endregion

    // region fields
    private DataAlphaNumeric track1Data;
    /**
     * Output field objects: prepare() replaces all of them and builds the GCR, GOC and FNC formats
     * around the new objects, so values must be written after prepare() for the current
     * transaction.
     */
    private DataAlphaNumeric track2Data;
    private DataAlphaNumeric track3Data;
    private DataAlphaNumeric panData;
    private DataNumber appPANSeqNumberData;
    private DataAlphaNumeric appLabelData;
    private DataNumber serviceCodeData;
    private DataAlphaNumeric cardholderNameData;
    private DataNumber expDateData;
    private DataNumber balanceData;
    private DataNumber issuerCountryCodeData;
    private Format gcrOutFormat;
    private DataString gcrOutIssuerSpecSizeData;
    private DataNumber cardTypeData;
    private DataNumber statusReadCardData;
    private DataNumber selectedAppTypeData;
    private DataNumber selectedAcquirerIdData;
    private DataNumber selectedTableRegIdData;
    private DataNumber transactionStatusData;
    private DataNumber hasSignatureData;
    private DataNumber isPinOfflineData;
    private DataNumber pinTryNumberData;
    private DataNumber isPinBlockedData;
    private DataNumber isPinOnlineData;
    private DataHex encPinData;
    private DataHex ksnData;
    private DynamicField gocOutTagsField;
    private DataString gocOutIssuerSpecData;
    private DataNumber gocOutTagsSizeData;
    private Format gocOutFormat;
    private DataNumber finalDecisionData;
    private DataNumber issuerScriptSizeData;
    private DynamicField fncOutIssuerScriptField;
    private DataString fncOutIssuerSpecData;
    private DataNumber fncOutTagsSizeData;
    private DynamicField fncOutTagsField;
    private Format fncOutFormat;
    // endregion

    enum CtlessState {
        NOT_READY,
        IDLE,
        READY_TO_READ,
        PROCESSING,
        CARD_READ_OK,
        ERROR_GENERIC,
        ERROR_UNSASTIFIED_CONDITION,
    }

    /**
     * The ordinal is the value sent to the kernel, from NOT_EXECUTED 0 to BYPASS 4; reordering
     * changes what the kernel receives.
     */
    private enum CHVStatus {
        NOT_EXECUTED,
        SUCCESS,
        FAIL,
        TRY_NUMBER_EXCEEDED,
        BYPASS,
    }

    /**
     * Byte forms are compared with card candidates and hex forms with table rows in onAppSelect's
     * debit/credit pair rule.
     */
    private static final byte[] AID_DEBIT_MASTERCARD = new byte[]{
            (byte) 0xA0, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x04, (byte) 0x10, (byte) 0x10, (byte) 0xD0, (byte) 0x76, (byte) 0x12
    };
    private static final String AID_DEBIT_MASTERCARD_HEX = "A0000000041010D07612";
    private static final byte[] AID_CREDIT_MASTERCARD = new byte[]{
            (byte) 0xA0, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x04, (byte) 0x10, (byte) 0x10, (byte) 0xD0, (byte) 0x76, (byte) 0x13
    };
    private static final String AID_BASE_MASTERCARD_HEX = "A0000000041010";

    /**
     * Takes effect at the next prepare(), which sizes track 2 and chooses the track 3 layout, and
     * for every PAN written after it.
     */
    void enableSecure() {
        secure = true;
    }

    /**
     * One-shot search starter: waits for the get permit, prepares and filters the AID table,
     * decides whether RF stays on, builds the search parameters, shows the prompt and starts the
     * search. If the wait times out or the machine was aborted it does nothing more.
     */
    private class GetCardResumer extends Thread {

        private final Integer type;
        private final Map<Integer, HashSet<Integer>> filter;
        private final String acquirerId;

        public GetCardResumer(String acquirerId, Integer type, Map<Integer, HashSet<Integer>> filter) {
            this.type = type;
            this.filter = filter;
            this.acquirerId = acquirerId;
        }

        @Override
        public void run() {
            LOG.debug("GetCardResumer.run");
            try {
                // The permit comes from get() directly or from resume() after an expired table; an
                // abort releases it too, which the ABORT check then stops.
                if (get.tryAcquire(TIMEOUT, TimeUnit.SECONDS) && state.getState() != CardStateMachine.CardStatus.ABORT) {
                    table.prepare(acquirerId);
                    table.filterApplicationIdentifiers(type, filter);
                    // RF stays on only if it was on, no card is already inserted and the table
                    // allows contactless for the amount; once off it stays off until prepare().
                    if (isClessEnabled) {
                        isClessEnabled = !ic.isCardIn() && table.canEnableCless(amount());
                    }

                    LOG.debug("GetCardResumer.run: isClessEnabled = {}", isClessEnabled);

                    boolean hasMag = DeviceUtils.isMagReaderPresent();

                    params = new Bundle();
                    params.putBoolean("supportMagCard", hasMag);
                    params.putBoolean("supportICCard", true);
                    params.putBoolean("supportRFCard", isClessEnabled);

                    params.putBoolean("trackCheckEnabled", false);
                    params.putBoolean("lrcCheckEnabled", false);
                    params.putBoolean("ctrlFlagEnabled", true);
                    // Loop search is requested only when the property is true and RF is still
                    // enabled after the check above.
                    params.putBoolean("loopSearchRFCard", isLoopSearchRFCardEnabled());

                    try {
                        // With a card already inserted no prompt is shown; otherwise message 2
                        // asks for a card without RF, or message 3 with the RF ready LED and
                        // DF928105 set in kernel 1.
                        if (!ic.isCardIn()) {
                            if (!isClessEnabled) {
                                mCallbacks.onShowMessage(2, null);
                            } else {
                                setCtlesStatus(CtlessState.READY_TO_READ);

                                mCallbacks.onShowMessage(3, null);

                                ew.emv.setTLV(1, "DF928105", "01");
                            }
                        }

                        LOG.trace("GetCardResumer.run: Searching for Cards");

                        int timeout = getSearchCardTimeout();
                        ew.emv.searchCard(params, timeout, listener);

                    } catch (RemoteException e) {
                        LOG.error("GetCardResumer.run: will return PP_EXECERR(1)", e);
                        state.error(16);
                    }
                }

            } catch (RemoteException e) {
                LOG.error("GetCardResumer.run: will return PP_EXECERR(2)", e);
                state.error(16);
            } catch (InterruptedException ex) {
                LOG.error("GetCardResumer.run: InterruptedException", ex);
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Continues a get() that found the table expired: after the caller updates the tables, the
     * timestamp is checked again and, when it now matches and the machine resumes, the waiting
     * GetCardResumer gets its permit. Returns 0, or 10 when not allowed or still expired.
     */
    int resume() {

        if (!state.canResume()) {
            return 10;
        }

        int result = 10;

        if (table.compareTableTimestamp(timestamp, acquirerId)) {
            if (state.resume()) {
                get.release();
                result = 0;
            }
        } else {
            LOG.error("resume: Table still expired");
        }

        return result;
    }

    /**
     * Parses a GCR request (acquirer, application type, 12-digit amount, date, time, 10-digit
     * table timestamp, repeated acquirer/record pairs, contactless flag, type as two hex digits),
     * resets the machine, saves the handler and starts a GetCardResumer. Returns 11 for bad input,
     * 10 when the machine refuses, 20 when the table is expired (the search then waits for
     * resume()), else 0.
     */
    public int get(String input, PinpadOutputHandler handler) {
        LOG.debug("get() called with: input = [" + input + "], outputHandler = [" + handler + "]");

        DataNumber acqIdx = DataNumber.N(2);
        DataNumber appType = DataNumber.N(2);
        DataNumber auth = DataNumber.N(12);
        DataNumber date = DataNumber.N(6);
        DataNumber time = DataNumber.N(6);
        DataNumber timestamp = DataNumber.N(10);
        DataHex type = DataHex.H(2);

        RepeatedField registeredAids = new RepeatedField(DataNumber.N(2), new Format(
                FixedField.field(DataNumber.N(2), "tableAcq"),
                FixedField.field(DataNumber.N(2), "tableRegId")
        ));

        DataAlphaNumeric clessEnabled = DataAlphaNumeric.A(1);

        Format gccInFormat = new Format(
                FixedField.field(acqIdx),
                FixedField.field(appType),
                FixedField.field(auth),
                FixedField.field(date),
                FixedField.field(time),
                FixedField.field(timestamp),
                registeredAids,
                FixedField.field('1', clessEnabled),
                FixedField.field(type)
        );

        int returnCode;

        try {
            // prepare() runs before parsing so the transaction values and output fields start
            // empty.
            prepare();
            gccInFormat.feed(input);

            acquirerId = acqIdx.getString();
            this.timestamp = timestamp.getString();
            applicationType = appType.getInt();

            boolean okay = table.compareTableTimestamp(this.timestamp, acquirerId);
            if (!okay) {
                LOG.error("get: Table Expired");
                returnCode = 20;
            } else {
                returnCode = 0;
            }

            gcrAIDFilter = new HashMap<>();
            // Example: pairs (01,05), (01,07) and (02,03) give the filter {1: {5, 7}, 2: {3}}.
            for (FormatField value : registeredAids.getFields()) {
                DataNumber tableAcquirerIdx = (DataNumber) ((Format) value).getFieldById("tableAcq").getData();
                DataNumber tableRegId = (DataNumber) ((Format) value).getFieldById("tableRegId").getData();

                if (!gcrAIDFilter.containsKey(tableAcquirerIdx.getInt())) {
                    gcrAIDFilter.put(tableAcquirerIdx.getInt(), new HashSet<Integer>());
                }

                gcrAIDFilter.get(tableAcquirerIdx.getInt()).add(tableRegId.getInt());
            }

            amount = auth.getString();

            transTime = time.getString();
            transDate = date.getString();
            isClessEnabled = clessEnabled.getString().equals("1");

            byte[] temp;
            // An empty type field gives transaction type 0.
            if ((temp = type.getHex()) != null && temp.length != 0) {
                transactionType = temp[0];
            } else {
                transactionType = 0;
            }
        } catch (Exception e) {
            LOG.error("get (param problems): ", e);
            return 11;
        }

        // While a CDCVM is pending and EMV continues, the state machine is kept as it is
        if (isCDCVMEndsEMV() || !state.isOnExecuteCDCVM()) {
            // Outside a pending CDCVM tap, the machine must both clear and start the get-card
            // state; either refusal returns 10 with nothing started.
            if (!state.clear()) {
                LOG.debug("card.get !state.clear()");
                return 10;
            }
            if (!state.startGetCard()) {
                LOG.debug("card.get !state.startGetCard()");
                return 10;
            }
        }

        // Saved before the search can start, so the GCR output built from a callback reaches this
        // caller.
        gcrOutputHandler = handler;

        // An expired table leaves get closed; the resumer started below waits until resume() or an
        // abort releases it.
        if (returnCode == 20) {
            state.expired();
        } else {
            get.release();
        }

        new GetCardResumer(acquirerId, applicationType, gcrAIDFilter).start();

        return returnCode;
    }

    /**
     * Asynchronous FNC: checks the state first, parses host status, authorisation code, issuer
     * authentication data and the tag list, saves the handler, and lets FinishChipResumer answer
     * the kernel on another thread. Returns 10 when the state refuses, 11 for bad input, else 0.
     */
    int finish(String input, PinpadOutputHandler handler) {
        LOG.debug("finish() called with: input = [" + input + "], outputHandler = [" + handler + "]");

        if (!state.finish()) {
            return 10;
        }

        DataNumber onlineStatus = DataNumber.N(1);
        DataNumber ons = DataNumber.N(1);
        DataAlphaNumeric authorizeFlag = DataAlphaNumeric.A(2);
        DynamicField issuerAutheticationData = new DynamicField(DataNumber.N(3));
        DynamicField outcomeParameterField = new DynamicField(DataNumber.N(3), false);
        DynamicField tagData = new DynamicField(DataNumber.N(3));

        Format finInFormat = new Format(
                FixedField.field(onlineStatus, '0'),
                FixedField.field(ons, '0'),
                FixedField.field(authorizeFlag),
                issuerAutheticationData,
                outcomeParameterField,
                tagData
        );
        TLVDataList terminalParameters = new TLVDataList();

        try {
            finInFormat.feed(input);
            DataHex parsedTagData = (DataHex) tagData.getData();

            if (parsedTagData == null || parsedTagData.getString().isEmpty()) {
                tags = new LinkedList<>();
            } else {
                tags = TLVDataList.tagList(parsedTagData.getHex());
            }

            // Host status is 0 when the online status is "0" or "9", else 1; the authorisation
            // flag is 1 only with host status 0 and either code "00" or status "9". Example:
            // status "0" with code "05" gives flag 0; status "9" with code "51" gives flag 1;
            // status "1" gives flag 0 whatever the code.
            int hostStatus = (onlineStatus.getString().equals("0") || onlineStatus.getString().equals("9")) ? 0 : 1;
            terminalParameters.addTLV(TLVData.fromData("DF918109", hostStatus));
            this.onlineStatus = (byte) hostStatus;

            String authFlag = authorizeFlag.getString();
            terminalParameters.addTLV(TLVData.fromData("8A", authFlag));
            this.authorizeFlag = 0;
            if (hostStatus == 0) {
                this.authorizeFlag = (byte) (authFlag.equals("00") || onlineStatus.getString().equals("9") ? 1 : 0);
            }
            terminalParameters.addTLV(TLVData.fromData("DF91810A", this.authorizeFlag));

            // Issuer authentication data is passed only with host status 0 and only when not
            // empty.
            if (hostStatus == 0) {
                byte[] result = new byte[0];
                DataHex issuerAuthenticationData = (DataHex) issuerAutheticationData.getData();
                if (issuerAuthenticationData != null) {
                    result = issuerAuthenticationData.getHex();
                }
                if (result.length != 0) {
                    terminalParameters.addTLV(TLVData.fromData("DF91810B", result));
                }
            }

        } catch (Exception ex) {
            LOG.error("finish (param problems): ", ex);
            return 11;
        }

        fncOutputHandler = handler;
        // The raw online status goes to the resumer, not the 0/1 host status, so a status "9" does
        // not count as 0 there.
        new Thread(new FinishChipResumer(onlineStatus.getInt().intValue(), authorizeFlag.getString(), terminalParameters)).start();

        return 0;
    }

    /**
     * Synchronous variant of finish: parses first, then checks the state, answers the kernel
     * inline when it waits for the host, and returns the FNC output once clear() has waited for
     * the kernel run to end; bad input returns FNC 11 and a refused state FNC 10.
     */
    PinpadOutput finish(String input) {
        DataNumber onlineStatus = DataNumber.N(1);
        DataNumber ons = DataNumber.N(1);
        DataAlphaNumeric authorizeFlag = DataAlphaNumeric.A(2);
        DataNumber issuerAuthenticationSize = DataNumber.N(3);
        DynamicField issuerAutheticationData = new DynamicField(issuerAuthenticationSize);
        DataNumber outcomeParameterSize = DataNumber.N(3);
        DynamicField outcomeParameterField = new DynamicField(outcomeParameterSize, false);
        DataNumber tagSize = DataNumber.N(3);
        DynamicField tagData = new DynamicField(tagSize);
        int finalDecision = 2;

        FormatField[] fields = {
                FixedField.field(onlineStatus, '0'),
                FixedField.field(ons, '0'),
                FixedField.field(authorizeFlag),
                issuerAutheticationData,
                outcomeParameterField,
                tagData
        };

        Format finInFormat = new Format(fields);
        TLVDataList terminalParameters = new TLVDataList();

        try {
            finInFormat.feed(input);
            DataHex parsedTagData = (DataHex) tagData.getData();

            if (parsedTagData == null || parsedTagData.getString().isEmpty()) {
                tags = new LinkedList<>();
            } else {
                tags = TLVDataList.tagList(parsedTagData.getHex());
            }

            int hostStatus = (onlineStatus.getString().equals("0") || onlineStatus.getString().equals("9")) ? 0 : 1;
            terminalParameters.addTLV(TLVData.fromData("DF918109", hostStatus));
            this.onlineStatus = (byte) hostStatus;

            String authFlag = authorizeFlag.getString();
            terminalParameters.addTLV(TLVData.fromData("8A", authFlag));
            this.authorizeFlag = 0;
            if (hostStatus == 0) {
                this.authorizeFlag = (byte) (authFlag.equals("00") || onlineStatus.getString().equals("9") ? 1 : 0);
            }
            terminalParameters.addTLV(TLVData.fromData("DF91810A", this.authorizeFlag));

            if (hostStatus == 0) {
                byte[] result = new byte[0];
                DataHex issuerAuthenticationData = (DataHex) issuerAutheticationData.getData();
                if (issuerAuthenticationData != null) {
                    result = issuerAuthenticationData.getHex();
                }
                if (result.length != 0) {
                    terminalParameters.addTLV(TLVData.fromData("DF91810B", result));
                }
            }

        } catch (Exception ex) {
            LOG.error("finish (param problems): ", ex);
            return new PinpadOutput("FNC", 11);
        }

        // Parsing has already set tags and the host flags when this state check refuses.
        if (!state.finish()) {
            return new PinpadOutput("FNC", 10);
        }

        // When the kernel waits for the host, the FNC output is built later by onEndProcess
        // through finishOutput; clear() below waits for the end of that run, so the output it
        // builds is stored before fncPinpadOutput is returned.
        if (state.isWaitingOnline()) {
            try {
                LOG.trace("finish: {}", terminalParameters.toString());
                respondEMVEvent(terminalParameters.toString());
            } catch (RemoteException ex) {
                LOG.error("finish: ", ex);
                state.error(40);
            }
        } else {

            // Without a waiting kernel the decision is 0 for a chip card or an approved host
            // answer ("00" with status 0), else 2, and no tags or scripts are sent.
            if (state.getCardType() == CardStateMachine.CardType.CHIP
                    || (authorizeFlag.getString().equals("00") && onlineStatus.getInt() == 0)) {
                finalDecision = 0;
            }

            finalDecisionData.putInt(finalDecision);
            fncOutTagsSizeData.putInt(0);
            issuerScriptSizeData.putInt(0);

            state.success();
        }

        clear();

        return fncPinpadOutput;
    }

    /**
     * True while the machine is between a read card and the final answer: able to go on chip,
     * going on chip, or able to finish.
     */
    public boolean inTransaction() {
        return state.canGoOnChip() || state.isGoingChip() || state.canFinish();
    }

    /**
     * GOC request: starts the go-on-chip state, parses amounts, terminal type, force-online flag,
     * PIN settings and key, risk limits and the two tag lists, initialises the PIN controller,
     * then either answers the paused contact kernel with the transaction tags or releases chip for
     * a waiting contactless flow. Returns 10, 11, 16 or the PIN controller's code on failure, else
     * 0.
     */
    int chip(String input, PinpadOutputHandler handler) {
        LOG.debug("chip() called with: input = [" + input + "], outputHandler = [" + handler + "]");

        if (!state.startGoOnChip()) {
            return 10;
        }

        DataNumber amountAuth = DataNumber.N(12);
        DataNumber amountOtherData = DataNumber.N(12);
        DataNumber terminalType = DataNumber.N(1);
        DataNumber forceOnline = DataNumber.N(1);
        DataNumber leaveFieldOn = DataNumber.N(1);

        DataNumber pinBypass = DataNumber.N(1);
        DataNumber pinEntry = DataNumber.N(2);
        DataHex mkStk = DataHex.H(32);

        DataNumber rupct = DataNumber.N(1);
        DataHex rupds = DataHex.H(8);
        DataNumber rurcto = DataNumber.N(2);
        DataHex rldst = DataHex.H(8);
        DataNumber rrs = DataNumber.N(2);
        DynamicField unpredictableNumberData = new DynamicField(DataNumber.N(3), false);

        DynamicField tags = new DynamicField(DataNumber.N(3));
        DynamicField tagsPoQ = new DynamicField(DataNumber.N(3));

        Format gocInFormat = new Format(
                FixedField.field(amountAuth),
                FixedField.field(amountOtherData),
                FixedField.field(terminalType),
                FixedField.field(forceOnline),
                FixedField.field(leaveFieldOn),

                FixedField.field(pinBypass),
                FixedField.field(pinEntry),
                FixedField.field(mkStk),

                FixedField.field(rupct),
                FixedField.field(rupds),
                FixedField.field(rurcto),
                FixedField.field(rldst),
                FixedField.field(rrs),
                unpredictableNumberData,

                tags,
                tagsPoQ
        );

        TLVDataList terminalParameters = new TLVDataList();

        try {
            gocInFormat.feed(input);
        } catch (Exception e) {
            LOG.error("chip (param problems): ", e);
            return 11;
        }

        // The PIN controller gets the entry mode, bypass flag and the key bytes from the
        // 32-hex-digit field; a non-zero result is returned as it is, after the state has already
        // moved to go-on-chip.
        int result = pin.init(0, pinEntry.getInt(), pinBypass.getInt(),
                BytesUtil.hexString2Bytes(mkStk.getString()));
        if (result != 0) {
            LOG.debug("chip: APOSPinpadController error, returning {}", result);
            return result;
        }

        String amount = amountAuth.getString();
        // A tapped or swiped card was read with the amount from get(), so a different amount here
        // is rejected; a chip card may change it, and the new value replaces the stored one.
        if (state.getCardType() != CardStateMachine.CardType.CHIP && !amount.equals(this.amount)) {
            LOG.error("ctles: amount differs from getCard");
            return 11;
        } else {
            this.amount = amount;
        }

        try {
            // The local tags field shadows the member; this.tags gets the requested tags followed
            // by the extra list from the second field.
            DataHex tagsFMV = (DataHex) tags.getData();
            if (tagsFMV == null || tagsFMV.getString().isEmpty()) {
                this.tags = new LinkedList<>();
            } else {
                this.tags = TLVDataList.tagList(tagsFMV.getHex());
            }
            DataHex pTagData = (DataHex) tagsPoQ.getData();
            if (pTagData != null && !pTagData.getString().isEmpty()) {
                this.tags.addAll(TLVDataList.tagList(pTagData.getHex()));
            }
        } catch (Exception e) {
            LOG.error("chip: ", e);
            state.error(11);
            return 11;
        }

        if (state.getCardType() == CardStateMachine.CardType.CHIP) {
            try {

                String otherAmount = amountOtherData.getString();
                // A non-zero other amount turns type 0 into 7 for 9C; other types keep their
                // value. Example: type 0 with other amount "000000001000" sends 9C 07.
                if (otherAmount.equals("000000000000")) {
                    terminalParameters.addTLV(TLVData.fromData("9C", transactionType));
                } else {
                    terminalParameters.addTLV(TLVData.fromData("9C", transactionType == 0 ? 7 : (int) transactionType));
                }

                // DF918104 follows the type: 1 gives 1, 7 or 9 give 9, 32 gives 32, others 0.
                int flow;
                if (transactionType == 1) {
                    flow = 1;
                } else if (transactionType == 7 || transactionType == 9) {
                    flow = 9;
                } else if (transactionType == 32) {
                    flow = 32;
                } else {
                    flow = 0;
                }
                terminalParameters.addTLV(TLVData.fromData("DF918104", flow));
                terminalParameters.addTLV(TLVData.fromData("9F02", BytesUtil.bcd(amount)));
                terminalParameters.addTLV(TLVData.fromData("9F03", BytesUtil.bcd(otherAmount)));
                terminalParameters.addTLV(TLVData.fromData("DF918106", BytesUtil.bcd(terminalType.getString())));
                // Force-online "0" sends DF91815C 00; any other value sends 02.
                if (forceOnline.getString().equals("0")) {
                    terminalParameters.addTLV(TLVData.fromData("DF91815C", 0x00));
                } else {
                    terminalParameters.addTLV(TLVData.fromData("DF91815C", 0x02));
                }

                // The application version kept by getOutput (or "0000") goes as 9F09, and the risk
                // fields as floor limit 9F1B and DF91810C to DF91810E.
                terminalParameters.addTLV(TLVData.fromData("9F09", BytesUtil.hex2bytes(avn)));
                terminalParameters.addTLV(TLVData.fromData("9F1B", BytesUtil.hex2bytes(rupds.getString())));
                terminalParameters.addTLV(TLVData.fromData("DF91810D", rurcto.getInt().intValue()));
                terminalParameters.addTLV(TLVData.fromData("DF91810E", rrs.getInt().intValue()));
                terminalParameters.addTLV(TLVData.fromData("DF91810C", BytesUtil.hexToBcd(rldst.getString(), 12)));

            } catch (Exception e) {
                LOG.error("chip: ", e);
                state.error(11);
                return 11;
            }

            try {
                LOG.trace("chip: {}", terminalParameters.toString());
                // This answers the onReadRecord event the contact kernel was left waiting on.
                respondEMVEvent(terminalParameters.toString());
            } catch (RemoteException e) {
                LOG.error("chip: ", e);
                state.error(16);
                return 16;
            }
        } else {
            LOG.debug("Releasing Chip");
            // A contactless flow is waiting in onOnlineProcess or onEndProcess; this permit lets
            // it build the GOC output.
            chip.release();
        }

        gocOutputHandler = handler;

        return 0;
    }

    /**
     * Lets the caller change kernel tags after a card was read: a length-prefixed hex TLV list
     * goes to kernel 0 with setTLVList. Returns 10 before a card, 11 for bad input, 16 on a remote
     * failure, 40 when the kernel rejects it, else 0.
     */
    public int change(String input) {
        if (!state.isAfterGotCard()) {
            return 10;
        }

        DataNumber tagDataSize = DataNumber.N(2);
        DynamicField tagData = new DynamicField(tagDataSize);

        Format hcrInFormat = new Format(tagData);

        DataHex tlvData;
        try {
            hcrInFormat.feed(input);
            tlvData = (DataHex) tagData.getData();
        } catch (Exception e) {
            LOG.error("change (param problems): ", e);
            return 11;
        }

        int result;
        try {
            result = ew.emv.setTLVList(0, tlvData.getString());
        } catch (RemoteException e) {
            LOG.error("change#ew.emv.setTLVList(tlv) threw ", e);
            return 16;
        }

        if (result == 0) {
            return 0;
        }

        LOG.error("change#ew.emv.setTLVList(tlv) = {}", result);
        return 40;
    }

    // region state controller
    @Override
    public boolean abort() {
        // Stops in order: state first so callbacks see the abort, LEDs off, kernel and search
        // stopped, then clear() waits for a running kernel pass to end.
        boolean result = state.abort();

        setCtlesStatus(CtlessState.NOT_READY);

        stop();

        clear();

        return result;
    }

    /**
     * Stops kernel and search under the critical lock so it does not interleave with building an
     * output; releasing chip wakes a flow waiting for chip() so its run can end.
     */
    void stop() {
        LOG.debug("stop() called");
        critical.lock();
        try {
            LOG.trace("stop() called");
            try {
                ew.emv.stopEMV();
                ew.emv.stopSearch();
                ew.emv.halt();
                chip.release();
            } catch (RemoteException e) {
                LOG.error("stop: ", e);
                state.error(16);
            }
        } finally {
            critical.unlock();
            LOG.trace("stop() returned");
        }
    }

    /**
     * Waits for the kernel run to end before dropping the handlers; the FNC handler is reset only
     * by buildOutput.
     */
    private void clear() {
        LOG.trace("clear() called");

        waitEnd();

        presentAgain = false;

        gcrOutputHandler = PinpadOutputHandlerProtectorProxy.NOTHING;
        gocOutputHandler = PinpadOutputHandlerProtectorProxy.NOTHING;

        LOG.trace("clear() returned");
    }

    /**
     * Blocks without a timeout until onEndProcess releases end; setting end to null afterwards
     * lets later calls return at once.
     */
    private void waitEnd() {
        LOG.trace("waitEnd() called");
        if (end != null) {
            try {
                LOG.debug("waitEnd: waiting for kernel to releaseEnd transaction");
                end.acquire();
                LOG.debug("waitEnd: released");
                end = null;
            } catch (InterruptedException e) {
                LOG.error("waitEnd: ", e);
            }
        }
        LOG.trace("waitEnd() returned");
    }

    /**
     * Releases only when a run created the semaphore, so an end with no run in progress is
     * ignored.
     */
    private void releaseEnd() {
        LOG.trace("releaseEnd() called");
        if (end != null) {
            end.release();
            LOG.debug("'end' released");
        }
        LOG.trace("releaseEnd() returned");
    }

    /**
     * New semaphores per kernel run, so a permit left from stop() or an earlier run cannot satisfy
     * this run's waits.
     */
    private void setEnd() {
        end = new Semaphore(0);
        chip = new Semaphore(0);
    }

    /**
     * Maps state transitions to side effects: leaving to NOT_INIT stops and waits for the kernel,
     * GOT_CARD, WENT_ON_CHIP and SUCCESS after FINISH send GCR, GOC and FNC with result 0, ERROR
     * sends the error to the running command and stops, CDCVM sends GCR 86, a return to
     * START_GET_CARD from CDCVM starts a new search, and ABORT after EXPIRED or CDCVM releases the
     * waiting resumer.
     */
    @Override
    public void on(CardStateMachine.CardStatus from, CardStateMachine.CardStatus to) {
        LOG.debug("on() called with: from = [" + from + "], to = [" + to + "]");
        switch (to) {
            case NOT_INIT:
                if (from != CardStateMachine.CardStatus.NOT_INIT) {
                    stop();
                    waitEnd();
                }
                break;
            case GOT_CARD:
                buildOutput("GCR", 0);
                break;
            case WENT_ON_CHIP:
                buildOutput("GOC", 0);
                break;
            case SUCCESS:
                if (from == CardStateMachine.CardStatus.FINISH) {
                    buildOutput("FNC", 0);
                }
                break;
            case ERROR:
                if (from == CardStateMachine.CardStatus.START_GET_CARD) {
                    // When a get card fails, errors 60, 61, 50 and 76 set the read status to 1 and
                    // error 70 sets it to 2; a swipe that follows reports this in its GCR output.
                    if (state.getError() == 60
                            || state.getError() == 61
                            || state.getError() == 50
                            || state.getError() == 76) {
                        lastCardReadStatus = 1;
                    } else if (state.getError() == 70) {
                        lastCardReadStatus = 2;
                    } else {
                        lastCardReadStatus = 0;
                    }
                    buildOutput("GCR", state.getError());

                } else if (from == CardStateMachine.CardStatus.START_GO_ON_CHIP) {
                    buildOutput("GOC", state.getError());
                } else if (from == CardStateMachine.CardStatus.FINISH) {
                    buildOutput("FNC", state.getError());
                }
                stop();
                break;
            case CDCVM:
                buildOutput("GCR", 86);
                break;
            case START_GET_CARD:
                // Coming back from CDCVM, the output fields are rebuilt and a new search starts
                // with presentAgain set, so the next tap continues the pending card.
                if (from == CardStateMachine.CardStatus.CDCVM) {
                    prepare();
                    GetCardResumer resumer = new GetCardResumer(acquirerId, applicationType, gcrAIDFilter);
                    presentAgain = true;
                    resumer.start();
                }
                break;
            case ABORT:
                if (from == CardStateMachine.CardStatus.EXPIRED || from == CardStateMachine.CardStatus.CDCVM) {
                    get.release();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Search timeout from the "st-timeout" property. Examples: 10 gives 30, 60 stays 60, 500 gives
     * 120, and 0 or -5 give 3600; a missing or non-integer property gives 120 when RF loop search
     * is on, else 0.
     */
    private int getSearchCardTimeout() {
        int timeout;

        final String key = "st-timeout";
        Object tmos = this.owner.getProperties().get(key);
        LOG.debug("getSearchCardTimeout(): value = [" + tmos + "]");

        int defaultTimeout = isLoopSearchRFCardEnabled() ? MAX_CARD_READING_TIMEOUT : 0;

        if (tmos instanceof Integer) {
            timeout = (Integer) tmos;
            if (timeout <= 0) {
                timeout = ACTUAL_MAX_CARD_READING_TIMEOUT;
            } else if (timeout <= 0 || timeout > MIN_CARD_READING_TIMEOUT) {
                if (timeout > MAX_CARD_READING_TIMEOUT) {
                    timeout = MAX_CARD_READING_TIMEOUT;
                }
            } else {
                timeout = MIN_CARD_READING_TIMEOUT;
            }
        } else {
            timeout = defaultTimeout;
        }

        LOG.debug("getSearchCardTimeout() returned: " + timeout);

        return timeout;
    }
    // endregion

    // region refactored
    private class FinishChipResumer implements Runnable {

        /**
         * Second half of the asynchronous finish, run on its own thread so finish() can return:
         * answers the kernel when it waits for the host, otherwise decides the outcome directly,
         * then waits in clear() for the kernel run to end.
         */
        private final int commHostStatus;
        private final String responseCode;
        private final TLVDataList tlvDataList;

        public FinishChipResumer(int commHostStatus, String responseCode, TLVDataList tlvDataList) {
            this.commHostStatus = commHostStatus;
            this.responseCode = responseCode;
            this.tlvDataList = tlvDataList;
        }

        @Override
        public void run() {
            LOG.trace("FinishChipResumer.run called");
            if (state.isWaitingOnline()) { //Second Step
                try {
                    LOG.trace("finish: {}", tlvDataList.toString());
                    respondEMVEvent(tlvDataList.toString());
                } catch (RemoteException ex) {
                    LOG.error("finish: ", ex);
                    state.error(40);
                }
            } else { // First Step
                int finalDecision = 2;
                // commHostStatus is the raw online status digit, so only status 0 with code "00"
                // counts as approved here. Example: status 9 with "00" gives 2 unless the card is
                // a chip card.
                if (state.getCardType() == CardStateMachine.CardType.CHIP || (responseCode.equals("00") && commHostStatus == 0)) {
                    finalDecision = 0;
                }
                finalDecisionData.putInt(finalDecision);
                fncOutTagsSizeData.putInt(0);
                issuerScriptSizeData.putInt(0);
                state.success();
            }

            clear();
        }
    }

    /**
     * Replaces the card-removal watcher: any old one stops, a new thread is linked to the
     * observer, and it starts watching only when the current card is a contact card still in the
     * reader.
     */
    public void setICCardObserver(ICCardRemovalExternalThread.CardRemovalObserver observer) {
        LOG.debug("setICCardObserver() called with: observer = [" + observer + "]");
        try {
            if (removal != null) {
                LOG.debug("setICCardObserver(): removal is not null");
                removal.stopObserving();
            }
            observer.setPublisher(removal = new ICCardRemovalExternalThread(observer));
            if (cardType == 1 && ic.isCardIn()) {
                removal.startEvent();
            }
        } catch (RemoteException ex) {
            LOG.error("setICCardObserver: ", ex);
        }
    }

    // endregion

    private boolean isLoopSearchRFCardEnabled() {

        // True only when the loop-search-rf-card property is Boolean true and contactless is still
        // enabled.
        final String key = "loop-search-rf-card";
        Object tmos = this.owner.getProperties().get(key);

        boolean value = false;

        if (tmos instanceof Boolean) {
            value = (Boolean) tmos && isClessEnabled;
        }
        LOG.debug("isLoopSearchRFCardEnabled() returned: " + value);
        return value;
    }

    /**
     * Defaults to true: a CDCVM request then ends the run with error 86 instead of waiting for a
     * second tap.
     */
    private boolean isCDCVMEndsEMV() {
        boolean value = owner.getPropertiesBoolean("cdcvm-ends-emv", true);
        LOG.debug("isCDCVMEndsEMV() returned: " + value);
        return value;
    }

    /**
     * Parses the 12-digit amount as decimal, for example "000000001050" gives 1050; "" gives 0 and
     * any non-digit text throws.
     */
    long amount() {
        return amount.length() == 0 ? 0 : Long.parseLong(amount);
    }

    /**
     * Runs one CVM method and, for PIN methods, blocks the calling kernel thread until PIN entry
     * ends: method 1 offline PIN, 2 online PIN filling the encrypted PIN and KSN fields, 3 sets
     * the signature and offline-PIN flags from 9F34, 4 sets the signature flag and takes an online
     * PIN, others do nothing. pan must hold at least six characters for the log line.
     */
    private void executeCVM(byte cvm, String pan, final OnPinEntryListener.Stub specific) {
        LOG.debug("executeCVM() called with: cvm = [" + cvm + ":" + USDKDescriber.describeCVM(cvm) + "], pan = [" + pan.substring(0, 6) + "**********], specific = [" + specific + "]");
        // Released by the PIN entry listener once the entry finishes
        final Semaphore cvmLock = new Semaphore(0);
        final OnPinEntryListener.Stub pinListener = new OnPinEntryListener.Stub() {
            @Override
            public void onInput(int len, int key) {
                if (specific != null) {
                    try {
                        specific.onInput(len, key);
                    } catch (RemoteException ex) {
                        LOG.error("executeCVM#onError", ex);
                        state.error(16);
                    }
                }
            }

            @Override
            public void onError(int i) {
                LOG.debug("executeCVM#onError() called with: error = [" + i + "]");
                // Error 1 becomes state error 43 and other non-zero codes are passed as state
                // errors; the specific listener is told either way, and even error 0 ends the
                // wait.
                if (i != 0) {
                    if (i == 1) {
                        state.error(43);
                    } else {
                        state.error(i);
                    }
                    if (specific != null) {
                        try {
                            specific.onError(i);
                        } catch (RemoteException ex) {
                            LOG.error("executeCVM#onError", ex);
                            state.error(16);
                        }
                    }
                }

                cvmLock.release();
            }

            @Override
            public void onConfirm(byte[] bytes, boolean b) {
                try {
                    if (specific != null) {
                        specific.onConfirm(bytes, b);
                    }
                } catch (RemoteException ex) {
                    LOG.error("executeCVM#onConfirm", ex);
                    state.error(16);
                }

                cvmLock.release();
            }

            @Override
            public void onCancel() {
                // A cancel is always reported as error 13 before the specific listener hears of
                // it.
                state.error(13);

                try {
                    if (specific != null) {
                        specific.onCancel();
                    }
                } catch (RemoteException ex) {
                    LOG.error("executeCVM#onCancel", ex);
                    state.error(16);
                }

                cvmLock.release();
            }
        };

        CVMResult cvmResult = null;

        try {
            try {
                // 9F34 tells whether an offline PIN was already performed, which case 3 uses; when
                // it cannot be read, case 3 reports no offline PIN.
                cvmResult = new CVMResult(ew.emv.getTLV("9F34"));
                LOG.debug("executeCVM: EMVTag.EMV_TAG_TM_CVMRESULT = [{}]", cvmResult);
            } catch (RemoteException ex) {
                LOG.error("no CVMRESULT avaiable", ex);
            }
            String cvmRetry = ew.emv.getTLV("DF918171");
            LOG.debug("executeCVM: EMVTag.DEF_TAG_FINAL_CVMFLAG = [{}]", cvmRetry);

            switch (cvm) {
                case 1: {
                    this.pin.offline(new APOSPinpadController.PinFacade(pin, amount(), isPinOfflineData, pinListener));
                    cvmLock.acquire();
                    break;
                }
                case 2: {
                    this.pin.online(new APOSPinpadController.PinFacade(pin, amount(), isPinOnlineData, encPinData, ksnData, pinListener), pan);
                    cvmLock.acquire();
                    break;
                }
                case 3: {
                    if (cvmResult != null && cvmResult.isSomeOfflinePINPerformed()) {
                        isPinOfflineData.overrideBytes(BytesUtil.toBytes("1"));
                    } else {
                        isPinOfflineData.overrideBytes(BytesUtil.toBytes("0"));
                    }
                    hasSignatureData.overrideBytes(BytesUtil.toBytes("1"));
                    break;
                }
                case 4: {
                    hasSignatureData.overrideBytes(BytesUtil.toBytes("1"));
                    this.pin.online(new APOSPinpadController.PinFacade(pin, amount(), isPinOnlineData, encPinData, ksnData, pinListener), pan);
                    cvmLock.acquire();
                    break;
                }
                default:
                    break;
            }
        } catch (RemoteException ex) {
            LOG.error("onCardHolderVerify: ", ex);
            state.error(16);
        } catch (InterruptedException ex) {
            LOG.error("onCardHolderVerify#cvm.acquire", ex);
            state.error(40);
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Resets the transaction values and rebuilds every output field and the three formats; the
     * formats keep references to the new objects, so writing to a field object fills the matching
     * output.
     */
    private void prepare() {
        LOG.trace("prepare() called");
        acquirerId = "";
        timestamp = "";
        amount = "";
        transDate = "";
        transTime = "";
        avn = "";
        tryCount = 0;
        triesLeft = 255;
        isClessEnabled = true;

        cardTypeData = DataNumber.N(2);
        statusReadCardData = DataNumber.N(1);
        selectedAppTypeData = DataNumber.N(2);
        selectedAcquirerIdData = DataNumber.N(2);
        selectedTableRegIdData = DataNumber.N(2);
        track1Data = DataAlphaNumeric.A(76);
        // Secure mode widens track 2 and sends track 3 fixed-width instead of with a size prefix.
        track2Data = DataAlphaNumeric.A(secure ? 40 : 37);
        track3Data = DataAlphaNumeric.A(0x68);
        panData = DataAlphaNumeric.A(0x13);
        appPANSeqNumberData = DataNumber.N(2);
        appLabelData = DataAlphaNumeric.A(0x10);
        serviceCodeData = DataNumber.N(3);
        cardholderNameData = DataAlphaNumeric.A(0x1A);
        expDateData = DataNumber.N(6);
        balanceData = DataNumber.N(8);
        issuerCountryCodeData = DataNumber.N(3);
        gcrOutIssuerSpecSizeData = DataNumber.N(3).putString("000");
        // GCR layout: card type, read status, selected application type, acquirer and record,
        // three tracks, PAN, sequence number, label, service code, name, expiry, a further
        // 19-character sized field, balance, issuer country and a zero issuer-specific size.
        gcrOutFormat = new Format(
                FixedField.field(cardTypeData),
                FixedField.field(statusReadCardData),
                FixedField.field(selectedAppTypeData),
                FixedField.field(selectedAcquirerIdData),
                FixedField.field(selectedTableRegIdData),
                SizedField.fieldWithSize(track1Data, ' '),
                SizedField.fieldWithSize(track2Data, ' '),
                secure ? FixedField.field(track3Data, ' ') : SizedField.fieldWithSize(track3Data, ' '),
                SizedField.fieldWithSize(panData, ' '),
                FixedField.field('0', appPANSeqNumberData),
                FixedField.field(appLabelData, ' '),
                FixedField.field(serviceCodeData),
                FixedField.field(cardholderNameData, ' '),
                FixedField.field(expDateData),
                SizedField.fieldWithSize(DataAlphaNumeric.A(0x13), ' '),
                FixedField.field(balanceData),
                FixedField.field(issuerCountryCodeData),
                FixedField.field(gcrOutIssuerSpecSizeData));

        transactionStatusData = DataNumber.N(1);
        hasSignatureData = DataNumber.N(1);
        isPinOfflineData = DataNumber.N(1);
        pinTryNumberData = DataNumber.N(1);
        isPinBlockedData = DataNumber.N(1);
        isPinOnlineData = DataNumber.N(1);
        encPinData = DataHex.H(16);
        ksnData = DataHex.H(20);
        gocOutTagsSizeData = DataNumber.N(3);
        gocOutTagsField = new DynamicField(gocOutTagsSizeData);
        gocOutIssuerSpecData = DataNumber.N(3).putString("000");
        // GOC layout: transaction status, signature, offline PIN, try count, blocked PIN and
        // online PIN flags, encrypted PIN (16 hex) and KSN (20 hex), the size-prefixed tag data
        // and a zero issuer-specific size.
        gocOutFormat = new Format(
                FixedField.field('0', transactionStatusData),
                FixedField.field('0', hasSignatureData),
                FixedField.field('0', isPinOfflineData),
                FixedField.field('0', pinTryNumberData),
                FixedField.field('0', isPinBlockedData),
                FixedField.field('0', isPinOnlineData),
                FixedField.field(encPinData, '0'),
                FixedField.field(ksnData, '0'),
                gocOutTagsField,
                FixedField.field(gocOutIssuerSpecData));
        finalDecisionData = DataNumber.N(1);
        issuerScriptSizeData = DataNumber.N(2);
        fncOutIssuerScriptField = new DynamicField(issuerScriptSizeData);
        fncOutIssuerSpecData = DataNumber.N(3).putString("000");
        fncOutTagsSizeData = DataNumber.N(3);
        fncOutTagsField = new DynamicField(fncOutTagsSizeData);
        // FNC layout: decision digit, size-prefixed tag data, size-prefixed issuer script results
        // and a zero issuer-specific size.
        fncOutFormat = new Format(
                FixedField.field('0', finalDecisionData),
                fncOutTagsField,
                fncOutIssuerScriptField,
                FixedField.field('0', fncOutIssuerSpecData));
    }

    /**
     * Sends one result for GCR, GOC or FNC under the critical lock: the stored handler is taken
     * and reset to NOTHING before delivery, so a repeated transition sends nothing; result 0
     * serialises the full format, any other result sends only the code; the FNC output is also
     * kept for finish(String).
     */
    private void buildOutput(String func, int result) {
        critical.lock();
        try {
            LOG.debug("buildOutput() called with: func = [{}], res = [{}]", func, result);
            PinpadOutputHandler handler;
            Format format;

            switch (func) {
                case "FNC":
                    handler = fncOutputHandler;
                    format = fncOutFormat;
                    fncOutputHandler = PinpadOutputHandlerProtectorProxy.NOTHING;
                    break;
                case "GOC":
                    handler = gocOutputHandler;
                    format = gocOutFormat;
                    gocOutputHandler = PinpadOutputHandlerProtectorProxy.NOTHING;
                    break;
                case "GCR":
                    handler = gcrOutputHandler;
                    format = gcrOutFormat;
                    gcrOutputHandler = PinpadOutputHandlerProtectorProxy.NOTHING;
                    break;
                default:
                    LOG.error("buildOutput: error func {}", func);
                    return;
            }

            PinpadOutput output;
            if (result == 0) {
                output = new PinpadOutput(func, format.toString(), result);
            } else {
                output = new PinpadOutput(func, result);
            }

            handler.onPinpadResult(output);
            if (func.equals("FNC")) {
                fncPinpadOutput = output;
            }
        } catch (Exception ex) {
            // A failure while building or delivering becomes state error 40, which may call on()
            // and this method again on the same thread, which is why the lock is reentrant.
            LOG.error("Critical error building output: ", ex);
            state.error(40);
        } finally {
            critical.unlock();
        }
    }
}
