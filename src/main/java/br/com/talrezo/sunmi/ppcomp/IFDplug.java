/*
 * Presents the Sunmi payment kernel's card reader as an IFD-style interface whose static methods
 * share static state and return 0 or a negative code. A power-up runs a card check, keeps the
 * answer-to-reset and records whether the card uses T=0, so it should come before transmit for the
 * ATR and protocol flag to match the current card. transmit sends APDUs through the kernel. For
 * T=0 cards outside resolve mode it returns a synthetic 61xx or 6Cxx status word, then the
 * buffered card response once the expected follow-up command arrives. getCapabilities answers from
 * the same state.
 */
package br.com.talrezo.sunmi.ppcomp;

import android.os.RemoteException;
import android.text.TextUtils;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Utils;

import com.sunmi.pay.hardware.aidl.AidlConstants;
import com.sunmi.pay.hardware.aidlv2.readcard.ReadCardOptV2;
import com.sunmi.pay.hardware.aidlv2.system.BasicOptV2;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.json.JSONObject;

import sunmi.paylib.SunmiPayKernel;

/**
 * Class that emulates an IFDplug usando sunmi cardSlot
 *
 */
class IFDplug {
    /**
     * Actions for power(): POWER_UP and RESET run the same card check, POWER_DOWN switches the
     * card off, and any other value returns -8.
     */
    private static final int IFD_POWER_UP = 0;
    private static final int IFD_RESET = 1;
    private static final int IFD_POWER_DOWN = 2;
    /**
     * Negative results for callers; translateError maps kernel errors onto IFD_CARD_ERR,
     * IFD_MSG_ERR or IFD_CARD_MUTE, and a missing card gives IFD_NO_CARD.
     */
    private static final int IFD_MAXERR = -90;
    private static final int IFD_CANCEL = -97;
    private static final int IFD_TOOMANY_CARDS = -98;
    private static final int IFD_MC_ERR = -96;
    private static final int IFD_INVALID_CARD = -95;
    private static final int IFD_NO_CARD = -94;
    private static final int IFD_CARD_MUTE = -93;
    private static final int IFD_CARD_ERR = -92;
    private static final int IFD_MSG_ERR = -91;
    private static final int IFD_COMM_ERR = -90;
    //
    private static final int IFDTAG_PRESENCE = 0x0300;
    /**
     * Tags for getCapabilities: ATR and FULL_ATR return the same stored bytes, while PROT and
     * unknown tags return -8.
     */
    private static final int IFDTAG_IFSTAT = 0x0301;
    private static final int IFDTAG_ATR = 0x0302;
    private static final int IFDTAG_ICCTYPE = 0x0303;
    private static final int IFDTAG_PROT = 0x0304;
    private static final int IFDTAG_FULL_ATR = 0x0305;
    //
    private static final int IFDLED_1 = 1;
    /**
     * setLed accepts LED indices 0 to 4 and statuses 0 and 1 only, so the blink value 2 is
     * rejected.
     */
    private static final int IFDLED_2 = 2;
    private static final int IFDLED_3 = 3;
    private static final int IFDLED_4 = 4;
    private static final int IFDLED_OFF = 0;
    private static final int IFDLED_ON = 1;
    private static final int IFDLED_BLINK = 2;
    //
    private static final int IFDMODE_NORMAL_T0 = 0;
    /**
     * setMode value 1 turns the T=0 emulation off; 0 turns it back on.
     */
    private static final int IFDMODE_RESOLVE_T0 = 1;
    //
    private static int mCardType = AidlConstants.CardType.IC.getValue();
    /**
     * One emulator serves all transmit calls, so a pending 61xx or 6Cxx exchange carries over from
     * one call to the next.
     */
    private static EmulateT0 mEmulateT0 = new EmulateT0();
    //
    private static boolean mICCOn;
    /**
     * ATR of the last successful power-up; it is cleared before each card check, so a failed
     * power-up leaves it null.
     */
    private static ATR mIFDAtr;
    //
    private static final int CARD_FOUND = 0;
    private static final int CARD_NOT_FOUND = 1;
    private static IFDplug INSTANCE = null;

