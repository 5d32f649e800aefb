/*
 * Builds EMV terminal configuration bytes by mapping bits of the 3-byte Terminal Capabilities, the
 * contactless capability bytes and integer or boolean options onto fixed-size byte arrays. Each
 * method starts from zero or a fixed default and sets or clears single bits through the BYTE_n
 * indexes and BIT_n masks filled in by the static block. The methods share no state apart from
 * those constants and the logger, and can be called in any order. Only the first
 * terminalRiskManagementData overload checks its input length; the others index the arrays
 * directly and throw on null or shorter input.
 */
package com.alnolix.lar.bc.common.emv;

import com.alnolix.lar.larlib.BytesUtil;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EMVTools {

    /**
     * Positions count from 1 as in the EMV tables, so BYTE_n is array index n-1 and BYTE_1 is
     * element 0.
     */
    public static byte BYTE_1;
    public static byte BYTE_2;
    public static byte BYTE_3;
    public static byte BYTE_4;

    public static byte BIT_1;
    public static byte BIT_2;
    public static byte BIT_3;
    public static byte BIT_4;
    public static byte BIT_5;
    public static byte BIT_6;
    public static byte BIT_7;
    public static byte BIT_8;
    private static final Logger LOG = LoggerFactory.getLogger("EMVTools");

    static {
        // byte iterator
        BYTE_1 = 0;
        BYTE_2 = 1;
        BYTE_3 = 2;
        BYTE_4 = 3;
        // bit mask
        BIT_1 = (byte)(0x01);   // 2^0
        BIT_2 = (byte)(0x02);   // 2^1
        BIT_3 = (byte)(0x04);   // 2^2
        BIT_4 = (byte)(0x08);   // 2^3
        BIT_5 = (byte)(0x10);   // 2^4
        BIT_6 = (byte)(0x20);   // 2^5
        BIT_7 = (byte)(0x40);   // 2^6
        BIT_8 = (byte)(0x80);   // 2^7
    }


    /**
     * Builds the terminal risk management data from the terminal capabilities.
     *
     * @param tc 3 bytes defined in EMV "Terminal Capabilities"
     * @param cdCvm whether CDCVM is supported
     * @return terminal risk management data, 8 bytes
     */
    public static byte[] terminalRiskManagementData(byte[] tc, boolean cdCvm) {
        /***   Byte 1  ***/
        byte[] tmType = new byte[8];

        // Rejects null or any length other than 3; bytes 4 to 8 of the result always stay zero.
        if (tc == null || tc.length != 3) {
            throw new IllegalArgumentException("Invalid Terminal Capabilities");
        }
        // Bit 8 of capability byte 2 moves down to bit 2 of result byte 2. Bits 7, 6 and 4 are
        // copied to the same position in bytes 1 and 2, and bit 5 goes to byte 2 only. Example:
        // capability byte 2 = 0xE0 gives byte 1 = 0x64 (including the fixed BIT_3) and byte 2 =
        // 0x62.
        if (BytesUtil.isSet(tc[BYTE_2], 8)) {
            tmType[BYTE_2] |= BIT_2;
        }

        if (BytesUtil.isSet(tc[BYTE_2], 7)) {
            tmType[BYTE_1] |= BIT_7;
            tmType[BYTE_2] |= BIT_7;
        }

        if (BytesUtil.isSet(tc[BYTE_2], 6)) {
            tmType[BYTE_1] |= BIT_6;
            tmType[BYTE_2] |= BIT_6;
        }

        if (BytesUtil.isSet(tc[BYTE_2], 5)) {
            tmType[BYTE_2] |= BIT_5;
        }

        if (BytesUtil.isSet(tc[BYTE_2], 4)) {
            tmType[BYTE_1] |= BIT_4;
            tmType[BYTE_2] |= BIT_4;
        }
        // Always set, regardless of the terminal capabilities
        tmType[BYTE_1] |= BIT_3;

        if(cdCvm){
            // CDCVM support is the only input that reaches byte 3.
            tmType[BYTE_3] |= BIT_8;
        }

        return tmType;
    }

    public static byte[] terminalTransactionQualifiers(byte[] terminalCapabilities, byte[] ctlsCapabilities, int discoveryMode, String posEntryMode,  boolean emvFlag, int statusCheckSupport, int pinBypass, boolean cdCVM, int os) {
        byte[] result = new byte[]{0,0,0,0}; //default values
        // os 3 presets byte 1 to 0x36, byte 2 to 0xE0 and byte 3 to 0x40. posEntryMode is read
        // only when os is 6, so it may be null for any other os.
        if (os == 3){
            result[BYTE_1] |=  BIT_6 | BIT_5 | BIT_3 | BIT_2;
            result[BYTE_2] |=  BIT_8 | BIT_7 | BIT_6;
            result[BYTE_3] |=  BIT_7;
        }
        else if (os == 6){
            // "8" sets bits 8 and 6 of byte 1, while "9" sets bit 6 only.
            if (posEntryMode.equals("8")){//Manual Card Entry
                result[BYTE_1] |= BIT_8;
            }
            if (posEntryMode.equals("8") || posEntryMode.equals("9")){//Flag Manual Card Entry
                result[BYTE_1] |= BIT_6;
            }
        }
        if(emvFlag){
            // Runs after the os branch, the only place that sets byte 1 bit 8, and no later step
            // sets that bit again, so emvFlag always wins over manual entry.
            result[BYTE_1] &= ~BIT_8;
        }

        if (BytesUtil.isSet(terminalCapabilities[BYTE_1], 6)){
            result[BYTE_1] |= BIT_5;
        }

        if (discoveryMode == 26){
            result[BYTE_1] |= BIT_4;
        }
        if (BytesUtil.isSet(ctlsCapabilities[BYTE_2], 7)){
            result[BYTE_1] |= BIT_3;
        }

        if (BytesUtil.isSet(ctlsCapabilities[BYTE_2], 6)){
            result[BYTE_1] |= BIT_2;
        }

        if(cdCVM){
            result[BYTE_2] |= BIT_8;
        }
        // Set regardless of the inputs. Example: os 0, all flags off and zero capabilities give
        // TTQ 00 40 00 00.
        result[BYTE_2] |= BIT_7;

        if(BytesUtil.isSet(terminalCapabilities[BYTE_2], 8)) {
            result[BYTE_2] |= BIT_6;
        }

        // Only the value 1 counts for pinBypass and statusCheckSupport; any other int leaves the
        // bit clear.
        if(pinBypass == 1){
            result[BYTE_3] |= BIT_8;
        }

        if(statusCheckSupport == 1){
            result[BYTE_3] |= BIT_7;
        }
        LOG.debug("terminalTransactionQualifiers() returned: TTQ = " + BytesUtil.bytes2HexString(result));
        return result;
    }


    public static byte[] terminalContactlessCapabilities(byte[] terminalCapabilities, boolean emvFlag, int contactlessCVN, int os) {
        LOG.trace("terminalContactlessCapabilities() called with: terminalCapabilities = [" + BytesUtil.bytes2HexString(terminalCapabilities) + "], emvOnly = [" + emvFlag + "], mobileCVM = [" + contactlessCVN + "]");
        byte[] result = new byte[]{0,0,0,0};
        // The fixed default D8 00 40 00 is in place before any adjustment.
        result[BYTE_1] = (byte)0xd8;
        result[BYTE_2] = (byte)0x00;
        result[BYTE_3] = (byte)0x40;
        result[BYTE_4] = (byte)(0x00);

        if (emvFlag){
            // Clearing BIT_7 turns byte 1 from 0xD8 into 0x98.
            result[BYTE_1] &= ~(BIT_7);
        }
        // Bits 8, 6 and 7 of capability byte 2 map to bits 5, 6 and 7 of result byte 2, and
        // contactlessCVN 1 adds bit 8. Example: capability byte 2 = 0x80 with contactlessCVN 1
        // gives 0x90.
        if (BytesUtil.isSet(terminalCapabilities[BYTE_2], 8)) {
            result[BYTE_2] |= BIT_5;
        }
        if (BytesUtil.isSet(terminalCapabilities[BYTE_2], 6)) {
            result[BYTE_2] |= BIT_6;
        }
        if (BytesUtil.isSet(terminalCapabilities[BYTE_2], 7)) {
            result[BYTE_2] |= BIT_7;
        }
        if (contactlessCVN == 1){
            result[BYTE_2] |= BIT_8;
        }
        // os 26 raises byte 3 from 0x40 to 0xC0; byte 4 stays zero.
        if (os == 26){
            result[BYTE_3] |= BIT_8;
        }
        LOG.debug("terminalContactlessCapabilities() returned: TCC = " + BytesUtil.bytes2HexString(result));
        return result;
    }

    /**
     * @return CVM Capability - CVM Required (Byte 2 of 9F33)
     */
    public static byte cvmCapability_CVMRequired(byte[] terminalCapabilities, String paypass) {
        LOG.debug("cvmCapability_CVMRequired() called with: terminalCapabilities = [" + terminalCapabilities + "], appType = [" + paypass + "]");

        // Starts from capability byte 2 with bit 8 cleared.
        byte result = (byte)(terminalCapabilities[BYTE_2] & ~BIT_8);
        // A null paypass throws NullPointerException here.
        if (paypass.equals("02")){
            // clear bit 6 for application type "02"
            result = (byte)(result & ~BIT_6);
        }
        // bits 5 and 4 are always cleared
        result = (byte)(result & ~BIT_5);
        result = (byte)(result & ~BIT_4);

        // Example: 0xF8 with "02" becomes 0x78, then 0x58, then 0x48 and finally 0x40.
        LOG.debug("cvmCapability_CVMRequired() returned data = " + result);
        return result;
    }

    public static byte kernelConfiguration(Integer fastTrack){
        byte result = 0;
        // fastTrack is unboxed for the comparison, so null throws; 1 gives 0x20 and anything else
        // gives 0.
        if(fastTrack == 1) {
            result = BIT_6;
        }
        return result;
    }


    public static byte[] terminalRiskManagementData(byte[] terminalCapabilities, byte[] ctlsTerminalCapabilities_9f66, boolean cdCVM,
                                                    boolean r_msCtlsTransactionsNotSupported,
                                                    boolean r_emvContactlessModeNotSupported,
                                                    boolean paramAbecsPaypassNoCvmTrm) {

        LOG.debug("terminalRiskManagementDataForMasterKernel() called with: terminalCapabilities = [" + Arrays.toString(terminalCapabilities) + "]" +
                ", ctlsTerminalCapabilities = [" + Arrays.toString(ctlsTerminalCapabilities_9f66) + "]" +
                ", cdCVM = [" + cdCVM + "]" +
                ", msCtlsTransactionsNotSupported = [" + r_msCtlsTransactionsNotSupported + "]" +
                ", emvContactlessModeNotSupported = [" + r_emvContactlessModeNotSupported + "], " +
                "paramAbecsPaypassNoCvmTrm = [" + paramAbecsPaypassNoCvmTrm + "]");

        // Eight bytes, of which only the first three can ever be set.
        byte[] tmType = new byte[8];

        /*        BYTE - 1        */

        if (BytesUtil.isSet(ctlsTerminalCapabilities_9f66[BYTE_2], 7)) {
            // Byte 1 mirrors bits 7, 6, 5 and 4 of 9F66 byte 2 at the same positions and moves its
            // bit 8 to bit 2. paramAbecsPaypassNoCvmTrm forces bit 4 even when the capability bit
            // is clear.
            tmType[BYTE_1] |= BIT_7;
        }

        if (BytesUtil.isSet(ctlsTerminalCapabilities_9f66[BYTE_2], 6)) {
            tmType[BYTE_1] |= BIT_6;
        }


        if (BytesUtil.isSet(ctlsTerminalCapabilities_9f66[BYTE_2], 5)) {
            tmType[BYTE_1] |= BIT_5;
        }

        if ((BytesUtil.isSet(ctlsTerminalCapabilities_9f66[BYTE_2], 4)) || paramAbecsPaypassNoCvmTrm) {
            tmType[BYTE_1] |= BIT_4;
        }

        if (BytesUtil.isSet(ctlsTerminalCapabilities_9f66[BYTE_2], 8)) {
            tmType[BYTE_1] |= BIT_2;
        }



        /*        BYTE - 2        */
        if (BytesUtil.isSet(terminalCapabilities[BYTE_2], 7)) {
            // Byte 2 follows the same mapping from Terminal Capabilities byte 2. Example: 0xE8
            // gives 0x6A.
            tmType[BYTE_2] |= BIT_7;
        }
        if (BytesUtil.isSet(terminalCapabilities[BYTE_2], 6)) {
            tmType[BYTE_2] |= BIT_6;
        }
        if (BytesUtil.isSet(terminalCapabilities[BYTE_2], 5)) {
            tmType[BYTE_2] |= BIT_5;
        }
        if (BytesUtil.isSet(terminalCapabilities[BYTE_2], 4)) {
            tmType[BYTE_2] |= BIT_4;
        }
        if (BytesUtil.isSet(terminalCapabilities[BYTE_2], 8)) {
            tmType[BYTE_2] |= BIT_2;
        }

        /*        BYTE - 3        */
        if(cdCVM){
            // cdCVM sets bit 3 of the first byte; the two flags below are the only writes to the
            // third byte.
            tmType[BYTE_1] |= BIT_3;
        }
        if(r_msCtlsTransactionsNotSupported){
            tmType[BYTE_3] |= BIT_8;
        }
        if(r_emvContactlessModeNotSupported){
            tmType[BYTE_3] |= BIT_7;
        }

        // Arrays.toString prints signed decimals, so a byte of 0x80 shows as -128.
        LOG.debug("terminalRiskManagementDataForMasterKernel() returned : 9F1D=" + Arrays.toString(tmType) );
        return tmType;
    }

}
