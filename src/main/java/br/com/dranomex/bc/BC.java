/*
 * Exposes a singleton command API for a payment terminal built on an EMV kernel wrapper, a
 * card-reader manager and a parameter table store. Each public method takes a raw command string,
 * parses it with a matching parser and returns a BC_* code or a BCResponse naming the command. The
 * call order is build, open, table loading (init, records, end), getCard, then goOnChip,
 * finishChip, and removeCard or close. Card waits, PIN entry and chip approval run on new threads
 * and report through a BcOutputCallback, so their immediate return only says whether the work
 * started. The is_open flag and the last getCard parser are state shared across calls.
 */
package br.com.dranomex.bc;

import android.content.Context;
import android.util.Log;

import br.com.dranomex.bc.card.CardManager;
import br.com.dranomex.bc.card.EMV;
import br.com.dranomex.bc.parser.BerTLV;
import br.com.dranomex.bc.parser.CkeParser;
import br.com.dranomex.bc.parser.CngParser;
import br.com.dranomex.bc.parser.EnbParser;
import br.com.dranomex.bc.parser.FncParser;
import br.com.dranomex.bc.parser.GcrParser;
import br.com.dranomex.bc.parser.GinParser;
import br.com.dranomex.bc.parser.GinParser.GIN_RESPONSE;
import br.com.dranomex.bc.parser.GocParser;
import br.com.dranomex.bc.parser.GpnParser;
import br.com.dranomex.bc.parser.SPEField;
import br.com.dranomex.bc.parser.SPEFieldInterface;
import br.com.dranomex.bc.parser.SPEParse;
import br.com.dranomex.bc.pin.KeyManagement;
import br.com.dranomex.bc.tables.TableAID;
import br.com.dranomex.bc.tables.TableCAPK;
import br.com.dranomex.bc.tables.TableManagement;

import com.newland.ndk.NdkApiManager;
import com.newland.ndk.h.EM_SYS_HWINFO;
import com.newland.pos.sdk.bean.PasswordBean;
import com.newland.pos.sdk.common.TransConst;
import com.newland.pos.sdk.device.Device;
import com.newland.pos.sdk.util.BytesUtils;
import com.newland.pos.sdk.util.PublicLibJNIService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Singleton that owns the EMV kernel, card manager and table store; most entry points refuse work
 * with BC_NOTOPEN until open has run.
 */
public class BC {
    //##############GCR server return codes##############
    /*
    BC_OK            =0	//Successfully performed service request
    BC_PROCESSING    =1	//Processing
    BC_NOTIFY        =2	//Notification for parameter tables update
    BC_COMMERR       =31	//Asynchronous I/O error in the communication channel
    BC_PORTERR       =30	//The communication channel could not be opened
    BC_UNKNOWNSTAT   =32	//Unexpected status received in the ack/nak response block
    BC_RSPERR        =33	//Error receiving a response
    BC_COMMTOUT      =34	//Time limit exceeded waiting for transmission of a request block
    BC_INTERR        =40	//Internal module error
    BC_MCDATAERR     =41	//Magnetic card reading error
    BC_ERRPIN        =42	//Generic PINpad processing error
    BC_NOCARD        =43	//Card not inserted into card reader
    BC_PINBUSY       =44	//Requested function (op, fl, cc, ps) was cancelled due to existing PIN listening context
    BC_NOSAM         =51	//No SAM connected to the system
    BC_SAMINV        =52	//SAM connected or selected is invalid
    BC_TABEXP        =20	//Parameter table expired. Transactions of any type can not be performed
    BC_TABERR        =21	//Parameter table failure. Transactions of any type can not be performed
    BC_NOAPPLIC      =22	//The required app is not in the table of parameters
    BC_VCINVCURR     =75	//The currency entered is not valid
    */
    public static final int BC_OK             =0;
    /**
     * Result codes handed back to the caller, either as a method return value or inside a
     * BCResponse; the numbering follows the groups in the block comments above.
     */
    public static final int BC_PROCESSING     =1;
    public static final int BC_NOTIFY         =2;
    public static final int BC_COMMERR        =31;
    public static final int BC_PORTERR        =30;
    public static final int BC_UNKNOWNSTAT    =32;
    public static final int BC_RSPERR         =33;
    public static final int BC_INTERR         =40;
    public static final int BC_MCDATAERR      =41;
    public static final int BC_ERRPIN         =42;
    public static final int BC_NOCARD         =43;
    public static final int BC_PINBUSY        =44;
    public static final int BC_SAMERR         =50;
    public static final int BC_NOSAM          =51;
    public static final int BC_SAMINV         =52;
    public static final int BC_TABEXP         =20;
    public static final int BC_TABERR         =21;
    public static final int BC_NOAPPLIC       =22;
    public static final int BC_VCINVCURR      =75;
    public static final int BC_EXECERR        =16;   // erro de execucao
    public static final int BC_INVCALL        =10;   // sequencia de chamadas invalida
    public static final int BC_INVPARM        =11;   // parametro invalido
    public static final int BC_TIMEOUT        =12;
    public static final int BC_INVMODEL       =17;
    public static final int BC_NOFUNC         =18;
    public static final int BC_ERRFALLBACK    =76;   // Fallback
    public static final int BC_NOTOPEN        =15;   // BC nao aberto

//##############GCR end user return codes##############
    /*
    BC_NOBALANCE     =72	//Fail: Balance unavailable
    BC_COMMTOUT      =34	//Time limit exceeded waiting for response
    BC_CANCEL        =13	//User cancel
    BC_NOCARD        =43	//Card not inserted into card reader
    BC_MCDATAERR     =41	//Magnetic card reading error
    BC_CARDEXPIRED   =65	//Expired chip card
    BC_CARDINVDATA   =69	//Error in data from chip card used in service
    BC_CARDNAUTH     =64	//The card responds, but was not accepted in the service
    BC_CARDERRSTRUCT =66	//The card has a damaged structure and can not be processed
    BC_CARDINV       =62	//Invalid card
    BC_BACKSP	     =8 	//User Backspace
    */

    public static final int BC_NOBALANCE      =72;
    public static final int BC_COMMTOUT       =34;
    public static final int BC_CANCEL         =13;
    public static final int BC_CARDEXPIRED    =65;
    public static final int BC_CARDINVDATA    =69;
    public static final int BC_CARDNAUTH      =64;
    public static final int BC_CARDERRSTRUCT  =66;
    public static final int BC_CARDINV        =62;
    public static final int BC_BACKSP         =8;
    public static final int BC_DUMBCARD       =60;   // cartao burro - sem la tarja e nem chip


//##############PUT codes##############
/*
    BC_LIMITEXC      =73	//Limit exceeded
    BC_CARDAPPNAV    =70	//Declined / Application Blocked by Card
    BC_CARDAPPNAUT   =71	//Declined / Application Blocked by Terminal
    BC_CARDBLOCKED   =63	//Chip Card Blocked
    BC_CARDINVALIDAT =67	//Declined / Invalid Transaction
    BC_CARDPROBLEMS  =68	//Declined / Card with problems (Terminal Risk Management)
    BC_CARDNOTEFFECT =74	//Card not effective
    BC_ERRCARD       =61	//Invalid Card (never decode properly)
 */

    public static final int BC_LIMITEXC       =73;
    public static final int BC_CARDAPPNAV     =70;
    public static final int BC_CARDAPPNAUT    =71;
    public static final int BC_CARDBLOCKED    =63;
    public static final int BC_CARDINVALIDAT  =67;
    public static final int BC_CARDPROBLEMS   =68;
    public static final int BC_CARDNOTEFFECT  =74;
    public static final int BC_ERRCARD        =61;   // Invalid Card (never decode properly)
    /**
     * Codes 80 to 87 are not described in the block comments; none of the methods below assigns
     * them directly.
     */
    public static final int BC_CTLSSMULTIPLE  =80;
    public static final int BC_CTLSSCOMMERR   =81;
    public static final int BC_CTLSSINVALIDAT =82;
    public static final int BC_CTLSSPROBLEMS  =83;
    public static final int BC_CTLSSAPPNAV    =84;
    public static final int BC_CTLSSAPPNAUT   =85;
    public static final int BC_CTLSSEXTCVM    =86;
    public static final int BC_CTLSFALLBACK   =87;
    private final static int BC_F1 = 0x04;
    private final static int BC_F2 = 0x05;
    private final static int BC_F3 = 0x06;
    private final static int BC_F4 = 0x07;

    // key index mode for DUKPT keys
    private final static int DKPT_MODE = 3;

    /**
     * Created by the first build call and never reset, so later build calls return this object
     * unchanged.
     */
    private static BC instance = null;
    /**
     * Stays null until open succeeds; close, abort and every command use it, so they all assume
     * open has run.
     */
    private EMV emv;
    private Context app_contex;
    private TableManagement table_mgm;
    private Callbacks app_callbacks;
    /**
     * Parser of the most recent getCard request; the worker thread writes the GCR output into it,
     * and goOnChip and finishChip read the acquirer index and card type back from it, so those
     * calls need a getCard first.
     */
    private GcrParser gcrParser;
    private NdkApiManager ndkApiManager;
    private CardManager cardManager;
    /**
     * Target of the getCard worker's results; set in getCard(String, ...) and reused unchanged by
     * resumeGetCard.
     */
    BcOutputCallback gcr_result_callback = null;
    private String table_timestamp;
    /**
     * Gate checked by most commands; set at the start of open and cleared in close.
     */
    boolean is_open;

