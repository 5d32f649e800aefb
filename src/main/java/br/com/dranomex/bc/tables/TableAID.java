/*
 * Turns one fixed-layout text record of an AID table into an emvparam for the EMV module, and
 * keeps a few contactless values in public fields beside it. The constructor and deserialization
 * both call setEmv_param, which reads every field from the inherited cmdIn through the static
 * CommandField layout. The record length in TAB_LEN decides how far parsing goes: below 314 it
 * stops after the DDOL and TDOL, and below 340 it stops after the first kernel switch. The kernel
 * id picked from the contactless mode drives two switch blocks that set kernel-specific flags.
 * Serialization stores only the raw record text and parses it again on read.
 */
package br.com.dranomex.bc.tables;

import android.util.Log;

import br.com.dranomex.bc.CommandField;

import com.newland.emv.jni.type.emvparam;
import com.newland.pos.sdk.emv.EmvModule;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

public class TableAID extends TableRecord{

    /**
     * Read as start and width, these fields tile the record with no gaps: TAB_LEN at 0 with width
     * 3 puts TAB_ID at 3, and T1_CTLSISSSCR at 339 with width 1 ends at 340, the length that
     * setEmv_param checks last.
     */
    static CommandField TAB_LEN= new CommandField(  0, 3);
    static CommandField TAB_ID=new CommandField( 3, 1);
    static CommandField TAB_ACQ=new CommandField( 4, 2);
    static CommandField TAB_RECIDX=new CommandField( 6, 2);

    static CommandField T1_AIDLEN= new CommandField( 8, 2);
    static CommandField T1_AID= new CommandField( 10, 32);
    static CommandField T1_APPTYPE= new CommandField( 42, 2);
    static CommandField T1_DEFLABEL= new CommandField( 44, 16);

    static CommandField T1_ICCSTD= new CommandField( 60, 2);
    static CommandField T1_APPVER1= new CommandField( 62, 4);
    static CommandField T1_APPVER2= new CommandField( 66, 4);
    static CommandField T1_APPVER3= new CommandField( 70, 4);

    static CommandField T1_TRMCNTRY= new CommandField( 74, 3);
    static CommandField T1_TRNCURR= new CommandField( 77, 3);
    static CommandField T1_TRNCRREXP= new CommandField( 80, 1);
    static CommandField T1_MERCHID= new CommandField( 81, 15);
    static CommandField T1_MCC= new CommandField( 96,  4);
    static CommandField T1_TRMID= new CommandField( 100, 8);
    static CommandField T1_TRMCAPAB= new CommandField( 108, 6);
    static CommandField T1_ADDTRMCP= new CommandField( 114, 10);
    static CommandField T1_TRMTYP= new CommandField( 124, 2);
    static CommandField T1_TACDEF= new CommandField( 126, 10);
    static CommandField T1_TACDEN= new CommandField( 136, 10);
    static CommandField T1_TACONL= new CommandField( 146, 10);
    static CommandField T1_FLRLIMIT= new CommandField( 156,  8);

    static CommandField T1_TCC= new CommandField( 164, 1);
    static CommandField T1_CTLSZEROAM= new CommandField( 165,  1);
    static CommandField T1_CTLSMODE= new CommandField( 166, 1);
    static CommandField T1_CTLSTRNLIM= new CommandField( 167,  8);
    static CommandField T1_CTLSFLRLIM= new CommandField( 175,  8);
    static CommandField T1_CTLSCVMLIM= new CommandField( 183,  8);
    static CommandField T1_CTLSAPPVER= new CommandField( 191,  4);
    static CommandField T1_RUF1= new CommandField( 195,  1);
    static CommandField T1_TDOLDEF= new CommandField( 196, 40);
    static CommandField T1_DDOLDEF= new CommandField( 236, 40);
    static CommandField T1_ARCOFFLN= new CommandField( 276, 8);

