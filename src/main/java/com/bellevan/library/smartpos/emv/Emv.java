/*
 * Wraps the remote EMV kernel service in a lazily created singleton. Most calls fetch the service
 * manager, bind the IEMV interface and forward their arguments, turning a missing service or a
 * RemoteException into an error code or null. A transaction runs in order: startEMV encodes
 * amount, type and flags as one TLV string and relays kernel callbacks to the caller; searchCard
 * reports how the card was presented; StartPinInput then picks online or offline PIN entry. That
 * choice rests on state the earlier callbacks leave in pinMode, offlinePinType, transCardtype,
 * transFlag and the static pan. A static fallback code recorded during card search overrides the
 * final result.
 */
package com.bellevan.library.smartpos.emv;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.IServiceManagerF100;
import com.bellevan.apiservice.aidl.device.IDevice;
import com.bellevan.apiservice.aidl.emv.CAPublicKey;
import com.bellevan.apiservice.aidl.emv.CVMMethod;
import com.bellevan.apiservice.aidl.emv.CandidateAID;
import com.bellevan.apiservice.aidl.emv.ICS;
import com.bellevan.apiservice.aidl.emv.IEMV;
import com.bellevan.apiservice.aidl.emv.IEMVEventHandler;
import com.bellevan.apiservice.aidl.emv.IPinEntryListener;
import com.bellevan.apiservice.aidl.emv.ISearchCardListener;
import com.bellevan.apiservice.aidl.emv.PinpadRegion;
import com.bellevan.apiservice.aidl.systeminsider.ISystemInsiderF100;
import com.bellevan.library.smartpos.pin.GetRegionCallBack;
import com.bellevan.library.smartpos.pin.OnPinInputListener;
import com.bellevan.library.smartpos.pin.PinSeting;
import com.bellevan.library.smartpos.servicemanager.ServiceManager;
import com.bellevan.library.smartpos.util.ITag;
import com.bellevan.library.smartpos.util.LogUtil;
import com.bellevan.library.smartpos.util.PaymentTags;
import com.bellevan.library.smartpos.util.SpUtil;
import com.bellevan.library.smartpos.util.TLV;
import com.bellevan.library.smartpos.util.TlvUtil;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Class for complying with EMV
 *
 */
public class Emv {
    /**
     * Upper-case hex digit table indexed by a nibble value from 0 to 15. toHexString looks up the
     * high nibble and then the low nibble of each byte, so 0x3C becomes "3C".
     */
    private static final char[] HEX = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    /**
     * How the current card was presented, as set by the search-card listener: 0 after a
     * transaction start, 1 inserted, 2 tapped, 8 swiped. A value of 8 forces online PIN in
     * InternalStartPinInput whatever pinMode says.
     */
    private int transCardtype = 0;
    /**
     * 0 selects online PIN entry and any other value offline verification in
     * InternalStartPinInput. The cardholder-verify callbacks set it from the CVM value. The
     * end-of-process callback of startEMV and a RemoteException during PIN input put it back to 0.
     */
    private byte pinMode = 0;
    /**
     * Passed as the tag argument of verifyOfflinePin: 0 after the kernel asked for CVM 1, 1 after
     * CVM 4. Nothing resets it between transactions, so it only has meaning after a
     * cardholder-verify callback carrying one of those values.
     */
    private byte offlinePinType;
    /**
     * Set to 1 by onCardInsert and cleared by the end-of-process callback of startEMV. While it is
     * 1, InternalStartPinInput ORs bit 0x10000000 into the bypass flags it sends.
     */
    private byte transFlag = 0;

    /**
     * Static, so every caller shares it. It holds the upper-case hex of the message the kernel
     * sends with outcome 7 in onSendOut. It is the PAN for online PIN when PinSeting supplies
     * none, and it keeps its last value until another outcome 7 arrives.
     */
    private static String pan;

    /**
     * Authentication modes: plaintext offline PIN; online PIN; enciphered offline PIN
     */
    public static final byte EMV_CVMFLAG_PLOFFLINE_PIN_SIGN = (1 << 0);

    /**
     * Handed to onPinEntry when the kernel requests CVM 2. The three flags are separate bits, so a
     * caller can test them with a mask.
     */
    public static final byte EMV_CVMFLAG_OLPIN_SIGN = (1 << 1);

    /**
     * Handed to onPinEntry when the kernel requests CVM 4, after offlinePinType has been set to 1.
     */
    public static final byte EMV_CVMFLAG_ENOFFLINE_PIN_SIGN = (1 << 2);

    /**
     * Static result override. searchCard stores error 81 or 82 here, and while it is nonzero every
     * end-of-process path reports it instead of the kernel's code. startEMV, startTransaction and
     * searchCard reset it to 0 before starting new work.
     */
    private static int fallback;

    private static final byte PIN_CANCELED_BY_USER = 0;
    private static final byte PIN_BYPASS = 1;
    private static final byte PIN_NORMAL = 2;
    private static final byte PIN_TIMEOUT = 3;
    private static final byte OFFLINE_PIN_EXCEED_LIMIT = 4;
    private static final byte OFFLINE_PIN_6983 = 5;
    private static final byte CARD_EMV_NORMAL = 0;
    private static final byte CARD_SHOW_CARD_AGAIN = 1;
    private static final byte CARD_ISS_SCRIPT_UPDATE = 2;
    private static final byte CARD_EXECUTE_CDCVM = 3;

    /**
     * Kept from the first successful getInstance call. Later calls that pass another Context still
     * receive the instance holding this one.
     */
    Context context;

    /**
     * Lazily created singleton; it is read and assigned only under the class lock in getInstance.
     */
    private static Emv instance;
    /**
     * Bit mask copied from TransRequest.getCardType() in startEMV or startTransaction and read by
     * searchCard: 0x01 selects supportICCard, 0x02 supportRFCard and 0x08 supportMagCard. Because
     * it is static, the last request's mask applies to every later search.
     */
    private static int cardTypeSupport;

    /**
     * Returns null without creating the instance whenever ServiceManager.checkServiceManager
     * fails, so callers must null-check the result on every call. The check and the creation both
     * run under the Emv class lock, so two threads cannot each construct an instance.
     */
    public static Emv getInstance(Context context) {
        synchronized (Emv.class){
            if(!ServiceManager.checkServiceManager(context)){
                return null;
            }
            if (instance == null) {
                instance = new Emv(context);
            }
            return instance;
        }
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private Emv(Context context) {
        this.context = context;
    }

    /**
     * Varargs entry for hex encoding. A null or empty array yields the empty string and never
     * reaches the ranged overload, which would throw on null.
     */
    private static String toHexString(byte... b) {
        if (b != null && b.length != 0)
            return (toHexString(b, 0, b.length));
        else {
            return ("");
        }
    }

    /**
     * Encodes len bytes of src, starting at start, into 2*len upper-case hex characters. Shifting
     * right by 4 sign-extends negative bytes, so the & 0x0f mask is what keeps the index within 0
     * to 15; 0xA5 yields 'A' then '5'. start+len must not exceed src.length.
     */
    private static String toHexString(byte[] src, int start, int len) {
        char[] out = new char[len << 1];
        int i, j = 0, k = start + len;

        for (i = start; i < k; i++) {
            out[j++] = HEX[(src[i] >> 4) & 0x0f];
            out[j++] = HEX[src[i] & 0x0f];
        }
        return (new String(out));
    }

    /**
     * Picks the length form from the value size. 1 to 127 bytes use one length byte, 128 to 255
     * use 0x81 plus one byte, and 256 or more use 0x82 plus two bytes; 300 bytes gives 82 01 2C. A
     * null or empty value returns the empty string.
     */
    private static String getTLVData(byte[] tag, byte[] data) {
        byte[] len;
        ByteBuffer tlv;

        if (data != null && data.length > 0) {
            if (data.length >= 0x100) {
                len = new byte[]{(byte) 0x82, (byte) ((data.length & 0xff00) >> 8), (byte) (data.length & 0xff)};
            } else if (data.length >= 0x80) {
                len = new byte[]{(byte) 0x81, (byte) (data.length & 0xff)};
            } else if (data.length > 0) {
                len = new byte[]{(byte) (data.length & 0xff)};
            } else {
                return "";
            }
            tlv = ByteBuffer.allocate(tag.length + len.length + data.length);
            tlv.put(tag);
            tlv.put(len);
            tlv.put(data);
            return toHexString(data);
        } else {
            return "";
        }
    }

    /**
     * Parses a hex string two characters per byte without validation. Digits subtract '0', and any
     * character above '9' subtracts '7' (55), so after upper-casing 'A' becomes 10 and 'F' becomes
     * 15. An odd final character is dropped because the array holds length/2 bytes.
     */
    private byte[] hexToBytes(String s) {
        s = s.toUpperCase();
        byte[] byteArray = new byte[s.length() / 2];
        int j = 0;
        for (int i = 0; i < byteArray.length; i++) {
            byteArray[i] = (byte) (s.charAt(j++) <= '9' ? (s.charAt(j - 1) - '0') << 4 : (s.charAt(j - 1) - '7') << 4);
            byteArray[i] |= (byte) (s.charAt(j++) <= '9' ? (s.charAt(j - 1) - '0') : s.charAt(j - 1) - '7');
        }
        return byteArray;
    }

    /**
     * Same digit table as HEX; bytesToHex reads this one.
     */
    private static final char[] CS = "0123456789ABCDEF".toCharArray();

    /**
     * Returns the character's position in the upper-case digit table. A non-hex character gives
     * -1, which hexStringToBytes packs without complaint.
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Returns null for null or empty input. Otherwise it upper-cases the string and packs each
     * character pair into one byte, high digit first, so "9f" becomes 0x9F. A trailing odd
     * character is ignored.
     */
    private static byte[] hexStringToBytes(String s) {
        byte b[];
        if (s == null || s.equals("")) {
            return null;
        }
        s = s.toUpperCase();
        int len = s.length() / 2;
        char[] chars = s.toCharArray();
        b = new byte[len];
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            b[i] = (byte) (charToByte(chars[pos]) << 4 | charToByte(chars[pos + 1]));
        }
        return b;
    }

    /**
     * Returns the characters in reverse order by swapping pairs from both ends toward the middle.
     * A string of length 0 or 1 comes back unchanged.
     */
    private static String reChange(String s) {
        char[] chars = s.toCharArray();
        int len = chars.length;
        for (int i = 0; i < len / 2; i++) {
            char temp = chars[i];
            chars[i] = chars[len - 1 - i];
            chars[len - 1 - i] = temp;
        }
        return String.valueOf(chars);

    }

    /**
     * Rotates s left by index characters using three reversals, which yields tail followed by
     * head. For "ABCDEF" and index 2, "AB" and "CDEF" become "BA" and "FEDC", and reversing
     * "BAFEDC" gives "CDEFAB". index must lie between 0 and s.length().
     */
    private static String leftMoveIndex(String s, int index) {
        String head = s.substring(0, index);
        String tail = s.substring(index);
        String reversedHead = reChange(head);
        String reversedTail = reChange(tail);
        return reChange(reversedHead + reversedTail);
    }