    /**
     * Builds only the table store and keeps the context and callbacks; the EMV and card objects
     * wait for open, so the constructor does no card-reader work.
     */
    protected BC (Context context, Callbacks callbacks) {
        app_contex = context;
        table_mgm = new TableManagement(app_contex);
        app_callbacks = callbacks;
        ndkApiManager = NdkApiManager.getNdkApiManager();
    }

    /**
     * Only the first call's context and callbacks are used; later calls return the existing
     * instance and ignore both arguments, so updateCallbacks is the way to swap callbacks.
     */
    public static BC build (Context contex, Callbacks callbacks) {
        if (instance == null) {
            Log.d("build","new instace");
            Log.d("BC version","000.132 260820");
            instance = new BC(contex, callbacks);

        }
        return instance;
    }

    /**
     * A second call while already open returns BC_OK without building new objects. The new EMV
     * object is suspended at once so no kernel processing runs until getCard starts it.
     */
    public int open() {
        if (! is_open) {
            try {
                is_open = true;
                emv = new EMV(app_contex, app_callbacks);
                emv.suspend();
                cardManager = new CardManager();
            } catch (Exception e) {
                Log.d("open Exception:", e.getMessage());
                return BC_EXECERR;
            }
        }

        return (BC_OK);
    }

    /**
     * Turns all four lights off, clears the open flag, suspends contact and contactless
     * processing, and aborts any card wait so that a blocked worker thread returns.
     */
    public void close() {
        // Desliga a anel
        Device.lightTurnOff(1, 1, 1, 1);
        is_open = false;
        emv.suspend();
        emv.clssSuspend(-1);
        cardManager.abortWait();
    }

    /**
     * Answers synchronously from fixed strings and device queries. Code "00" fills the device
     * fields (maker, model, contactless support, OS, spec and manager versions, serial); "01" to
     * "03" and any other code fill the acquirer name, application version and proprietary fields.
     */
    public BCResponse getInfo(String command) {
        if (is_open == false) {
            return new BCResponse("GIN", null, BC_NOTOPEN);
        }

        GinParser ginParser = new GinParser();
        Map<String, String> in = new HashMap<String, String>();

        switch (command) {
            case "00": {
                // The 50-byte buffer and the {50} length array must agree so the NDK call writes
                // no more than the buffer holds.
                byte [] uSerialNumber = new byte[50];

                ndkApiManager.getSysN().NDK_SysGetPosInfo( EM_SYS_HWINFO.SYS_HWINFO_GET_POS_USN, new int[] {50}, uSerialNumber);

                in.put(GIN_RESPONSE.GIN_MNAME.name(), "             NEWLAND");
                in.put(GIN_RESPONSE.GIN_MODEL.name(), "           N910;4GB");
                in.put(GIN_RESPONSE.GIN_CTLSSUP.name(), "C");

                // The OS field takes the kernel version. A string longer than the field keeps only
                // its rightmost characters: with a 10-character field, a 14-character version
                // loses its first 4. A shorter one is right-padded with spaces.
                String sover = emv.getEmvVersion();
                if (sover.length() > GIN_RESPONSE.GIN_SOVER.getLen())
                    sover = sover.substring(sover.length() - GIN_RESPONSE.GIN_SOVER.getLen());
                in.put(GIN_RESPONSE.GIN_SOVER.name(), StringUtils.rightPad(sover,GIN_RESPONSE.GIN_SOVER.getLen()));

                String specver = "1.08";
                in.put(GIN_RESPONSE.GIN_SPECVER.name(), specver);

                String manvers =  StringUtils.rightPad(new String("000.132 260820"),GIN_RESPONSE.GIN_MANVER.getLen());
                in.put(GIN_RESPONSE.GIN_MANVER.name(), manvers);

                // Finds where the serial text ends: scanning stops at the first zero or negative
                // byte (Java bytes are signed) or after 50 bytes, so trailing buffer zeros are not
                // included.
                int k=0;
                while(k < 50 && uSerialNumber[k] > 0 )
                    k++;

                String serial = StringUtils.rightPad(new String(uSerialNumber, 0, k),GIN_RESPONSE.GIN_SERNUM.getLen());
                in.put(GIN_RESPONSE.GIN_SERNUM.name(), serial);

                break;
            }

            // Acquirer fields are fixed literals already padded to field width: 20 characters for
            // the name and 7 for the proprietary field.
            case "01": {
                // Amex
                in.put(GIN_RESPONSE.GIN_ACQNAM.name(), "AMEX                ");
                in.put(GIN_RESPONSE.GIN_APPVERS.name(), "001.00 181201");
                in.put(GIN_RESPONSE.GIN_ACQPROP.name(), "       ");
                in.put(GIN_RESPONSE.GIN_RUF2.name(), "00");
                break;
            }

            case "02": {
                // Rede
                in.put(GIN_RESPONSE.GIN_ACQNAM.name(), "REDE                ");
                in.put(GIN_RESPONSE.GIN_APPVERS.name(), "001.00 181201");
                in.put(GIN_RESPONSE.GIN_ACQPROP.name(), "1.08   ");
                in.put(GIN_RESPONSE.GIN_RUF2.name(), "00");
                break;
            }

            case "03": {
                // CIELO
                in.put(GIN_RESPONSE.GIN_ACQNAM.name(), "CIELO               ");
                in.put(GIN_RESPONSE.GIN_APPVERS.name(), "001.00 181201");
                byte[] uKSN = new byte[20];
                String prop = "1.08   ";
                // The proprietary field is "1.08   " followed by one digit telling whether a DUKPT
                // KSN could be read at key index 0x40, the same index getDukpt uses for key 0: "1"
                // when the NDK call returns 0, "0" otherwise.
                int secRet = ndkApiManager.getSecN().NDK_SecGetDukptKsn((byte) 0x40, uKSN);
                if (secRet == 0) {
                    prop = prop + "1";
                } else {
                    prop = prop + "0";
                }

                in.put(GIN_RESPONSE.GIN_ACQPROP.name(), prop);
                in.put(GIN_RESPONSE.GIN_RUF2.name(), "00");
                break;
            }

            // Any code other than "00" to "03" gets the generic acquirer entry.
            default:    // Outros
                in.put(GIN_RESPONSE.GIN_ACQNAM.name(), "OUTROS              ");
                in.put(GIN_RESPONSE.GIN_APPVERS.name(), "001.00 181201");
                in.put(GIN_RESPONSE.GIN_ACQPROP.name(), "       ");
                in.put(GIN_RESPONSE.GIN_RUF2.name(), "00");
                break;
        }
        // The parser turns the map of field names into the response; the command code is passed on
        // so generateResponse knows which request it answers.
        ginParser.addToResponse(in);

        return new BCResponse("GIN", ginParser.generateResponse(command), BC_OK);
    }
    
