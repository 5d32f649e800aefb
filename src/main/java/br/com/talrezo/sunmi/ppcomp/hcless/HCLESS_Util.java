/*
 * Converts terminal and application settings, held as maps from integer tags to hex text in
 * HCLESS_App, into the Sunmi pay SDK beans AidV2, EmvTermParamV2 and CapkV2, or sends them
 * straight to the kernel as TLV strings through SunmiPayKernel's mEMVOptV2. Small hex and BCD
 * helpers sit underneath: hexStr2Bytes and hexStr2Byte parse text, hexStrToBCDByteArray re-encodes
 * a hex-read value as packed decimal, and bytes2HexStr renders bytes back to text. addCAPKList
 * splits one concatenated CAPK record and attaches it to the matching applications. The private
 * tag constants at the end steer getTagType and the switch and if chains that decide where each
 * tag goes.
 */
package br.com.talrezo.sunmi.ppcomp.hcless;

import android.os.Bundle;
import android.os.RemoteException;

import com.sunmi.pay.hardware.aidlv2.bean.AidV2;
import com.sunmi.pay.hardware.aidlv2.bean.CapkV2;
import com.sunmi.pay.hardware.aidlv2.bean.EmvTermParamV2;

import java.util.List;
import java.util.Map;

import sunmi.paylib.SunmiPayKernel;

public class HCLESS_Util {
    /**
     * Kernel label bytes that getKernelType compares against; several labels collapse into one
     * AidV2 kernel type.
     */
    final static byte HCLESS_KNL_AMEX_MAGSTR = 0x35;
    final static byte HCLESS_KNL_AMEX_EMV = 0x36;
    final static byte HCLESS_KNL_DPAS_MAGSTR = 0x38;
    final static byte HCLESS_KNL_DPAS_EMV = 0x39;
    final static byte HCLESS_KNL_MC_MAGSTR = 0x33;
    final static byte HCLESS_KNL_MC_MCHIP = 0x34;
    final static byte HCLESS_KNL_MC_MCHIP_ONLY = 0x10;
    final static byte HCLESS_KNL_PURE = 0x37;
    final static byte HCLESS_KNL_VISA_MSD = 0x31;
    final static byte HCLESS_KNL_VISA_QVSDC = 0x32;
    final static byte HCLESS_KNL_NOTSUPORT = 0x30;
    final static byte HCLESS_KNL_JCB = 0x41;


    /**
     * Renders each entry as "key:value", one per line, in keySet iteration order, so the order is
     * not fixed. A null or empty bundle gives "".
     */
    protected static String bundle2String(Bundle bundle) {
        if (bundle == null || bundle.keySet().isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            sb.append(key).append(":").append(bundle.get(key)).append("\n");
        }
        // Drops the trailing "\n" left after the last pair, so {a=1, b=x} yields "a:1\nb:x".
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }


    /**
     * Reads two characters per output byte: j walks the characters while index walks the bytes,
     * and the array holds length / 2 bytes. For example "0A1F" gives {0x0A, 0x1F}. Input is
     * lower-cased first, so case does not matter. A null argument throws NullPointerException at
     * toLowerCase.
     */
    protected static byte[] hexStr2Bytes(String hexStr) {
        String _hexStr = hexStr.toLowerCase();
        byte[] bytes = new byte[_hexStr.length() / 2];

        int j = 0;
        for (int index = 0; index < _hexStr.length(); index++) {
            // The loop counts up to the full string length, but only length / 2 bytes exist. Once
            // j has passed the last character, which for "0A1F" happens after two bytes, this
            // return ends the conversion.
            if (j > (_hexStr.length() - 1)) {
                return bytes;
            }
            // The first character of the pair becomes the high nibble, shifted into the upper four
            // bits. The second character is then ORed in as the low nibble.
            byte byte0 = (byte) (Character.digit(_hexStr.charAt(j), 16) & 0xff);
            byte0 <<= 4;
            j++;

            byte byte1 = (byte) (Character.digit(_hexStr.charAt(j), 16) & 0xff);
            byte0 |= byte1;
            j++;
            bytes[index] = byte0;
        }
        return bytes;
    }

