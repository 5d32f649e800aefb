package br.com.talrezo.sunmi.ppcomp.hemv;

import android.os.RemoteException;

import com.sunmi.pay.hardware.aidlv2.bean.AidV2;
import com.sunmi.pay.hardware.aidlv2.bean.EMVCandidateV2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Performs the applications selection according to EMV specification.
 *
 */
public class HEMVSelect {

    /**
     * Each entry is 17 bytes: the reference byte followed by a 16-byte space-padded label, as
     * built by adjustCandidate.
     */
    private static List<byte[]> candidateList = new ArrayList<byte[]>();
    private static Map<String, Byte> trmAppList = new LinkedHashMap<String, Byte>();
    private static ArrayList<TrmModel> trmModels;
    private static List<Integer> kernelIndexList = new ArrayList<Integer>();
    /**
     * Resets all selection state; must run before addApp, since trmModels is null until first
     * cleared.
     */
    protected static void clear() {
        trmAppList.clear();
        trmModels = new ArrayList<>();

        candidateList.clear();
        kernelIndexList.clear();
        wasFinalSelect = false;
        wasProcessFinished = false;
        isNeedUserInteraction = false;
    }
    private static TrmModel trmModel;

    /**
     * Adds a target application for evaluation in the selection process.
     * @param selId  Reference number to identify this application.
     * @param aid AID Code of application.
     * @param selOpts  Non-zero for exact matching, zero for partial matching.
     */
    protected static void addApp(byte selId, byte[] aid, int selOpts) {

        HEMVLog.show("<HEMVSelect.addApp>");
        HEMVLog.setLevel('+');
        HEMVLog.show("AppRef = %d", selId & 0xFF);
        HEMVLog.show("AID    = %s",HEMVUtils.bytes2HexStr(aid));
        HEMVLog.show("Is Exact Match? %b", selOpts > 0);
        // Keyed by hex AID, so adding the same AID twice keeps only the last reference here, while
        // trmModels keeps both entries.
        trmAppList.put(HEMVUtils.bytes2HexStr(aid), selId);
        // A non-zero selOpts means exact match, so negative values also count as exact even though
        // the log above prints false for them.
        trmModel = new TrmModel(HEMVUtils.bytes2HexStr(aid), selId, selOpts != 0);
        trmModels.add(trmModel);
        try {
            AidV2 tempAid = new AidV2();
            tempAid.aid = aid;
            // Only the low byte of selOpts reaches the kernel as the selection flag.
            tempAid.selFlag = (byte) (selOpts & 0xFF);
            tempAid.paramType = 0x01;
            // A RemoteException is ignored, so the AID stays in the local lists even when the
            // kernel never received it.
            SunMi.sdk.mEMVOptV2.addAid(tempAid);
        } catch (RemoteException ignored) {
        }
        HEMVLog.setLevel('-');
        HEMVLog.show("</HEMVSelect.addApp>");
    }
    private static volatile boolean isNeedUserInteraction;
    /**
     * Retrieves the list of candidates (multiple candidates or list confirmation).<br>
     * Callback: onWaitAppSelect.
     * @param candidateList list that receives the candidates
     * @return last error code
     */
    protected static int getCandidateList(List<byte[]> candidateList) {
        HEMVLog.show("<HEMVSelect.getCandidateList>");
        HEMVLog.setLevel('+');

        // Busy-waits until a kernel callback sets a flag or an error is recorded; with neither,
        // this loop never ends.
        while (HEMVRetCode.getLastError() == HEMVRetCode.ERR_NONE
                && !isNeedUserInteraction
                && !wasFinalSelect) {
            SunMi.mySleep(1);
        }

        // Candidates are copied only on success; on error the caller's list is left untouched, not
        // cleared.
        if (HEMVRetCode.getLastError() == HEMVRetCode.ERR_NONE) {
            for (byte[] candidate : HEMVSelect.candidateList) {
                candidateList.add(candidate);
            }
        }

        HEMVLog.show("Return = %d", HEMVRetCode.getLastError());
        HEMVLog.setLevel('-');
        HEMVLog.show("</HEMVSelect.getCandidateList>");
        return HEMVRetCode.getLastError();
    }
    private static volatile boolean wasFinalSelect;
    private static volatile boolean wasProcessFinished;
    /**
     * Selection of an application from the confirmed candidate list.<br>
     * Callback 1: onWaitAppSelect.<br>
     * Callback 2: onAppFinalSelect.<br>
     * Callback 3: onConfirmCardNo.
     * @param selection  Index of the selected application.
     * @return  ERR_NONE on success, otherwise the last error code.
     */
    protected static int select(int selection) {
        HEMVLog.show("<HEMVSelect.select>");
        HEMVLog.setLevel('+');
        HEMVLog.show("Index = %d", selection);
        HEMVLog.show("User interaction was made = %b", isNeedUserInteraction);

        try {
            // The kernel expects importAppSelect only after onWaitAppSelect; without that callback
            // the index is never sent.
            if (isNeedUserInteraction) {
                SunMi.sdk.mEMVOptV2.importAppSelect(selection >= 0 && selection < kernelIndexList.size()
                        ? kernelIndexList.get(selection) : selection);
                HEMVLog.show("Waiting for final selection...");
                while (HEMVRetCode.getLastError() == HEMVRetCode.ERR_NONE
                        && !wasFinalSelect) {
                    SunMi.mySleep(1);
                }
            }

            // Status is read once and reused, so both the PDOL update and the status sent to the
            // kernel reflect the same moment.
            int status = HEMVRetCode.getLastError();
            if (status == HEMVRetCode.ERR_NONE) {
                updatePDOLData();
            }
            HEMVLog.show("Status for final selection = %s", status == 0 ? "Success" : "ERROR!");
            // The kernel is told 0 or -1 only; the specific HEMV error stays local.
            SunMi.sdk.mEMVOptV2.importAppFinalSelectStatus(status == HEMVRetCode.ERR_NONE ? 0 : -1);
        } catch (RemoteException e) {
            HEMVRetCode.setLastErrorCode(HEMVRetCode.ERR_EXECERR, e.getMessage());
        }

        HEMVLog.show("Waiting process finish...");
        // Waits for onConfirmCardNo or an error; a RemoteException above is recorded as the error.
        while (HEMVRetCode.getLastError() == HEMVRetCode.ERR_NONE
                && !wasProcessFinished) {
            SunMi.mySleep(1);
        }

        HEMVLog.show("Select process finished");

        HEMVLog.show("Return = %d", HEMVRetCode.getLastError());
        HEMVLog.setLevel('-');
        HEMVLog.show("</HEMVSelect.select>");
        return HEMVRetCode.getLastError();
    }
    /**
     * Callback number 1 implementation to handle onWaitAppSelect method.<br>
     * This method creates a label for each candidate received using their
     * reference number to identify it later.
     * Before call this method, it's not available the getCandidateList method.
     * @param candidateList candidates reported by the kernel
     * @param isFirstSelect whether this is the first selection
     */
    protected static void kernelSetCandidateList(List<EMVCandidateV2> candidateList, boolean isFirstSelect) {
        HEMVLog.show("<HEMVSelect.kernelSetCandidateList>");
        HEMVLog.setLevel('+');

        HEMVLog.show("Called by SunMi Callback: onWaitAppSelect");
        HEMVLog.show("Is First Selection? %b", isFirstSelect);
        for (EMVCandidateV2 candidate : candidateList) {

            HEMVLog.show("(%d) aid: %s", candidate.index, candidate.aid);
            HEMVLog.show("(%d) label: %s", candidate.index, candidate.appLabel);
            HEMVLog.show("(%d) appName: %s", candidate.index, candidate.appName);
            HEMVLog.show("(%d) prefName: %s", candidate.index, candidate.appPreName);
            HEMVLog.show("(%d) priority: %d", candidate.index, candidate.priority);

            // An entry with isFlag false matches when the terminal AID occurs anywhere in the card
            // AID string; with isFlag true the strings must be equal. The first matching entry
            // wins.
            for (TrmModel m : trmModels) {
                if ((candidate.aid.contains(m.getId()) && !m.isFlag())
                        || (candidate.aid.equals(m.getId()) && m.isFlag())) {
                    byte ref = m.getRef();
                    // The label comes from appName, not the card's label; getAppLabel assumes
                    // appName has at most 16 characters.
                    HEMVSelect.candidateList.add(adjustCandidate(ref, getAppLabel(candidate.appName)));
                    kernelIndexList.add(candidateList.indexOf(candidate));
                    HEMVLog.show("*** Added to candidate list (Ref: %d AID: %s)", ref, m.getId());
                    break;
                }
            }

        }
        trmAppList.clear();
        // Matching entries are discarded after the first callback, so a later kernelSetAppSelected
        // finds nothing to match unless addApp runs again.
        trmModels = new ArrayList<>();

        // An empty match list records ERR_NOCANDIDATE, which ends the wait in getCandidateList.
        if (HEMVSelect.candidateList.isEmpty()) {
            HEMVRetCode.setLastErrorCode(HEMVRetCode.ERR_NOCANDIDATE, "HEMVERROR: ???");
        }
        HEMVLog.setLevel('-');
        HEMVLog.show("</HEMVSelect.kernelSetCandidateList>");
        // Set last, after the list is complete, so the polling thread never reads a half-filled
        // candidate list.
        isNeedUserInteraction = true;
    }