    /**
     * Extended information request. Field 1 of the SPE command can list the wanted field codes;
     * without it, a default list covers device data, versions, display sizes, key maps and three
     * 100-entry KSN ranges. Each requested field is then filled from the hardware, the kernel or
     * key probing, and the map is serialised by SPEParse.
     */
    private BCResponse getInfoX(String cmdbuffer)
    {
        // validate the command header
        if (! StringUtils.contains(cmdbuffer.substring(0,3),"GIX")) {
            return new BCResponse("GIX","",BC_INVPARM);
        }

        Map<SPEFieldInterface,String> out = new HashMap<SPEFieldInterface,String>();
        Map<String, String> in = new HashMap<String, String>();
        ArrayList<SPEFieldInterface> inFields = new ArrayList<SPEFieldInterface>();

        // Each pair of hex digits is one field code handed to SPEParamFactory; "0A0B" requests
        // codes 10 and 11. An odd-length list makes the final substring throw.
        String funcCodes = SPEParse.parse(cmdbuffer).get(1);
        if (funcCodes != null) {
            for (int ndx = 0; ndx < funcCodes.length(); ndx += 2) {
                inFields.add(SPEParse.SPEParamFactory(Integer.parseInt(funcCodes.substring(ndx, ndx + 2), 16)));
            }
        }
        else {
            inFields.add(SPEField.OUT_SERNUM);
            inFields.add(SPEField.OUT_PARTNBR);
            inFields.add(SPEField.OUT_MODEL);
            inFields.add(SPEField.OUT_MNNAME);
            inFields.add(SPEField.OUT_CAPAB);
            inFields.add(SPEField.OUT_SOVER);
            inFields.add(SPEField.OUT_SPECVER);
            inFields.add(SPEField.OUT_MANVERS);
            inFields.add(SPEField.OUT_APPVERS);
            inFields.add(SPEField.OUT_GENVERS);
            inFields.add(SPEField.OUT_KRNLVER);
            inFields.add(SPEField.OUT_CTLSVER);
            inFields.add(SPEField.OUT_MCTLSVER);
            inFields.add(SPEField.OUT_VCTLSVER);
            inFields.add(SPEField.OUT_AECTLSVER);
            inFields.add(SPEField.OUT_DPCTLSVER);
            inFields.add(SPEField.OUT_PUREVER);

            inFields.add(SPEField.OUT_DSPTXTSZ);
            inFields.add(SPEField.OUT_DSPGRSZ);

            inFields.add(SPEField.OUT_MFSUP);
            inFields.add(SPEField.OUT_MKDESP);
            inFields.add(SPEField.OUT_MKDESD);
            inFields.add(SPEField.OUT_MKTDESP);
            inFields.add(SPEField.OUT_MKTDESD);
            inFields.add(SPEField.OUT_DKPTDESP);
            inFields.add(SPEField.OUT_DKPTTDESP);
            inFields.add(SPEField.OUT_DKPTTDESD);
            inFields.add(SPEField.OUT_TLRMEM);

            // Each range holds 0x64 = 100 ids, one per key slot 0 to 99, matching the slot numbers
            // the key-map loops below probe.
            for (int ndx = 0x9100; ndx < 0x9164; ndx++) {
                inFields.add(SPEParse.SPEParamFactory(ndx));
            }

            for (int ndx = 0x9200; ndx < 0x9264; ndx++) {
                inFields.add(SPEParse.SPEParamFactory(ndx));
            }
            for (int ndx = 0x9300; ndx < 0x9364; ndx++) {
                inFields.add(SPEParse.SPEParamFactory(ndx));
            }
        }

        // fill the longer info for this function

        byte [] uSerialNumber = new byte[50];
        byte [] uPartNumber = new byte[50];

        ndkApiManager.getSysN().NDK_SysGetPosInfo( EM_SYS_HWINFO.SYS_HWINFO_GET_POS_USN, new int[] {50},uSerialNumber);
        ndkApiManager.getSysN().NDK_SysGetPosInfo( EM_SYS_HWINFO.SYS_HWINFO_GET_POS_PSN, new int[] {50},uPartNumber);


        for(SPEFieldInterface fi : inFields) {

            // Ids without a matching branch, and those whose branch only breaks, leave no entry in
            // out, so they are absent from the response.
            switch (fi.getID()) {
                case 0x8001:  // Serial number
                    // Same zero-or-negative-byte end detection as in getInfo; k is declared here
                    // and reused by the next case because switch cases share one scope.
                    int k = 0;
                    while (k < 50 && uSerialNumber[k] > 0)
                        k++;

                    String outSerNumb = BytesUtils.getString(Arrays.copyOf(uSerialNumber, k));
                    out.put(SPEField.OUT_SERNUM, outSerNumb);
                    break;
                case 0x8002:  // Part Number
                    k = 0;
                    while (k < 50 && uPartNumber[k] > 0)
                        k++;
                    out.put(SPEField.OUT_PARTNBR, BytesUtils.getString(Arrays.copyOf(uPartNumber, k)));
                    break;
                case 0x8003:  // Model + Memory
                    out.put(SPEField.OUT_MODEL, "N910;4GB");
                    break;
                case 0x8004:  // Manufacturer name
                    out.put(SPEField.OUT_MNNAME, "Newland");
                    break;
                case 0x8005:  // Capabilities
                    // Capability, display and multiple-form fields are fixed strings, not read
                    // from the device.
                    out.put(SPEField.OUT_CAPAB, "1200000000");
                    break;
                case 0x8006:  // OS Version
                    String verSo ;
                    verSo = emv.getEmvVersion();
                    out.put(SPEField.OUT_SOVER, verSo);
                    break;
                case 0x8007:  // Nivel Certificacao
                    out.put(SPEField.OUT_SPECVER,"2.11");
                    break;
                case 0x8008:  // BC dll version
                    out.put(SPEField.OUT_MANVERS, "000.132 260820");
                    break;
                case 0x8009:  // software version
                    out.put(SPEField.OUT_APPVERS, "001.00 181201");
                    break;
                case 0x800A:  // SW gen version
                    out.put(SPEField.OUT_GENVERS, "001.00 181201");
                    break;
                case 0x8010:  // EMV version
                    out.put(SPEField.OUT_KRNLVER, emv.getEmvVersion());
                    break;
                case 0x8011:  // Entry point version
                    out.put(SPEField.OUT_CTLSVER, emv.getEntryPointVersion());
                    break;
                case 0x8012: // PayPass version
                    out.put(SPEField.OUT_MCTLSVER, emv.getPayPassVersion());
                    break;
                case 0x8013: // PayWave version
                    out.put(SPEField.OUT_VCTLSVER, emv.getPayWaveVersion());
                    break;
                case 0x8014:  // Express Pay version
                    out.put(SPEField.OUT_AECTLSVER, emv.getExpressVersion());
                    break;
                case 0x8015: // Discover version
                    out.put(SPEField.OUT_DPCTLSVER, emv.getDiscoverVersion());
                    break;
                case 0x8016: // Pure version
                    out.put(SPEField.OUT_PUREVER, emv.getPureVersion());
                    break;

                case 0x8020:  // Text Display Line Size
                    out.put(SPEField.OUT_DSPTXTSZ, "0000");
                    break;


                case 0x8021:  // Graphic Display
                    out.put(SPEField.OUT_DSPGRSZ, "00000000");
                    break;

                case 0x8022:  // Multiplas Formas
                    out.put(SPEField.OUT_MFSUP, "1110");
                    break;

                // These two ids are accepted but add nothing to the response.
                case 0x8030: // Master Key PIN DES
                    break;
                case 0x8031: // Master Key DATA DES
                    break;
                case 0x8032: // Master Key PIN 3DES
                    // Probes 100 slots: each slot is mapped to a main key index with
                    // getPinKeyIndex in plain mode, and a fixed working-key string is loaded; a 0
                    // return marks the slot present. The result is 100 characters, position n for
                    // slot n. For example, slot 0 maps to 132, slot 5 to 5 and slot 40 to 72. The
                    // last probe leaves index 131 selected, so later users must set their own
                    // index.
                    String private_out = "";
                    int crmIndex = 0;
                    int ret;
                    while (crmIndex < 100) {
                        KeyManagement.setCurrentMainKeyIndex(getPinKeyIndex(crmIndex, 0));
                        ret = KeyManagement.loadPinWorkingKey("100100112233445566778899AABBCCDDEEFF");
                        if (ret == 0)
                            private_out += "1";
                        else
                            private_out += "0";
                        crmIndex++;
                    }
                    out.put(SPEField.OUT_MKTDESP, private_out);
                    break;
                case 0x8033: // Master Key DATA 3DES
                    private_out = "";
                    crmIndex = 0;
                    while (crmIndex < 100) {
                        // Same probe for data keys through getDataIndex in plain mode: slot 0 maps
                        // to 200, slot 1 to 33, slot 50 to 150.
                        KeyManagement.setCurrentMainKeyIndex(getDataIndex(crmIndex, 0));
                        ret = KeyManagement.loadDataWorkingKey("100100112233445566778899AABBCCDDEEFF");
                        if (ret == 0)
                            private_out += "1";
                        else
                            private_out += "0";
                        crmIndex++;
                    }
                    out.put(SPEField.OUT_MKTDESD, private_out);
                    break;
                case 0x8035: // DUKPT PIN 3DES Key

                    private_out = "";
                    crmIndex = 0;
                    while (crmIndex < 100) {
                        // DUKPT keys are only checked for presence, with no key load. In DUKPT
                        // mode slot 1 maps to 65, slot 40 to 8 and slot 0 to 132; the byte cast
                        // wraps indexes above 127, so 132 becomes -124.
                        if (KeyManagement.isKeypresent((byte)getPinKeyIndex(crmIndex, DKPT_MODE))) {
                            private_out += "1";
                        } else {
                            private_out += "0";
                        }
                        crmIndex++;
                    }
                    out.put(SPEField.OUT_DKPTTDESP, private_out);
                    break;

                case 0x8036: // DUKPT DATA 3DES Key
                    private_out = "";
                    crmIndex = 0;
                    while (crmIndex < 100) {
                        // DUKPT data slots 1 to 32 map to 97..128, slot 0 to 200 and the rest to
                        // slot plus 100; after the byte cast, 128 becomes -128 and 200 becomes
                        // -56.
                        if (KeyManagement.isKeypresent((byte)getDataIndex(crmIndex, DKPT_MODE))){
                            private_out += "1";
                        } else {
                            private_out += "0";
                        }
                        crmIndex++;
                    }
                    out.put(SPEField.OUT_DKPTTDESD, private_out);
                    break;

                default:
                        // The slot is the id minus the range base, so 0x9105 is slot 5. A KSN is
                        // reported only when the key exists; the whole 20-byte buffer becomes 40
                        // hex characters whatever the KSN's real length. Missing keys add no
                        // entry.
                        if (fi.getID() >= 0x9100  && fi.getID() < 0x9164) {  // DUKPT KSN PIN
                            crmIndex = fi.getID() - 0x9100;

                            if (KeyManagement.isKeypresent((byte)getPinKeyIndex(crmIndex, DKPT_MODE))) {
                                byte[] uKSN = new byte[20];
                                ndkApiManager.getSecN().NDK_SecGetDukptKsn((byte)getPinKeyIndex(crmIndex, DKPT_MODE), uKSN);
                                out.put(fi, BytesUtils.bytesToHex(uKSN));
                            }
                        }
                        if (fi.getID() >= 0x9200  && fi.getID() < 0x9264) {  // DUKPT KSN DATA
                            crmIndex = fi.getID() - 0x9200;

                            if (KeyManagement.isKeypresent((byte)getDataIndex(crmIndex, DKPT_MODE))) {
                                byte[] uKSN = new byte[20];
                                ndkApiManager.getSecN().NDK_SecGetDukptKsn((byte)getDataIndex(crmIndex, DKPT_MODE), uKSN);
                                out.put(fi, BytesUtils.bytesToHex(uKSN));
                            }
                        }
                }
            }


        // The response code is always BC_OK here; individual missing fields only shorten the
        // output.
        return new BCResponse("GIX", SPEParse.parseOutput(out), BC_OK);
    }

    /**
     * Starts a table load session in the table store; it must come before tableLoadRec calls and
     * tableLoadEnd.
     */
    public int tableLoadInit(String cmdbuffer){
        if (is_open == false) {
            return BC_NOTOPEN;
        }

        table_mgm.initTable(cmdbuffer);
        return(BC_OK);
    }

    /**
     * Any nonzero result from loadRegisters becomes BC_TABERR; accepted records stay in the table
     * store until tableLoadEnd saves them.
     */
    public int tableLoadRec(String cmdbuffer){
        if (is_open == false) {
            return BC_NOTOPEN;
        }

        if (table_mgm.loadRegisters(cmdbuffer) != 0)
            return(BC_TABERR);

        return(BC_OK);
    }