    /**
     * Parses base-16 text as an int and keeps only the low 8 bits: "1F" gives 31, and "1FF" (511)
     * gives (byte) 0xFF. Empty or non-hex text throws NumberFormatException.
     */
    protected static byte hexStr2Byte(String hexStr) {
        return (byte) (Integer.parseInt(hexStr,16));
    }


    /**
     * Reads the text as a hex number, then writes that value's decimal digits right-aligned as
     * packed BCD, two digits per byte. Example: "3E8" with tamanho 6 is 1000, and the loop writes
     * byte 5 = 0x00 and byte 4 = 0x10, giving 00 00 00 00 10 00. The loop stops at pnt > 0, so
     * byte 0 stays zero and at most (tamanho - 1) * 2 digits are kept; higher digits are dropped.
     */
    protected static byte[] hexStrToBCDByteArray(String _vlStr, int tamanho) {
        int vl1;
        int pnt;
        byte[] BCDbyte = new byte[tamanho];
        // The cast to int keeps only the low 32 bits of the parsed long. Non-hex text throws
        // NumberFormatException.
        vl1 = (int) Long.parseLong(_vlStr, 16);
        for (pnt = tamanho - 1; pnt > 0; pnt--) {
            BCDbyte[pnt] = (byte) (vl1 % 10);
            vl1 = vl1 / 10;
            BCDbyte[pnt] |= (byte) ((vl1 % 10) << 4);
            vl1 = vl1 / 10;
        }
        return BCDbyte;
    }

    /**
     * Same BCD conversion, returned as uppercase hex text. With tamanho 6 the result is 12
     * characters, for example "3E8" becomes "000000001000".
     */
    protected static String hexStrToBCDStr(String _vlStr, int tamanho) {
        return (bytes2HexStr(hexStrToBCDByteArray(_vlStr, tamanho)));

    }

    /**
     * Produces two uppercase hex digits per byte, zero-padded, so {0x0A, (byte) 0xFF} gives
     * "0AFF". A null array gives "".
     */
    protected static String bytes2HexStr(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF stops sign extension, so a negative byte yields two digits instead
            // of "ffffff..".
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString().toUpperCase();
    }

    /**
     * Single-byte form of the same rule: 0x05 gives "05".
     */
    protected static String bytes2HexStr(byte byteE) {
        StringBuilder stringBuilder = new StringBuilder();
        int v = byteE & 0xFF;
        String hv = Integer.toHexString(v);
        if (hv.length() < 2) {
            stringBuilder.append(0);
        }
        stringBuilder.append(hv);

        return stringBuilder.toString().toUpperCase();
    }


    /**
     * Converts decimal text to lowercase hex and left-pads it with zeros to 2 * nBytes characters.
     * Example: "1000" with nBytes 3 gives "3e8" and then "0003e8". Null or empty input yields only
     * zeros. Output longer than 2 * nBytes is returned untruncated, and non-decimal text throws
     * NumberFormatException.
     */
    protected static String numStrToHexStrArray(String vlNumb, int nBytes) {
        String hexStr = "";
        String hexStrAux = "";


        if (vlNumb != null && !vlNumb.isEmpty()) {
            hexStr = Long.toHexString(Long.parseLong(vlNumb));
        }
        HCLESS_Log.show("<HCLESS.UTIL: hexStrAux(len=%d)=[%s]>", hexStr.length(), hexStr);

        for (int i = 0; i < (2 * nBytes) - hexStr.length(); i++) {
            // Caso o tamanho do array seja menor do que o numero de bytes, entao
            //completa-se com zeros a esquerda do numero
            hexStrAux += "0";
        }
        hexStrAux += hexStr;
        HCLESS_Log.show("<HCLESS.UTIL: hexStr(len=%d)=[%s]>", hexStrAux.length(), hexStrAux);
        hexStr = hexStrAux;
        return hexStr;
    }

