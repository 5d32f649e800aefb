package br.com.talrezo.sunmi.ppcomp.hemv;

import android.os.Bundle;
import android.os.RemoteException;

import com.sunmi.pay.hardware.aidlv2.bean.AidV2;
import com.sunmi.pay.hardware.aidlv2.bean.CapkV2;
import com.sunmi.pay.hardware.aidlv2.bean.EmvTermParamV2;

import java.util.Arrays;

/**
 * Holds data related to TAGs used on HNL.
 *
 */
public class HEMVTags {

	// Selection
    /**
     * Application Label:</b> Mnemonic that can be shown by the terminal to
     * identify the application during an enabling, disabling or selection process.<br>
     * <b>Format:</b> up to 16 characters (1 to 16 bytes).<br>
     */
    protected static final int HTAG_APPLABEL = 0x0050;

	/**
	 * Dedicated File Name:</b> Contains the name associated with the DF (AID of the application) in the directory 1PAY.SYS.DDF01 or 2PAY.SYS.DDF01.<br>
	 * <b>Format:</b> Between 5 to 16 bytes.<br>
	 */
    protected static final int HTAG_DFNAME = 0x0084;


    // Others
    /**
     * Maximum number of target payment in random selection</b>.<br>
     * <b>Format:</b> 1 to 99.<br>
     */
    protected static final int HTAG_MAXTPBRS = 0x1F05;

    /**
     * Target percentage of random selection.<br>
     * <b>Format:</b> 0 to 99 - binary<br>
     */
    protected static final int HTAG_TPBRS = 0x1F06;

    /**
     * Threshold value of biased random selection.<br>
     * <b>Format:</b> Binary number.<br>
     */
    protected static final int HTAG_TVBRS = 0x1F0A;

    /**
     * Terminal action code – Default.<br>
     */
    protected static final int HTAG_TACDEF = 0x1F07;

    /**
     * Terminal action code – Denial.<br>
     */
    protected static final int HTAG_TACDEN = 0x1F08;

    /**
     * Terminal action code – Online.<br>
     */
    protected static final int HTAG_TACONL = 0x1F09;

    /**
     * Exceptions files supported.<br>
     */
    protected static final int HTAG_EXCEPFILE = 0x1F97;

    /**
     * Terminal support of mechanisms of online transactions.<br>
     * <b>Format:</b> 1 byte binary.<br>
     * <p>
     * <b>Note:</b> Non TLV.
     */
    protected static final int HTAG_MECH_ONLINE	= 0x1F99;

    /**
     * Don't consider risk management on application AID.<br>
     * <b>Format:</b> 1 byte binary.<br>
     * <p>
     * <b>Note:</b> Non TLV.
     */
    protected static final int HTAG_NO_RISKMAN = 0x1F98;

    /**
     * ISSUER SCRIPT RESULT.<br>
     */
    protected static final int HTAG_SCRIPTRES = 0x9F5B;

    // Risk Management
    /**
     * Issuer Script 1.<br>
     */
    protected static final int HTAG_ISSSCRPT1 = 0x0071;

    /**
     * Issuer Script 2.<br>
     */
    protected static final int HTAG_ISSSCRPT2 = 0x0072;

    /**
     * Terminal Verification Results.<br>
     * <b>Format:</b> 4 bytes, binary.<br>
     */
    protected static final int HTAG_TVR	= 0x0095;

    /**
     * Transaction Date.<br>
     * <b>Format:</b> 3 bytes, BCD(YYMMDD).<br>
     */
    protected static final int HTAG_TRNDATE = 0x009A;

    /**
     * Transaction Type.<br>
     * <b>Format:</b> 1 byte, BCD.<br>
     */
    protected static final int HTAG_TRNTYPE	= 0x009C;

    /**
     * Authorization Code.<br>
     * <b>Format:</b> 6 bytes, ASCII.<br>
     */
    protected static final int HTAG_AUTHCODE = 0x0089;

    /**
     * Authorization Response Code.<br>
     * <b>Format:</b> 2 bytes, ASCII.<br>
     */
    protected static final int HTAG_ARC = 0x008A;

    /**
     * Default Dynamic Data Authentication Data Object List (DDOL).<br>
     */
    protected static final int HTAG_DDOLDEF	= 0x1F02;