    // Finds the tag in a hex TLV string and returns its value part
    private String tlvFindGetData(String data, String tag) {
        // Matches the first place the tag's characters appear in the upper-cased data, at any
        // character offset, then reads the length that follows. For data "9F0206000000001234" and
        // tag "9F02", the length 06 selects the 12 characters "000000001234". Returns null when
        // the tag does not occur.
        int index = 0;
        byte[] bytes = null;
        if (data == null && tag == null) {
            return null;
        }

        if ((index = data.toUpperCase().indexOf(tag.toUpperCase())) == -1) {
            return null;
        }

        index += tag.length();

        // Reads the first length byte from the two hex characters right after the tag; at least
        // two characters must follow the tag or substring throws.
        bytes = hexStringToBytes(data.substring(index, index + 2));

        // Short form: the byte is the value length itself, so the value starts two characters
        // after the tag and spans twice that many characters.
        if ((bytes[0] & 0xFF) < 0x80) {
            data = data.substring(index + 2, (bytes[0] * 2) + index + 2);
        } else {
            // Long form: the low seven bits give how many length bytes follow, and only one or two
            // are read. The bytes 81 9C mean 156 value bytes, taken after skipping the extra
            // length characters. Any other count leaves the length at 0 and returns an empty
            // string.
            int Numberofbytes = 0;
            int lenBytes = bytes[0] & 0x7F;
            if (lenBytes == 0x01) {
                bytes = hexStringToBytes(data.substring(index + 2, index + 2 + 2 * 1));
                Numberofbytes = bytes[0] & 0xFF;
            }
            if (lenBytes == 0x02) {
                bytes = hexStringToBytes(data.substring(index + 2, index + 2 + 2 * 2));
                Numberofbytes = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
            }
            data = data.substring(index + 2 + lenBytes * 2, (Numberofbytes * 2) + index + 2 + lenBytes * 2);
        }
        return data;
    }

    /**
     * For initiating an EMV transaction
     *
     * @param amount              amount
     * @param transRequest        TransRequest
     * @param onEmvResponse       Result callback
     */
    public void startEMV(final Amount amount, final TransRequest transRequest, final OnEmvResponse onEmvResponse) {
        // Both the request and the callback are required; if either is null the method returns
        // without reporting anything. On device model 1 the kernel is not called and the callback
        // receives 21 at once.
        if (onEmvResponse == null || transRequest == null) {
            return;
        }
        if(ServiceManager.getDeviceModel()==1){
            onEmvResponse.onEndProcess(21, null);
            return;
        }
        // Collects the tags that are serialized into one TLV string for the kernel's tlvData
        // entry. Because the map is keyed by tag, each generated tag appears at most once.
        final Map<ITag, TLV> additionalTags = new HashMap<ITag, TLV>();
        // Clears per-transaction state before anything can fail. The card type goes back to 0 and
        // any fallback code left by an earlier search is dropped, so it cannot override this
        // transaction's result.
        setTransCardtype(0);
        fallback = 0;
        IServiceManager sm = ServiceManager.getServiceManager(context);
        // Return nulls if the management class fails to be instantiated
        if (sm == null) {
            // The code returned throughout the class when the service manager or the EMV binder is
            // unavailable.
            onEmvResponse.onEndProcess(-536674303, null);
            return;
        }
        //Card brand selection
        cardTypeSupport = transRequest.getCardType();
        // The amount is optional and its tags are left out when it is null. A negative authorised
        // or other amount ends the call with code 1 before the kernel is contacted.
        if (amount != null) {
            if (amount.getmAmount() < 0 || amount.getmOtherAmount() < 0) {
                onEmvResponse.onEndProcess(1, null);
                return;
            } else {
                // Convert an amount to a 12-digit string
                String azAmount = String.format(Locale.US, "%012d", amount.getmAmount());
                // Convert the other amount to a 12-digit string
                String azOtherAmount = String.format(Locale.US, "%012d", amount.getmOtherAmount());

                LogUtil.e("FTSDK", "azAmount " + azAmount);
                // hexToBytes reads the 12 decimal digits as hex nibbles and gives 6 BCD bytes, so
                // 1234 becomes 00 00 00 00 12 34. An amount with more than 12 digits widens the
                // string, and the TLV value then exceeds 6 bytes.
                TLV tlvAmount = new TLV(PaymentTags.AMOUNT_AUTHORIZED_NUMERIC, hexToBytes(azAmount));
                additionalTags.put(PaymentTags.AMOUNT_AUTHORIZED_NUMERIC, tlvAmount);
                TLV tlvAmount2 = new TLV(PaymentTags.AMOUNT_OTHER_NUMERIC, hexToBytes(azOtherAmount));
                additionalTags.put(PaymentTags.AMOUNT_OTHER_NUMERIC, tlvAmount2);
            }
        }

        // The transaction type becomes two decimal digits packed into one BCD byte, so type 9
        // gives 0x09 and 32 gives 0x32. A value of 100 or more produces three digits, and only the
        // first two are packed.
        String azTransType = String.format(Locale.US, "%02d", transRequest.getmTransType());
        LogUtil.e("FTSDK", "azTransType " + azTransType);
        TLV tlvTransType = new TLV(PaymentTags.TRANSACTION_TYPE, hexToBytes(azTransType));
        additionalTags.put(PaymentTags.TRANSACTION_TYPE, tlvTransType);

        // The currency code string is packed exactly as given, two hex characters per byte, so
        // four digits give two bytes. When it is null the tag is simply not sent.
        if (transRequest.getmCurrencyCode() != null) {
            TLV currencyCodeTLV = new TLV(PaymentTags.TRANSACTION_CURRENCY_CODE, hexToBytes(transRequest.getmCurrencyCode()));
            additionalTags.put(PaymentTags.TRANSACTION_CURRENCY_CODE, currencyCodeTLV);
        }

        // The mapping is inverted here: enabling service-code processing sends 00 and disabling it
        // sends 01. The two flags below send 01 when enabled.
        String azMagTransFlag = transRequest.isMagTransServiceCodeProcess()?"00":"01";
        TLV tlvMagTransFlag = new TLV(PaymentTags.FT_MAG_TRAMS_FALLBACK_FLAG, hexToBytes(azMagTransFlag));
        additionalTags.put(PaymentTags.FT_MAG_TRAMS_FALLBACK_FLAG, tlvMagTransFlag);

        String azMagTransQuickPass = transRequest.isMagTransQuickPass() ? "01" : "00";
        TLV tlvMagTransQuickPass = new TLV(PaymentTags.FT_MAG_QUICK_PASS, hexToBytes(azMagTransQuickPass));
        additionalTags.put(PaymentTags.FT_MAG_QUICK_PASS, tlvMagTransQuickPass);

        String azVerifyPinSkip = transRequest.isVerifyPinSkip() ? "01" : "00";
        TLV tlvVerifyPinSkip = new TLV(PaymentTags.FT_VERIFY_PIN_SKIP, hexToBytes(azVerifyPinSkip));
        additionalTags.put(PaymentTags.FT_VERIFY_PIN_SKIP, tlvVerifyPinSkip);

        // The see-phone flag is added only when requested, as the single byte 01; otherwise the
        // tag is absent.
        if (transRequest.isSeePhoneContinueTrans()) {
            TLV tlvSeePhoneContinueTrans = new TLV(PaymentTags.FT_AMEX_SEE_PHONE_FLAG, new byte[]{1});
            additionalTags.put(PaymentTags.FT_AMEX_SEE_PHONE_FLAG, tlvSeePhoneContinueTrans);
        }
        // Caller-supplied TLV text is appended after the generated tags, so it must already be a
        // hex TLV string. Nothing here checks it for tags that repeat generated ones.
        String azTransData = TlvUtil.getTlvString(additionalTags);
        if(transRequest.getAdditionalTlvData()!=null){
            azTransData+=transRequest.getAdditionalTlvData();
        }
        LogUtil.e("FTSDK", "azTrans " + azTransData);
        try {
            // The kernel receives the timeout, the TLV string and one boolean per kernel stage,
            // each copied from the matching switch in the request.
            final Bundle data = new Bundle();
            data.putInt("timeout", transRequest.getMaxTimeoutEMVThreadWait());
            data.putString("tlvData", azTransData);
            data.putBoolean("finalSelect", transRequest.isFinalSelectCallback());
            data.putBoolean("getProcessOption", transRequest.isGetProcessOptionCallback());
            data.putBoolean("readRecord", transRequest.isReadRecordCallback());
            data.putBoolean("offlineDataAuthentication", transRequest.isOfflineDataAuthenticationCallback());
            data.putBoolean("processLimit", transRequest.isProcessLimitCallback());
            data.putBoolean("cardHolderVerify", transRequest.isCardHolderVerfyCallback());
            data.putBoolean("terminalRiskManage", transRequest.isTerminalRiskCallback());
            data.putBoolean("terminalActionAnalysis", transRequest.isTerminalActionAnalysisCallback());
            data.putBoolean("issuerAuthentication", transRequest.isIssuerAuthenticationCallback());

            // getEmv is a remote call, so it sits inside the try; a RemoteException here or in
            // startEMV is reported as -536674302.
            final IEMV em = IEMV.Stub.asInterface(sm.getEmv());
            if (em == null) {
                onEmvResponse.onEndProcess(-536674303, null);
                return;
            }
            // The kernel invokes these handler methods on a binder thread. They forward events to
            // onEmvResponse, update the shared PIN and card fields, or answer directly through
            // em.respondEvent.
            em.startEMV(data, new IEMVEventHandler.Stub() {
                /**
                 * Application List Callback
                 *
                 */
                @Override
                public void onAppSelect(boolean reSelect, List<CandidateAID> tempList) throws RemoteException {
                    // With the app-select callback disabled, the fixed response "1F660100" is sent
                    // at once and the caller is not asked. When it is enabled, each CandidateAID
                    // is copied field by field into a CandidateAIDInfo for the caller.
                    if (transRequest.isEnableAppSelectCallback()) {
                        List<CandidateAIDInfo> appList = new ArrayList<CandidateAIDInfo>();
                        for (int i = 0; i < tempList.size(); i++) {
                            CandidateAIDInfo tmp = new CandidateAIDInfo();
                            tmp.setAppname_tag9F12(tempList.get(i).getAppname_tag9F12());
                            tmp.setAPI_tag87(tempList.get(i).getAPI_tag87());
                            tmp.setPpse_ASRPD_tag9F0A(tempList.get(i).getPpse_ASRPD_tag9F0A());
                            tmp.setADF_ASRPD(tempList.get(i).getADF_ASRPD_tagxxxx());
                            tmp.setCodeTableIndex_tag9F11(tempList.get(i).getCodeTableIndex_tag9F11());
                            tmp.setApplicationLabel_tag50(tempList.get(i).getApplicationLabel_tag50());
                            tmp.setDFName_tag84(tempList.get(i).getDFName_tag84());
                            appList.add(tmp);
                        }
                        onEmvResponse.onAppSelect(reSelect, appList);
                    } else {
                        em.respondEvent("1F660100");
                    }
                }

                /**
                 * Cardholder Verification Callback
                 *
                 */
                @Override
                public void onCardHolderVerify(CVMMethod cvmMethod) throws RemoteException {
                    // Maps the kernel's CVM value to the PIN state StartPinInput reads later: 1 is
                    // plaintext offline (pinMode 1, offlinePinType 0), 2 is online (pinMode 0), 4
                    // is enciphered offline (pinMode 1, offlinePinType 1). Any other value gets a
                    // null response and the caller is not called, so no PIN prompt follows.
                    switch (cvmMethod.getCVM()) {
                        case 1: {
                            pinMode = 1;
                            offlinePinType = 0;
                            onEmvResponse.onPinEntry(EMV_CVMFLAG_PLOFFLINE_PIN_SIGN);
                            break;
                        }
                        case 2: {
                            pinMode = 0;
                            onEmvResponse.onPinEntry(EMV_CVMFLAG_OLPIN_SIGN);
                            break;
                        }
                        case 4: {
                            pinMode = 1;
                            offlinePinType = 1;
                            onEmvResponse.onPinEntry(EMV_CVMFLAG_ENOFFLINE_PIN_SIGN);
                            break;
                        }
                        default:
                            LogUtil.e("FTSDK", "doCardHolderVerify =================== " + cvmMethod.getCVM());
                            try {
                                em.respondEvent(null);
                            } catch (RemoteException e1) {
                                e1.printStackTrace();
                            }
                            break;
                    }

                }

                /**
                 * Parameter Update Callback
                 */
                @Override
                public void onUpdateParameters(byte[] amount) throws RemoteException {
                    // The caller must return a non-null Amount. It is re-encoded as the two 6-byte
                    // BCD amount tags and sent back through respondEvent before this callback
                    // returns.
                    Amount transAmount = onEmvResponse.onUpdateTransAmount();
                    // Convert an amount to a 12-digit string
                    String azAmount = String.format(Locale.US, "%012d", transAmount.getmAmount());
                    // Convert the other amount to a 12-digit string
                    String azOtherAmount = String.format(Locale.US, "%012d", transAmount.getmOtherAmount());

                    Map<ITag, TLV> tempAdditionalTags = new HashMap<ITag, TLV>();
                    TLV tlvAmountT = new TLV(PaymentTags.AMOUNT_AUTHORIZED_NUMERIC, hexToBytes(azAmount));
                    tempAdditionalTags.put(PaymentTags.AMOUNT_AUTHORIZED_NUMERIC, tlvAmountT);
                    TLV tlvAmount2 = new TLV(PaymentTags.AMOUNT_OTHER_NUMERIC, hexToBytes(azOtherAmount));
                    tempAdditionalTags.put(PaymentTags.AMOUNT_OTHER_NUMERIC, tlvAmount2);
                    String azTrans = TlvUtil.getTlvString(tempAdditionalTags);
                    LogUtil.e("FTSDK", "azTrans " + azTrans);
                    em.respondEvent(azTrans);
                }

                /**
                 * Online process
                 */
                @Override
                public void onOnlineProcess(String tlvStr) throws RemoteException {
                    // The kernel's TLV string is not passed on; the caller receives null and can
                    // read data it needs with getTlvList or getCardData.
                    onEmvResponse.onOnlineProcess(null);
                }

                /**
                 * Execution result Callback
                 */
                @Override
                public void onEndProcess(int onEndProcess, String tlvStr) throws RemoteException {
                    // A fallback code recorded by searchCard takes priority over the kernel's
                    // result. Afterwards PIN mode and the insert flag are reset, so the next PIN
                    // entry defaults to online and carries no insert bit.
                    onEndProcess = fallback != 0 ? fallback : onEndProcess;
                    onEmvResponse.onEndProcess(onEndProcess, null);
                    pinMode = 0;
                    transFlag = 0;
                }

                @Override
                public void onProcessInteractionPoint(int point) throws RemoteException {
                    // Interaction points are forwarded as the kernel sends them, unlike the
                    // transaction variants below, which remap the returned value.
                    onEmvResponse.onProcessInteractionPoint(point);
                }

                /**
                 * Data request callback
                 */
                @Override
                public void onObtainData(int index, byte[] tlv, byte[] tag) throws RemoteException {
                    // Data requests go to the caller, whose answer goes back through respondEvent.
                    onEmvResponse.onObtainData(index, tlv, tag);
                }

                /**
                 * Prompt Callback
                 */
                @Override
                public void onSendOut(int OutCome, byte[] Message) throws RemoteException {
                    // Only outcome 7 is handled: its message bytes become the static pan as
                    // upper-case hex and are shown to the caller. All other outcomes are dropped.
                    if (OutCome == 7) {//PAN
                        pan = bytesToHex(Message);
                        onEmvResponse.onDisplayPanInfo(pan);
                    }
                }

                /**
                 * Waiting for all kinds of card operations
                 */
                @Override
                public void onWaitCard(int cardTransMode) throws RemoteException {
                    // 1 asks the caller to search again immediately; any other value asks for a
                    // normal search.
                    if (cardTransMode == 1) {//Wait for the insertion/swipe card again immediately
                        onEmvResponse.onSearchCardAgain();
                    } else {//Wait for the insertion/swipe card again
                        onEmvResponse.onSearchCard();
                    }
                }

            });
        } catch (RemoteException e) {
            // A RemoteException from getEmv or startEMV is reported with the empty string, while
            // the other failure paths pass null.
            e.printStackTrace();
            onEmvResponse.onEndProcess(-536674302, "");
        }
    }