    /**
     * Builds an AidV2 for one application. The terminal map supplies the currency code, currency
     * exponent and TTQ, and the AID map supplies everything else. Tags with no branch are only
     * logged, and the log level is raised on entry and restored on exit.
     */
    protected static AidV2 defDataAidV2(HCLESS_App _App) {
        AidV2 retAid = new AidV2();
        Map<Integer, String> dataAid;
        Map<Integer, String> dataTerm;
        dataAid = _App.getDataAid();
        dataTerm = _App.getDataTerm();

        String vlAux;
        HCLESS_Log.show("<defDataAidV2>");
        HCLESS_Log.setLevel('+');

        retAid.paramType = 2;

        retAid.kernelType = _App.getKernelType();

        // Each tag appears once per map, so each bean field is written at most once per map.
        for (Integer tagAux : dataTerm.keySet()) {
            vlAux = dataTerm.get(tagAux);
            HCLESS_Log.show("DATA TERM - TAG = [%s] - Value = [%s]", Integer.toHexString(tagAux), vlAux);
            switch (tagAux) {
                case HCLESSTAG_TERM_REFERCURRENCYCODE:
                    retAid.referCurrCode = hexStr2Bytes(vlAux);
                    break;
                case HCLESSTAG_TERM_REFERCURRENCYEXP:
                    retAid.referCurrExp = hexStr2Byte(vlAux);
                    break;
                case HCLESSTAG_TERM_TTQ:
                    retAid.ttq = hexStr2Bytes(vlAux);
                    break;
                default:
                    HCLESS_Log.show("DATA TERM - TAG = [%s] nao alimentada a estrutura AidV2", Integer.toHexString(tagAux));
            }

        }
        for (Integer tagAux : dataAid.keySet()) {
            vlAux = dataAid.get(tagAux);

            HCLESS_Log.show("DATA  AID - TAG = [%s] - Value = [%s]", Integer.toHexString(tagAux), vlAux);

            // The limit tags are hex text read as numbers and stored as BCD, sized by the array
            // the new AidV2 already holds in that field.
            if (tagAux == HCLESSTAG_TERM_CVMLIMIT) {
                retAid.cvmLmt = hexStrToBCDByteArray(vlAux, retAid.cvmLmt.length);
            } else if (tagAux == HCLESSTAG_TERM_RCLIMIT) {
                // hex da telinha eh enviado como texto mesmo
                retAid.termClssLmt = hexStrToBCDByteArray(vlAux, retAid.termClssLmt.length);
            } else if (tagAux == HCLESSTAG_TERM_CLSOFFILIMIT) {
                // hex da telinha eh enviado como texto mesmo
                retAid.termClssOfflineFloorLmt = hexStrToBCDByteArray(vlAux, retAid.termClssOfflineFloorLmt.length);
            } else if (tagAux == HCLESSTAG_AID) {
                // The remaining fields are copied as the raw bytes of their hex text, with no
                // numeric conversion.
                retAid.aid = hexStr2Bytes(vlAux);
            } else if (tagAux == HCLESSTAG_TERM_FLOORLIMIT) {
                retAid.floorLimit = hexStr2Bytes(vlAux);
            } else if (tagAux == HCLESSTAG_TERM_TACDENIAL) {
                retAid.TACDenial = hexStr2Bytes(vlAux);
            } else if (tagAux == HCLESSTAG_TERM_TACONLINE) {
                retAid.TACOnline = hexStr2Bytes(vlAux);
            } else if (tagAux == HCLESSTAG_TERM_TACDEFAULT) {
                retAid.TACDefault = hexStr2Bytes(vlAux);
            } else if (tagAux == HCLESSTAG_ACQUIRERID) {
                retAid.AcquierId = hexStr2Bytes(vlAux);
            } else if (tagAux == HCLESSTAG_TERM_DDOL) {
                retAid.dDOL = hexStr2Bytes(vlAux);
            } else if (tagAux == HCLESSTAG_TERM_APPVERSIONNUM) {
                retAid.version = hexStr2Bytes(vlAux);
            } else if (tagAux == HCLESSTAG_NVGT_MCC) {
                retAid.merchCateCode = hexStr2Bytes(vlAux);
            } else if (tagAux == HCLESSTAG_TERM_MID) {
                retAid.merchId = hexStr2Bytes(vlAux);
            } else if (tagAux == HCLESSTAG_TERM_TID) {
                retAid.termId = hexStr2Bytes(vlAux);
            } else if (tagAux == HCLESSTAG_RISKFLUCTUATION) {
                retAid.riskManData = hexStr2Bytes(vlAux);
            } else if (tagAux == HCLESSTAG_TDOL) {
                retAid.tDOL = hexStr2Bytes(vlAux);
            } else {
                HCLESS_Log.show("DATA  AID - TAG = [%s] Nao alimentada a estrutura AidV2", Integer.toHexString(tagAux));
            }

        }
        HCLESS_Log.setLevel('-');
        HCLESS_Log.show("</defDataAidV2>");
        return retAid;
    }

