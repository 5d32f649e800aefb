/*
 * Builds one-line log text for EMV card records, transaction and final data, CVM methods and
 * PIN-verify results. Each describeObject overload formats its object's getters with Locale.US,
 * turning byte arrays into lowercase hex through bytes2HexString and integer codes into hex with
 * Integer.toHexString. Fields that can carry a card number go through maskPan after hex
 * conversion. In transaction data, every copy of the PAN's hex inside the TLV blob is also swapped
 * for its masked form.
 */
package com.alnolix.lar.apos;

import com.brirara.apiservice.aidl.emv.CVMMethod;
import com.brirara.apiservice.aidl.emv.CardRecord;
import com.brirara.apiservice.aidl.emv.FinalData;
import com.brirara.apiservice.aidl.emv.TransData;
import com.brirara.apiservice.aidl.pinpad.PinVerifyResult;

import java.util.Locale;

public class USDKDescriber {
    /**
     * Keeps the first and last four characters and stars everything between, after mapping
     * uppercase 'D' to '=', mapping uppercase 'E' and 'F' to spaces and trimming outer spaces. For
     * example, "4111111111111111" (16 chars) becomes "4111" plus 8 stars plus "1111". Strings
     * shorter than 13 characters come back unmasked, so the "<null>" marker from bytes2HexString
     * (6 chars) passes through, and a null input yields an empty string.
     */
    static String maskPan(String pan) {
        if (pan == null) return "";
        pan = pan.replace('D', '=').replace('E', ' ').replace('F', ' ').trim();
        if (pan.length() < 13) {
            return pan;
        }
        StringBuilder out = new StringBuilder(pan.length());
        out.append(pan, 0, 4);
        for (int i = 4; i < pan.length() - 4; i++) {
            out.append('*');
        }
        out.append(pan, pan.length() - 4, pan.length());
        return out.toString();
    } // maskPan

    /**
     * Renders each byte as two lowercase hex digits, with negative bytes shown unsigned, so {0x0A,
     * (byte)0xFF} becomes "0aff". A null array gives the marker "<null>" rather than throwing.
     */
    static String bytes2HexString(byte[] bytes) {
        if (bytes == null) return "<null>";
        StringBuilder out = new StringBuilder(bytes.length*2);
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    public static String describeObject(CVMMethod cvmMethod) {
        return String.format(Locale.US,
                "[cvm: %s, pinTimes: %d, certType: %s, certNo: %s]",
                describeCVM(cvmMethod.getCVM()),
                cvmMethod.getPINTimes(),
                cvmMethod.getCertType(),
                bytes2HexString(cvmMethod.getCertNo()));
    }

    public static String describeObject(CardRecord cardRecord) {
        return String.format(Locale.US,
                "[flow: %d, aid: %s, pan: %s, panSN: %d, panSNFlag: %d, expiry: %s, algo: %d, pkIndex: %s, eciac: %s, sf11: %d, rfu: %s]",
                cardRecord.getFlowType(),
                bytes2HexString(cardRecord.getAID()),
                maskPan(bytes2HexString(cardRecord.getPan())),
                cardRecord.getPanSN(),
                cardRecord.getPanSNFlag(),
                bytes2HexString(cardRecord.getExpiry()),
                cardRecord.getAlgorithmID(),
                Integer.toHexString(cardRecord.getPubKIndex()),
                bytes2HexString(cardRecord.getECIAC()),
                cardRecord.getSFI11(),
                bytes2HexString(cardRecord.getRFU()));
    }

    /**
     * The TLV field is rewritten by plain text replacement, with each match of the PAN's hex
     * swapped for the masked form. When the PAN getter returns null, its marker "<null>" cannot
     * occur in hex output, so the TLV hex stays unchanged. Track data fields are masked as whole
     * hex strings.
     */
    public static String describeObject(TransData transData) {
        return String.format(Locale.US,
                "[acType: %s, cid: %s, flow: %d, cvm: %s, pan: %s, panSN: %d, panSNFlag: %d, expiry: %s, balanceFlag: %d, balance: %s, eciac: %s, eciacFlag: %d, scriptResults: %s, tlvData: %s, msdt1: %s, msdt2: %s]",
                Integer.toHexString(transData.getACType()),
                Integer.toHexString(transData.getCID()),
                transData.getFlowType(),
                describeCVM(transData.getCVM()),
                maskPan(bytes2HexString(transData.getPAN())),
                transData.getPanSn(),
                transData.getPanSnFlag(),
                bytes2HexString(transData.getExpiry()),
                transData.getBalanceFlag(),
                bytes2HexString(transData.getBalance()),
                bytes2HexString(transData.getECIAC()),
                transData.getECIACFlag(),
                bytes2HexString(transData.getScriptResult()),
                bytes2HexString(transData.getTLVData()).replace(bytes2HexString(transData.getPAN()), maskPan(bytes2HexString(transData.getPAN()))),
                maskPan(bytes2HexString(transData.getMSDT1Data())),
                maskPan(bytes2HexString(transData.getMSDT2Data())));
    }

    public static String describeObject(FinalData finalData) {
        return String.format(Locale.US,
                "[aid: %s, pid: %s, kernel: %d]",
                bytes2HexString(finalData.getAID()),
                bytes2HexString(finalData.getPID()),
                finalData.getKernelID());
    }

    /**
     * Values are shown with Integer.toHexString, so a negative value appears as eight hex digits.
     */
    public static String describeObject(PinVerifyResult pinVerifyResult) {
        return String.format(Locale.US,
                "[APDU: %s, SW1: %s, SW2: %s]",
                Integer.toHexString(pinVerifyResult.getAPDURet()),
                Integer.toHexString(pinVerifyResult.getSW1()),
                Integer.toHexString(pinVerifyResult.getSW2()));
    }

    /**
     * Matches the byte against the listed codes; every other value returns "Unknown".
     */
    public static String describeCVM(byte CVM) {
        switch (CVM) {
            case 0: return "No CVM";
            case 1: return "Offline PIN";
            case 2: return "Online PIN";
            case 3: return "Signature";
            case 4: return "Online PIN and signature";
            case 5: return "Consumer Device Verification (qVSDC)";
            case 6: return "Confirmation Code Verified (PayPass)";
            case 17: return "Certificate Verification";
            case 33: return "The PIN of electronic cash recharge";
        }
        return "Unknown";
    }

}
