/*
 * Wraps the device UEMV kernel service. It loads contact and contactless AIDs and revoked
 * certificates, starts the EMV flow, and reads tag values into a TLV string. Flow-type constants
 * name the kernel flow codes, and a static block sets the two DPAS codes from the firmware build
 * and device model. Tag values the kernel lacks can be fed into a per-instance cache; getTLV falls
 * back to it whenever the kernel returns an empty value.
 */
package com.alnolix.lar.bc.apos.emv;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.RemoteException;

import com.alnolix.lar.apos.DeviceHelper;
import com.alnolix.lar.bc.common.emv.EMVTools;
import com.alnolix.lar.bc.util.VersionComparator;
import com.alnolix.lar.larlib.BytesUtil;
import com.alnolix.lar.larlib.TLVData;
import com.alnolix.lar.larlib.TLVDataList;
import com.brirara.apiservice.aidl.emv.EMVEventHandler;
import com.brirara.apiservice.aidl.emv.RecoverCert;
import com.brirara.apiservice.aidl.emv.TransData;
import com.brirara.apiservice.aidl.emv.UEMV;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Wraps UEMV class.
 *
 */
public class UEMVWrapper {
    private static final Logger LOG =
            LoggerFactory.getLogger("UEMVWrapper");

    public static final int FLOW_MS_MSD = 19;
    public static final int FLOW_MS_MSD_LEGACY = 20;
    public static final int FLOW_EMV = 1;
    public static final int FLOW_MS_M_STRIPE = 50;
    public static final int FLOW_EMV_M_CHIP = 49;
    public static final int FLOW_MS_EXPPAY_CARD = 65;
    public static final int FLOW_EMV_EXPPAY_CARD = 66;
    public static final int FLOW_EMV_QVSDC = 33;
    /**
     * Left non-final so the static block can assign the DPAS codes; the contact and stripe DPAS
     * values swap on some devices.
     */
    public static int FLOW_EMV_DPAS = 82;
    public static int FLOW_MS_DPAS = 81;
    public static final int FLOW_MS_EXPPAY_MOBILE = 67;
    public static final int FLOW_EMV_EXPPAY_MOBILE = 68;
    /**
     * Compares dotted version strings; it is used below to order the firmware build against
     * "4.6.60".
     */
    public final static VersionComparator VERSION_COMPARATOR = VersionComparator.build();
    public final UEMV emv;
    /**
     * Holds fallback tag values keyed by tag; it is never cleared, so values last for the life of
     * this wrapper.
     */
    private final Map<String, String> cache = new HashMap<>();

    static {
        String v = DeviceHelper.me().build();
        String m;
        try {
            m = DeviceHelper.me().getDeviceManager().getDeviceInfo().getModel();
        } catch (RemoteException e) {
            e.printStackTrace();
            m = "";
        }
        // The codes 81 and 82 are swapped only when the build is older than "4.6.60" and the model
        // matches exactly; any other device, or a model lookup that fails and yields "", keeps 82
        // for EMV and 81 for MS.
        if (VERSION_COMPARATOR.compare(v, "4.6.60") < 0 &&
                m.equals("APOS A8OVS")) {
            FLOW_EMV_DPAS = 81;
            FLOW_MS_DPAS = 82;
        } else {
            FLOW_EMV_DPAS = 82;
            FLOW_MS_DPAS = 81;
        }
    }