    /**
     * Stop the EMV card transaction.
     */
    public void stopEMV() {

        // On model 1, or when the service or binder is unavailable, the call does nothing and
        // reports nothing.
        if(ServiceManager.getDeviceModel()==1){
            return;
        }
        IServiceManager sm;
        try {
            sm = ServiceManager.getServiceManager(context);
            if (sm == null) {
                return;
            }
            IEMV em = IEMV.Stub.asInterface(sm.getEmv());
            if (em == null) {
                return;
            }
            em.stopEMV();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used to respond to the data requested by onUpdateParameters and onObtainData in the Emv.
     *
     * @param hexDataString The response string needs to be in the format of TLV string.
     */
    public int respondEvent(String hexDataString) {
        // The string goes to the kernel unchanged and the kernel's result is returned. The other
        // results are 21 on model 1, -536674303 when the service is missing and -536674302 on a
        // RemoteException.
        if(ServiceManager.getDeviceModel()==1){
            return 21;
        }
        IServiceManager sm;
        int result;

        try {
            sm = ServiceManager.getServiceManager(context);
            if (sm == null) {
                return -536674303;
            }
            IEMV em = IEMV.Stub.asInterface(sm.getEmv());
            if (em == null) {
                return -536674303;
            }
            result = em.respondEvent(hexDataString);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
        return result;
    }

    /**
     * Sets the tlv data to the emv kernel.
     *
     * @param tag  Data Tag
     * @param value Data value
     */
    public int setTLV(String tag, String value) {
        // The service is checked before the arguments, so a null tag or value returns -536674301
        // only when the service is reachable.
        if(ServiceManager.getDeviceModel()==1){
            return 21;
        }
        IServiceManager sm;
        int result;

        try {
            sm = ServiceManager.getServiceManager(context);
            if (sm == null) {
                return -536674303;
            }
            IEMV em = IEMV.Stub.asInterface(sm.getEmv());
            if (em == null) {
                return -536674303;
            }
            if (tag == null || value == null) {
                return -536674301;
            }
            result = em.setTLV(tag, value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
        return result;
    }

    /**
     * Obtain the EMV core data through the tag.
     *
     * @param tag Data Tag
     * @return The data of the TLV String value.
     */
    public String getTlvList(String tag) {
        // Returns the kernel's string as it arrives, without the tag search that getTLV(int)
        // applies. Returns null on model 1, when the service or tag is missing, or after a
        // RemoteException.
        if(ServiceManager.getDeviceModel()==1){
            return null;
        }
        IServiceManager sm;
        String result = null;
        try {
            sm = ServiceManager.getServiceManager(context);
            if (sm == null) {
                return null;
            }
            IEMV em = IEMV.Stub.asInterface(sm.getEmv());
            if (em == null) {
                return null;
            }
            if (tag == null) {
                return null;
            }
            result = em.getTlvList(tag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Obtain the EMV core data through the tag.
     *
     * @param tag    Data Tag
     * @param buffer The length of the buffer needs to be greater than or equal to the length of tlvData
     * @param len    The actual length of the tlvData data
     */
    public void getTLV(String tag, byte[] buffer, int[] len) {
        // Writes into caller-owned arrays. len[0] is set to 0 first, so every early exit, a
        // RemoteException included, leaves it 0. The kernel's whole hex string is converted and
        // copied with no tag search. buffer must hold all the bytes or arraycopy throws
        // IndexOutOfBoundsException, which is not caught here.
        if(ServiceManager.getDeviceModel()==1){
            return;
        }
        IServiceManager sm;
        len[0] = 0;
        if (buffer == null) {
            return;
        }
        LogUtil.d("FTSDK", "getTLV :" + tag);
        try {
            sm = ServiceManager.getServiceManager(context);
            if (sm == null) {
                return;
            }
            IEMV em = IEMV.Stub.asInterface(sm.getEmv());
            if (em == null) {
                return;
            }
            String data = em.getTlvList(tag);
            if (data == null) {
                return;
            }
            if (data.length() == 0) {
                return;
            }
            LogUtil.d("FTSDK", "getTLV result:" + data);
            byte[] bytes = hexStringToBytes(data);
            System.arraycopy(bytes, 0, buffer, 0, bytes.length);
            len[0] = bytes.length;
        } catch (RemoteException e) {

        }
    }

    /**
     * Obtain the EMV core data through the tag.
     *
     * @param tag    Data Tag
     * @param buffer The length of the buffer needs to be greater than or equal to the length of tlvData
     * @param len    The actual length of the tlvData data
     */
    public void getTLV(int tag, byte[] buffer, int[] len) {
        // The int tag becomes lower-case hex through Integer.toHexString, so 0x9F02 gives "9f02";
        // tlvFindGetData compares upper-cased text, so case does not matter. Only the value part
        // is copied, so for a 6-byte amount tag len[0] becomes 6. The buffer and len rules of the
        // String overload apply.
        if(ServiceManager.getDeviceModel()==1){
            return;
        }
        IServiceManager sm;
        len[0] = 0;
        LogUtil.d("FTSDK", "getTLV :" + tag);
        if (buffer == null) {
            return;
        }
        try {
            sm = ServiceManager.getServiceManager(context);
            if (sm == null) {
                return;
            }
            IEMV em = IEMV.Stub.asInterface(sm.getEmv());
            if (em == null) {
                return;
            }
            String TagTmp = Integer.toHexString(tag);
            String data = em.getTlvList(TagTmp);
            if (data == null) {
                return;
            }
            data = tlvFindGetData(data, TagTmp);
            if (data == null) {
                return;
            }
            LogUtil.d("FTSDK", "getTLV result:" + data);
            byte[] bytes = hexStringToBytes(data);
            System.arraycopy(bytes, 0, buffer, 0, bytes.length);
            len[0] = bytes.length;
        } catch (RemoteException e) {

        }
    }

    /**
     * Sets EMV parameters
     * setDefaultAppParameters
     *
     * @return EMV parameters setting results
     */
    public int setDefaultAppParameters(byte[] Data) {
        // Before sending Data, it applies an ICS built from a fresh ICSparameter, so every call
        // resends the default support flags ahead of the parameters. The result of that setICS is
        // not checked; only setDefaultAppParameters's result is returned.
        if(ServiceManager.getDeviceModel()==1){
            return 21;
        }
        IServiceManager sm;
        int result;
        try {
            sm = ServiceManager.getServiceManager(context);
            if (sm == null) {
                return -536674303;
            }
            IEMV em = IEMV.Stub.asInterface(sm.getEmv());
            if (em == null) {
                return -536674303;
            }

            ICSparameter tempics = new ICSparameter();
            ICS ics = new ICS();
            ics.setSupportPSESelection(tempics.isEMVSupportPSESelection());
            ics.setSupportCardholderConfirm(tempics.isEMVSupportCardholderConfirm());
            ics.setSupportPartialAIDSelect(tempics.isEMVSupportPartialAIDSelect());
            ics.setSupportMultiLanguage(tempics.isEMVSupportMultiLanguage());
            ics.setSupportASRPD(tempics.isEMVSupportASRPD());
            ics.setSupportRevocationOfIssuerPubKeyCert(tempics.isEMVSupportRevocationOfIssuerPubKeyCert());
            ics.setSupportDefaultDDOL(tempics.isEMVSupportDefaultDDOL());
            ics.setSupportPINBypass(tempics.isEMVSupportPINBypass());
            ics.setSupportSubsequentPINBypass(tempics.isEMVSupportSubsequentPINBypass());
            ics.setSupportGetPINTryCounter(tempics.isEMVSupportGetPINTryCounter());
            ics.setSupportExceptionFile(tempics.isEMVSupportExceptionFile());
            ics.setSupportDefaultActionCodeSkipped(tempics.isEMVSupportDefaultActionCodeSkipped());
            ics.setSupportForcedOnline(tempics.isEMVSupportForcedOnline());
            ics.setSupportForcedAcceptance(tempics.isEMVSupportForcedAcceptance());
            ics.setSupportAdvice(tempics.isEMVSupportAdvice());
            ics.setSupportIssuerReferral(tempics.isEMVSupportIssuerReferral());
            ics.setSupportDefaultTDOL(tempics.isEMVSupportDefaultTDOL());
            em.setICS(ics);

            result = em.setDefaultAppParameters(Data);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
        return result;
    }

    /**
     * Set up the EMV IC card and application parameters.
     */
    public int setICS(ICSparameter tempics) {
        // Copies each EMV support flag from ICSparameter into the kernel's ICS object one to one
        // and returns the kernel's result. The argument is checked after the service, so a null
        // tempics with an unreachable service returns -536674303.
        if(ServiceManager.getDeviceModel()==1){
            return 21;
        }
        IServiceManager sm;
        int result = 0;
        ICS ics = new ICS();
        try {
            sm = ServiceManager.getServiceManager(context);
            if (sm == null) {
                return -536674303;
            }
            IEMV em = IEMV.Stub.asInterface(sm.getEmv());
            if (em == null) {
                return -536674303;
            }
            if (tempics == null) {
                return -536674301;
            }
            ics.setSupportPSESelection(tempics.isEMVSupportPSESelection());
            ics.setSupportCardholderConfirm(tempics.isEMVSupportCardholderConfirm());
            ics.setSupportPartialAIDSelect(tempics.isEMVSupportPartialAIDSelect());
            ics.setSupportMultiLanguage(tempics.isEMVSupportMultiLanguage());
            ics.setSupportASRPD(tempics.isEMVSupportASRPD());
            ics.setSupportRevocationOfIssuerPubKeyCert(tempics.isEMVSupportRevocationOfIssuerPubKeyCert());
            ics.setSupportDefaultDDOL(tempics.isEMVSupportDefaultDDOL());
            ics.setSupportPINBypass(tempics.isEMVSupportPINBypass());
            ics.setSupportSubsequentPINBypass(tempics.isEMVSupportSubsequentPINBypass());
            ics.setSupportGetPINTryCounter(tempics.isEMVSupportGetPINTryCounter());
            ics.setSupportExceptionFile(tempics.isEMVSupportExceptionFile());
            ics.setSupportDefaultActionCodeSkipped(tempics.isEMVSupportDefaultActionCodeSkipped());
            ics.setSupportForcedOnline(tempics.isEMVSupportForcedOnline());
            ics.setSupportForcedAcceptance(tempics.isEMVSupportForcedAcceptance());
            ics.setSupportAdvice(tempics.isEMVSupportAdvice());
            ics.setSupportIssuerReferral(tempics.isEMVSupportIssuerReferral());
            ics.setSupportDefaultTDOL(tempics.isEMVSupportDefaultTDOL());
            result = em.setICS(ics);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
        return result;

    }

    /**
     * To manage the parameters of the contact AIDs
     *
     * @param mode Operation mode
     * @param AID  AID data
     */
    public int manageEmvAppParameters(int mode, byte[] AID) {
        // mode and the AID bytes go to the kernel unchanged, and the kernel's code is returned.
        // Model 1 returns 21 without contacting the service.
        if(ServiceManager.getDeviceModel()==1){
            return 21;
        }
        IServiceManager sm;
        int result;
        try {
            sm = ServiceManager.getServiceManager(context);
            if (sm == null) {
                return -536674303;
            }
            IEMV em = IEMV.Stub.asInterface(sm.getEmv());
            if (em == null) {
                return -536674303;
            }
            result = em.manageEmvAppParameters(mode, AID);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
        return result;
    }

    /**
     * To read/write CLess AID/Card parameters
     *
     * @param mode Operation mode
     * @param AID  AID data
     */
    public int manageEmvclAppParameters(int mode, byte[] AID) {
        // Contactless counterpart of manageEmvAppParameters, with the same pass-through of mode
        // and bytes and the same error codes.
        if(ServiceManager.getDeviceModel()==1){
            return 21;
        }
        IServiceManager sm;
        int result;
        try {
            sm = ServiceManager.getServiceManager(context);
            if (sm == null) {
                return -536674303;
            }
            IEMV em = IEMV.Stub.asInterface(sm.getEmv());
            if (em == null) {
                return -536674303;
            }
            result = em.manageEmvclAppParameters(mode, AID);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
        return result;
    }

    /**
     * Manage the paypass DRL parameters
     *
     * @param mode Operation mode
     * @param AID  DRL data
     */
    public int manageDRL(int mode, byte[] AID) {
        // Forwards mode and the DRL bytes unchanged. A null array is passed on as null; it is not
        // checked here.
        if(ServiceManager.getDeviceModel()==1){
            return 21;
        }
        IServiceManager sm;
        int result;
        try {
            sm = ServiceManager.getServiceManager(context);
            if (sm == null) {
                return -536674303;
            }
            IEMV em = IEMV.Stub.asInterface(sm.getEmv());
            if (em == null) {
                return -536674303;
            }
            result = em.manageDRL(mode, AID);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
        return result;
    }

    /**
     * Manage the processing method parameters for contact/non-contact cards
     *
     * @param mode       Operation mode
     * @param AIDAndMore Parameter data
     */
    public int managePRmacq(int mode, byte[] AIDAndMore) {
        // Forwards mode and the combined parameter bytes unchanged and returns the kernel's code.
        if(ServiceManager.getDeviceModel()==1){
            return 21;
        }
        IServiceManager sm;
        int result;
        try {
            sm = ServiceManager.getServiceManager(context);
            if (sm == null) {
                return -536674303;
            }
            IEMV em = IEMV.Stub.asInterface(sm.getEmv());
            if (em == null) {
                return -536674303;
            }
            result = em.managePRmacq(mode, AIDAndMore);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
        return result;
    }

    /**
     * Manage the Public Keys of CA
     *
     * @param index  Operation mode; for 2 the key info is not used
     * @param caInfo CA public key
     */
    public int manageCAPubKey(int index, CAPublicKeyInfo caInfo) {
        // For index 2 an empty CAPublicKey is sent and caInfo is never read, so it may be null.
        // For any other index caInfo must be non-null, because every field is copied from it
        // before the service is contacted.
        if(ServiceManager.getDeviceModel()==1){
            return 21;
        }
        IServiceManager sm;
        int result;

        CAPublicKey capk = new CAPublicKey();
        if (index != 2) {
            capk.setAlg(caInfo.getAlg());
            capk.setDigest(caInfo.getDigest());
            capk.setDigestFlag(caInfo.getDigestFlag());
            capk.setExpDate(caInfo.getExpDate());
            capk.setExponent(caInfo.getExponent());
            capk.setIndex(caInfo.getIndex());
            capk.setPubKey(caInfo.getPubKey());
            capk.setRid(caInfo.getRid());
        }
        try {
            sm = ServiceManager.getServiceManager(context);
            if (sm == null) {
                return -536674303;
            }
            IEMV em = IEMV.Stub.asInterface(sm.getEmv());
            if (em == null) {
                return -536674303;
            }
            result = em.manageCAPubKey(index, capk);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
        return result;
    }

    /**
     * Returns the kernel's string, or null on model 1, when the service is missing, or after a
     * RemoteException.
     */
    public String initPinEntry() {
        if(ServiceManager.getDeviceModel()==1){
            return null;
        }
        IServiceManager sm;
        String result = null;
        try {
            sm = ServiceManager.getServiceManager(context);
            if (sm == null) {
                return null;
            }
            IEMV em = IEMV.Stub.asInterface(sm.getEmv());
            if (em == null) {
                return null;
            }
            result = em.initPinEntry();

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Packs key type and key index into one int with the type in the high byte, so type 1 with
     * index 3 gives 0x0103, which is 259. The PAN is converted by hexStringToBytes, so a null or
     * empty pan sends null as formatPan. Results arrive later through the listener, which forwards
     * each event unchanged.
     */
    private void inputOnlinePin(int usekey, int keyindex, int pinBlock, String pan, int pinLenMin, int pinLenMax, int timeout, int bypass, byte[] WorkingKeyAlg, final PinpadRegion keyboardset, final OnPinEntryCallback onPinEntryCallback) {
        if (onPinEntryCallback == null) {
            return;
        }

        if(ServiceManager.getDeviceModel()==1){
            onPinEntryCallback.onError(21);
            return;
        }

        IServiceManager sm;

        Bundle data = new Bundle();
        int useKey = usekey << 8 | keyindex;
        data.putInt("timeout", timeout);
        data.putInt("pinBlockFormat", pinBlock);
        data.putByteArray("formatPan", hexStringToBytes(pan));
        data.putInt("bypass", bypass);
        data.putByteArray("keyworkalg", WorkingKeyAlg);
        data.putInt("pinLenMin", pinLenMin);
        data.putInt("pinLenMax", pinLenMax);
        try {
            sm = ServiceManager.getServiceManager(context);
            if (sm == null) {
                onPinEntryCallback.onError(-536674303);
                return;
            }
            IEMV em = IEMV.Stub.asInterface(sm.getEmv());
            if (em == null) {
                onPinEntryCallback.onError(-536674303);
                return;
            }
            em.inputOnlinePin(useKey, data, keyboardset, new IPinEntryListener.Stub() {
                @Override
                public void onConfirm(byte[] enPin) throws RemoteException {
                    onPinEntryCallback.onConfirm(enPin);
                }

                @Override
                public void onCancel() throws RemoteException {
                    onPinEntryCallback.onCancel();
                }

                @Override
                public void onError(int errorCode) throws RemoteException {
                    onPinEntryCallback.onError(errorCode);
                }

                @Override
                public void onKeyDown(int key, int len) throws RemoteException {
                    onPinEntryCallback.onKeyDown(key, len);
                }

            });
        } catch (RemoteException e) {
            e.printStackTrace();
            onPinEntryCallback.onError(-536674302);
        }
    }

    /**
     * Offline counterpart of inputOnlinePin. It sends only timeout, bypass and length limits, with
     * tag choosing the offline PIN kind, and relays listener events unchanged. onConfirm receives
     * the card's response bytes, which InternalStartPinInput reads as a status word.
     */
    private void verifyOfflinePin(int tag, int pinLenMin, int pinLenMax, int timeout, int bypass, final PinpadRegion keyboardset, final OnPinEntryCallback onPinEntryCallback) {
        if (onPinEntryCallback == null) {
            return;
        }

        if(ServiceManager.getDeviceModel()==1){
            onPinEntryCallback.onError(21);
            return;
        }

        IServiceManager sm;
        Bundle data = new Bundle();
        data.putInt("timeout", timeout);
        data.putInt("bypass", bypass);
        data.putInt("pinLenMin", pinLenMin);
        data.putInt("pinLenMax", pinLenMax);
        try {
            sm = ServiceManager.getServiceManager(context);
            if (sm == null) {
                onPinEntryCallback.onError(-536674303);
                return;
            }
            IEMV em = IEMV.Stub.asInterface(sm.getEmv());
            if (em == null) {
                onPinEntryCallback.onError(-536674303);
                return;
            }
            em.verifyOfflinePin(tag, data, keyboardset, new IPinEntryListener.Stub() {
                @Override
                public void onConfirm(byte[] pin) throws RemoteException {
                    onPinEntryCallback.onConfirm(pin);
                }

                @Override
                public void onCancel() throws RemoteException {
                    onPinEntryCallback.onCancel();
                }

                @Override
                public void onError(int errorCode) throws RemoteException {
                    onPinEntryCallback.onError(errorCode);
                }

                @Override
                public void onKeyDown(int key, int len) throws RemoteException {
                    onPinEntryCallback.onKeyDown(key, len);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            onPinEntryCallback.onError(-536674302);
        }
    }

    /**
     * Starts an asynchronous card search. The listener reports code 1, 2 or 8 and records it in
     * transCardtype. The fallback code is cleared first, so only an error from this search can set
     * it again.
     */
    public void searchCard(int timeout, final OnSearchCardCallback onSearchCardCallback) {
        if (onSearchCardCallback == null) {
            return;
        }

        if(ServiceManager.getDeviceModel()==1){
            onSearchCardCallback.onError(21);
            return;
        }

        IServiceManager sm;
        Bundle data = new Bundle();
        fallback = 0;
        try {
            sm = ServiceManager.getServiceManager(context);
            if (sm == null) {
                onSearchCardCallback.onError(-536674303);
                return;
            }
            data.putInt("timeout", timeout);
            // The support flags are sent only when a transaction start has set a mask; with mask 0
            // none of the keys are put. Mask 0x0B (1+2+8) enables all three readers, while 0x03
            // turns the stripe reader off. Bit 0x04 is not read.
            if (cardTypeSupport != 0) {
                if ((cardTypeSupport & 0x01) == 1) {
                    data.putBoolean("supportICCard", true);
                } else {
                    data.putBoolean("supportICCard", false);
                }
                if ((cardTypeSupport & 0x02) == 2) {
                    data.putBoolean("supportRFCard", true);
                } else {
                    data.putBoolean("supportRFCard", false);
                }
                if ((cardTypeSupport & 0x08) == 8) {
                    data.putBoolean("supportMagCard", true);
                } else {
                    data.putBoolean("supportMagCard", false);
                }
            }
            IEMV em = IEMV.Stub.asInterface(sm.getEmv());
            if (em == null) {
                onSearchCardCallback.onError(-536674303);
                return;
            }
            em.searchCard(data, new ISearchCardListener.Stub() {

                @Override
                public void onCardInsert() throws RemoteException {
                    // Only an inserted card sets transFlag, which adds a bypass bit to the next
                    // PIN entry.
                    setTransCardtype(1);
                    transFlag = 1;
                    onSearchCardCallback.onSuccess(1, null);
                }

                @Override
                public void onCardTapped() throws RemoteException {
                    // A tap changes only the card type; a transFlag left by an earlier insert
                    // stays set until the end-of-process callback of startEMV.
                    setTransCardtype(2);
                    onSearchCardCallback.onSuccess(2, null);
                }

                @Override
                public void onCardSwiped(Bundle trackBundle) throws RemoteException {
                    // Each track array starts with a two-byte big-endian status followed by the
                    // track text decoded as GB18030, so bytes 00 05 followed by text give status
                    // 5. Arrays shorter than 2 bytes leave the track null. Track 1 records its
                    // status even without text, while tracks 2 and 3 record it only when text
                    // follows.
                    byte[] data = null;
                    int dataLen = 0;
                    TrackData trackData = new TrackData();
                    try {

                        data = trackBundle.getByteArray("TRACK1");
                        if (null == data || data.length < 2) {
                            trackData.setTrack1Data(null);
                        } else {
                            trackData.setTrack1errode((data[0] & 0xFF) << 8 | (data[1] & 0xFF));
                            dataLen = data.length - 2;
                            if (dataLen > 0) {
                                byte[] track1Data = new byte[dataLen];
                                System.arraycopy(data, 2, track1Data, 0, dataLen);
                                trackData.setTrack1Data(new String(track1Data, "gb18030"));
                            } else {
                                trackData.setTrack1Data(null);
                            }
                        }
                        data = trackBundle.getByteArray("TRACK2");
                        if (null == data || data.length < 2) {
                            trackData.setTrack2Data(null);
                        } else {
                            dataLen = data.length - 2;
                            if (dataLen > 0) {
                                byte[] track2Data = new byte[dataLen];
                                trackData.setTrack2errode((data[0] & 0xFF) << 8 | (data[1] & 0xFF));
                                System.arraycopy(data, 2, track2Data, 0, dataLen);
                                trackData.setTrack2Data(new String(track2Data, "gb18030"));
                            } else {
                                trackData.setTrack2Data(null);
                            }
                        }
                        data = trackBundle.getByteArray("TRACK3");
                        if (null == data || data.length < 2) {
                            trackData.setTrack3Data(null);
                        } else {
                            dataLen = data.length - 2;
                            if (dataLen > 0) {
                                byte[] track3Data = new byte[dataLen];
                                trackData.setTrack3errode((data[0] & 0xFF) << 8 | (data[1] & 0xFF));
                                System.arraycopy(data, 2, track3Data, 0, dataLen);
                                trackData.setTrack3Data(new String(track3Data, "gb18030"));
                            } else {
                                trackData.setTrack3Data(null);
                            }
                        }
                        // The card type is set to 8 only after all three tracks decode, so a
                        // decoding error leaves the previous type in place.
                        setTransCardtype(8);
                        onSearchCardCallback.onSuccess(8, trackData);
                    } catch (Exception e) {
                        onSearchCardCallback.onError(-536674301);
                    }
                }

                @Override
                public void onError(int result) throws RemoteException {
                    // Search errors 81 and 82 are kept in the static fallback, so the next
                    // end-of-process report uses them; every error is still passed on.
                    if (result == 81 || result == 82) {
                        fallback = result;
                    }
                    onSearchCardCallback.onError(result);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            onSearchCardCallback.onError(-536674302);
        }

    }

    /**
     * Same encoding as toHexString but with no null check: a null array throws
     * NullPointerException and an empty one gives the empty string.
     */
    private String bytesToHex(byte[] bytes) {
        char[] chars = new char[2 * bytes.length];
        for (int i = 0; i < bytes.length; ++i) {
            chars[2 * i] = CS[(bytes[i] >> 4) & 0xf];
            chars[2 * i + 1] = CS[bytes[i] & 0xf];
        }
        return new String(chars);
    }

    /**
     * Starts PIN entry
     * @param pinSeting PIN entry configuration
     * @param onPinEntryListener Result callback
     */
    public void StartPinInput(PinSeting pinSeting, OnPinInputListener onPinEntryListener) {
        // Returns without a listener and reports 21 on model 1. No region callback is given, so
        // getSafeKeyboard receives null.
        if (onPinEntryListener == null) {
            return;
        }
        if(ServiceManager.getDeviceModel()==1){
            onPinEntryListener.onError(21);
            return;
        }
        InternalStartPinInput(pinSeting, onPinEntryListener, null);
    }

    /**
     * Starts PIN entry
     * @param pinSeting PIN entry configuration
     * @param onPinEntryListener Result callback
     * @param getRegionCallBack Position of analog PIN keypad panel
     */
    public void StartPinInput(PinSeting pinSeting, OnPinInputListener onPinEntryListener, GetRegionCallBack getRegionCallBack) {
        // Same as the two-argument form, except getRegionCallBack is handed on to
        // PinSeting.getSafeKeyboard.
        if (onPinEntryListener == null) {
            return;
        }
        if(ServiceManager.getDeviceModel()==1){
            onPinEntryListener.onError(21);
            return;
        }
        InternalStartPinInput(pinSeting, onPinEntryListener, getRegionCallBack);

    }

    /**
     * Builds PIN entry from pinSeting and the state the transaction left behind. A swiped card or
     * pinMode 0 leads to online entry; otherwise the card verifies offline, with offlinePinType as
     * the kind. Lengths must satisfy 1 <= min <= max <= 15, or the listener receives -536674301.
     * Listener error 89 is reported through onTimeout on both paths.
     */
    private void InternalStartPinInput(PinSeting pinSeting, OnPinInputListener onPinEntryListener, GetRegionCallBack getRegionCallBack) {
        IServiceManager sm;
        int bypass;
        byte ksn[] = null;
        int onlinepinTimeout = 0;
        if (onPinEntryListener == null) {
            return;
        }
        try {
            // keyboardInit receives the listener. When it returns nonzero, this method stops
            // without calling the listener itself.
            int initResult = pinSeting.keyboardInit(onPinEntryListener);
            if (initResult != 0) {
                return;
            }

            sm = ServiceManager.getServiceManager(context);
            if (sm == null) {
                return;
            }
            IEMV em = IEMV.Stub.asInterface(sm.getEmv());
            if (em == null) {
                onPinEntryListener.onError(-536674303);
                return;
            }
            // Bypass flags start with bit 0 for online bypass and gain one bit per enabled option:
            // 0x02, 0x04, 0x08 and 0x1000. Bypass allowed plus the zero-length option gives 0x03,
            // and adding the fixed-length option gives 0x0B.
            bypass = pinSeting.getOnlinePinByPass() ? 1 : 0;
            if (pinSeting.getMinPinLen() <= 0 || pinSeting.getMaxPinLen() > 15) {
                onPinEntryListener.onError(-536674301);
                return;
            }
            if (pinSeting.getMinPinLen() > pinSeting.getMaxPinLen()) {
                onPinEntryListener.onError(-536674301);
                return;
            }
            // The checks above keep both lengths within 1 to 15, so the byte casts keep their
            // values.
            byte minLen = (byte) pinSeting.getMinPinLen();
            byte maxLen = (byte) pinSeting.getMaxPinLen();
            if (pinSeting.getOptionZeroPinLen() != 0) {
                bypass |= 0x02;
            }
            if (pinSeting.getOptionPinLenLessThanMinValue() != 0) {
                bypass |= 0x04;
            }
            if (pinSeting.getOptionFixedPinLen() != 0) {
                bypass |= 0x08;
            }
            if (pinSeting.getOptionAllowGreaterThanMaxValue() != 0) {
                bypass |= 0x1000;
            }
            // Set after a card insertion
            if(transFlag == 1){
                bypass |= 0x10000000;
            }
            onlinepinTimeout = pinSeting.getTimeout();
            // Both branches yield a one-byte array holding the working-key algorithm, which is 0
            // when none is set; it is sent under the keyworkalg key.
            if (pinSeting.getWorkingKeyAlg() != (byte) 0x00) {
                ksn = new byte[1];
                ksn[0] = pinSeting.getWorkingKeyAlg();
            } else {
                ksn = new byte[1];
                ksn[0] = 0;
            }
            // Swiped cards always use online PIN
            if(getTransCardtype() == 8){
                pinMode = 0;
            }
            // pinMode comes from the last cardholder-verify callback or setPinMode. If neither has
            // run it is still 0, which selects online entry.
            if (pinMode == 0) {
                int pinBlockFormat = pinSeting.getOnlinePinBlockFormat();
                int keyindex = pinSeting.getOnlinePinKeyIndex();
                String pan = pinSeting.getPan();
                // A PAN from PinSeting wins; otherwise the one the kernel sent with outcome 7, in
                // this or an earlier startEMV, is used, and that may still be null.
                if (pan == null) {
                    pan = Emv.pan;
                }
                int keytype = pinSeting.getOnlinePinKeyType();
                inputOnlinePin(keytype, keyindex, pinBlockFormat, pan, minLen, maxLen, onlinepinTimeout, bypass, ksn, pinSeting.getSafeKeyboard(getRegionCallBack), new OnPinEntryCallback() {

                    @Override
                    public void onConfirm(byte[] pin) {
                        LogUtil.e("FTSDK", "inputOnlinePin onConfirm");
                        onPinEntryListener.onSuccess(pin);
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.e("FTSDK", "inputOnlinePin onCancel");
                        onPinEntryListener.onCancel();
                    }

                    @Override
                    public void onError(int errorCode) {
                        LogUtil.e("FTSDK", "inputOnlinePin onError " + errorCode);
                        // Listener error 89 becomes onTimeout; every other code reaches onError
                        // unchanged.
                        if (errorCode == 89) {
                            onPinEntryListener.onTimeout();
                        } else {
                            onPinEntryListener.onError(errorCode);
                        }

                    }

                    @Override
                    public void onKeyDown(int key, int len) {
                        LogUtil.e("FTSDK", "inputOnlinePin onKeyDown" + key + "  " + len);
                        onPinEntryListener.onDispalyPin(key, len);
                    }

                });
            } else {
                // Offline entry sends no PAN, key index or block format; only lengths, timeout,
                // bypass flags and offlinePinType go to the kernel.
                verifyOfflinePin(offlinePinType, minLen, maxLen, onlinepinTimeout, bypass, pinSeting.getSafeKeyboard(getRegionCallBack), new OnPinEntryCallback() {

                    @Override
                    public void onConfirm(byte[] exResult) {
                        // The first two response bytes form the card's status word. 0x90 0x00
                        // gives 0x9000 and success, while 0x63 0xC2 gives 0x63C2, passed to
                        // onError as 25538. Success reports null rather than the response bytes.
                        int pinResult = ((exResult[0] & 0xFF) << 8) | (exResult[1] & 0xFF);
                        // Status word 9000 means the card accepted the PIN
                        if (pinResult == 0x9000) {
                            LogUtil.e("FTSDK", "verifyOfflinePin onConfirm =================== " + bytesToHex(exResult));
                            onPinEntryListener.onSuccess(null);
                        } else {
                            LogUtil.e("FTSDK", "verifyOfflinePin onError =================== " + bytesToHex(exResult));
                            onPinEntryListener.onError(pinResult);
                        }

                    }

                    @Override
                    public void onCancel() {
                        LogUtil.e("FTSDK", "verifyOfflinePin onCancel =================== ");
                        onPinEntryListener.onCancel();
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (errorCode == 89) {
                            onPinEntryListener.onTimeout();
                        } else {
                            onPinEntryListener.onError(errorCode);
                        }
                    }

                    @Override
                    public void onKeyDown(int key, int len) {
                        onPinEntryListener.onDispalyPin(key, len);
                    }

                });
            }
        } catch (RemoteException e) {
            // Any RemoteException thrown in the try returns pinMode to 0 before the error is
            // reported.
            pinMode = 0;
            e.printStackTrace();
            onPinEntryListener.onError(-536674302);
        }
    }

    /**
     * Set online approval result / Script
     * @param action 0 or 1, written to tag 1F11
     * @param remoteData Not used
     * @param arc Tag 8A
     * @param authentication Tag 91
     * @param arpc Tag 71
     * @param script Tag 72
     */
    public int setIssuerOnlineResponseData(int action, String remoteData, String arc, String authentication, String arpc, String script) {
        // The action is checked first and written to 1F11 before any other tag, so an invalid
        // action returns before anything is written. arc is treated as text and sent as the hex of
        // its bytes in the default charset, so "00" becomes "3030"; the other three must already
        // be hex. Null arguments are skipped, and 0 is returned whenever no RemoteException
        // occurs.
        if(ServiceManager.getDeviceModel()==1){
            return 21;
        }
        IServiceManager sm;

        try {
            sm = ServiceManager.getServiceManager(context);
            if (sm == null) {
                return -536674303;
            }
            IEMV em = IEMV.Stub.asInterface(sm.getEmv());
            if (em == null) {
                return -536674303;
            }

            switch (action) {
                case 0:
                    em.setTLV("1F11","00");
                    break;
                case 1:
                    em.setTLV("1F11","01");
                    break;
                default:
                    return -536674301;

            }
            if(arc !=null){
                em.setTLV("8A",toHexString(arc.getBytes()));
            }
            if(authentication!=null){
                em.setTLV("91",authentication);
            }
            if(arpc!=null){
                em.setTLV("71",arpc);
            }
            if(script!=null){
                em.setTLV("72",script);
            }

            return 0;
        } catch (RemoteException e) {
            return -536674302;
        }
    }

    /**
     * Setting certification revocation list
     */
    public int setCRL(int index, byte[] CRL) {
        // index and the CRL bytes go to the kernel unchanged. The kernel's code is returned, with
        // 21, -536674303 or -536674302 for model 1, a missing service or a RemoteException.
        if(ServiceManager.getDeviceModel()==1){
            return 21;
        }
        IServiceManager sm;
        int result;

        try {
            sm = ServiceManager.getServiceManager(context);
            if (sm == null) {
                return -536674303;
            }
            IEMV em = IEMV.Stub.asInterface(sm.getEmv());
            if (em == null) {
                return -536674303;
            }
            result = em.setCRL(index, CRL);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
        return result;
    }

    /**
     * Set blocking list
     */
    public int setExceptionList(int index, byte[] exceptionlist) {
        // Same pass-through as setCRL, this time for the exception list bytes.
        if(ServiceManager.getDeviceModel()==1){
            return 21;
        }
        IServiceManager sm;
        int result;

        try {
            sm = ServiceManager.getServiceManager(context);
            if (sm == null) {
                return -536674303;
            }
            IEMV em = IEMV.Stub.asInterface(sm.getEmv());
            if (em == null) {
                return -536674303;
            }
            result = em.setExceptionList(index, exceptionlist);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
        return result;
    }


    /**
     * Reads a system property by reflection on android.os.SystemProperties.get(String). A
     * non-empty value is returned; an empty value or any reflection failure falls back to
     * Build.MODEL.
     */
    private static String getSystemProperty(String strKey, String strValue) {
        String szProperty;
        try {
            Class<?> SystemPropertiesJava = Class.forName("android.os.SystemProperties");
            Method mtdGet = SystemPropertiesJava.getDeclaredMethod("get",
                    new Class[]{String.class});
            szProperty = (String) mtdGet.invoke(null, new Object[]{strKey});
            if (!TextUtils.isEmpty(szProperty))
                return szProperty;
        } catch (Exception e) {
            LogUtil.e("SDK", "getSystemProperty: Unable to read system properties");
        }

        return Build.MODEL;
    }

    /**
     * get default IFD serial
     * @return default IFD serial
     */
    public String getDefaultIFDSerial() {
        // Has no device-model check and uses the device binder instead of the EMV one. It returns
        // the 8 characters at positions 7 to 14 of the serial, so "ABCDEFG12345678XYZ" gives
        // "12345678". A serial shorter than 15 characters throws StringIndexOutOfBoundsException,
        // which is not caught.
        IServiceManager sm;
        IDevice device;
        try {
            sm = ServiceManager.getServiceManager(context);
            if (sm == null) {
                return null;
            }
            device = IDevice.Stub.asInterface(sm.getDevice());
            if (device == null) {
                return null;
            }
            String serial = device.getSerialNumber();
            if (serial == null) {
                return null;
            }
            return serial.substring(7, 7+8);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Runs the kernel's startTransaction on a new thread and reports through
     * OnTransactionResponse, building the amount, type, currency and flag tags the way startEMV
     * does. Inside the handler, online processing and interaction points get an automatic null
     * response and outcome messages are ignored. The int that startTransaction returns then
     * decides between an interaction-point report and an end report.
     */
    private void startTransaction(final Amount amount,final TransRequest transRequest,final OnTransactionResponse onTransactionResponse){
        if (onTransactionResponse == null) {
            return;
        }

        if(ServiceManager.getDeviceModel()==1){
            onTransactionResponse.onEndProcess(21);
            return;
        }
        final Map<ITag, TLV> additionalTags = new HashMap<ITag, TLV>();
        setTransCardtype(0);
        fallback = 0;
        IServiceManager sm = ServiceManager.getServiceManager(context);
        // Return nulls if the management class fails to be instantiated
        if (sm == null) {
            onTransactionResponse.onEndProcess(-536674303);
            return;
        }
        if (onTransactionResponse == null || transRequest == null) {
            return;
        }
        //Card brand selection
        cardTypeSupport = transRequest.getCardType();
        if (amount != null) {
            // Convert an amount to a 12-digit string
            String azAmount = String.format(Locale.US, "%012d", amount.getmAmount());
            // Convert the other amount to a 12-digit string
            String azOtherAmount = String.format(Locale.US, "%012d", amount.getmOtherAmount());

            LogUtil.e("FTSDK", "azAmount "+azAmount);
            TLV tlvAmount = new TLV(PaymentTags.AMOUNT_AUTHORIZED_NUMERIC, hexToBytes(azAmount));
            additionalTags.put(PaymentTags.AMOUNT_AUTHORIZED_NUMERIC, tlvAmount);
            TLV tlvAmount2 = new TLV(PaymentTags.AMOUNT_OTHER_NUMERIC, hexToBytes(azOtherAmount));
            additionalTags.put(PaymentTags.AMOUNT_OTHER_NUMERIC , tlvAmount2);
        }

        String azTransType = String.format(Locale.US, "%02d", transRequest.getmTransType());
        LogUtil.e("FTSDK", "azTransType "+azTransType);
        TLV tlvTransType= new TLV(PaymentTags.TRANSACTION_TYPE, hexToBytes(azTransType));
        additionalTags.put(PaymentTags.TRANSACTION_TYPE, tlvTransType);

        if (transRequest.getmCurrencyCode() != null) {
            TLV currencyCodeTLV = new TLV(PaymentTags.TRANSACTION_CURRENCY_CODE , hexToBytes(transRequest.getmCurrencyCode()));
            additionalTags.put(PaymentTags.TRANSACTION_CURRENCY_CODE, currencyCodeTLV);
        }

        String azMagTransFlag = transRequest.isMagTransServiceCodeProcess()?"00":"01";
        TLV tlvMagTransFlag = new TLV(PaymentTags.FT_MAG_TRAMS_FALLBACK_FLAG, hexToBytes(azMagTransFlag));
        additionalTags.put(PaymentTags.FT_MAG_TRAMS_FALLBACK_FLAG, tlvMagTransFlag);

        String azMagTransQuickPass = transRequest.isMagTransQuickPass() ? "01" : "00";
        TLV tlvMagTransQuickPass = new TLV(PaymentTags.FT_MAG_QUICK_PASS, hexToBytes(azMagTransQuickPass));
        additionalTags.put(PaymentTags.FT_MAG_QUICK_PASS, tlvMagTransQuickPass);

        String azVerifyPinSkip = transRequest.isVerifyPinSkip() ? "01" : "00";
        TLV tlvVerifyPinSkip = new TLV(PaymentTags.FT_VERIFY_PIN_SKIP, hexToBytes(azVerifyPinSkip));
        additionalTags.put(PaymentTags.FT_VERIFY_PIN_SKIP, tlvVerifyPinSkip);


        String azTransData = TlvUtil.getTlvString(additionalTags);
        if(transRequest.getAdditionalTlvData()!=null){
            azTransData+=transRequest.getAdditionalTlvData();
        }
        LogUtil.e("FTSDK", "azTrans "+azTransData);
        IEMV em = null;
        try {
            final Bundle data = new Bundle();
            data.putInt("timeout", transRequest.getMaxTimeoutEMVThreadWait());
            data.putString("tlvData", azTransData);
            data.putBoolean("finalSelect", transRequest.isFinalSelectCallback());
            data.putBoolean("getProcessOption", transRequest.isGetProcessOptionCallback());
            data.putBoolean("readRecord", transRequest.isReadRecordCallback());
            data.putBoolean("offlineDataAuthentication", transRequest.isOfflineDataAuthenticationCallback());
            data.putBoolean("processLimit", transRequest.isProcessLimitCallback());
            data.putBoolean("cardHolderVerify", transRequest.isCardHolderVerfyCallback());
            data.putBoolean("terminalRiskManage", transRequest.isTerminalRiskCallback());
            data.putBoolean("terminalActionAnalysis", transRequest.isTerminalActionAnalysisCallback());
            data.putBoolean("issuerAuthentication", transRequest.isIssuerAuthenticationCallback());

            // The binder is fetched on the calling thread, so a missing service is reported before
            // any thread starts.
            em = IEMV.Stub.asInterface(sm.getEmv());
            if (em == null) {
                onTransactionResponse.onEndProcess(-536674303);
                return;
            }
            final IEMV finalEm = em;
            // The kernel call runs on its own thread, so this method returns before any callback
            // arrives; the returned result is delivered on that new thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        int result = finalEm.startTransaction(data, new IEMVEventHandler.Stub() {
                            @Override
                            public void onAppSelect(boolean isFirstSelect,List<CandidateAID> appNameList) throws RemoteException {
                                if(transRequest.isEnableAppSelectCallback()){
                                    List<CandidateAIDInfo> appList = new ArrayList<CandidateAIDInfo>();
                                    for(int i=0;i<appNameList.size();i++){
                                        CandidateAIDInfo tmp = new CandidateAIDInfo();
                                        tmp.setAppname_tag9F12(appNameList.get(i).getAppname_tag9F12());
                                        tmp.setAPI_tag87(appNameList.get(i).getAPI_tag87());
                                        tmp.setPpse_ASRPD_tag9F0A(appNameList.get(i).getPpse_ASRPD_tag9F0A());
                                        tmp.setADF_ASRPD(appNameList.get(i).getADF_ASRPD_tagxxxx());
                                        tmp.setCodeTableIndex_tag9F11(appNameList.get(i).getCodeTableIndex_tag9F11());
                                        tmp.setApplicationLabel_tag50(appNameList.get(i).getApplicationLabel_tag50());
                                        tmp.setDFName_tag84(appNameList.get(i).getDFName_tag84());
                                        appList.add(tmp);
                                    }
                                    onTransactionResponse.onAppSelect(isFirstSelect,appList);
                                }else{
                                    // With the app-select callback off, the same fixed response as
                                    // in startEMV is sent and the caller is not involved.
                                    finalEm.respondEvent("1F660100");
                                }
                            }

                            @Override
                            public void onCardHolderVerify(CVMMethod verifyObj) throws RemoteException {
                                // Sets the same PIN state as startEMV's handler; the PIN request
                                // goes to OnTransactionResponse instead.
                                switch (verifyObj.getCVM()) {
                                    case 1: {
                                        pinMode = 1;
                                        offlinePinType = 0;
                                        onTransactionResponse.onPinEntry(EMV_CVMFLAG_PLOFFLINE_PIN_SIGN);
                                        break;
                                    }
                                    case 2: {
                                        pinMode = 0;
                                        onTransactionResponse.onPinEntry(EMV_CVMFLAG_OLPIN_SIGN);
                                        break;
                                    }
                                    case 4: {
                                        pinMode = 1;
                                        offlinePinType = 1;
                                        onTransactionResponse.onPinEntry(EMV_CVMFLAG_ENOFFLINE_PIN_SIGN);
                                        break;
                                    }
                                    default:
                                        LogUtil.e("FTSDK", "doCardHolderVerify =================== " + verifyObj.getCVM());
                                        try {
                                            finalEm.respondEvent(null);
                                        } catch (RemoteException e1) {
                                            e1.printStackTrace();
                                        }
                                        break;
                                }
                            }

                            @Override
                            public void onUpdateParameters(byte[] parameter) throws RemoteException {
                                // Same amount re-encoding as startEMV: the caller's Amount must be
                                // non-null and both amounts go back as 6-byte BCD tags.
                                Amount transAmount = onTransactionResponse.onUpdateTransAmount();
                                // Convert an amount to a 12-digit string
                                String azAmount = String.format(Locale.US, "%012d", transAmount.getmAmount());
                                // Convert the other amount to a 12-digit string
                                String azOtherAmount = String.format(Locale.US, "%012d", transAmount.getmOtherAmount());

                                Map<ITag, TLV> tempAdditionalTags = new HashMap<ITag, TLV>();
                                TLV tlvAmountT = new TLV(PaymentTags.AMOUNT_AUTHORIZED_NUMERIC, hexToBytes(azAmount));
                                tempAdditionalTags.put(PaymentTags.AMOUNT_AUTHORIZED_NUMERIC, tlvAmountT);
                                TLV tlvAmount2 = new TLV(PaymentTags.AMOUNT_OTHER_NUMERIC ,hexToBytes(azOtherAmount));
                                tempAdditionalTags.put(PaymentTags.AMOUNT_OTHER_NUMERIC , tlvAmount2);
                                String azTrans = TlvUtil.getTlvString(tempAdditionalTags);
                                LogUtil.e("FTSDK", "azTrans "+azTrans);
                                finalEm.respondEvent(azTrans);
                            }

                            @Override
                            public void onOnlineProcess(String tlvInfo) throws RemoteException {
                                // Online processing is not handed to the caller on this path; the
                                // kernel gets a null response at once.
                                finalEm.respondEvent(null);
                            }

                            @Override
                            public void onEndProcess(int result, String tlvInfo) throws RemoteException {
                                // The return path below also calls onEndProcess when the returned
                                // result lies outside the interaction range, with the same
                                // fallback override.
                                result = fallback != 0 ? fallback : result;
                                onTransactionResponse.onEndProcess(result);

                            }

                            @Override
                            public void onProcessInteractionPoint(int point) throws RemoteException {
                                // Interaction points raised during the callback flow get a null
                                // response; the caller sees interaction points only through the
                                // mapped return value.
                                finalEm.respondEvent(null);
                            }

                            @Override
                            public void onObtainData(int index, byte[] tlvInfo, byte[] tlvList) throws RemoteException {
                                onTransactionResponse.onObtainData(index, tlvInfo, tlvList);
                            }

                            // Outcome messages are ignored here, so the static pan is not
                            // refreshed on this path and StartPinInput may use a PAN left from an
                            // earlier startEMV.
                            @Override
                            public void onSendOut(int outComeTag, byte[] outComeInfo) throws RemoteException {
                            }

                            @Override
                            public void onWaitCard(int type) throws RemoteException {
                                if (type == 1) { //Wait for the insertion/swipe card again immediately
                                    onTransactionResponse.onSearchCardAgain();
                                } else { //Wait for the insertion/swipe card again
                                    onTransactionResponse.onSearchCard();
                                }

                            }

                        });
                        // Results from 4097 to 8191 (0x1001 to 0x1FFF) go to
                        // onProcessInteractionPoint. 4097 to 4105 become 1 to 9, so 4100 gives 4,
                        // and any other value in the range gives 0. Everything else, including
                        // 4096 and negatives, is a final result subject to the fallback override.
                        if (result > 4096 && result < 8192) {
                            LogUtil.e("FTDEMO", "onProcessInteractionPoint:" + Integer.toHexString(result));
                            switch (result) {
                                case 4097:
                                    result = 1;
                                    break;
                                case 4098:
                                    result = 2;
                                    break;
                                case 4099:
                                    result = 3;
                                    break;
                                case 4100:
                                    result = 4;
                                    break;
                                case 4101:
                                    result = 5;
                                    break;
                                case 4102:
                                    result = 6;
                                    break;
                                case 4103:
                                    result = 7;
                                    break;
                                case 4104:
                                    result = 8;
                                    break;
                                case 4105:
                                    result = 9;
                                    break;
                                default:
                                    result = 0;
                                    break;
                            }
                            onTransactionResponse.onProcessInteractionPoint(result);
                        } else {
                            result = fallback != 0 ? fallback : result;
                            onTransactionResponse.onEndProcess(result);
                        }
                    } catch (RemoteException e1) {
                        e1.printStackTrace();
                        onTransactionResponse.onEndProcess(-536674302);
                    }
                }
            }).start();
        } catch (RemoteException e) {
            e.printStackTrace();
            onTransactionResponse.onEndProcess(-536674302);
        }
    }

    /**
     * Calls the kernel's continueTransaction on a new thread, sending hexDataString as tlvData
     * when it is not null, and applies the same handler rules and result mapping as
     * startTransaction.
     */
    private void continueTransaction(String hexDataString,final OnTransactionResponse onTransactionResponse){
        if (onTransactionResponse == null) {
            return;
        }

        if(ServiceManager.getDeviceModel()==1){
            onTransactionResponse.onEndProcess(21);
            return;
        }

        Bundle data = new Bundle();
        IServiceManager sm = ServiceManager.getServiceManager(context);
        if (sm == null) {
            onTransactionResponse.onEndProcess(-536674303);
            return;
        }
        if (onTransactionResponse == null) {
            return;
        }
        // Without hexDataString the bundle goes out empty.
        if(hexDataString!=null){
            data.putString("tlvData",hexDataString);
        }
        try {
            // The binder is final because the worker thread's handler captures it to answer
            // events.
            final IEMV em = IEMV.Stub.asInterface(sm.getEmv());
            if (em == null) {
                onTransactionResponse.onEndProcess(-536674303);
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        int result = em.continueTransaction(data, new IEMVEventHandler.Stub() {
                            // Here every candidate list goes to the caller; with no TransRequest
                            // there is no switch for an automatic response.
                            @Override
                            public void onAppSelect(boolean isFirstSelect, List<CandidateAID> appNameList) throws RemoteException {
                                List<CandidateAIDInfo> appList = new ArrayList<CandidateAIDInfo>();
                                for(int i=0;i<appNameList.size();i++){
                                    CandidateAIDInfo tmp = new CandidateAIDInfo();
                                    tmp.setAppname_tag9F12(appNameList.get(i).getAppname_tag9F12());
                                    tmp.setAPI_tag87(appNameList.get(i).getAPI_tag87());
                                    tmp.setPpse_ASRPD_tag9F0A(appNameList.get(i).getPpse_ASRPD_tag9F0A());
                                    tmp.setADF_ASRPD(appNameList.get(i).getADF_ASRPD_tagxxxx());
                                    tmp.setCodeTableIndex_tag9F11(appNameList.get(i).getCodeTableIndex_tag9F11());
                                    tmp.setApplicationLabel_tag50(appNameList.get(i).getApplicationLabel_tag50());
                                    tmp.setDFName_tag84(appNameList.get(i).getDFName_tag84());
                                    appList.add(tmp);
                                }
                                onTransactionResponse.onAppSelect(isFirstSelect,appList);
                            }

                            @Override
                            public void onCardHolderVerify(CVMMethod verifyObj) throws RemoteException {
                                switch (verifyObj.getCVM()) {
                                    case 1: {
                                        pinMode = 1;
                                        offlinePinType = 0;
                                        onTransactionResponse.onPinEntry(EMV_CVMFLAG_PLOFFLINE_PIN_SIGN);
                                        break;
                                    }
                                    case 2: {
                                        pinMode = 0;
                                        onTransactionResponse.onPinEntry(EMV_CVMFLAG_OLPIN_SIGN);
                                        break;
                                    }
                                    case 4: {
                                        pinMode = 1;
                                        offlinePinType = 1;
                                        onTransactionResponse.onPinEntry(EMV_CVMFLAG_ENOFFLINE_PIN_SIGN);
                                        break;
                                    }
                                    default:
                                        LogUtil.e("FTSDK", "doCardHolderVerify =================== " + verifyObj.getCVM());
                                        try {
                                            em.respondEvent(null);
                                        } catch (RemoteException e1) {
                                            e1.printStackTrace();
                                        }
                                        break;
                                }
                            }

                            @Override
                            public void onUpdateParameters(byte[] parameter) throws RemoteException {
                                // The caller's Amount must be non-null; it is sent back as the two
                                // BCD amount tags before the callback returns.
                                Amount transAmount = onTransactionResponse.onUpdateTransAmount();
                                // Convert an amount to a 12-digit string
                                String azAmount = String.format(Locale.US, "%012d", transAmount.getmAmount());
                                // Convert the other amount to a 12-digit string
                                String azOtherAmount = String.format(Locale.US, "%012d", transAmount.getmOtherAmount());

                                Map<ITag, TLV> tempAdditionalTags = new HashMap<ITag, TLV>();
                                TLV tlvAmountT = new TLV(PaymentTags.AMOUNT_AUTHORIZED_NUMERIC, hexToBytes(azAmount));
                                tempAdditionalTags.put(PaymentTags.AMOUNT_AUTHORIZED_NUMERIC, tlvAmountT);
                                TLV tlvAmount2 = new TLV(PaymentTags.AMOUNT_OTHER_NUMERIC ,hexToBytes(azOtherAmount));
                                tempAdditionalTags.put(PaymentTags.AMOUNT_OTHER_NUMERIC , tlvAmount2);
                                String azTrans = TlvUtil.getTlvString(tempAdditionalTags);
                                LogUtil.e("FTSDK", "azTrans "+azTrans);
                                em.respondEvent(azTrans);
                            }

                            @Override
                            public void onOnlineProcess(String tlvInfo) throws RemoteException {
                                // Online processing and interaction points are both answered with
                                // null at once, as in startTransaction.
                                em.respondEvent(null);
                            }

                            @Override
                            public void onEndProcess(int result, String tlvInfo) throws RemoteException {
                                // The fallback code set by the last searchCard still overrides
                                // this result, because only transaction starts and searches reset
                                // it.
                                result = fallback != 0 ? fallback : result;
                                onTransactionResponse.onEndProcess(result);
                            }

                            @Override
                            public void onProcessInteractionPoint(int point) throws RemoteException {
                                em.respondEvent(null);
                            }

                            @Override
                            public void onObtainData(int index, byte[] tlvInfo, byte[] tlvList) throws RemoteException {
                                onTransactionResponse.onObtainData(index, tlvInfo, tlvList);
                            }

                            @Override
                            public void onSendOut(int outComeTag, byte[] outComeInfo) throws RemoteException {
                            }

                            @Override
                            public void onWaitCard(int type) throws RemoteException {
                                if (type == 1) { //Wait for the insertion/swipe card again immediately
                                    onTransactionResponse.onSearchCardAgain();
                                } else { //Wait for the insertion/swipe card again
                                    onTransactionResponse.onSearchCard();
                                }

                            }

                        });
                        // Same mapping as in startTransaction: 4101 becomes 5 and goes out as an
                        // interaction point, while a result such as 0 goes to onEndProcess unless
                        // a fallback code is set.
                        if (result > 4096 && result < 8192) {
                            LogUtil.e("FTDEMO", "onProcessInteractionPoint:" + Integer.toHexString(result));
                            switch (result) {
                                case 4097:
                                    result = 1;
                                    break;
                                case 4098:
                                    result = 2;
                                    break;
                                case 4099:
                                    result = 3;
                                    break;
                                case 4100:
                                    result = 4;
                                    break;
                                case 4101:
                                    result = 5;
                                    break;
                                case 4102:
                                    result = 6;
                                    break;
                                case 4103:
                                    result = 7;
                                    break;
                                case 4104:
                                    result = 8;
                                    break;
                                case 4105:
                                    result = 9;
                                    break;
                                default:
                                    result = 0;
                                    break;
                            }
                            onTransactionResponse.onProcessInteractionPoint(result);
                        } else {
                            result = fallback != 0 ? fallback : result;
                            onTransactionResponse.onEndProcess(result);
                        }
                    } catch (RemoteException e1) {
                        e1.printStackTrace();
                        onTransactionResponse.onEndProcess(-536674302);
                    }
                }
            }).start();
        } catch (RemoteException e) {
            e.printStackTrace();
            onTransactionResponse.onEndProcess(-536674302);
        }
    }

    /**
     * Returns the kernel's endTransaction code directly, or 21, -536674303 or -536674302 for model
     * 1, a missing service or a RemoteException. pinMode, transFlag and fallback are left as they
     * are.
     */
    private int endTransaction(){
        if(ServiceManager.getDeviceModel()==1){
            return 21;
        }
        IServiceManager sm = ServiceManager.getServiceManager(context);
        // Return nulls if the management class fails to be instantiated
        if (sm == null) {
            return -536674303;
        }
        try {
            IEMV em = IEMV.Stub.asInterface(sm.getEmv());
            if (em == null) {
                return -536674303;
            }
            return em.endTransaction();

        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }

    }

    /**
     * Obtain the tlv data of the requested card.
     *
     * @param tags The required card tag
     * @return The card data, or null
     */
    public String getCardData(String tags) {
        // Sends the tag list string unchanged and returns the kernel's string. Returns null on
        // model 1, when the service or the tags are missing, and after a RemoteException.
        if(ServiceManager.getDeviceModel()==1){
            return null;
        }
        IServiceManager sm;
        String result = null;
        try {
            sm = ServiceManager.getServiceManager(context);
            if (sm == null) {
                return null;
            }
            IEMV em = IEMV.Stub.asInterface(sm.getEmv());
            if (em == null) {
                return null;
            }
            if (tags == null) {
                return null;
            }
            result = em.getCardData(tags);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Get exponent of currency
     */
    private int getCurrencyExponent(int currencyCode) {
        // Number of minor-unit digits for an ISO 4217 numeric currency code. Any code not listed
        // falls back to 2, so 414 gives 3 and 840 gives 2.
        int exponent = 2;   // default exponent is 2
        switch (currencyCode) {
            case 48:  // Bahraini Dinar (BHD)
            case 368: // Iraqi Dinar (IQD)
            case 400: // Jordanian Dinar (JOD)
            case 414: // Kuwaiti Dinar (KWD)
            case 434: // Libyan Dinar (LYD)
            case 512: // Omani Rial (OMR)
            case 788: // Tunisian Dinar (TND)
            case 990: // Unidad de Fomento (CLF)
                exponent = 3;
                break;
            case 132: // Cape Verde Escudo (CVE)
            case 152: // Chilean Peso (CLP)
            case 174: // Comorian Franc (KMF)
            case 262: // Djibouti Franc (DJF)
            case 324: // Guinea Franc (GNF)
            case 352: // Iceland Krona (ISK)
            case 392: // Japanese Yen (JPY)
            case 410: // S.Korean Won (KRW)
            case 548: // Vanuatu Vatu (VUV)
            case 600: // Paraguay guarani (PYG)
            case 646: // Rwandan franc (RWF)
            case 704: // Vietnamese dong (VND)
            case 800: // Ugandan shilling (UGX)
            case 940: // Uruguay Peso en Unidades Indexadas (UYI)
            case 950: // CFA Franc BEAC (XAF)
            case 952: // CFA Franc BCEAO (XOF)
            case 953: // CFP Franc (XPF)
                exponent = 0;
                break;
            case 478: // Ouguiya (MRO)
            case 969: // Malagasy Ariary (MGA)
                exponent = 1;
                break;
            default:
                exponent = 2;   // default exponent is 2
                break;
        }
        return exponent;
    }

    /**
     * Private: only transaction starts and the search-card listener change the card type.
     */
    private void setTransCardtype(int transCardtype) {
        this.transCardtype = transCardtype;
    }

    /**
     * Shows whether the next StartPinInput will go online (0) or offline (nonzero), before the
     * swiped-card override is applied.
     */
    public byte getPinMode() {
        return pinMode;
    }

    /**
     * 0 after a transaction start, then 1, 2 or 8 once searchCard has reported an insert, tap or
     * swipe.
     */
    public int getTransCardtype() {
        return transCardtype;
    }

    /**
     * Overrides the mode chosen by the cardholder-verify callback; any value other than 0 selects
     * offline verification.
     */
    public void setPinMode(byte pinMode) {
        this.pinMode = pinMode;
    }

    // Switches debug logging
    public int switchDebug(int logFlag) {
        // The flag is saved through SpUtil first when a context exists, then sent to the
        // system-insider service on model 1 or to the EMV kernel otherwise. Both paths return -1
        // when a service is missing or a RemoteException occurs.
        if (context != null)
            SpUtil.setLogFlagInt(context,logFlag);
        if(ServiceManager.getDeviceModel()==1) {
            return this.switchDebug_F100(logFlag);
        }else {
            return this.switchDebug_F200(logFlag);
        }
    }

    /**
     * Returns the kernel's switchDebug result. Unlike the other EMV wrappers, every failure here
     * is reported as -1.
     */
    private int switchDebug_F200(int logFlag) {
        IServiceManager sm;

        try {
            sm = ServiceManager.getServiceManager(context);
            if (sm == null) {
                return -1;
            }
            IEMV em = IEMV.Stub.asInterface(sm.getEmv());
            if (em == null) {
                return -1;
            }
            return em.switchDebug(logFlag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Model 1 path: it goes through the IServiceManagerF100 manager and its system-insider binder
     * rather than the EMV binder.
     */
    private int switchDebug_F100(int logFlag) {
        IServiceManagerF100 service;

        try {
            service = ServiceManager.getServiceManagerF100(context);
            if (service == null) {
                return -1;
            }
            ISystemInsiderF100 si = ISystemInsiderF100.Stub.asInterface(service.getSystemInsider());
            if (si == null) {
                return -1;
            }
            return si.switchDebug(logFlag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