    /**
     * Runs once, on the first getInstance call, and only disables the buzzer.
     */
    private IFDplug() {
        IFDPlugLog.show("<IFDplug>");
        IFDPlugLog.setLevel('+');

        disableBuzzer();
        IFDPlugLog.show("disableBuzzer - BEEP CHECK CARD DESATIVADO");

        IFDPlugLog.setLevel('-');
        IFDPlugLog.show("</IFDplug>");
    }
    
    /**
     * Lazily creates the single instance under a class lock with a double null check; the public
     * operations are static and do not need the instance.
     */
    public static IFDplug getInstance() {
        IFDPlugLog.show("</IFDPlug.getInstance>");
        
        if(INSTANCE == null){
          synchronized(IFDplug.class){
            if(INSTANCE == null){
                INSTANCE = new IFDplug();
            }
          }
        }

        return INSTANCE;
    }

    /**
     * Returns 0 on success, a translated IFD code or IFD_NO_CARD when the check fails, -7 when
     * cardOff fails and -8 for an unknown action.
     */
    public static int power(int action) throws RemoteException {
        IFDPlugLog.show("<IFDPlug.power>");
        IFDPlugLog.setLevel('+');
        
        // The buzzer setting is rewritten at the start of every power call, not only at
        // construction.
        disableBuzzer();

        int ret;
        switch (action) {
            case IFD_POWER_UP:
            case IFD_RESET:
                IFDPlugLog.show("Action     = [%s]", (action == IFD_POWER_UP) ? "IFD_POWER_UP" : "IFD_RESET");

                // Cleared first so that no ATR from an earlier card survives a failed check.
                mIFDAtr = null;

                IFDPlugLog.show("Action     = [CheckCard.CARDTYPE_ICC] 1");
                // card type 2 = ICC
                CheckCard.CardInfo iccInfo = CheckCard.checkFor(2, 600);
                IFDPlugLog.show("Action     = [CheckCard.CARDTYPE_ICC] 2");

                // The kernel error is checked before the found flag, so any nonzero error goes
                // through translateError whatever the found flag says.
                if (iccInfo.getErr() != 0) {
                    IFDPlugLog.show("Action     = [CheckCard.CARDTYPE_ICC] 3 - (%d)", iccInfo.getErr());
                    mICCOn = false;
                    ret = translateError(iccInfo.getErr());

                } else if (iccInfo.cardFound() == false) {
                    IFDPlugLog.show("Action     = [CheckCard.CARDTYPE_ICC] 4 - info.cardFound");
                    mICCOn = false;
                    ret = IFD_NO_CARD;

                } else {
                    IFDPlugLog.show("Action     = [CheckCard.CARDTYPE_ICC] 5 - OK !!!");
                    mICCOn = true;
                    ret = 0;
                    // The ATR arrives as a hex string, so its byte length is half the string
                    // length: a 22-character string gives an 11-byte ATR. More than 64 bytes would
                    // overflow the ATR buffer.
                    mIFDAtr = new ATR(Utils.hexStringToByteArray(iccInfo.getATR()), (iccInfo.getATR().length()) / 2);
                    // The emulator's protocol flag changes only on a successful power-up; after a
                    // failure it keeps the previous card's value.
                    mEmulateT0.setProtocolT0(mIFDAtr.isProtocolT0());
                }
                IFDPlugLog.show("Card       = [%s]", (iccInfo.cardFound()) ? "PRESENT" : "ABSENT");
                IFDPlugLog.show("Icc On     = [%s]", (mICCOn) ? "TRUE" : "FALSE");
                break;

            case IFD_POWER_DOWN:
                IFDPlugLog.show("Action     = [IFD_POWER_DOWN]");

                // The card is marked off whatever cardOff returns; a nonzero result only changes
                // the return value to -7.
                int err = getReadCardOptV2().cardOff(mCardType);
                mICCOn = false;
                IFDPlugLog.show("Icc On     = [FALSE]");
                if (err != 0) {
                    IFDPlugLog.show("getReadCardOptV2 ().cardOff Error - [%d]", err);
                    ret = -7;
                } else {
                    ret = 0;
                }
                break;

            default:
                IFDPlugLog.show("Action     = [%d]", action);
                IFDPlugLog.show("Invalid Action");
                ret = -8;
                break;
        }
        IFDPlugLog.setLevel('-');
        IFDPlugLog.show("</IFDPlug.power>");
        return ret;
    }