    static CommandField T1_CTLSTACDEF= new CommandField( 284, 10);
    static CommandField T1_CTLSTACDEN= new CommandField( 294, 10);
    static CommandField T1_CTLSTACONL= new CommandField( 304, 10);
    static CommandField T1_CTLSTRMCP= new CommandField( 314,  6);

    static CommandField T1_MOBCVM= new CommandField( 320,  1);
    static CommandField T1_CTLSADDTC= new CommandField( 321,  10);
    static CommandField T1_CTLSMBTLIM= new CommandField( 331,  8);
    static CommandField T1_CTLSISSSCR= new CommandField( 339,  1);

    /**
     * Being transient, this is not written by writeObject; readObject rebuilds it by parsing cmdIn
     * again.
     */
    transient emvparam emv_param=null;

    int index; //registro
    int acq;

    /**
     * Reads the first three characters of the record, the same value setEmv_param compares with
     * 314 and 340.
     */
    public int getRegisterLen(){
        return TAB_LEN.parseInt(cmdIn);
    }

    /**
     * Until it is reassigned, this holds the same array object as emv_param._cap, so a change made
     * through either reference shows through both.
     */
    public byte[] ctless_cap;
    byte[] contactless_transaction_limit;
    byte[] contactless_floor_limit;
    public byte[] ctless_tac_default;
    public byte[] ctless_tac_denial;
    public byte[] ctless_tac_online;
    public byte[] ctless_add_cap;
    int appType;

    byte[] default_DDOL;
    byte[] terminal_floor_limit;

    /**
     * Any exception while parsing is only logged, so the object is still built and emv_param keeps
     * whatever fields were set before the failure.
     */
    public TableAID(String in) {
        super(in);

        try {
            setEmv_param();
        }catch (Exception e){
            Log.e("",e.getMessage());
        }
    }