    /**
     * Turns a kernel error code into readable text for logs; an unknown code gives "UNKOWN ERROR".
     */
    public static String getEMVErrorMessage(int errorCode) {
        String s;
        switch (errorCode) {
            case 0xF7E1E2E3:
                s = "EMV_RESULT_AMOUNT_EMPTY";
                break;
            case 0x0004:
                s = "CHECKCARD_RF_PASS_ERROR";
                break;
            case 0x0001:
                s = "CHECKCARD_MAG_SWIPE_ERROR";
                break;
            case 0x0002:
                s = "CHECKCARD_IC_INSERT_ERROR";
                break;
            case 0x00a4:
                s = "ERROR_MULTIERR";
                break;
            case 0xa001:
                s = "ERROR_POWERUP_FAIL";
                break;
            case 0xa002:
                s = "ERROR_ACTIVATE_FAIL";
                break;
            case 0xa003:
                s = "ERROR_WAITCARD_TIMEOUT";
                break;
            case 0xa004:
                s = "ERROR_NOT_START_PROCESS";
                break;
            case 0xa005:
                s = "ERROR_PARAMERR";
                break;
            case 0xa006:
                s = "ERROR_CARD_NOT_SUPPORT";
                break;
            case 0xee01:
                s = "ERROR_EMV_RESULT_BUSY";
                break;
            case 0xee02:
                s = "ERROR_EMV_RESULT_NOAPP";
                break;
            case 0xee03:
                s = "ERROR_EMV_RESULT_NOPUBKEY";
                break;
            case 0xee04:
                s = "ERROR_EMV_RESULT_EXPIRY";
                break;
            case 0xee06:
                s = "ERROR_EMV_RESULT_FLASHCARD";
                break;
            case 0xee07:
                s = "ERROR_EMV_RESULT_STOP";
                break;
            case 0xee08:
                s = "ERROR_EMV_RESULT_REPOWERICC";
                break;
            case 0xee09:
                s = "ERROR_EMV_RESULT_REFUSESERVICE";
                break;
            case 0xee0a:
                s = "ERROR_EMV_RESULT_CARDLOCK";
                break;
            case 0xee0b:
                s = "ERROR_EMV_RESULT_APPLOCK";
                break;
            case 0xee0c:
                s = "ERROR_EMV_RESULT_EXCEED_CTLMT";
                break;
            case 0xee0d:
                s = "ERROR_EMV_RESULT_APDU_ERROR";
                break;
            case 0xee0e:
                s = "ERROR_EMV_RESULT_APDU_STATUS_ERROR";
                break;
            case 0xee0f:
                s = "ERROR_EMV_RESULT_ALL_FLASH_CARD";
                break;
            case 0xee10:
                s = "ERROR_EMV_RESULT_KERNEL_ABSENT";
                break;
            case 0xee11:
            // Both codes map to the same name.
            case 0xee12:
                s = "ERROR_EMV_RESULT_CARD_MANDATORY_MISSING";
                break;
            case 0xee13:
                s = "ERROR_EMV_RESULT_CALLBACK_ERROR";
                break;
            case 0xee14:
                s = "ERROR_EMV_RESULT_TERM_MANDATORY_MISSING";
                break;
            case 0xeeee:
                s = "ERROR_EMV_RESULT_OTHER";
                break;
            case 0xfffe:
                s = "ERROR_EMV_ALL_DISABLED";
                break;
            case 0xffff:
                s = "ERROR_EMV_OTHER";
                break;
            default:
                s = "UNKOWN ERROR";
        }
        // Adds hex and decimal forms, for example 0xee03 gives "ERROR_EMV_RESULT_NOPUBKEY [0xEE03]
        // (60931)".
        return String.format("%s [0x%02X] (%d)", s, errorCode, errorCode);
    }

    public UEMVWrapper() {
        emv = DeviceHelper.me().getEMV();
    }

    public void startEMV(EMVEventHandler handler) {
        Bundle b = new Bundle();
        try {
            // Log management is applied to the kernel before each start, and the flow starts with
            // an empty Bundle.
            OpenEMVLogManagement.execute(emv);
            emv.startEMV(b, handler);
        } catch (RemoteException e) {
            LOG.error("processTags: ", e);
        }
    }

    /**
     * Registers each contactless AID with the kernel under a code chosen by its CTLSMODE pair;
     * other CTLSMODE values, such as "7", add nothing.
     */
    public void submitCless(List<ContentValues> list) {
        LOG.debug ("Submitting Cless AIDs ({})", list.size());
        for (ContentValues aid : list) {
            LOG.trace("aid: {}", aid);
            String ctlsMode = aid.getAsString("CTLSMODE");
            String aidStr = aid.getAsString("AID");
            try {
                switch (ctlsMode) {
                    case "8":
                    case "9":
                        emv.manageAIDEx(1, aidStr, true, 6);
                        break;
                    case "5":
                    case "6":
                        emv.manageAIDEx(1, aidStr, true, 4);
                        break;
                    case "3":
                    case "4":
                        emv.manageAIDEx(1, aidStr, true, 2);
                        break;
                    case "1":
                    case "2":
                        emv.manageAIDEx(1, aidStr, true, 3);
                        break;
                }
            } catch(RemoteException e) {
                // A failed AID is logged and the loop goes on with the next one.
                LOG.error("UEMVWrapper.submitCless (problem add {}): {}", aid, e);
            }
        }
    }