    /**
     * Sends one APDU, writes the response into rspData and writes its length into rspDataLen as a
     * 2-byte big-endian value. A pending emulated exchange is resolved before the card is
     * contacted, and a kernel error returns a translated IFD code.
     */
    public static int transmit(byte[] cmdData, byte[] rspDataLen, byte[] rspData) throws RemoteException {
        IFDPlugLog.show("<IFDPlug.transmit>");
        IFDPlugLog.setLevel('+');

        IFDPlugLog.show("cmdData    = [%s]", bytes2HexStr(cmdData));
        //verifica se Cartao esta presente
        int iccStatus = getReadCardOptV2().getCardExistStatus(mCardType);
        // Only status 1 short-circuits; any other status is treated as present and the APDU goes
        // ahead.
        if (iccStatus == CARD_NOT_FOUND) {
            IFDPlugLog.show("Card       = [ABSENT]");
            IFDPlugLog.setLevel('-');
            IFDPlugLog.show("</IFDPlug.transmit>");
            return IFD_NO_CARD;
        }
        IFDPlugLog.show("Card       = [PRESENT]");
        IFDPlugLog.show("Icc On     = [%s]", (mICCOn) ? "TRUE" : "FALSE");

        //Verifica se deve emular o ciclo T0
        if(mEmulateT0.finishEmulation(cmdData, rspData, rspDataLen)){
            IFDPlugLog.show("--=== Finish Emulation ==---");
            IFDPlugLog.show("rspData    = [%s]", bytes2HexStr(rspData));
            IFDPlugLog.show("rspDataLen = [%s]", Arrays.toString(rspDataLen));
            IFDPlugLog.setLevel('-');
            IFDPlugLog.show("</IFDPlug.transmit>");

            // The card is not contacted on this path: the response buffered by the previous call
            // is returned for the expected follow-up command.
            return 0;
        }

        // transmitApdu returns the received byte count, status word included, or a negative kernel
        // error.
        int recvLen = getReadCardOptV2().transmitApdu(mCardType, cmdData, rspData);
        if (recvLen < 0) {
            IFDPlugLog.show("getReadCardOptV2().transmitApdu - Error - [%d]", recvLen);
            IFDPlugLog.setLevel('-');
            IFDPlugLog.show("</IFDPlug.transmit>");
            return translateError(recvLen);
        }

        IFDPlugLog.show("getReadCardOptV2().transmitApdu - No Error");
        // When the exchange needs a T=0 style status word, the real response stays in the emulator
        // and only the 2-byte status word goes back now.
        if(mEmulateT0.InitEmulation(cmdData,cmdData.length,rspData,recvLen)){
            mEmulateT0.getEmulatedResponse(rspData,rspDataLen);

            IFDPlugLog.show("--=== START Emulation ==---");
            IFDPlugLog.show("rspData    = [%s]", bytes2HexStr(rspData));
            IFDPlugLog.show("rspDataLen = [%s]", Arrays.toString(rspDataLen));
            IFDPlugLog.setLevel('-');
            IFDPlugLog.show("</IFDPlug.transmit>");

            return 0;
        }

        // Direct path: for example, 22 received bytes give rspDataLen {0x00, 0x16}.
        System.arraycopy(short2byte((short) recvLen), 0, rspDataLen, 0, 2);

        IFDPlugLog.show("rspData    = [%s]", bytes2HexStr(rspData));
        IFDPlugLog.show("rspDataLen = [%s]", Arrays.toString(rspDataLen));
        IFDPlugLog.setLevel('-');
        IFDPlugLog.show("</IFDPlug.transmit>");
        return 0;
    }