    /**
     * Fills emv_param in record order: header, contact data, a guarded contactless block, DDOL and
     * TDOL, then two kernel passes that run only when the record is long enough.
     */
    private void setEmv_param(){

        Log.d("TableRec:","AID start ==================");

        // The new emvparam is assigned to the field before it is passed to setICS, and every later
        // step fills that same object.
        EmvModule.setICS(emv_param=new emvparam());

        emv_param.ExtendAidSupport=0xf;
        emv_param._app_sel_indicator=1;

        type=TAB_ID.parseInt(cmdIn);
        acq=TAB_ACQ.parseInt(cmdIn);
        // The acquirer code is kept both here and in the inherited id_rede.
        id_rede=acq;

        index=TAB_RECIDX.parseInt(cmdIn);
        int bt=T1_AIDLEN.parseInt(cmdIn);
        emv_param._aid_len=(byte) bt;

        // Arrays.copyOf cuts the parsed AID to bt bytes, or pads it with zero bytes when bt is
        // larger than the parsed array.
        emv_param._aid=Arrays.copyOf(T1_AID.parseByte(cmdIn),bt);
        Log.d("TableRec:",""+T1_AID.parseStr(cmdIn));

        appType=T1_APPTYPE.parseInt(cmdIn);

        emv_param._app_ver=T1_APPVER1.parseByte(cmdIn);
        Log.d("TableRec:",""+T1_APPVER1.parseStr(cmdIn));

        emv_param._term_country_code=T1_TRMCNTRY.parseByte(cmdIn);
        emv_param._trans_ref_curr_code=T1_TRNCURR.parseByte(cmdIn);
        // One currency field feeds both the reference and the transaction currency code.
        emv_param._trans_curr_code=T1_TRNCURR.parseByte(cmdIn);

        bt=T1_TRNCRREXP.parseInt(cmdIn);
        emv_param._trans_curr_exp=(byte)bt;

        emv_param._merchant_id=T1_MERCHID.copyToBytes(cmdIn);
        Log.d("TableRec:","MERCHID "+T1_MERCHID.parseStr(cmdIn));
        emv_param._mer_category_code=T1_MCC.copyToBytes(cmdIn);
        emv_param._terminal_id=T1_TRMID.copyToBytes(cmdIn);


        emv_param._cap=T1_TRMCAPAB.parseByte(cmdIn);
        ctless_cap=emv_param._cap;
        Log.d("TableRec:","TRMCAPAB "+T1_TRMCAPAB.parseStr(cmdIn));

        emv_param._add_cap=T1_ADDTRMCP.parseByte(cmdIn);
        ctless_add_cap=emv_param._add_cap;

        // Only the first byte of the parsed terminal type is kept.
        emv_param._type=T1_TRMTYP.parseByte(cmdIn)[0];

        emv_param._tac_default=T1_TACDEF.parseByte(cmdIn);
        emv_param._tac_online=T1_TACONL.parseByte(cmdIn);
        emv_param._tac_denial=T1_TACDEN.parseByte(cmdIn);

        // The contact TAC arrays serve as contactless defaults until a record of at least 314
        // characters supplies its own.
        ctless_tac_default=emv_param._tac_default;
        ctless_tac_denial=emv_param._tac_denial;
        ctless_tac_online=emv_param._tac_online;

        emv_param._floorlimit=T1_FLRLIMIT.parseByte(cmdIn);

        // A failure anywhere in this block is logged and skips the rest of it, but parsing
        // continues with the DDOL and TDOL below.
        try {
            // Takes the first byte of the one-character field, encoded with the platform default
            // charset.
            emv_param.TransType=T1_TCC.parseStr(cmdIn).getBytes()[0];
            emv_param.ZeroAmountAllow=T1_CTLSZEROAM.parseByte(cmdIn)[0];

            // contactless mode selects the kernel
            bt = T1_CTLSMODE.parseInt(cmdIn);
            // Example: mode 4 gives kernel 2 and mode 9 gives kernel 6; a mode such as 7 gives 0,
            // which matches no case in either later switch, so no kernel-specific settings are
            // applied.
            switch ((byte) bt) {
                case 1:
                case 2:
                    emv_param.KernelId[0] = 3;
                    break;
                case 3:
                case 4:
                    emv_param.KernelId[0] = 2;
                    break;
                case 5:
                case 6:
                    emv_param.KernelId[0] = 4;
                    break;
                case 8:
                case 9:
                    emv_param.KernelId[0] = 6;
                    break;
                default:
                    emv_param.KernelId[0] = 0;
                    break;
            }

            emv_param._cl_limit = T1_CTLSTRNLIM.parseByte(cmdIn, 6);
            Log.d("TableRec:", "CTLSTRNLIM. " + T1_CTLSTRNLIM.parseStr(cmdIn));

            emv_param._cl_offline_limit = T1_CTLSFLRLIM.parseByte(cmdIn, 6);
            Log.d("TableRec:", "" + T1_CTLSFLRLIM.parseStr(cmdIn));

            emv_param._cvm_limit = T1_CTLSCVMLIM.parseByte(cmdIn, 6);
            Log.d("TableRec:", "" + T1_CTLSCVMLIM.parseStr(cmdIn));

        }catch (Exception e){
            Log.d("TableAID","ctless error: "+e.getMessage());
        }

        emv_param._default_ddol=T1_DDOLDEF.parseByte(cmdIn);
        // The length byte is taken from the parsed array, so the length and the data stay
        // consistent.
        emv_param._default_ddol_len=(byte) emv_param._default_ddol.length;

        emv_param._default_tdol=T1_TDOLDEF.parseByte(cmdIn);
        emv_param._default_tdol_len=(byte) emv_param._default_tdol.length;

        // The contactless TACs occupy positions 284 to 313, so a record of length 313 stops here
        // and keeps the contact TACs as its contactless defaults.
        if(TAB_LEN.parseInt(cmdIn)<314)
            return;

        emv_param.MobileSupportIndicator=1;
        ctless_tac_default=T1_CTLSTACDEF.parseByte(cmdIn);
        ctless_tac_denial=T1_CTLSTACDEN.parseByte(cmdIn);
        ctless_tac_online=T1_CTLSTACONL.parseByte(cmdIn);
        // Chooses kernel-specific settings from the id picked from the contactless mode above.
        switch (emv_param.KernelId[0]){
            case 2: //paypass
                emv_param.KernelId[0]=2;
                Log.d("TableRec:","PAYPASS");

                emv_param.MagStripeIndicator=0;
                if (Arrays.equals(Arrays.copyOf(emv_param._aid, 7), new byte[]{})) {
                    emv_param.KernelConfig = (byte)0xa0;
                    emv_param._riskmana_data[0]=0x4c;
                    emv_param._riskmana_data[1]=0x7e;
                    emv_param._riskmana_data[2]=(byte)0x80;
                    emv_param._riskmana_data[3]=0x00;
                    emv_param._riskmana_data[4]=0x00;
                    emv_param._riskmana_data[5]=0x00;
                    emv_param._riskmana_data[6]=0x00;
                    emv_param._riskmana_data[7]=0x00;
                    emv_param._riskmana_data_len=8;
                }

                if (Arrays.equals(Arrays.copyOf(emv_param._aid, 7), new byte[]{})) {
                    emv_param._riskmana_data[0]=0x6c;
                    emv_param._riskmana_data[1]=0x7e;
                    emv_param._riskmana_data[2]=0x00;
                    emv_param._riskmana_data[3]=0x00;
                    emv_param._riskmana_data[4]=0x00;
                    emv_param._riskmana_data[5]=0x00;
                    emv_param._riskmana_data[6]=0x00;
                    emv_param._riskmana_data[7]=0x00;
                    emv_param._riskmana_data_len=8;
                    emv_param.MagStripeCvm=0x10;
                    System.arraycopy(
                            new byte[]{},
                            0,emv_param.MagAppVer,0,2);
                    emv_param.MagStripeIndicator=1;
                    emv_param.KernelConfig=0x30;
                }
                emv_param.CapNoCvm=8;
                emv_param.MagAppVer=T1_CTLSAPPVER.parseByte(cmdIn);
                System.arraycopy(new byte[]{},
                        0,emv_param._ec_limit,0,6);
                // The terminal type read from T1_TRMTYP is replaced by a fixed value for this
                // kernel.
                emv_param._type=0x22;
                emv_param._trans_prop[0]=0x66;
                emv_param._trans_prop[1]=0x20;
                emv_param._trans_prop[2]=0x40;
                emv_param._trans_prop[3]=0x00;

                emv_param.BalanceReadFlag=0;
                emv_param.MaxNumTornLog=0;
                emv_param.PPTlvLen=35;
                emv_param.PPTlv=new byte[]{};
                emv_param.DefaultUdol=new byte[]{};
                emv_param.DefaultUdolLen=3;

                emv_param._status = 0x08;
                emv_param._limit_exist = 31;
                break;
            case 3: //paywave
                Log.d("TableRec:","PAYWAVE");
                emv_param.PwConfig[0]=2;
                emv_param.PwConfig[1]=0x26;
                emv_param.CvmReq=2;
                emv_param.DdaVer=0;
                emv_param.VisaTtqPresent=1;

                emv_param._trans_prop[0]=0x26;
                emv_param._trans_prop[1]=0x60;
                emv_param._trans_prop[2]=0x40;
                emv_param._trans_prop[3]=0x00;

                // Masking with 0xAF clears bits 0x40 and 0x10, and the OR sets 0x20; on 0x26 this
                // leaves 0x26 unchanged.
                emv_param._trans_prop[0]=(byte)(emv_param._trans_prop[0]&0xAF);
                emv_param._trans_prop[0]=(byte)(emv_param._trans_prop[0]|0x20);

                // Bits 0x40, 0x20 and 0x80 of ctless_cap[1] set or clear three property bits; with
                // ctless_cap[1] equal to 0x00, byte 0 goes 0x26 to 0x22 to 0x20 and byte 1 goes
                // 0x60 to 0x40.
                if ((ctless_cap[1]&0x40)!=0)
                    emv_param._trans_prop[0]|=0x04;
                else
                    emv_param._trans_prop[0]&=0xFB;

                if ((ctless_cap[1]&0x20)!=0)
                    emv_param._trans_prop[0]|=0x02;
                else
                    emv_param._trans_prop[0]&=0xFD;

                if ((ctless_cap[1]&0x80)!=0)
                    emv_param._trans_prop[1]|=0x20;
                else
                    emv_param._trans_prop[1]&=0xDF;

                // Both bits are set unconditionally here; records of at least 340 characters
                // recompute them from their own flags in the second switch.
                emv_param._trans_prop[2] |= 0x80;
                emv_param._trans_prop[2] |= 0x40;

                emv_param._status_check=0;
                emv_param.DrlStatus=0;
                emv_param.MagStripeIndicator=0;

                emv_param._status=0x04;
                emv_param._limit_exist = 31;
                break;
            case 4: //expresspay
                emv_param.KernelId[0]=4;
                Log.d("TableRec:","EXPRESSPAY");
                emv_param.KernelConfig=0x40;
                emv_param.PwConfig[0]=5;
                emv_param.PwConfig[1]=(byte)0x84;
                emv_param.CvmReq=2;
                emv_param.DdaVer=0;
                emv_param.VisaTtqPresent=1;

                // Fixed property bytes for kernel 4; EXTerminalCap starts at 0xC8 and drops to
                // 0xC0 in the second switch for long records.
                emv_param._trans_prop[0]=(byte)0xD8;
                emv_param._trans_prop[1]=(byte)0x80;
                emv_param._trans_prop[2]=0x00;
                emv_param._trans_prop[3]=0x00;

                emv_param.MagStripeIndicator=1;
                emv_param.MagStripeCvm=1;

                emv_param.MobileSupportIndicator=1;

                emv_param._status = 0x20;
                emv_param._type= 0x22;
                emv_param._limit_exist = 31;
                emv_param.EXTerminalCap = (byte)0xC8;
                break;
            case 6: //discover
                emv_param.KernelId[0]=6;
                // With ctless_cap[1] equal to 0x00, byte 0 goes 0xB6 to 0xB2 to 0xB0 and byte 1
                // stays 0x00.
                emv_param._trans_prop[0]=(byte)0xB6;
                emv_param._trans_prop[1]=0x00;
                emv_param._trans_prop[2]=0x40;
                emv_param._trans_prop[3]=0x00;

                emv_param.MagStripeIndicator = 1;
                if((ctless_cap[1] & 0x40)!=0)
                    emv_param._trans_prop[0] |= 0x04;
                else
                    emv_param._trans_prop[0] &= 0xfb;

                if((ctless_cap[1] & 0x20)!=0)
                    emv_param._trans_prop[0] |= 0x02;
                else
                    emv_param._trans_prop[0] &= 0xfd;

                if((ctless_cap[1] & 0x80)!=0)
                    emv_param._trans_prop[1] |= 0x20;
                else
                    emv_param._trans_prop[1] &= 0xdf;

                emv_param._status = (byte)0x80;
                Log.d("TableRec:","DISCOVER");
                emv_param._limit_exist = 0xE;
                break;
        }

        // 340 is where the last field, T1_CTLSISSSCR, ends, so a shorter record cannot carry the
        // fields read below.
        if(TAB_LEN.parseInt(cmdIn)<340)
            return;

        // From here ctless_cap refers to the array parsed from T1_CTLSTRMCP instead of _cap, so
        // the bit checks below use the contactless capabilities.
        ctless_cap=T1_CTLSTRMCP.parseByte(cmdIn);
        // Only the value 1 counts as set for this flag and for ctlsIssScr; any other value takes
        // the clearing branch.
        int iValue=T1_MOBCVM.parseInt(cmdIn);
        ctless_add_cap=T1_CTLSADDTC.parseByte(cmdIn);
        int ctlsIssScr=T1_CTLSISSSCR.parseInt(cmdIn);


        // The second pass adjusts kernel-specific bits using the fields found only in records of
        // at least 340 characters.
        switch (emv_param.KernelId[0]){
            // Bit 0x20 of KernelConfig follows the mobile CVM flag; masking with 0xDF clears just
            // that bit.
            case 2: //paypass
                if(iValue==1)
                    emv_param.KernelConfig|=0x20;
                else
                    emv_param.KernelConfig&=0xDF;
                break;
            case 3: //paywave
                emv_param.VisaTtqPresent=1;
                // Repeats the first-pass masking because ctless_cap now holds different capability
                // bytes.
                emv_param._trans_prop[0]=(byte)(emv_param._trans_prop[0]&0xAF);
                emv_param._trans_prop[0]=(byte)(emv_param._trans_prop[0]|0x20);
                if ((ctless_cap[1]&0x40)!=0)
                    emv_param._trans_prop[0]|=0x04;
                else
                    emv_param._trans_prop[0]&=0xFB;

                if ((ctless_cap[1]&0x20)!=0)
                    emv_param._trans_prop[0]|=0x02;
                else
                    emv_param._trans_prop[0]&=0xFD;

                if ((ctless_cap[1]&0x80)!=0)
                    emv_param._trans_prop[1]|=0x20;
                else
                    emv_param._trans_prop[1]&=0xDF;

                // Example: with ctlsIssScr 0 and iValue 1, byte 2 goes 0xC0 to 0x40 and then back
                // to 0x40 with 0x40 kept set.
                if (ctlsIssScr==1)
                    emv_param._trans_prop[2]|=0x80;
                else
                    emv_param._trans_prop[2]&=0x7F;

                if (iValue==1)
                    emv_param._trans_prop[2]|=0x40;
                else
                    emv_param._trans_prop[2]&=0xBF;
                break;
            case 4: //expresspay
                // These changes touch only ctless_cap, not emv_param: bit 0x80 is set only when
                // iValue is 1, and bit 0x10 is cleared in every case.
                if(iValue==1)
                    ctless_cap[1] |= (byte)0x80;
                ctless_cap[1] &= 0xef;

                emv_param.EXTerminalCap = (byte)0xc0;
                break;
            case 6: //discover
                // Recomputes the same three bits from the new ctless_cap, without the 0xAF mask
                // step used for kernel 3.
                if ((ctless_cap[1]&0x40)!=0)
                    emv_param._trans_prop[0]|=0x04;
                else
                    emv_param._trans_prop[0]&=0xFB;

                if ((ctless_cap[1]&0x20)!=0)
                    emv_param._trans_prop[0]|=0x02;
                else
                    emv_param._trans_prop[0]&=0xFD;

                if ((ctless_cap[1]&0x80)!=0)
                    emv_param._trans_prop[1]|=0x20;
                else
                    emv_param._trans_prop[1]&=0xDF;

                break;
        }

        Log.d("TableRec:","");
    }

    /**
     * Returns the raw record, which is also exactly what serialization stores.
     */
    @Override
    public String toString() {
        return cmdIn;
    }

    /**
     * Only the record text is written; writeUTF cannot encode strings whose modified UTF-8 form
     * exceeds 65535 bytes.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeUTF(cmdIn);
    }
    /**
     * Reading back reruns the parser, which restores emv_param, index, acq and appType; unlike the
     * constructor, an exception thrown while parsing propagates out of readObject.
     */
    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {

        cmdIn=in.readUTF();
        setEmv_param();

    }

    /**
     * Values 1 to 3 select the matching version field; any other value returns null.
     */
    public byte[] getVersion(int i) {
        byte[] bout=null;
        switch (i){
            case 1: bout=T1_APPVER1.parseByte(cmdIn);break;
            case 2: bout=T1_APPVER2.parseByte(cmdIn);break;
            case 3: bout=T1_APPVER3.parseByte(cmdIn);break;
        }

        return bout;
    }

    public int getAcq() {
        return acq;
    }

    public int getAppType() {
        return appType;
    }

    /**
     * If parsing failed in the constructor, this object may be only partly filled.
     */
    public emvparam getEmv_param() {
        return emv_param;
    }

    public int getIndex() {
        return index;
    }
}