    /**
     * Default Transaction Certificate Data Object List (TDOL).<br>
     */
    protected static final int HTAG_TDOLDEF	= 0x1F03;

    /**
     * Key Index.<br>
     * <b>Format:</b> 1 byte, BCD.<br>
     */
    protected static final int HTAG_CAPKIDX	= 0x008F;

    /**
     * Issuer Authentication Data.<br>
     */
    protected static final int HTAG_ISSAUTHDATA = 0x0091;

    /**
     * Amount, authorized (numeric).<br>
     */
    protected static final int HTAG_AMOUNT_N = 0x9F02;

    /**
     * Amount, other (numeric).<br>
     * <b>Format:</b> 6 bytes, BCD.<br>
     */
    protected static final int HTAG_AMOUNTOTH_N = 0x9F03;

    /**
     * Cardholder Verification Method (CVM) results.<br>
     */
    protected static final int HTAG_CVMRESULTS = 0x9F34;

    /**
     * Terminal capabilities.<br>
     * <b>Format:</b> 3 bytes, binary.<br>
     */
    protected static final int HTAG_TERMCAPAB = 0x9F33;

    /**
     * DOL Processing PDOL.<br>
     * <b>Format:</b> list.<br>
     */
    protected static final int HTAG_PDOL = 0x9F38;

    /**
     * Terminal type.<br>
     * <b>Format:</b> 1 byte, binary.<br>
     */
    protected static final int HTAG_TRMTYPE	= 0x9F35;
    // Transaction Data
    protected static final int HTAG_TCC = 0x9F53;

    protected static final int HTAG_CAPK = 0x1F01;

    protected static final int HTAG_NAME_LOCATION = 0x9F4E;
    
    protected static final int HTAG_LABEL_EXT = 0x1F0C;
    
    protected static final int HTAG_TRM_AID = 0x9F06;
    
    protected static final int HTAG_APPPREFNAME = 0x9F12;
    
    protected static final int HTAG_ISSCODETBLIDX = 0x9F11;
    
    protected static final int HTAG_TRMCOUNTRY = 0x9F1A;
    
    protected static final int HTAG_MERCHCATCODE = 0x9F15;
    protected static final int HTAG_MERCHID = 0x9F16;
    protected static final int HTAG_PINTRYCOUNTER = 0x9F17;
    protected static final int HTAG_FLOORLIMIT = 0x9F1B;
    protected static final int HTAG_TRMID = 0x9F1C;
    protected static final int HTAG_TRNTIME = 0x9F21;
    
    protected static final int HTAG_TRNSEQCOUNT = 0x9F41;
    
    protected static final int HTAG_ADDTRMCAP = 0x9F40;
    
    protected static final int HTAG_TAPPVERNUM = 0x9F09;
    
    protected static final int HTAG_CAPPVERNUM = 0x9F08;
    
    protected static final int HTAG_CRYPTOINFO = 0x9F27;
    
    protected static final int HTAG_TRNCURRCODE = 0x5F2A;
    
    protected static final int HTAG_TRNCURREXP = 0x5F36;
    
	private static EmvTermParamV2 trmParam;
	
	private static byte[] issScriptRes;
	
    /**
     * Must run before set or get on AID values, since aidParam and trmParam are null until then.
     */
    protected static void clear() {
    	aidParam = new AidV2();
    	trmParam = new EmvTermParamV2();
    	issScriptRes = null;
    }