    /**
     * Writes a value for the tag into rspData and its length into rspDataLen as 2 big-endian
     * bytes; returns -8 for PROT and for unknown tags.
     */
    public static int getCapabilities(int tag, byte[] rspDataLen, byte[] rspData) throws RemoteException {
        IFDPlugLog.show("<IFDPlug.getCapabilities>");
        IFDPlugLog.setLevel('+');

        byte[] temp = new byte[1];
        switch (tag) {
            case IFDTAG_PRESENCE:
                IFDPlugLog.show("Tag        = [IFDTAG_PRESENCE]");
                // status 2 = card present
                if (getReadCardOptV2().getCardExistStatus(mCardType) == 2) {
                    // temp starts at 0, so an absent card or any status other than 2 reports 0.
                    temp[0] = 1;
                    IFDPlugLog.show("Card       = [PRESENT]");
                } else {
                    IFDPlugLog.show("Card       = [ABSENT]");
                }
                System.arraycopy(temp, 0, rspData, 0, 1);
                System.arraycopy(short2byte((short) 1), 0, rspDataLen, 0, 2);
                break;

            case IFDTAG_IFSTAT:
                IFDPlugLog.show("Tag        = [IFDTAG_IFSTAT]");
                IFDPlugLog.show("Icc On     = [%s]", (mICCOn) ? "TRUE" : "FALSE");
                temp[0] = (byte) ((mICCOn) ? 1 : 0);
                System.arraycopy(temp, 0, rspData, 0, 1);
                System.arraycopy(short2byte((short) 1), 0, rspDataLen, 0, 2);
                break;

            case IFDTAG_ATR:
            case IFDTAG_FULL_ATR:
                IFDPlugLog.show("Tag        = [IFDTAG_ATR]");
                IFDPlugLog.show("LAST ATR   = [%s]", (mIFDAtr != null) ? "FOUND" : "NOT FOUND");
                if (mIFDAtr != null) {
                    // With no ATR stored, both buffers are left untouched and the call still
                    // returns 0.
                    System.arraycopy(mIFDAtr.atr, 0, rspData, 0, mIFDAtr.length);
                    System.arraycopy(short2byte((short) mIFDAtr.length), 0, rspDataLen, 0, 2);
                }
                break;

            case IFDTAG_ICCTYPE:
                IFDPlugLog.show("Tag        = [IFDTAG_ICCTYPE]");
                // temp is never set on this path, so the ICC type is always reported as 0.
                System.arraycopy(temp, 0, rspData, 0, 1);
                System.arraycopy(short2byte((short) 1), 0, rspDataLen, 0, 2);
                break;

            case IFDTAG_PROT:
                IFDPlugLog.show("Tag        = [IFDTAG_PROT]");
                IFDPlugLog.show("Nothing to do...?");
                IFDPlugLog.setLevel('-');
                IFDPlugLog.show("</IFDPlug.getCapabilities>");
                return -8;
            default:
                IFDPlugLog.show("Tag        = [%d]", tag);
                IFDPlugLog.show("Invalid tag");
                IFDPlugLog.setLevel('-');
                IFDPlugLog.show("</IFDPlug.getCapabilities>");
                return -8;
        }
        IFDPlugLog.show("Value      = [%s]", Arrays.toString(rspData));
        IFDPlugLog.show("Lenght     = [%s]", Arrays.toString(rspDataLen));
        IFDPlugLog.setLevel('-');
        IFDPlugLog.show("</IFDPlug.getCapabilities>");
        return 0;
    }