    /**
     * Callback number 2 implementation to handle onAppFinalSelect method.<br>
     * If no candidate was listed before, adds the terminal application
     * matching the selected AID to the candidate list.
     * Before call this method, it's not available the select method
     * @param aid terminal AID selected by the kernel
     */
    protected static void kernelSetAppSelected(String aid) {
        HEMVLog.show("<HEMVSelect.kernelSetAppSelected>");
        HEMVLog.setLevel('+');
        HEMVLog.show("Called by SunMi Callback: onAppFinalSelect");
        HEMVLog.show("Terminal AID '9F06': %s", aid);

        // Only used when onWaitAppSelect was skipped, for example when the kernel picks the
        // application without asking.
        if (candidateList.isEmpty()) {
            for (TrmModel m : trmModels) {
                if ((aid.contains(m.getId()) && !m.isFlag()) ||
                        (aid.equals(m.getId()) && m.isFlag())) {
                    byte ref = m.getRef();
                    HEMVTags tags = new HEMVTags();
                    candidateList.add(adjustCandidate(ref, tags.get(HEMVTags.HTAG_LABEL_EXT)));
                    HEMVLog.show("*** Added to candidate list (Ref: %d AID: %s)", ref, m.getId());
                    break;
                }
            }
        }

        trmAppList.clear();
        trmModels = new ArrayList<>();

        if (candidateList.isEmpty()) {
            HEMVRetCode.setLastErrorCode(HEMVRetCode.ERR_NOCANDIDATE, "HEMVERROR: ???");
        }
        HEMVLog.setLevel('-');
        HEMVLog.show("</HEMVSelect.kernelSetAppSelected>");
        // Set last so select and getCandidateList see the final candidate list before they stop
        // waiting.
        wasFinalSelect = true;
    }