    /**
     * Pushes tags into the kernel with setTlv under the application's opCode, naming each tag by
     * its Integer.toHexString text. From the terminal map only currency code and country code are
     * sent. In the AID map the kernel-type tag is skipped, the four limit tags are re-encoded as
     * 12-digit BCD text, and all other tags pass unchanged. A RemoteException stops the remaining
     * tags from being sent.
     */
    protected static void setTLVAidData(HCLESS_App app) throws RemoteException {
        Map<Integer, String> dataAid;
        Map<Integer, String> dataTerm;

        HCLESS_Log.show("<EMVOptV2.setTlv>");
        HCLESS_Log.setLevel('+');
        // A single opCode, read once, is used for every setTlv call below.
        int opCode = app.getOpCode();

        final SunmiPayKernel mSMPayKernel = SunmiPayKernel.getInstance();
        dataAid = app.getDataAid();
        dataTerm = app.getDataTerm();

        for (Integer tagAux : dataTerm.keySet()) {
            if (    tagAux == HCLESS_Util.HCLESSTAG_TERM_REFERCURRENCYCODE ||
                    tagAux == HCLESS_Util.HCLESSTAG_TERM_COUNTRYCODE) {
                HCLESS_Log.show("Tag = [%s] - Value = [%s]", Integer.toHexString(tagAux), dataTerm.get(tagAux));
                mSMPayKernel.mEMVOptV2.setTlv(opCode, Integer.toHexString(tagAux), dataTerm.get(tagAux));
            } else {
              HCLESS_Log.show("Tag = [%s] - Value = [%s] - Nao foi utilizada em SetTLV", Integer.toHexString(tagAux), dataTerm.get(tagAux));
            }
        }


        for (Integer tagAux : dataAid.keySet()) {
            switch (tagAux) {
                case HCLESS_Util.HCLESSTAG_KRNTYPE:
                    HCLESS_Log.show("Tag = [HCCLESTAG_KRNTYPE] - do nothing");
                    break;
                case HCLESS_Util.HCLESSTAG_TERM_RCLIMIT:
                case HCLESS_Util.HCLESSTAG_TERM_CLSOFFILIMIT:
                case HCLESS_Util.HCLESSTAG_TERM_TRANSLIMIT:
                case HCLESS_Util.HCLESSTAG_TERM_CVMLIMIT:
                    // Each limit is converted this way, for example "3E8" is sent as
                    // "000000001000".
                    HCLESS_Log.show("Tag = [%s] - Value = [%s]", Integer.toHexString(tagAux), hexStrToBCDStr(dataAid.get(tagAux), 6));
                    mSMPayKernel.mEMVOptV2.setTlv(opCode, Integer.toHexString(tagAux), hexStrToBCDStr(dataAid.get(tagAux), 6));
                    break;


                default:
                    HCLESS_Log.show("Tag = [%s] - Value = [%s]", Integer.toHexString(tagAux), dataAid.get(tagAux));
                    mSMPayKernel.mEMVOptV2.setTlv(opCode, Integer.toHexString(tagAux), dataAid.get(tagAux));
            }

        }
        HCLESS_Log.setLevel('-');
        HCLESS_Log.show("</EMVOptV2.setTlv>)");


    }