    /**
     * Returns -8 for values outside the accepted ranges and -7 when the kernel call throws or
     * returns nonzero.
     */
    public static int setLed(int led, int status) {
        IFDPlugLog.show("</IFDPlug.setLed - ledIndex = [%d] - ledStatus = [%d]>", led, status);

        if (led < 0 || led > 4 || status < 0 || status > 1) {
            return -8;
        }

        int ret = 0;
        try {
            ret = getBasicOptV2().ledStatusOnDevice(led, status);
        } catch (Exception e) {
            e.printStackTrace();
            return -7;
        }

        if (ret != 0) {
            return -7;
        }

        return 0;
    }

    /**
     * IFDMODE_NORMAL_T0 == 1 evaluates to false and IFDMODE_RESOLVE_T0 == 1 to true, so mode 1
     * sets resolve mode, which disables the emulation; other values return -8 and leave the mode
     * unchanged.
     */
    public static int setMode(int mode) {
        IFDPlugLog.show("</IFDPlug.setMode - MODE = [%d]>", mode);
        switch (mode) {
            case IFDMODE_NORMAL_T0:
                mEmulateT0.setMode(IFDMODE_NORMAL_T0 == 1);
                break;
            case IFDMODE_RESOLVE_T0:
                mEmulateT0.setMode(IFDMODE_RESOLVE_T0 == 1);
                break;
            default:
                IFDPlugLog.show("</IFDPlug.setMode - Parametro invalido>");
                return -8;
        }
        return 0;
    }