    /**
     * Registers each contact AID with kernel code 0, one at a time, so one failure does not stop
     * the rest.
     */
    public void submitEMV(List<ContentValues> list) {
        LOG.debug ("Submitting AIDs ({})", list.size());
        for(ContentValues aid : list) {
            LOG.trace("aid: {}", aid);
            String aidStr = aid.getAsString("AID");
            try {
                emv.manageAIDEx(1, aidStr, true, 0);
            } catch(RemoteException e) {
                LOG.error("UEMVWrapper.submitEMV (problem add {}): {}", aid, e);
            }
        }
        try {
            // This fixed AID is added after the list, even when the list is empty.
            emv.manageAIDEx(1, "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", true, 0);
        } catch(RemoteException e) {
            LOG.error("UEMVWrapper.submitEMV (problem add dummy): {}", e);
        }
    }

    public void submitRevokedCertificates(List<ContentValues> list) {
        LOG.debug ("Submitting Certificates ({})", list.size());
        for(ContentValues cert : list) {
            LOG.trace("cert: {}", cert);
            RecoverCert rcl = new RecoverCert();
            try {
                // CAPKIDX is parsed as hex and cast to a byte, so "F8" gives 248 and then -8.
                byte capkIdx = (byte) Integer.parseInt(cert.getAsString("CAPKIDX"), 16);
                byte[] rid = BytesUtil.hexString2Bytes(cert.getAsString("RID"));
                byte[] certsn = BytesUtil.hexString2Bytes(cert.getAsString("CERTSN"));
                rcl.setIndex(capkIdx);
                rcl.setRID(rid);
                rcl.setSN(certsn);
            } catch (Exception e) {
                LOG.error("UEMVWrapper.submitRevokedCertificates (problem add {}): {}", cert, e);
                // A certificate whose fields do not parse is skipped and is not sent.
                continue;
            }
            try {
                emv.manageRecCert(1, rcl);
            } catch (RemoteException e) {
                LOG.error("UEMVWrapper.submitRevokedCertificates (problem add Rec Cert): ", e);
            }

        }
    }

    /**
     * Same as the two-argument form without TransData, so TVR is never changed.
     */
    public String processTags(List<String> tags) {
        return processTags(tags, null);
    }

    /**
     * Returns the concatenated TLV string for the tags that have values, "" when tags is null,
     * empty or yields nothing, and null if the kernel call fails.
     */
    public String processTags(List<String> tags, TransData transData) {
        TLVDataList result = new TLVDataList();
        String s = "";
        try {
            if (tags != null) {
                if (!tags.isEmpty()) {
                    for (String tag : tags) {
                        String hexValue = getTLV(tag);
                        // Tags with no value from the kernel or the cache are left out, not
                        // encoded as empty.
                        if (hexValue != null && hexValue.length() != 0) {
                            byte[] tlv = BytesUtil.hexString2Bytes(hexValue);
                            // DPAS flow with AC type 2: set bit 8 in TVR (tag 95)
                            if (transData != null &&
                                    (transData.getFlowType() == UEMVWrapper.FLOW_EMV_DPAS) &&
                                    tag.equals("95") && 
                                    (transData.getACType() == 2)) {
                                // Changes only the local copy of the value that goes into the
                                // result; the kernel's TVR is not changed.
                                tlv[EMVTools.BYTE_1] |= EMVTools.BIT_8;
                            }
                            TLVData td = TLVData.fromData(tag, tlv);
                            // Entries whose TLV length is zero are dropped.
                            if (td.getLength() != 0) {
                                result.addTLV(td);
                            }
                        }
                    }
                    if (result.size() != 0) {
                        s = result.toString();
                    }
                }
            }
        } catch (RemoteException e) {
            LOG.error("processTags: ", e);
            s = null;
        }

        return s;
    }

    /**
     * The kernel value comes first, and the cache is used only when the kernel returns an empty
     * string.
     */
    public String getTLV(String tag) throws RemoteException {
        String tlv = emv.getTLV(tag);
        if (tlv.isEmpty()) {
            if (cache.containsKey(tag)) {
                tlv = cache.get(tag);
            }
        }
        return tlv;
    }

    /**
     * Caches the value only if the kernel has none for the tag right now, so kernel data is never
     * overridden; a later call for the same tag replaces the cached value.
     */
    public void feedTag(String tag, String value) {
        try {
            if (emv.getTLV(tag).isEmpty()) {
                cache.put(tag, value);
            }
        } catch (RemoteException e) {
            LOG.error("feedTag: ", e);
        }
    }
}