    /**
     * Copies seven terminal tags into EmvTermParamV2 as text with no conversion, unlike
     * defDataAidV2. Other tags are ignored without logging, and the AID map is not read.
     */
    protected static EmvTermParamV2 defDataEmvTermParamV2(HCLESS_App _App) {
        EmvTermParamV2 retTermData = new EmvTermParamV2();

        Map<Integer, String> dataTerm;
        dataTerm = _App.getDataTerm();
        String vlAux;
        for (Integer tagAux : dataTerm.keySet()) {
            vlAux = dataTerm.get(tagAux);
            if (tagAux == HCLESS_Util.HCLESSTAG_TERM_CAPABILITIES) {
                retTermData.capability = vlAux;
            } else if (tagAux == HCLESS_Util.HCLESSTAG_TERM_COUNTRYCODE) {
                retTermData.countryCode = vlAux;
            } else if (tagAux == HCLESS_Util.HCLESSTAG_TERM_TYPE) {
                retTermData.terminalType = vlAux;
            } else if (tagAux == HCLESS_Util.HCLESSTAG_TERM_ADDICAPABILITIES) {
                retTermData.addCapability = vlAux;
            } else if (tagAux == HCLESS_Util.HCLESSTAG_TERM_REFERCURRENCYCODE) {
                retTermData.currencyCode = vlAux;
            } else if (tagAux == HCLESS_Util.HCLESSTAG_TERM_REFERCURRENCYEXP) {
                retTermData.currencyExp = vlAux;
            } else if (tagAux == HCLESS_Util.HCLESSTAG_TERM_TTQ) {
                retTermData.TTQ = vlAux;
            }


        }
        return retTermData;

    }

    /**
     * Returns null for a null record; otherwise it parses each hex field into the bean. The index
     * goes through hexStr2Byte, so only its low 8 bits are kept.
     */
    protected static CapkV2 defDataCapkV2(HCLESS_CAPK _capkAux) {
        if (_capkAux == null) return null;
        CapkV2 capkLoad = new CapkV2();

        capkLoad.rid = hexStr2Bytes(_capkAux.getRid());
        capkLoad.index = hexStr2Byte(_capkAux.getIndex());
        capkLoad.modul = hexStr2Bytes(_capkAux.getMod());
        capkLoad.exponent = hexStr2Bytes(_capkAux.getExp());
        capkLoad.checkSum = hexStr2Bytes(_capkAux.getCheckSun());
        return capkLoad;

    }

    //Formato do registro CAPK (hex): RID(5) + indice(1) + tamanho do modulo(1) + modulo
    // + tamanho do expoente(1) + expoente + SHA(20)
    protected static void addCAPKList(String _xmlCapk, List<HCLESS_App> aidList){
        String rid,capkIndex,modulus="";
        String expS;
        String sha;
        String exp;
        int tam_mod;


        // Offsets count hex characters, so byte lengths are doubled. Example: a modulus length of
        // "80" (128 bytes) gives 256 characters at 14..270, the exponent length sits at 270..272,
        // an exponent length of "03" gives 6 characters at 272..278, and the SHA takes 40
        // characters at 278..318. A record that is too short throws
        // StringIndexOutOfBoundsException.
        rid     = _xmlCapk.substring(0,10);
        capkIndex = _xmlCapk.substring(10,12);
        tam_mod = Integer.parseInt(_xmlCapk.substring(12,14),16) * 2;
        modulus= _xmlCapk.substring(14, 14 +tam_mod) ;

        expS    = _xmlCapk.substring(14 + tam_mod, 14 + tam_mod + 2);
        exp     = _xmlCapk.substring(14 + tam_mod + 2, 14 + tam_mod + 2 + Integer.parseInt(expS,16) * 2 );


        sha     = _xmlCapk.substring(14 + tam_mod + 2 + Integer.parseInt(expS,16) * 2,14 + tam_mod + 2 + Integer.parseInt(expS,16) * 2 +  40);

        //Aqui eu varro a lista de AIDs
        for (HCLESS_App _appAux : aidList ){
            // Every application whose AID begins with the 10-character RID receives the key.
            // String.equals is case-sensitive, so the RID and the AID must use the same letter
            // case, and an AID shorter than 10 characters throws.
            if (      _appAux.getAID().substring(0,10).equals(rid)){
                _appAux.setCapk(rid, capkIndex, modulus,exp,sha);
            }
        }
    }