    /**
     * Reads the Reserved system parameter as JSON, sets its buzzer key to 0 and writes it back,
     * keeping the other keys; an empty value starts from an empty object. Any exception, including
     * malformed JSON, is printed and ignored.
     */
    private static void disableBuzzer() {
        try {
            JSONObject jsonObject = new JSONObject();
            String json = SunmiPayKernel.getInstance
                    ().mBasicOptV2.getSysParam("Reserved");

            if (!TextUtils.isEmpty(json))
                jsonObject = new JSONObject(json);

            jsonObject.put("buzzer", 0);

            json = jsonObject.toString();
            SunmiPayKernel.getInstance().mBasicOptV2.setSysParam("Reserved", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the Sunmi kernel codes -2800 to -2804 onto IFD codes; any other value becomes
     * IFD_CARD_ERR.
     */
    private static int translateError(int retAidl) {
        int ret;
        String info;
        switch (retAidl) {
            case -2802:
                ret = IFD_CARD_ERR;
                info = "Module is not powered";
                break;

            case -2804:
                ret = IFD_MSG_ERR;
                info = "Communication error";
                break;

            case -2800:
                ret = IFD_CARD_MUTE;
                info = "Verify error";
                break;

            case -2801:
                ret = IFD_CARD_MUTE;
                info = "Communication timeout";
                break;

            case -2803:
                ret = IFD_CARD_ERR;
                info = "ATR error";
                break;

            default:
                ret = IFD_CARD_ERR;
                info = "not translated..";
                break;
        }

        IFDPlugLog.show("translateError - in [%d] - out [%d] - [%s]", retAidl, ret, info);
        return ret;
    }

    /**
     * ByteBuffer is big-endian by default, so 258 becomes {0x01, 0x02}.
     */
    private static byte[] short2byte(short s) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.putShort(s);
        return buffer.array();
    }

    private static ReadCardOptV2 getReadCardOptV2() {
        return SunmiPayKernel.getInstance().mReadCardOptV2;
    }

    private static BasicOptV2 getBasicOptV2() {
        return SunmiPayKernel.getInstance().mBasicOptV2;
    }

    /**
     * Each byte becomes two uppercase hex digits, so {0x0A, (byte) 0xFF} gives 0AFF.
     */
    private static String bytes2HexStr(byte[] b) {
        String ret = "";
        for (byte aByte : b) {
            String hex = Integer.toHexString(aByte & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += hex;
        }
        return ret.toUpperCase();
    }

    /**
     * Holds a copy of the ATR in a fixed 64-byte buffer; length must be from 0 to 64 and no larger
     * than the source array, or arraycopy throws.
     */
    private static class ATR {
        byte[] atr = new byte[64];
        int length;

        ATR(byte[] atr, int length) {
            this.length = length;
            System.arraycopy(atr, 0, this.atr, 0, length);
        }

        /**
         * Returns false only when the ATR starts with 0x3B or 0x3F, its format byte announces TD1
         * (bit 0x80), and bit 0 of TD1 is set; otherwise it assumes T=0.
         */
        private boolean isProtocolT0() {
            boolean res = true;
            if (atr.length >= 2) {
                if ((atr[0] == 0x3B) || (atr[0] == 0x3F)) {
                    int i = 2;
                    // The upper bits of the format byte flag TA1, TB1 and TC1, and each one
                    // present moves the TD1 index on by one: format byte 0x9F flags TA1 and TD1,
                    // so TD1 is atr[3].
                    if ((atr[1] & 0x10) != 0) i++;
                    if (i > atr.length) return res;
                    if ((atr[1] & 0x20) != 0) i++;
                    if (i > atr.length) return res;
                    if ((atr[1] & 0x40) != 0) i++;
                    if (i > atr.length) return res;
                    if ((atr[1] & 0x80) != 0) {
                        res = (atr[i] & 0x01) == 0;
                    }
                }
            }
            return res;
        }
    }

    /**
     * Class used to emulate a T0 channel
     */
    private static class EmulateT0 {
        /**
         * mProtT0 comes from the ATR and mResolveT0 from setMode; emulation runs only when the
         * card is T=0 and resolve mode is off.
         */
        boolean mProtT0 = true;
        boolean mResolveT0 = false;
        /**
         * True while a synthetic status word has been returned and its follow-up command is still
         * awaited.
         */
        boolean mEmulating = false;
        /**
         * The exact 5-byte command that finishEmulation accepts as the follow-up.
         */
        byte[] mExpectedCMD = new byte[5];
        /**
         * Full card response, status word included, kept for the follow-up; a response over 260
         * bytes would overflow it.
         */
        byte[] mRespData = new byte[260];
        byte[] mEmulatedRespData = new byte[2];
        int mRespLen = 0;

        /**
         *
         *  Method used to prepare the emulated response
         *
         * @param cmd Command sent from CA
         * @param cmdLen Length of the command sent from the CA
         * @param resp Response received by the card
         * @param respLen Length of the response received by the card
         * @return A boolean indicating if the emulation is running or not
         *
         */
        private boolean InitEmulation(byte[] cmd, int cmdLen, byte[] resp, int respLen){
            // Outside T=0 normal mode the pending state is cleared and the caller passes the real
            // response through.
            if((mProtT0)&&(!mResolveT0)){
                System.arraycopy(resp, 0, mRespData, 0, respLen);
                mRespLen = respLen;

                // Le differs from the returned data length with status 0x9000:
                // answer 6Cxx so the caller resends with the right Le.
                if(cmdLen == 5){
                    // For example, a command with Le 0x00 whose card response is 20 data bytes
                    // plus 9000 (respLen 22) gives 6C14, and the expected follow-up repeats the
                    // header with Le 0x14.
                    if((cmd[4] != respLen - 2) && (resp[respLen - 2] == (byte) 0x90 && resp[respLen - 1] == (byte) 0x00)){
                        mEmulatedRespData[0] = (byte) 0x6C;
                        mEmulatedRespData[1] = (byte)(respLen - 2);

                        mExpectedCMD[0] = cmd[0];
                        mExpectedCMD[1] = cmd[1];
                        mExpectedCMD[2] = cmd[2];
                        mExpectedCMD[3] = cmd[3];
                        mExpectedCMD[4] = mEmulatedRespData[1];
                        mEmulating = true;
                    }
                }

                // Command with data: answer 61xx so the caller issues a GET RESPONSE.
                if(cmdLen > 5){
                    // Every command with data triggers this: a 24-byte response gives 6116 and an
                    // expected GET RESPONSE of 00 C0 00 00 16.
                    mEmulatedRespData[0] = (byte) 0x61;
                    mEmulatedRespData[1] = (byte)(respLen - 2);

                    mExpectedCMD[0] = (byte) 0x00;
                    mExpectedCMD[1] = (byte) 0xC0;
                    mExpectedCMD[2] = (byte) 0x00;
                    mExpectedCMD[3] = (byte) 0x00;
                    mExpectedCMD[4] = mEmulatedRespData[1];

                    mEmulating = true;
                }

                // When neither case matched, the flag is returned unchanged; within transmit,
                // finishEmulation has already left it false.
                return mEmulating;
            }
            mEmulating = false;
            return false;
        }

        /**
         *
         * Method used to get the command to pass to CA
         *
         * @param rspData  buffer where the emulated rsponse will be placed
         * @param rspDataLen buffer where the length of the emulated response will be placed
         *
         */
        private void getEmulatedResponse(byte[] rspData, byte[] rspDataLen){
            // Zeroes the whole caller buffer and length, then writes the 2-byte status word with
            // length 2; does nothing unless emulation is pending.
            if(mEmulating && mProtT0 && !mResolveT0){
                Arrays.fill(rspData, (byte)0x00);
                Arrays.fill(rspDataLen, (byte)0x00);

                System.arraycopy(mEmulatedRespData, 0, rspData, 0, 2);
                System.arraycopy(ByteBuffer.allocate(2).putShort((short) 2).array(),0,rspDataLen,0,2);
            }
        }

        /**
         *
         * Method used to finish the emulated response
         *
         * @param cmd Command sent from CA
         * @param rspData  buffer where the emulated response will be placed
         * @param rspDataLen buffer where the length of the emulated response will be placed
         * @return  A boolean indicatin if the emulation finished correctly or not
         */
        private boolean finishEmulation(byte[] cmd, byte[] rspData, byte[] rspDataLen){
            // Any call made while emulation is pending ends it, so a command other than the
            // expected one drops the buffered response and is sent to the card as usual.
            if(mEmulating && mProtT0 && !mResolveT0){
                mEmulating = false;
                // Arrays.equals also compares lengths, so only a command of exactly these 5 bytes
                // matches.
                if(!Arrays.equals(cmd, mExpectedCMD)){
                    return false;
                }
                System.arraycopy(mRespData, 0, rspData, 0, mRespLen);
                System.arraycopy(ByteBuffer.allocate(2).putShort((short) mRespLen).array(),0,rspDataLen,0,2);
                return true;
            }
            return false;
        }

        /**
         * Method used to set the mode configuration:
         *    IFDMODE_NORMAL_T0  (0)
         *    IFDMODE_RESOLVE_T0 (1)
         *
         * @param ResolveT0 Boolean indicating if the IFDPlug has to emulate and T0 response or not.
         */
        private void setMode(boolean ResolveT0){
            mResolveT0 = ResolveT0;
        }

        /**
         *
         * Method used to set the Protocol configuration for this channel, base in the card's ATR
         *
         * @param protT0 A boolean indicating if the protocol for the channel is T0 or not.
         */
        private void setProtocolT0(boolean protT0){
            mProtT0 = protT0;
        }
    };

    /**
     * Class to help to debug the IFDplug
     */
    private static class IFDPlugLog {
        private static String logTag = "IFDPLUG-JAVA";
        private static StringBuilder logLevel = new StringBuilder();

        /**
         * Each '-' removes one tab and throws StringIndexOutOfBoundsException when none is left,
         * so every '+' needs a matching '-'.
         */
        static void setLevel(char directions) {
            if (directions == '+') {
                logLevel.append('\t');
            }
            if (directions == '-') {
                logLevel.deleteCharAt(0);
            }
        }

        /**
         * The body is empty, so show produces no output, though callers still evaluate its
         * arguments.
         */
        protected static void show(String format, Object... args) {
        }

        protected static void showHex(String str, byte[] buf, int len) {
        }
    }
}