    /**
     * The timestamp returned here is discarded; saveRecordsOnFile persists the loaded records, and
     * the acquirer timestamp file list is only logged. The result is BC_OK whether or not saving
     * worked.
     */
    public int tableLoadEnd(){
        if (is_open == false) {
            return BC_NOTOPEN;
        }

        table_mgm.getTimestamp();
        table_mgm.saveRecordsOnFile();
        String [] sss = table_mgm.listAcquirerTimeStampFiles();
        Log.d("tableLoadEnd", "TMS files:");
        for (String ss : sss)
            Log.d("", ss);


        return (BC_OK);
    }

    /**
     * Waits for a card event on a new thread and returns BC_OK at once; the CKE response and the
     * wait's own result code arrive only through result_callback.
     */
    public int checkEvent(String cmdbuffer, final BcOutputCallback result_callback){
        if (is_open == false) {
            return BC_NOTOPEN;
        }

        final CkeParser ckeParser = new CkeParser(cmdbuffer);

        Thread cke_thd = new Thread(new Runnable() {

            @Override
            public void run() {
                boolean accept_cless;

                // Contactless detection is enabled only when CKE_CTLS is exactly "1"; in that case
                // the first light is switched on while waiting.
                if (ckeParser.getInData().get("CKE_CTLS").compareTo("1") == 0)
                    accept_cless = true;
                else
                    accept_cless = false;



                if (accept_cless)
                    Device.lightTurnOn(1,0,0,0);

                CardManager.ReceivedCard card = cardManager.waitCard(accept_cless);
                Map<String, String> out = new HashMap<String, String>();

                Device.lightTurnOff(1,0,0,0);

                // On a failed wait the event type follows the mode: "3" with contactless status
                // "0" when contactless was allowed, otherwise "2" with chip status "0".
                if (card.resultCode != BC_OK) {
                    if (accept_cless) {
                        out.put(CkeParser.CKE_RESPONSE.CKE_EVENT.name(), "3");
                        out.put(CkeParser.CKE_RESPONSE.CKE_CTLSSTAT.name(),"0");
                    }
                    else {
                        out.put(CkeParser.CKE_RESPONSE.CKE_EVENT.name(), "2");
                        out.put(CkeParser.CKE_RESPONSE.CKE_ICCSTAT.name(), "0");
                    }
                }
                else {
                    // Event "2" means a chip card was inserted, "1" a swipe with track data, "3" a
                    // contactless card.
                    switch (card.type) {
                        case ICCARD:
                            out.put(CkeParser.CKE_RESPONSE.CKE_EVENT.name(), "2");
                            out.put(CkeParser.CKE_RESPONSE.CKE_ICCSTAT.name(), "1");
                            break;
                        case SWIPE:
                            out.put(CkeParser.CKE_RESPONSE.CKE_EVENT.name(), "1");

                            // A null track throws on length() and is caught, so each track is
                            // always reported, as length "0" with empty data when missing.
                            try {
                                out.put(CkeParser.CKE_RESPONSE.CKE_TRK1LEN.name(), Integer.toString(card.track1.length()));
                                out.put(CkeParser.CKE_RESPONSE.CKE_TRK1.name(), card.track1);
                            } catch (Exception e) {
                                out.put(CkeParser.CKE_RESPONSE.CKE_TRK1LEN.name(), Integer.toString(0));
                                out.put(CkeParser.CKE_RESPONSE.CKE_TRK1.name(), "");
                            }

                            try {
                                out.put(CkeParser.CKE_RESPONSE.CKE_TRK2LEN.name(), Integer.toString(card.track2.length()));
                                out.put(CkeParser.CKE_RESPONSE.CKE_TRK2.name(), card.track2);
                            } catch (Exception e) {
                                out.put(CkeParser.CKE_RESPONSE.CKE_TRK2LEN.name(), Integer.toString(0));
                                out.put(CkeParser.CKE_RESPONSE.CKE_TRK2.name(), "");
                            }

                            try {
                                out.put(CkeParser.CKE_RESPONSE.CKE_TRK3LEN.name(), Integer.toString(card.track3.length()));
                                out.put(CkeParser.CKE_RESPONSE.CKE_TRK3.name(), card.track3);
                            } catch (Exception e) {
                                out.put(CkeParser.CKE_RESPONSE.CKE_TRK3LEN.name(), Integer.toString(0));
                                out.put(CkeParser.CKE_RESPONSE.CKE_TRK3.name(), "");
                            }

                            break;
                        case RFCARD:
                            out.put(CkeParser.CKE_RESPONSE.CKE_EVENT.name(), "3");
                            out.put(CkeParser.CKE_RESPONSE.CKE_CTLSSTAT.name(),"1");
                            break;
                    }
                }

                ckeParser.addToResponse(out);
                result_callback.onResult(new BCResponse("CKE", ckeParser.generateResponse(), card.resultCode));
            }
        });

        cke_thd.start();

        return(BC_OK);
    }

    /**
     * Before reuse it stops any earlier card wait and both kernels. It then parses the request and
     * compares its table version with the stored timestamp of the acquirer named by the first two
     * characters of the buffer. A missing timestamp returns BC_TABERR with no callback; a mismatch
     * also sends BC_TABEXP through the callback. Any exception on the way returns BC_ERRFALLBACK.
     */
    public int getCard(String cmdbuffer, BcOutputCallback result_callback){
        Log.d("getCard in", cmdbuffer);

        if (is_open == false) {
            return BC_NOTOPEN;
        }

        cardManager.abortWait();
        emv.suspend();
        emv.clssSuspend(-1);
        try{
            gcrParser = new GcrParser(cmdbuffer);
            gcr_result_callback = result_callback;

            String gcr_input_table_ver = gcrParser.getInData().get("GCR_TABVER");
            String tm_timestamp = getTimeStamp(cmdbuffer.substring(0, 2)).output;

            Log.d("getCard", "Versao das tabelas: Getcard: ["+gcr_input_table_ver+"] TableManagement: ["+tm_timestamp+"]");

            // A table version of ten zeros skips the version check entirely.
            if(! gcr_input_table_ver.equals("0000000000")){
                if (tm_timestamp == null) {
                    return (BC_TABERR);                 // No tables loaded or reseted (zeroed);
                }
                else if (tm_timestamp != null && ! tm_timestamp.equals(gcr_input_table_ver)) {
                    gcr_result_callback.onResult(new BCResponse("GCR", "", BC_TABEXP));
                    return (BC_TABEXP);
                }
            }
            // Starts the worker thread; the card result reaches the caller only through
            // gcr_result_callback.
            getCard();
        }
        catch (Exception e){
            return(BC_ERRFALLBACK);
        }

        return(BC_OK);
    }