    /**
     * Callback number 3 implementation to handle onConfirmCardNo method.<br>
     * Marks the selection process as finished.
     * @param cardNo card number reported by the kernel
     */
    protected static void kernelInitiateWasMade(String cardNo) {
        HEMVLog.show("<HEMVSelect.kernelInitiateWasMade>");
        HEMVLog.setLevel('+');
        HEMVLog.show("Called by SunMi Callback: onConfirmCardNo");
        HEMVLog.show("CardNo: %s", cardNo);
        HEMVLog.show("Select Process DONE!!!");
        HEMVLog.setLevel('-');
        HEMVLog.show("</HEMVSelect.kernelInitiateWasMade>");
        // Releases the final wait loop in select.
        wasProcessFinished = true;
    }

    private static void updatePDOLData() {
        HEMVLog.show("</HEMVSelect.updatePDOLData>");
        HEMVLog.setLevel('+');
        HEMVCbk cls = new HEMVCbk();
        HEMVTags sel = new HEMVTags();
        byte[] zPdol = sel.get(HEMVTags.HTAG_PDOL); // Get PDOL (A DOL request from the card to the terminal. The terminal must respond to the DOL).
        if (zPdol == null) {
            HEMVLog.show("Card doesn't have 'PDOL'");
        }
        HEMVLog.showHex("PDOL   ", zPdol);
        // The index is passed to getTagFromDOL on every byte; positions that yield tag 0 are
        // skipped.
        for (int idx = 0; zPdol != null && idx < zPdol.length; idx++) {
            int tag = HEMVUtils.getTagFromDOL(idx, zPdol);
            if (tag != 0) {
                // Tags with no terminal value from the callback are left unchanged in the kernel.
                byte[] cbk_data = cls.onGetTermData(tag);
                if (cbk_data != null) {
                    sel.set(tag, cbk_data);
                    HEMVLog.showHex(String.format("update - tag = %-8.8s", String.format("%02X", tag)),
                            cbk_data);
                }
            }
        }
        HEMVLog.setLevel('-');
        HEMVLog.show("</HEMVSelect.updatePDOLData>");
    }

    private static byte[] getAppLabel(String appName) {
        // Fixed at 16 bytes and padded with spaces; names longer than 16 characters overflow the
        // array.
        byte[] label = new byte[16];
        Arrays.fill(label, (byte) 0x20);
        for (int i = 0; i < appName.length(); i++) {
            // Each char is truncated to its low byte, so only single-byte characters survive
            // intact.
            label[i] = (byte) (appName.charAt(i));
        }
        return label;
    }

    private static byte[] adjustCandidate(byte ref, byte[] appName) {
        byte[] candidate = new byte[1 + 16];
        candidate[0] = ref;
        // Always copies exactly 16 bytes, so appName must be at least 16 bytes long.
        System.arraycopy(appName, 0, candidate, 1, 16);
        return candidate;
    }
    protected static boolean isNeedUserConfirmation() {
        return isNeedUserInteraction;
    }
}