    /**
     * Maps security levels 2 to 6 to their op codes; level 1 and any other value give 0.
     */
    protected static int defineOpCode(byte secLevel) {
        int opCode =0;
        switch (secLevel) {
            case 2: //Online PIN
                opCode = 1;
                break;
            case 3: //Offline PIN COnventional
                opCode = 2;
                break;
            case 4: //OFFLINE PIN Criptografado
                opCode = 0x0007;
                break;
            case 5: //QPBOC
                opCode = 9;
                break;
            case 6: //NFC Def
                opCode = 5;
                break;
            case 1: //Sem PIN
            default:
                opCode = 0;
        }
        return opCode;
    }

    /**
     * Collapses kernel labels into AidV2 kernel types: both Visa labels map to the qVSDC type,
     * both Amex labels to one type, the three Mastercard labels to PayPass, and both DPAS labels
     * to one type. Any other label, including HCLESS_KNL_NOTSUPORT, gives HCLESS_APP_NOTSUPPORT.
     */
    protected static byte getKernelType(byte _kernelLabel) {

        switch(_kernelLabel) {
            case HCLESS_KNL_VISA_QVSDC:
            case HCLESS_KNL_VISA_MSD:
                return HCLESS_APP_VISA_QVSDC;
            case HCLESS_KNL_AMEX_MAGSTR:
            case HCLESS_KNL_AMEX_EMV:
                return HCLESS_APP_AMEX_EXPRS;
            case HCLESS_KNL_MC_MAGSTR:
            case HCLESS_KNL_MC_MCHIP:
            case HCLESS_KNL_MC_MCHIP_ONLY:
                return HCLESS_APP_MC_PAYPASS;
            case HCLESS_KNL_DPAS_MAGSTR:
            case HCLESS_KNL_DPAS_EMV:
                return HCLESS_APP_DISC_DPAS;
            case HCLESS_KNL_JCB:
                return HCLESS_APP_JCB;
            default:
                return HCLESS_APP_NOTSUPPORT;
        }

    }


    /**
     * Sorts a tag into one of the HCLESS_TAG_* groups. The seven terminal tags are the same ones
     * defDataEmvTermParamV2 reads.
     */
    protected static int getTagType(int _tag) {
        int opCode;
        switch (_tag) {
            case HCLESSTAG_TERM_TTQ:
            case HCLESSTAG_TERM_ADDICAPABILITIES:
            case HCLESSTAG_TERM_CAPABILITIES:
            case HCLESSTAG_TERM_REFERCURRENCYCODE:
            case HCLESSTAG_TERM_REFERCURRENCYEXP:
            case HCLESSTAG_TERM_COUNTRYCODE:
            case HCLESSTAG_TERM_TYPE: {
                opCode = HCLESS_TAG_TERMINAL;
                break;
            }
            case 0x1F01: {
                opCode = HCLESS_TAG_CAPK;
                break;
            }
            case 0x81:   //Amount, Authorised (Binary)
            case 0x9A:   //Transaction Date
            case 0x9C:   //Transaction Type
            case 0x9F02: //Amount, Authorised (Numeric)
            case 0x9F03: //Amount, Other (Numeric)
            case 0x9F21: { //Transaction Time
                opCode = HCLESS_TAG_COMMON;
                break;
            }
            //Demais tags sao tratadas como dados da aplicacao (AID)
            default:
                // Literal 2 equals HCLESS_TAG_AID, so every unlisted tag counts as application
                // data.
                opCode = 2;
        }
        return opCode;
    }