    /**
     * Worker behind getCard and resumeGetCard. It resets the kernel lists, selects and filters
     * AIDs, decides whether contactless is allowed, loads CAPKs and waits for a card. A swipe is
     * answered at once; a chip or contactless card goes through the kernel, and the GCR response
     * is then built from EMV tags.
     */
    private void getCard() {
        Thread getcard_thd = new Thread(new Runnable() {

            @Override
            public void run() {

                ArrayList<TableAID> AIDs;
                ArrayList<TableCAPK> CAPKs;
                int result;

                Log.d("getCard:", "start =============");

                // Sets two kernel values to 1 and clears earlier AID and CAPK lists, so nothing
                // from a previous transaction stays loaded.
                emv.setTag(0x9F7A, new byte[]{1});
                emv.setEmvNLData(0x13, new byte[] {1});
                emv.clearAID();
                emv.clearCAPK();

                // Get AIDs
                if (Integer.parseInt(gcrParser.getInData().get("GCR_QTDAPP")) == 0)
                    // Load All AIDs available for the ACQIDX in the request
                    AIDs = table_mgm.getAIDs(Integer.parseInt(gcrParser.getInData().get("GCR_ACQIDXREQ")));
                else {
                    // load the AIDs individually, according to the list
                    AIDs = new ArrayList<TableAID>();

                    // Each GCR_IDAPPn holds four digits, the acquirer index then the record index:
                    // "0203" means acquirer 2, record 3. Only the first matching record is added,
                    // and an entry with no match is skipped without error.
                    for(int m = 0; m < Integer.parseInt(gcrParser.getInData().get("GCR_QTDAPP"));m++) {
                        String idapp = gcrParser.getInData().get("GCR_IDAPP"+(m+1));
                        int acqIdx = Integer.parseInt(idapp.substring(0, 2));
                        int recIdx = Integer.parseInt(idapp.substring(2, 4));
                        ArrayList<TableAID> aid_t = table_mgm.getAIDs(acqIdx);
                        for (TableAID tmpAID : aid_t) {
                            // Check if this is the requested AID (right index)
                            if (recIdx == tmpAID.getIndex()) {
                                AIDs.add(tmpAID);
                                break;
                            }
                        }
                    }
                }

                // App type 0 or 99 keeps every AID; any other value removes AIDs of a different
                // type. Removal goes through the iterator so the list can change during the loop.
                int apptype = Integer.parseInt(gcrParser.getInData().get("GCR_APPTYPREQ"));
                if (apptype != 99 && apptype != 0) {
                    Iterator<TableAID> itr = AIDs.iterator();
                    while (itr.hasNext()) {
                        TableAID tmpaid = itr.next();
                        if (tmpaid.getAppType() != apptype) {
                            itr.remove();
                        }
                    }
                }

                // An empty list after filtering ends the thread with BC_NOAPPLIC.
                if (AIDs.size() == 0) {
                    gcr_result_callback.onResult(new BCResponse("GCR", "", BC_NOAPPLIC));
                    return;
                }
                // Contactless is accepted only if some contactless AID covers the amount
                long amount = Long.parseLong(gcrParser.getInData().get("GCR_AMOUNT"));
                // An amount above Integer.MAX_VALUE disables contactless. Otherwise contactless is
                // allowed when any AID has a nonzero KernelId[0] and a BCD limit at least the
                // amount: a limit of 00 00 00 01 00 00 reads as 10000, which covers an amount of
                // 5000.
                boolean accept_cless;

                if (amount > Integer.MAX_VALUE)
                    accept_cless = false;
                else {
                    accept_cless = false;
                    for (TableAID tmpaid : AIDs) {
                        long cless_limit = BytesUtils.bcdBytesToLong(tmpaid.getEmv_param()._cl_limit);
                        if ((tmpaid.getEmv_param().KernelId[0] != 0) && cless_limit >= amount) {
                            accept_cless = true;
                            break;
                        }
                    }
                }
                // GCR_CTLSON equal to 0 turns contactless off; a missing or non-numeric field is
                // ignored and the computed choice stands.
                try{
                    int cless_on = Integer.parseInt(gcrParser.getInData().get("GCR_CTLSON"));

                    if (cless_on == 0)
                        accept_cless = false;
                } catch (Exception e) {
                    ;
                }

                Log.d("getCard:", "Accept cless="+accept_cless);
                // Get CAPKs
                Log.d("getCard:", "Loaded "+AIDs.size()+" AID's");
                // CAPKs always come from the requested acquirer index, even when the AID list
                // named records of other acquirers.
                CAPKs = table_mgm.getCAPKs(Integer.parseInt(gcrParser.getInData().get("GCR_ACQIDXREQ")));
                emv.setCAPK(CAPKs);

                // Prompt code 0x03 with the first light on when contactless is allowed, 0x02
                // otherwise.
                if (accept_cless) {
                    app_callbacks.onShowMessage(0x03, "");
                    Device.lightTurnOn(1, 0, 0, 0);
                }
                else {
                    app_callbacks.onShowMessage(0x02, "");
                }

                Log.d("getCard:", "Wait for card input");
                Log.d("getCard:", "Wait for card input");

                // Blocks this worker until a card arrives or abortWait is called from getCard,
                // resumeGetCard, removeCard, abort or close.
                CardManager.ReceivedCard card = cardManager.waitCard(accept_cless);
                result = card.resultCode;

                // Lights stay on only for contactless cards, whose kernel processing still
                // follows.
                if (card.type != CardManager.CardType.RFCARD)
                    Device.lightTurnOff(1, 1, 1, 1);

                // A cancelled wait ends the thread without calling the result callback.
                if (result == BC_CANCEL) {
                    Device.lightTurnOff(1, 1, 1, 1);
                    Log.d("getCard:", "end = Wait card cancel");
                    return;
                }

                Map<String, String> out = new HashMap<String, String>();

                // Other wait failures record chip status "1" in the parser, but the callback
                // receives an empty response with the wait's result code.
                if (result != BC_OK) {
                    // chip off
                    out.put(GcrParser.GCR_RESPONSE.GCR_STATCHIP.name(), "1");
                    gcrParser.addToResponse(out);

                    gcr_result_callback.onResult(new BCResponse("GCR", "", result));
                    Device.lightTurnOff(1, 1, 1, 1);
                    return;
                }
                // Prompt 0x01 once a card has been read successfully.
                app_callbacks.onShowMessage(0x01, null);
                out.put(GcrParser.GCR_RESPONSE.GCR_STATCHIP.name(), "0");

                switch (card.type) {
                    // A swipe is finished here without the EMV kernel: PAN, card type "00", tracks
                    // and service code are reported with BC_OK. Each missing track is skipped
                    // through its caught exception.
                    case SWIPE:
                        // Tarja Magnetica
                        try {
                            out.put(GcrParser.GCR_RESPONSE.GCR_PANLEN.name(), Integer.toString(card.pan.length()));
                            out.put(GcrParser.GCR_RESPONSE.GCR_PAN.name(), card.pan);
                        } catch (Exception e) {
                        }

                        out.put(GcrParser.GCR_RESPONSE.GCR_CARDTYPE.name(), "00");

                        try {
                            out.put(GcrParser.GCR_RESPONSE.GCR_TRK1LEN.name(), Integer.toString(card.track1.length()));
                            out.put(GcrParser.GCR_RESPONSE.GCR_TRK1.name(), card.track1);
                        } catch (Exception e) {
                        }

                        try {
                            out.put(GcrParser.GCR_RESPONSE.GCR_TRK2LEN.name(), Integer.toString(card.track2.length()));
                            out.put(GcrParser.GCR_RESPONSE.GCR_TRK2.name(), card.track2);
                        } catch (Exception e) {
                        }

                        // The service code follows the track 2 separator: a second '=' right after
                        // it means no expiry, so the start moves 2; otherwise the '=' plus a
                        // four-digit expiry is skipped, a move of 5. In
                        // "1111222233334444=00001011234" the '=' is at 16, so the code is at 21,
                        // giving "101". Errors on short tracks are swallowed.
                        try {
                            if (card.track2 != null) {
                                int ndx_svcodestart = card.track2.indexOf('=');
                                if (card.track2.charAt(ndx_svcodestart + 1) == '=')
                                    ndx_svcodestart += 2;
                                else
                                    ndx_svcodestart += 5;

                                if (card.track2.charAt(ndx_svcodestart) != '=')
                                    out.put(GcrParser.GCR_RESPONSE.GCR_SRVCODE.name(), card.track2.substring(ndx_svcodestart, (ndx_svcodestart + 3)));
                            }
                            else if (card.track1 != null) {
                                // Track 1 is used only when track 2 is null. The start is set one
                                // before the second '^'; a '^' right after that separator means no
                                // expiry and moves the start to the separator plus 2, otherwise
                                // plus 5, past four expiry digits.
                                String ssbuff_exp_date = card.track1.substring(card.track1.indexOf('^') + 1);
                                int ndx_svcodestart = card.track1.indexOf('^');
                                ndx_svcodestart += card.track1.substring(card.track1.indexOf('^') + 1).indexOf('^');

                                if (card.track1.charAt(ndx_svcodestart + 2) == '^')
                                    ndx_svcodestart += 3;
                                else
                                    ndx_svcodestart += 6;

                                if (card.track1.charAt(ndx_svcodestart) != '^')
                                    out.put(GcrParser.GCR_RESPONSE.GCR_SRVCODE.name(), card.track1.substring(ndx_svcodestart, (ndx_svcodestart + 3)));
                            }
                        } catch (Exception e) {
                        }

                        try {
                            out.put(GcrParser.GCR_RESPONSE.GCR_TRK3LEN.name(), Integer.toString(card.track3.length()));
                            out.put(GcrParser.GCR_RESPONSE.GCR_TRK3.name(), card.track3);
                        } catch (Exception e) {
                        }

                        // The swipe response goes out with BC_OK, then lights are turned off.
                        gcrParser.addToResponse(out);
                        Log.d("getCard:", "end ret = " + result);
                        gcr_result_callback.onResult(new BCResponse("GCR", gcrParser.generateResponse(), BC_OK));
                        Device.lightTurnOff(1, 1, 1, 1);

                        return;
                    // Chip cards report type "03" here; contactless adds no card type at this
                    // point.
                    case ICCARD:
                        out.put(GcrParser.GCR_RESPONSE.GCR_CARDTYPE.name(), "03");
                        break;
                    case RFCARD:
                        ;
                        break;
                }

                // Contactless keeps only AIDs with a nonzero kernel id and swaps in their
                // contactless TAC values. For kernel id 2 it clears bit 0x08 of the second
                // capability byte, so 0xF8 becomes 0xF0. The filtered list also replaces AIDs for
                // the later table lookup.
                if (card.type == CardManager.CardType.RFCARD) {
                    // filter AID's
                    ArrayList<TableAID> tmp_AIDs = new ArrayList<TableAID>();
                    for (TableAID tmpAID :  AIDs) {
                        if(tmpAID.getEmv_param().KernelId[0] != 0) {
                            if (tmpAID.getEmv_param().KernelId[0] == 2)
                                tmpAID.getEmv_param()._cap[1] &= 0xF7;
                            tmpAID.getEmv_param()._tac_default = tmpAID.ctless_tac_default;
                            tmpAID.getEmv_param()._tac_denial = tmpAID.ctless_tac_denial;
                            tmpAID.getEmv_param()._tac_online = tmpAID.ctless_tac_online;
                            tmp_AIDs.add(tmpAID);
                        }

                    }
                   emv.setAID(tmp_AIDs);
                   AIDs = tmp_AIDs;
                   Log.d("getCard:", tmp_AIDs.toString());
                   // A negative preprocessing result marks chip status "1", suspends the kernel
                   // and becomes BC_ERRFALLBACK; otherwise the contactless transaction runs and
                   // its code is kept.
                   result = emv.prePocessContactless(gcrParser);
                   if (result < 0) {
                       out.put(GcrParser.GCR_RESPONSE.GCR_STATCHIP.name(), "1");
                       emv.suspend();
                       result =  BC_ERRFALLBACK;
                   }
                   else
                       result = emv.runContactless(gcrParser);
                }

                else { // SmartCard
                    // Contact path: PIN bypass is enabled on every run, and same-AID contact and
                    // contactless entries are reduced before selection. When selection fails and
                    // the card is gone, the code becomes BC_NOCARD.
                    emv.setPinBypassEnable(true);
                    // remove multiple entries for ctls and chip with same AID
                    AIDs = removeCtlessDuplicates(AIDs);
                    emv.setAID(AIDs);
                    Log.d("getCard:", "Loaded "+AIDs.size()+" AID's");
                    Log.d("getCard:", AIDs.toString());
                    result = emv.chooseApp(gcrParser);
                    if (result != BC_OK) {
                        if (!cardManager.isCardPresent()) {
                            result = BC_NOCARD;
                        }
                    }
                }
                // Any non-OK result after kernel processing suspends the kernel and reports an
                // empty response with that code.
                if (result != BC_OK) {
                    emv.suspend();
                    Log.d("getCard:", "end ret = " + result);
                    gcr_result_callback.onResult(new BCResponse("GCR", "", result));
                    Device.lightTurnOff(1, 1, 1, 1);
                    return;
                }

                // The selected AID comes from the contactless transaction data or, for contact,
                // from EMV tag 9F06.
                byte[] app_aid ;
                if (card.type == CardManager.CardType.RFCARD)
                    app_aid = emv.getTransaction_data().usAid;
                else
                    app_aid = emv.getTag(0x9F06);


                // check if we should use the cless version of the AID (maybe chip && ctless)
                TableAID tab = table_mgm.getAidById(AIDs, app_aid, false);
                // The lookup tries the flag false first, then true, and ignores errors from the
                // second try. When no entry matches, tab stays null; the first access below then
                // throws and the catch reports ACQRDLEN "000".
                if (tab == null)
                    try{
                        tab = table_mgm.getAidById(AIDs, app_aid, true);
                    }
                    catch (Exception e){
                    }

                try {
                    // Values are two-digit zero-padded: app type 3 becomes "03".
                    out.put(GcrParser.GCR_RESPONSE.GCR_APPTYPE.name(), String.format("%02d", tab.getAppType()));
                    out.put(GcrParser.GCR_RESPONSE.GCR_ACQIDX.name(), String.format("%02d", tab.getAcq()));
                    out.put(GcrParser.GCR_RESPONSE.GCR_RECIDX.name(), String.format("%02d", tab.getIndex()));


                    // Acquirer 1 gets 66 characters: the hex length of tag 84, the AID hex padded
                    // to 32 with 'F', then the label and the preferred name, each padded to 16. A
                    // 7-byte AID gives "14", 14 hex characters and 18 'F', which makes 34, plus 32
                    // equals 66.
                    if (tab.getAcq() == 1) {
                        out.put(GcrParser.GCR_RESPONSE.GCR_ACQRDLEN.name(), "066"); // (leng req + label + appname)
                        byte[] tlv_value = emv.getTag(0x84);
                        String tmp_out = "";
                        if (tlv_value != null) {
                            tmp_out = BytesUtils.bytesToHex(tlv_value);
                            tmp_out = "" + Integer.toString(tmp_out.length()) + StringUtils.rightPad(tmp_out, 32, "F");
                        }

                        byte[] tlv_label = emv.getTag(0x50);
                        tmp_out += StringUtils.rightPad(tlv_label != null ? BytesUtils.getString(tlv_label) : "", 16, " ");

                        byte[] tlv_name = emv.getTag(0x9F12); // preferred application name
                        tmp_out += StringUtils.rightPad(tlv_name != null ? BytesUtils.getString(tlv_name) : "", 16, " ");

                        out.put(GcrParser.GCR_RESPONSE.GCR_ACQRD.name(), tmp_out);
                    }
                    else if (tab.getAcq() == 2) {
                        // Acquirer 2 sends the fixed "9F0702" prefix plus tag 9F70 as text; "010"
                        // counts those six characters plus four of tag text. Without the tag the
                        // length is "000".
                        byte[] tlv_value = emv.getTag(0x9F70);
                        if (tlv_value != null) {
                            out.put(GcrParser.GCR_RESPONSE.GCR_ACQRD.name(), "9F0702" + BytesUtils.getString(tlv_value));
                            out.put(GcrParser.GCR_RESPONSE.GCR_ACQRDLEN.name(), "010");
                        } else out.put(GcrParser.GCR_RESPONSE.GCR_ACQRDLEN.name(), "000");
                    }
                    else    // No ACQRD to format
                        out.put(GcrParser.GCR_RESPONSE.GCR_ACQRDLEN.name(), "000");
                    // For chip cards, when the card's application version (9F08) equals one of the
                    // table's three versions, that version is written as the terminal version
                    // (9F09); with no match 9F09 is left unchanged.
                    if (card.type == CardManager.CardType.ICCARD) {// chip card
                        byte[] cardapp_ver;
                        cardapp_ver = emv.getTag(0x9F08);
                        if (cardapp_ver != null) {  // versao presente na tabela
                            for (int i = 1; i <= 3; i++) {
                                if (Arrays.equals(tab.getVersion(i), cardapp_ver)) {
                                    emv.setTag(0x9F09, tab.getVersion(i));
                                    break;
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    out.put(GcrParser.GCR_RESPONSE.GCR_ACQRDLEN.name(), "000");
                }

                // IF TRACK2
                String trk2;
                // Track 2 data normally comes from tag 57 as hex with 'D' turned into '='. For a
                // contactless kernel id 4 with nTransRet 14 it comes from tag DF72 read as text,
                // with 'D' changed to '=' and '%' removed.
                if (card.type == CardManager.CardType.RFCARD &&
                        emv.getRf_options().nTransRet == 14 &&
                        emv.getTransaction_data().usKernelId[0] == 04)
                    trk2 = new String(emv.getTag(0xDF72)).replace("D", "=").replace("%", "");
                else
                    trk2 = BytesUtils.bytesToHex(emv.getTag(0x57)).replace("D", "=");

                // 'F' padding is removed and the result is cut to the field length.
                // "1111222233334444D00001011234F" becomes "1111222233334444=00001011234", whose
                // service code is "101" by the same rule as the swipe path.
                if (trk2 != null) {
                    trk2 = trk2.replace("F", "");

                    if (trk2.length() > GcrParser.GCR_RESPONSE.GCR_TRK2.getLen()) {
                        trk2 = trk2.substring(0, GcrParser.GCR_RESPONSE.GCR_TRK2.getLen());
                    }

                    out.put(GcrParser.GCR_RESPONSE.GCR_TRK2LEN.name(), Integer.toString(trk2.length()));
                    out.put(GcrParser.GCR_RESPONSE.GCR_TRK2.name(), trk2);

                    int ndx_svcodestart = trk2.indexOf('=');

                    if (trk2.charAt(ndx_svcodestart + 1) == '=')
                        ndx_svcodestart += 2;
                    else
                        ndx_svcodestart += 5;

                    if (trk2.charAt(ndx_svcodestart) != '=')
                        out.put(GcrParser.GCR_RESPONSE.GCR_SRVCODE.name(), trk2.substring(ndx_svcodestart, (ndx_svcodestart + 3)));
                }
                // Optional tags are added only when present. The country tag's hex loses its first
                // digit, so 01 23 becomes "123". When 9F11 holds 1 the label comes from 9F12,
                // otherwise from 50.
                byte[] chnam;
                chnam = emv.getTag(0x5F20);
                if (chnam != null)
                    out.put(GcrParser.GCR_RESPONSE.GCR_CHNAME.name(), BytesUtils.getString(chnam));
                chnam = emv.getTag(0x5F28);
                if (chnam != null)
                    out.put(GcrParser.GCR_RESPONSE.GCR_ISSCNTRY.name(), BytesUtils.bytesToHex(chnam).substring(1));
                chnam = emv.getTag(0x5F34);
                if (chnam != null)
                    out.put(GcrParser.GCR_RESPONSE.GCR_PANSEQNO.name(), BytesUtils.bytesToHex(chnam));

                chnam = emv.getTag(0x9F11);
                if (chnam != null) {
                    byte[] applabel;
                    if (chnam[0] == 1)
                        applabel = emv.getTag(0x9F12);
                    else
                        applabel = emv.getTag(0x50);
                    out.put(GcrParser.GCR_RESPONSE.GCR_APPLABEL.name(), BytesUtils.getString(applabel));
                }

                chnam = emv.getTag(0x5F24);
                if (chnam != null)
                    out.put(GcrParser.GCR_RESPONSE.GCR_CARDEXP.name(), BytesUtils.bytesToHex(chnam));

                gcrParser.addToResponse(out);
                Log.d("getCard:", "ret = " + result);
                // Only results of BC_OK reach this point, because every failure above returned
                // early.
                gcr_result_callback.onResult(new BCResponse("GCR", gcrParser.generateResponse(), result));
                Log.d("getCard:", "end =============");
                Device.lightTurnOff(1, 1, 1, 1);
            }
        });

        getcard_thd.start();
    }

    /**
     * Restarts the worker with the previous request and callback after stopping any current wait.
     * The table version check is skipped, and a getCard must have run first so that gcrParser
     * exists.
     */
    public int resumeGetCard(){

        if (is_open == false) {
            return BC_NOTOPEN;
        }

        Log.d("resumeGetCard:", " begin");
        cardManager.abortWait();
        emv.suspend();
        emv.clssSuspend(-1);
        getCard();

        return(BC_OK);
    }

    /**
     * When a card is present it shows prompt 0x0C and spins on the calling thread until the card
     * leaves. It then stops both kernels and any wait. A null callback is allowed and simply
     * skipped.
     */
    public int removeCard(String cmdbuffer,BcOutputCallback result_callback){
        if (is_open == false) {
            return BC_NOTOPEN;
        }


            if (cardManager.isCardPresent()) {
                app_callbacks.onShowMessage(0x0C, null);
                while (cardManager.isCardPresent()) {
                }

            }


        emv.suspend();
        emv.clssSuspend(-1);
        cardManager.abortWait();

        if (result_callback != null)
            result_callback.onResult(new BCResponse("RMC", null, BC_OK));

        Log.d("removeCard:", "end =============");
        return (BC_OK);
    }

    /**
     * Runs PIN entry on a new thread and returns BC_OK at once. Method 1 selects main key KEYIDX
     * minus 1 and loads the given working key. Method 3 uses DUKPT key KEYIDX plus 64, so "05"
     * gives 69, and a missing key ends with BC_ERRPIN. Other methods skip key setup.
     */
    public int getPIN(String cmdbuffer,final BcOutputCallback result_callback){
        if (is_open == false) {
            return BC_NOTOPEN;
        }

        final GpnParser gpnParser = new GpnParser(cmdbuffer);

        Thread gpn_thd = new Thread(new Runnable() {

            @Override
            public void run() {

                int method = Integer.parseInt(gpnParser.getInData().get("GPN_METHOD"));
                emv.setDukptMethod((byte) method);

                switch (method) {
                    case 1: // Key index
                        KeyManagement.setCurrentMainKeyIndex(Byte.parseByte(gpnParser.getInData().get("GPN_KEYIDX")) - 1);
                        KeyManagement.loadPinWorkingKey(gpnParser.getInData().get("GPN_WKENC"));
                        break;

                    case 3:
                        byte key_index = (byte) (Byte.parseByte(gpnParser.getInData().get("GPN_KEYIDX")) + 64);
                        if (KeyManagement.isKeypresent(key_index) == false) {
                            Log.d("goOnChip", "Key " + gpnParser.getInData().get("GPN_KEYIDX") + " not found!");
                            result_callback.onResult(new BCResponse("GPN", gpnParser.generateResponse(), BC_ERRPIN));
                            return;
                        } else {
                            emv.setDukptKeyIndex(key_index);
                        }
                        break;
                }

                PasswordBean passwordBean = new PasswordBean();
                passwordBean.setPan(gpnParser.getInData().get("GPN_PAN"));
                passwordBean.setPinMaxLen(Integer.parseInt(gpnParser.getInData().get("GPN_MAX01")));
                passwordBean.setPinMinLen(Integer.parseInt(gpnParser.getInData().get("GPN_MIN01")));
                emv.setFirstPinTry(true);
                // Blocks this thread until PIN entry ends; the bean then carries the PIN block,
                // KSN and step result.
                emv.showUIPinInput(false, passwordBean);
                Map<String, String> out = new HashMap<String, String>();
                try {
                    // The first 16 characters of the PIN block are sent. A missing or shorter
                    // block, or a missing KSN, is logged and its field left out, while the result
                    // still depends only on the step result.
                    out.put(GpnParser.GPN_RESPONSE.GPN_PINBLK.getName(), passwordBean.getPin().substring(0, 16));
                } catch (Exception e) {
                    Log.d("getPin:", "pinblock error");
                }
                try {
                    out.put(GpnParser.GPN_RESPONSE.GPN_KSN.getName(), BytesUtils.bytesToHex(passwordBean.ksn));
                } catch (Exception e) {
                    Log.d("getPin:", "KSN error");
                }

                int ret = BC_OK;

                // BACK maps to BC_CANCEL and TIME_OUT to BC_TIMEOUT; every other step result
                // reports BC_OK.
                if (passwordBean.getStepResult() == TransConst.StepResult.BACK)
                    ret = BC_CANCEL;
                else if (passwordBean.getStepResult() == TransConst.StepResult.TIME_OUT)
                    ret = BC_TIMEOUT;

                gpnParser.addToResponse(out);
                result_callback.onResult(new BCResponse("GPN", gpnParser.generateResponse(), ret));

            }
        });
        gpn_thd.start();
        return(BC_OK);
        }

    /**
     * Needs a prior getCard, because the GOC parser takes the acquirer index from the GCR output.
     * Any parse problem, including a missing gcrParser, is thrown to the caller as
     * IllegalArgumentException instead of a return code. The approval itself runs on a new thread.
     */
    public int goOnChip(String cmdBuffer,final BcOutputCallback result_callback){
        if (is_open == false) {
            return BC_NOTOPEN;
        }
        Log.d("goOnChip",cmdBuffer);
        final GocParser gocParser;
        try {
            gocParser = new GocParser(cmdBuffer, gcrParser.getOutData().get(GcrParser.GCR_RESPONSE.GCR_ACQIDX));
        }
        catch (Exception e){
            Log.d("goOnChip parse: ", e.getMessage());
            throw new IllegalArgumentException("Wrong goOnChip input");
        }

        Thread goc_thd = new Thread(new Runnable() {

            @Override
            public void run() {
                int result;


                int method = Integer.parseInt(gocParser.getInData().get("GOC_METHOD"));
                emv.setDukptMethod((byte) method);

                // Key setup matches getPIN: method 1 uses main key index KEYIDX minus 1, method 3
                // the DUKPT index KEYIDX plus 64, with BC_ERRPIN when that key is missing.
                switch (method) {
                    case 1: // Key index
                        KeyManagement.setCurrentMainKeyIndex(Byte.parseByte(gocParser.getInData().get("GOC_KEYIDX")) - 1);
                        KeyManagement.loadPinWorkingKey(gocParser.getInData().get("GOC_WKENC"));
                        break;

                    case 3:
                        byte key_index = (byte) (Byte.parseByte(gocParser.getInData().get("GOC_KEYIDX")) + 64);
                        if (KeyManagement.isKeypresent(key_index) == false) {
                            Log.d("goOnChip", "Key " + gocParser.getInData().get("GOC_KEYIDX") + " not found!");
                            result_callback.onResult(new BCResponse("GOC", gocParser.generateResponse(), BC_ERRPIN));
                            return;
                        } else {
                            emv.setDukptKeyIndex(key_index);
                        }
                        break;
                }

                app_callbacks.onShowMessage(0x01, "");

                emv.setFirstPinTry(true);
                // A GCR card type of "06" selects the contactless continuation; otherwise contact
                // approval runs, and a failure with the card removed reports BC_NOCARD.
                if(gcrParser.getOutData().get(GcrParser.GCR_RESPONSE.GCR_CARDTYPE.getName()) == "06") {
                    result = emv.contactlessGoc(gcrParser, gocParser);
                }
                else {
                    result = emv.getAproval(gcrParser, gocParser);
                    if (result != BC_OK) {
                        if (!cardManager.isCardPresent()) {
                            result_callback.onResult(new BCResponse("GOC", "", BC_NOCARD));
                            return;
                        }
                    }
                }

                // Kernel results are mapped: -2 becomes BC_ERRFALLBACK, -1801 to -1899 become
                // BC_CARDPROBLEMS, other negatives BC_EXECERR, and zero or positive values pass
                // through. So -1850 gives 68 and -1 gives 16.
                if(result == -2){
                    result = BC_ERRFALLBACK;
                }
                else
                if ((result < -1800) && (result > -1900))
                    result = BC_CARDPROBLEMS;
                else
                if (result < 0)
                    result = BC_EXECERR;

                Log.d("goOnChip:", gocParser.getOutData().toString());
                Log.d("goOnChip:", "end =============");
                result_callback.onResult(new BCResponse("GOC", gocParser.generateResponse(), result));
            }
        });

        goc_thd.start();

        return(BC_OK);
    }

    /**
     * Runs synchronously. A command that fails to parse is replaced by an empty FncParser so a
     * response can still be generated.
     */
    public BCResponse finishChip(String cmdBuffer){
        if (is_open == false) {
            return new BCResponse("FNC","",BC_NOTOPEN);
        }

        FncParser fncParser;
        int result = BC_OK;

        try {
            fncParser = new FncParser(cmdBuffer);
        }
        catch (Exception e){
            Log.d("finishChip parse: ", e.getMessage());
            fncParser = new FncParser();
        }

        // The contactless path ignores the kernel's return and always reports BC_OK.
        if(gcrParser.getOutData().get(GcrParser.GCR_RESPONSE.GCR_CARDTYPE.getName()) == "06") {
            emv.contactlessFnc(fncParser);
            return new BCResponse("FNC", fncParser.generateResponse(), result);
        }
        else {
            result = emv.resumePayment(fncParser);
            if (result != 0) {
                if (!cardManager.isCardPresent()) {
                    return new BCResponse("FNC", "", BC_NOCARD);
                }
            }
        }

        // Contact results 1 and 2 count as BC_OK, negatives as BC_EXECERR, and other positive
        // values are returned unchanged.
        if ((result == 1) || (result == 2))
            result = BC_OK;
        else
        if (result < 0)
            result = BC_EXECERR;

        return new BCResponse("FNC",fncParser.generateResponse(), result);
    }

    /**
     * Encrypts one 8-byte block with a data working key under main key ENB_KEYIDX plus 0x1F, so
     * "01" selects 32. DES takes the input string's bytes directly and ignores the key-load
     * result. 3DES reads the input as hex, and a key-load or cipher failure returns BC_ERRPIN.
     * Parse errors give BC_EXECERR.
     */
    public BCResponse encryptBuffer(String cmdBuffer){
        if (is_open == false) {
            return new BCResponse("ENB","",BC_NOTOPEN);
        }

        EnbParser enbParser;
        int result = BC_OK;
        byte[] pbOut = new byte[8];

        try {
            enbParser = new EnbParser(cmdBuffer);

            int enc_method = Integer.parseInt(enbParser.getInData().get("ENB_METHOD"));
            int current_main_key = Integer.parseInt(enbParser.getInData().get("ENB_KEYIDX"))+0x1F;

            switch (enc_method){
                case 0: // DES
                    KeyManagement.setCurrentMainKeyIndex(current_main_key);
                    KeyManagement.loadDataWorkingKey(enbParser.getInData().get("ENB_WKENC"));
                    PublicLibJNIService.jnides(2, BytesUtils.getBytes(enbParser.getInData().get("ENB_INPUT")), pbOut);
                    break;
                case 1: // 3DES
                    KeyManagement.setCurrentMainKeyIndex(current_main_key);
                    result = KeyManagement.loadDataWorkingKey(enbParser.getInData().get("ENB_WKENC"));
                    if (result != 0) {
                        return new BCResponse("ENB", "", BC_ERRPIN);
                    }
                    int ret_3des = PublicLibJNIService.jnides3(2, BytesUtils.hexStringToBytes(enbParser.getInData().get("ENB_INPUT")), pbOut);
                    if (ret_3des != 0) {
                        Log.d("3DES", "errorCode");
                        return new BCResponse("ENB", "", BC_ERRPIN);
                    }
                    break;
            }

        }

        catch (Exception e){
            Log.d("encryptBuffer",e.getMessage());
            return new BCResponse("ENB","",BC_EXECERR);
        }
        Log.d("encryptBuffer", BytesUtils.bytesToHex(pbOut));

        // Output is always 16 hex characters; a method other than 0 or 1 returns the all-zero
        // block with BC_OK.
        return new BCResponse("ENB",BytesUtils.bytesToHex(pbOut),result);
    }

    /**
     * DUKPT data encryption of a whole buffer, with no is_open check. The length must be a
     * multiple of 8, and an empty buffer passes. The key index is the number plus 0x60, and a
     * missing key gives BC_ERRPIN.
     */
    public BCResponse encryptBufferX(int current_main_key, byte[] cmdBuffer){


        // Check the input
        if (cmdBuffer.length % 8 != 0)
            return new BCResponse("EXB", "",BC_INVPARM);

        int key_index = (current_main_key)+0x60;

        if (KeyManagement.isKeypresent((byte)key_index) == false) {
            Log.d("encryptBufferX", "Key DUKPT_DATA "+current_main_key+ " not found!");
            return new BCResponse("EXB","",BC_ERRPIN);
        }

        byte[] pbKSN = new byte[20];
        byte[] pbOutData = new byte[cmdBuffer.length];

        int ret = ndkApiManager.getSecN().NDK_SecCalcDesDukpt((byte)(key_index), (byte)4, "",  cmdBuffer.length, cmdBuffer, pbOutData, pbKSN, (byte)0x0);
        Log.d("encryptBufferX", "ret: "+ret);
        if (ret != 0)
            return new BCResponse("EXB","",BC_EXECERR);
        // The KSN is read after encryption and the counter is increased afterwards, so the KSN
        // returned is the one read before the increase; either step failing gives BC_EXECERR.
        int ret2 =  ndkApiManager.getSecN().NDK_SecGetDukptKsn((byte)key_index, pbKSN);
        if (ret2 == 0)
            ret2 = ndkApiManager.getSecN().NDK_SecIncreaseDukptKsn((byte)key_index);

        if (ret2 != 0)
            return new BCResponse("EXB","",BC_EXECERR);

        // The response is 20 hex KSN characters, a three-digit length and the data in hex: 16
        // input bytes give "016" followed by 32 hex characters.
        String lenString = "" + pbOutData.length;
        lenString = StringUtils.leftPad(lenString,3,"0");

        return new BCResponse("EXB",BytesUtils.bytesToHex(pbKSN).substring(0,20)+lenString+BytesUtils.bytesToHex(pbOutData),BC_OK);
    }

    /**
     * Loads the stored timestamp for the acquirer named in the buffer, then returns the table
     * store's current timestamp; getCard compares this value with its requested table version.
     */
    public BCResponse getTimeStamp(String cmdBuffer){
        if (is_open == false) {
            return new BCResponse("GTS",null,BC_NOTOPEN);
        }

        table_mgm.readTimeStampFromFile(cmdBuffer);

        String timestamp = table_mgm.getTimestamp();

        return new BCResponse("GTS",timestamp,BC_OK);
    }

    /**
     * The key number is everything after the first character, so "003" selects key 3 and index
     * 0x43. A bad number gives BC_EXECERR, a failed read BC_ERRPIN, and success returns the first
     * 20 hex characters of the KSN.
     */
    public BCResponse getDukpt(String cmdBuffer){
        if (is_open == false) {
            return new BCResponse("GDU",null,BC_NOTOPEN);
        }

        int key_index;

        try {
            key_index = Byte.parseByte(cmdBuffer.substring(1));
        }
        catch(Exception e)
        {return new BCResponse("GDU","",BC_EXECERR);}


        byte [] pbKSN = new byte[20];
        int ret = ndkApiManager.getSecN().NDK_SecGetDukptKsn((byte)(0x40 + key_index), pbKSN);
        if (ret != 0)
            return new BCResponse("GDU","",BC_ERRPIN);

        return new BCResponse("GDU",BytesUtils.bytesToHex(pbKSN).substring(0,20),BC_OK);
    }

    /**
     * Stops both kernels and any card wait, then tells the app through onAbort; any exception, for
     * example before open has run, is swallowed.
     */
    public void abort(){
        try {
            Log.d("BC", "abort");
            emv.suspend();
            emv.clssSuspend(-1);
            cardManager.abortWait();
            app_callbacks.onAbort();
        } catch (Exception e) {
            ;
        }


    }

    /**
     * Writes each requested BER-TLV tag into the kernel, with no is_open check. An exception
     * returns BC_INVCALL, and tags written before the failure stay set.
     */
    public BCResponse changeParameter(String cmdBuffer)
    {
        CngParser cngParser = new CngParser(cmdBuffer);

        try {
            for (BerTLV.TAG t : cngParser.requestedTags) {
                emv.setTag(t.id, t.value);
            }
        }
        catch (Exception e)
        {
            return new BCResponse("CNG","",BC_INVCALL);
        }
        return new BCResponse("CNG","",BC_OK);
    }

    /**
     * Contact getCard runs turn bypass back on every time, so a false set here lasts only until
     * the next chip card.
     */
    public void setPinBypassEnable(boolean enabled){
        Log.d("setPinBypassEnable"," "+enabled);
        emv.setPinBypassEnable(enabled);
    }


    /**
     * For each AID, the first other entry with the same AID bytes decides the outcome. A contact
     * entry (KernelId[0] 0) is kept, and so is an entry whose match is of the same kind. A
     * contactless entry is dropped when its match is contact. So [A contact, A contactless, B
     * contactless] becomes [A contact, B contactless]. Lists shorter than two are returned as they
     * are.
     */
    private ArrayList<TableAID> removeCtlessDuplicates(ArrayList<TableAID> original) {
        ArrayList<TableAID> goodAIDs = new ArrayList<TableAID>();

        if (original.size() < 2)
            return(original);
        for (int i=0; i < original.size(); i++) {
            int j = 0;
            for (j=0; j < original.size(); j++) {
                if (j == i)
                    continue;
                if (Arrays.equals(original.get(i).getEmv_param()._aid, original.get(j).getEmv_param()._aid)) {
                    if (original.get(i).getEmv_param().KernelId[0] == 0 && original.get(j).getEmv_param().KernelId[0] != 0)
                        goodAIDs.add(original.get(i));
                    else
                    if (original.get(i).getEmv_param().KernelId[0] != 0 && original.get(j).getEmv_param().KernelId[0] != 0 ||
                            original.get(i).getEmv_param().KernelId[0] == 0 && original.get(j).getEmv_param().KernelId[0] == 0)
                        goodAIDs.add(original.get(i));
                    break;
                }
            }
            if (j == original.size()) {
                goodAIDs.add(original.get(i));
            }
        }

        return goodAIDs;
    }

    /**
     * Maps a data-key slot to a key index. Slot 0 gives 200, and slots above 32 give slot plus
     * 100. Slots 1 to 32 give slot plus 0x60 in DUKPT mode and slot plus 32 otherwise, so slot 3
     * becomes 99 or 35.
     */
    private int getDataIndex(int crmIndex, int currentmode) {
        if ((crmIndex < 1) || (crmIndex > 32)) {
            if (crmIndex == 0)
                return(200);
            else
                return(crmIndex+100);
        }
        else
        if (currentmode == DKPT_MODE)
            return (crmIndex+0x60);
        else
            return(crmIndex+32);
    }

    /**
     * Maps a PIN-key slot to a key index. Slot 0 gives 132, and slots 97 and up give slot plus 32.
     * Slots 33 to 96 give slot minus 32 in DUKPT mode and slot plus 32 otherwise. Slots 1 to 32
     * give slot plus 0x40 in DUKPT mode and the slot itself otherwise, so slot 3 becomes 67 or 3.
     */
    private int getPinKeyIndex(int crmIndex, int currentmode) {

        if ((crmIndex < 1) || (crmIndex > 32)) {
            if (crmIndex == 0)
                return(132);
            else
                if (crmIndex < 97) {
                    if (currentmode == DKPT_MODE)
                        return(crmIndex - 32);
                    else
                        return(crmIndex + 32);
                }
                else // chave nao existent ao solicitada como master key
                    return(crmIndex+32);
        }
        else
        if (currentmode == DKPT_MODE)
            return (crmIndex+0x40);
        else
            return(crmIndex);
    }

    /**
     * Only this object's field is replaced; the EMV object was handed the callbacks in open and is
     * not given the new ones here.
     */
    public void updateCallbacks(Callbacks app_callbacks){
        this.app_callbacks = app_callbacks;
    }

}