    protected byte[] get(int id) {
        switch (id) {    // terminal config first
            case HTAG_TCC:
                // TCC comes from the terminal callback rather than the kernel.
                return new HEMVCbk().onGetTermData(id);
            
			case HTAG_TACDEF:
				return aidParam.TACDefault;
			case HTAG_TACDEN:
				return aidParam.TACDenial;
			case HTAG_TACONL:
				return aidParam.TACOnline;
			case HTAG_SCRIPTRES:
				return issScriptRes;
			case HTAG_LABEL_EXT:
				
				byte[] label = get(HTAG_APPLABEL);
				byte[] codTable = get(HTAG_ISSCODETBLIDX);
				// The preferred name replaces the label only when the issuer code table index byte
				// is 1.
				if (codTable != null && codTable[0] == 1) {
					byte[] prefName = get(HTAG_APPPREFNAME);
					if (prefName != null && prefName.length > 0) {
						label = prefName;
					}
				}
				
				// the label is padded with spaces up to 16 characters
				if( label != null && label.length < 16 ) {
					byte[] tmp_label = new byte[16];
					Arrays.fill(tmp_label, (byte)0x20);
					System.arraycopy(label, 0, tmp_label, 0, label.length);
					label = tmp_label;
				}
				
				return label;
			default:
			{
				// getTlv writes tag, length and value into buf; 260 bytes bound the whole TLV.
				byte buf[] = new byte[260];
				
				String ID_STR = String.format("%02X", id);
				
				// Tag byte count from its hex string, e.g. 0x9F38 gives "9F38" and 2 bytes, 0x50
				// gives "50" and 1 byte.
				int len_tag = ID_STR.length()/2;
				
				int ret = 0;
				
				try {
					ret = SunMi.sdk.mEMVOptV2.getTlv(0, ID_STR, buf);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				
				// Fewer than two bytes past the tag means no length and value, including a failed
				// call that leaves ret at 0.
				if( ret - len_tag < 2 )
					return null;
				
				int idx;
				
				// long form length takes one extra byte
				if((buf[len_tag] & 0x80) > 0)
				{
					idx = len_tag + 2;
				}
				else
				{
					idx = len_tag + 1;
				}
				byte[] ret_buf = Arrays.copyOfRange(buf, idx, ret);
				
				return ret_buf;
			}
        }
    }

    protected void set(int id, byte[] data) {
        if (data == null) {
            return;
        }
        // Terminal settings are tried first, then AID settings, then the generic TLV path; order
        // decides which store receives a tag.
        if (setTrmData(id, data)) {
            return;
        }
        // Reading HTAG_TRM_AID queries the kernel on every call, even for tags no store uses.
        if (setAidData(id, data, get(HTAG_TRM_AID))) {
            return;
        }
        switch (id) {
            case HTAG_CAPK:
            	setCAPK(data);
                break;
            case HTAG_SCRIPTRES:
                setIssScriptRes(data);
                break;
            // Writing DF01 first issues the enable command, then also stores the value as a plain
            // TLV.
            case 0xDF01:
                enableDF01();
                // falls through
            default:
                try {
					SunMi.sdk.mEMVOptV2.setTlv(0, String.format( "%02X", id), HEMVUtils.bytes2HexStr(data));
				} catch (RemoteException e) {
				}
            	
                break;
        }
    }

    public void enableDF01() {
        try {
        	
            HEMVLog.show( "</enableDF01 - setTlv(102, \"DF01\", \"03\")>");
            SunMi.sdk.mEMVOptV2.setTlv(102, "DF01","03");
        } catch (RemoteException e) {
        	HEMVLog.show( "</enableDF01 - Exception>");
        	e.printStackTrace();
        }
    }

    public void disableDF01() {
    	
        try {
        	HEMVLog.show( "</disableDF01 - setTlv(103, \"DF01\", \"\")>");

            SunMi.sdk.mEMVOptV2.setTlv(103, "DF01","");
        } catch (RemoteException e) {
        	HEMVLog.show( "</disableDF01 - Exception>");
        	e.printStackTrace();
        }
    }
    
	private void setCAPK(byte[] data_ori) {
		CapkV2 Capk = new CapkV2();	
	
	    // Minimum layout: 5-byte RID, index, modulus length, then modulus, exponent length,
	    // exponent and a 20-byte checksum.
	    if (data_ori.length < 7 ) {
	        return;
	    }
	    
	    
	    int len;
	    int pos = 0;
	    
	    for( len = 0; len < 5; len++, pos++)
	        Capk.rid[len] = data_ori[pos];
	    
	    
	    Capk.index = data_ori[pos++];
	    
	    len = data_ori[pos++]&0xff;

	    // Each length is checked before copying; a short buffer leaves the key unadded without
	    // reporting an error.
	    if ( data_ori.length < pos + len )
	    {
	        return;
	    }
	    Capk.modul = new byte[len];

	    for( int i = 0; i < len; i++, pos++ )
	        Capk.modul[i] = data_ori[pos];
	    
	    // Reads the exponent length byte without checking that it exists, so data ending right
	    // after the modulus throws.
	    Capk.exponent = new byte[len = data_ori[pos++]&0xff];
	
	    if (data_ori.length < pos + len )
	    {
	        return;
	    }
	    
	    for( int i = 0; i < len; i++, pos++ )
	        Capk.exponent[i] = data_ori[pos];
	    
	    if (data_ori.length < pos + 20)
	    {
	        return;
	    }

	    for( int i = 0; i < 20; i++, pos++ )
	        Capk.checkSum[i] = data_ori[pos];
		

	    try {
			SunMi.sdk.mEMVOptV2.addCapk(Capk);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	private void setIssScriptRes(byte[] data) {
        // Results of four bytes or fewer are dropped and the previous value kept.
        if (data == null || data.length <= 4) {
            return;
        }
        issScriptRes = Arrays.copyOf(data, data.length);
    }
    private static boolean setTrmData(int id, byte[] data) {

        // True means the tag also lives in the TLV store; the three non-TLV flags clear it.
        boolean r_change_config = true;
        switch (id) {

            case HTAG_EXCEPFILE:
                // Each case reads data[0], so an empty array throws.
                trmParam.isSupportExceptFile = (data[0] != 0);
                r_change_config = false;
                break;
            case HTAG_NO_RISKMAN:
                // Inverted: a zero byte means terminal risk management settings are used.
                trmParam.useTermAIPFlg = (data[0] == 0);
                r_change_config = false;
                break;
            case HTAG_MECH_ONLINE:
                trmParam.forceOnline = (data[0] != 0);
                r_change_config = false;
                break;
            case HTAG_TRMCOUNTRY:
                trmParam.countryCode = HEMVUtils.bytes2HexStr(data);
                break;
            case HTAG_ADDTRMCAP:
                trmParam.addCapability = HEMVUtils.bytes2HexStr(data);
                break;
            case HTAG_TERMCAPAB:
                trmParam.capability = HEMVUtils.bytes2HexStr(data);
                break;
            case HTAG_TRMTYPE:
                trmParam.terminalType = HEMVUtils.bytes2HexStr(data);
                break;

            default:
                return false;
        }
        try {
            SunMi.sdk.mEMVOptV2.setTerminalParam(trmParam);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // TLV based values are also written to the kernel by the caller
        return !r_change_config;
    }
    private static AidV2 aidParam;
    private static boolean setAidData(int id, byte[] data, byte[] aid) {

        // The first AID-level write binds aidParam to the current terminal AID; later writes reuse
        // it until clear.
        if (aidParam.aid == null || aidParam.aid.length < 5 ) {
            aidParam.aid = aid;
            aidParam.paramType = 0x01;
        }

        switch (id) {
            case HTAG_DDOLDEF:
                aidParam.dDOL = data;
                break;
            case HTAG_TDOLDEF:
                aidParam.tDOL = data;
                break;
            case HTAG_FLOORLIMIT:
                aidParam.floorLimit = data;
                break;
            case HTAG_MERCHID:
                aidParam.merchId = data;
                break;
            case HTAG_NAME_LOCATION:
                aidParam.merchName = data;
                break;
            case HTAG_MERCHCATCODE:
                aidParam.merchCateCode = data;
                break;
            case HTAG_TPBRS:
                // Only the first byte is taken for both percentages.
                aidParam.targetPer = data[0];
                break;
            case HTAG_MAXTPBRS:
                aidParam.maxTargetPer = data[0];
                break;
            case HTAG_TACDEF:
                aidParam.TACDefault = data;
                break;
            case HTAG_TACDEN:
                aidParam.TACDenial = data;
                break;
            case HTAG_TACONL:
                aidParam.TACOnline = data;
                break;
            case HTAG_TVBRS:
                aidParam.threshold = data;
                break;
            default:
                return false;
        }
        try {
            Bundle b = new Bundle();
            // The AID is added between the true and false downloadAidParam flags; keep this order
            // so the kernel treats it as a parameter download.
            b.putBoolean("downloadAidParam", true);
            SunMi.sdk.mEMVOptV2.setTermParamEx(b);
            SunMi.sdk.mEMVOptV2.addAid(aidParam);
            b.putBoolean("downloadAidParam", false);
            SunMi.sdk.mEMVOptV2.setTermParamEx(b);
        } catch (RemoteException e) {
        }

        // True whenever the tag is an AID field, even if the kernel call failed.
        return true;
    }
	
}