    /**
     * Group codes that getTagType returns.
     */
    protected static final int HCLESS_TAG_TERMINAL = 1;
    protected static final int HCLESS_TAG_AID = 2;
    protected static final int HCLESS_TAG_CAPK= 3;
    protected static final int HCLESS_TAG_COMMON= 4;


    /**
     * setTLVAidData skips this tag instead of sending it, and defDataAidV2 only logs it.
     */
    private static final int HCLESSTAG_KRNTYPE = 0xDF14;

    //dados do terminal
    private static final int HCLESSTAG_TERM_COUNTRYCODE = 0x9F1A;
    private static final int HCLESSTAG_TERM_REFERCURRENCYCODE = 0x5F2A;
    private static final int HCLESSTAG_TERM_REFERCURRENCYEXP = 0x5F36;
    /**
     * Some tags are written in decimal. Integer.toHexString turns them into the hex tag text that
     * logs print and setTlv receives.
     */
    private static final int HCLESSTAG_TERM_TTQ = 40806;
    private static final int HCLESSTAG_TERM_CAPABILITIES = 40755;
    private static final int HCLESSTAG_TERM_ADDICAPABILITIES = 40768;
    private static final int HCLESSTAG_TERM_TYPE = 40757;

    //Dados da APP aid
    private static final int HCLESSTAG_AID = 40710;
    private static final int HCLESSTAG_TERM_TID = 40732;
    private static final int HCLESSTAG_TERM_MID = 40726;
    private static final int HCLESSTAG_NVGT_MCC = 40725;
    private static final int HCLESSTAG_TDOL = 0x1F03;
    private static final int HCLESSTAG_TERM_DDOL = 0x1F02;
    private static final int HCLESSTAG_TERM_APPVERSIONNUM = 40713;
    private static final int HCLESSTAG_ACQUIRERID = 40705;
    private static final int HCLESSTAG_RISKFLUCTUATION=40733;
    /**
     * These tags exceed 0xFFFF, so toHexString gives six characters for them.
     */
    private static final int HCLESSTAG_TERM_TACDEFAULT = 0xDF8120;
    private static final int HCLESSTAG_TERM_TACDENIAL = 0xDF8121;
    private static final int HCLESSTAG_TERM_TACONLINE = 0xDF8122;



    //Dados Especificos do Kernel como Limites
    private static final int HCLESSTAG_TERM_CVMLIMIT = 0xDF8126;
    /**
     * The limit tags are read as hex and sent as BCD in both setTLVAidData and defDataAidV2.
     */
    private static final int HCLESSTAG_TERM_CLSOFFILIMIT = 0xDF8123;
    private static final int HCLESSTAG_TERM_RCLIMIT = 0xDF8124;
    /**
     * Unlike the other limits, the floor limit is copied raw by defDataAidV2, and setTLVAidData
     * sends it unchanged through its default branch.
     */
    private static final int HCLESSTAG_TERM_FLOORLIMIT = 0x9F1B;
    /**
     * Only setTLVAidData handles this tag, as BCD; defDataAidV2 just logs it as unused.
     */
    private static final int HCLESSTAG_TERM_TRANSLIMIT = 0xDF8125;



    //Tipos de kernel da estrutura AidV2
    private static final byte HCLESS_APP_JCB = 6;
    /**
     * Values that getKernelType returns for the AidV2 kernel type.
     */
    private static final byte HCLESS_APP_DISC_DPAS = 5;
    private static final byte HCLESS_APP_MC_PAYPASS = 2;
    private static final byte HCLESS_APP_AMEX_EXPRS = 4;
    private static final byte HCLESS_APP_VISA_QVSDC = 3;
    private static final byte HCLESS_APP_NOTSUPPORT = 0;

}
