/*
 * Runs contact and contactless card payments through the Newland SDK's EmvModule and puts each
 * step's outcome into the response maps of the GCR, GOC and FNC command parsers. The contact path
 * is chooseApp, then getAproval, then resumePayment; all three reuse one emv_opt and move the
 * kernel on by changing its _seq_to value. The contactless path is prePocessContactless, then
 * runContactless, then contactlessGoc and contactlessFnc; these share rf_options and
 * transaction_data. The class is also the kernel's UI listener: it supplies the amount, relays
 * menu choices through Callbacks and drives PIN entry on the secure touch keypad, keeping the PIN
 * outcome in fields that later steps read. suspend ends whichever sessions are open.
 */
package br.com.dranomex.bc.card;

import android.content.Context;
import android.util.Log;

import br.com.dranomex.bc.Callbacks;
import br.com.dranomex.bc.parser.BerTLV;
import br.com.dranomex.bc.parser.FncParser;
import br.com.dranomex.bc.parser.GcrParser;
import br.com.dranomex.bc.parser.GocParser;
import br.com.dranomex.bc.tables.TableAID;
import br.com.dranomex.bc.tables.TableCAPK;

import com.newland.emv.jni.type.emv_opt;
import com.newland.emv.jni.type.ep_opt;
import com.newland.emv.jni.type.rf_transdata;
import com.newland.ndk.NdkApiManager;
import com.newland.pos.sdk.bean.AmountBean;
import com.newland.pos.sdk.bean.MenuSelectBean;
import com.newland.pos.sdk.bean.MessageTipBean;
import com.newland.pos.sdk.bean.PasswordBean;
import com.newland.pos.sdk.common.TransConst;
import com.newland.pos.sdk.device.Device;
import com.newland.pos.sdk.emv.EmvCoreOperator;
import com.newland.pos.sdk.emv.EmvModule;
import com.newland.pos.sdk.interfaces.EmvUiListener;
import com.newland.pos.sdk.util.BytesUtils;
import com.newland.pos.sdk.util.PublicLibJNIService;
import com.newland.pos.sdk.util.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Kernel UI listener and menu-result receiver; its methods are called back from inside
 * EmvModule.startEmv and from the host UI, so fields set there are read by the command methods
 * afterwards.
 */
public class EMV implements EmvUiListener, Callbacks.MenuResult {

    private Context app_contex;
    /**
     * Lower-level operator from the module, used here for RF power-down and ICC power-up.
     */
    private EmvCoreOperator emvOper = null;

    /**
     * Shared between showUIMenuSelect, which waits on its step result, and setResult, which sets
     * that result from the UI side.
     */
    private MenuSelectBean menu_select;

    /**
     * Taken from GCR_AMOUNT or GOC_AMOUNT and handed to the kernel through showUIInputAmount, so
     * it must be set before startEmv asks for it.
     */
    private long amount;

    /**
     * Kept only for the kernel, which reads and writes it through getEmvTransSerial and
     * setEmvTransSerial.
     */
    private int trans_serial = 0;
    /**
     * Contact kernel options; chooseApp creates them, and getAproval and resumePayment reuse the
     * same object, so chooseApp must run first in each transaction.
     */
    private emv_opt options;

    private NdkApiManager ndkApiManager;

    private EmvModule emvModule;

    /**
     * Contactless transaction data created by prePocessContactless and reused by runContactless
     * and the GOC/FNC steps.
     */
    rf_transdata transaction_data;

    /**
     * Contactless entry-point options; once set it stays non-null, which makes every later suspend
     * also run clssSuspend.
     */
    ep_opt rf_options;

    /**
     * Result code chosen by showUIPinInput when PIN entry fails or is cancelled; callers copy it
     * into their return value.
     */
    private int pinRetCod = 0;

    /**
     * Last contact kernel result, also passed to emvSuspend by suspend.
     */
    private int module_ret;

    /**
     * Filled by showUIPinInput while the kernel runs and reported by getAproval as GOC_PINOFF,
     * GOC_ERRPINOFF and GOC_PBLOCKED.
     */
    private boolean isPinOffline = false;
    private boolean isPinBlocked = false;
    private int numWrongOfflinePinEntries = 0;
    /**
     * When true, the next offline PIN prompt resets the blocked flag and wrong-entry count and
     * then clears this flag.
     */
    private boolean firstPinTry;

    private byte dukptKeyIndex;
    /**
     * Method 0 or 1 takes the plain jnigetpin path for online PIN; anything above 1 takes the
     * DUKPT path with dukptKeyIndex.
     */
    private byte dukptMethod;

    /**
     * Static, so it survives across EMV instances; runContactless reads it once and clears it, so
     * a saved restart is used by the next contactless run only.
     */
    static LastRFTransactionInfo lastRFTransactionInfo;
    /**
     * When true, Enter with no digits ends PIN entry as BYPASS; when false it is ignored and the
     * prompt stays open.
     */
    private boolean bypass_enable = true;
    /**
     * Set by getAproval when the kernel approves offline, so resumePayment can answer without a
     * second kernel call.
     */
    boolean isAprovedOffline = false;
    Callbacks callbacks;

    public EMV(Context _app_contex, Callbacks callback) {

        this.callbacks = callback;
        app_contex = _app_contex;
        ndkApiManager = NdkApiManager.getNdkApiManager();

        // The module is set up with this object as UI listener and the app's files directory, with
        // a trailing separator, as its working path; parameters are added next and the operator is
        // fetched only after both.
        emvModule = new EmvModule();
        /*initalize EMV*/
        emvModule.initEmvEnv(this,
                app_contex.getFilesDir().toString() + File.separator, false);
        /*add EMV parameter*/
        emvModule.initEmvParams();
        menu_select =  new MenuSelectBean();

        emvOper = emvModule.getEmvOperator();




    }


    public int chooseApp (GcrParser gcrParser) {

        // A fresh option set for each card: one amount request, no account type, no issuer field
        // 55 yet.
        options = new emv_opt();
        options._seq_to = 1;
        options._trans_type = 0;
        options._request_amt = 1;
        options._account_type_enable = 0;
        options._field55_len = 0x00;

        // Stored before startEmv because the kernel may ask for the amount through
        // showUIInputAmount during the call; a missing or non-numeric GCR_AMOUNT throws here.
        amount = Long.parseLong(gcrParser.getInData().get("GCR_AMOUNT"));
        module_ret = emvModule.startEmv(options);

        Map<String, String> tmp = new HashMap<String, String>();

        // PAN from tag 5A; if the module cannot give it, the exception is swallowed and the
        // response just lacks PAN and PANLEN.
        try {
            tmp.put(GcrParser.GCR_RESPONSE.GCR_PANLEN.name(),
                    Integer.toString(emvModule.getPanFrom5A().length()));
            tmp.put(GcrParser.GCR_RESPONSE.GCR_PAN.name(), emvModule.getPanFrom5A());
        } catch (Exception ex) {

        }

        int last_error = emvModule.emvGetErrorCode();

        // Maps the module's last error to a command result code only when startEmv failed, for
        // example -1350 falls in the -1499..-1300 range and gives 68, -1550 gives 61 and -9 gives
        // 16; a non-negative error leaves the startEmv value unchanged.
        if (module_ret != 0) {
            if (last_error == -3) {
                module_ret = 61;
            } else if (last_error == -5) {
                module_ret = 71;
            } else if (last_error == -6) {
                module_ret = 70;
            } else if (last_error == -7) {
                module_ret = 13;
            } else if (last_error == -18) {
                module_ret = 63;
            } else if (last_error >= -1499 && last_error <= -1300) {
                module_ret = 68;
            } else if (last_error >= -1599 && last_error <= -1500) {
                module_ret = 61;
            } else if (last_error < 0) {
                module_ret = 16;
            }
        }

        // The PAN map is added whether selection succeeded or not.
        gcrParser.addToResponse(tmp);

        return module_ret;
    }

    /*
     * Entry point contactless pre-processing
     *
     * @return 16 when the entry point selected a file, 83 otherwise
     */
    public int prePocessContactless(GcrParser gcrParser) {
        // This local shadows the module_ret field, so the contact suspend value is untouched.
        // rf_options and transaction_data built here are the ones runContactless uses, so this
        // method must run before it.
        int module_ret = 0;

        rf_options = new ep_opt();
        transaction_data = new rf_transdata();

        rf_options.emSeqTo = 8;
        rf_options.ucTransType = 0;
        rf_options.nRequestAmt = 0;
        rf_options.ucCardNo = (byte) 0xa1;
        rf_options.emSeqStart = 0;

        rf_options._UI_message_id = 22;
        transaction_data.nAmount = Long.parseLong(gcrParser.getInData().get("GCR_AMOUNT"));
        transaction_data.nAmountOther = 0;

        // A 14-digit timestamp becomes 7 bytes once each pair of digits is packed into one byte,
        // which is exactly what the copy below fills into usDate.
        String date = TimeUtils.getCurrentTime("yyyyMMddHHmmss");

        BytesUtils.hexToBytes(date);
        byte[] bcdbyte = BytesUtils.hexToBytes(date);


        System.arraycopy(bcdbyte, 0, transaction_data.usDate, 0, 7);

        rf_options.nForceOnlineEnable = 0x00;

        rf_options._UI_status = 0x01;
        rf_options._OP_status = (byte) 0xf0;
        rf_options._OP_start = (byte) 0xf0;
        rf_options._OP_cvm = (byte) 0xf0;
        rf_options._OP_ui_request_on_outcome_present = 0x00;
        rf_options._OP_data_record_present = 0x00;
        rf_options._OP_discretionary_data_present = 0x00;
        rf_options._OP_receipt = 0x00;
        rf_options._OP_alternate_interface_preference = (byte) 0xf0;
        rf_options._OP_field_off_request = (byte) 0xff;
        rf_options._OP_online_response_data = (byte) 0xf0;

        // Any result other than 16 suspends the entry point straight away with that code and is
        // reported to the caller as 83.
        module_ret = emvModule.sdkEntryPointProcess(rf_options, transaction_data);
        if (module_ret != 16) {
            //other status code
            emvModule.sdkEntryPointSuspend(module_ret);
            module_ret = 83;

        }
        return module_ret ;

    }

    /*
     * terminate contactless
     *
     * @return outcomes
     */
    public int clssSuspend(int trans_result) {
        // Powers the RF field down and suspends the entry point and every kernel, returning the
        // sum of the six suspend results.
        int ret = 0;
        emvOper.emv_rf_powerdown(0);
        ret += emvModule.sdkEntryPointSuspend(trans_result);
        ret += emvModule.sdkPayPassSuspend(trans_result);
        ret += emvModule.sdkPayWaveSuspend(trans_result);
        ret += emvModule.sdkQpbocSuspend(trans_result);
        ret += emvModule.sdkExpressSuspend(trans_result);
        ret += emvModule.sdkDiscoverSuspend(trans_result);

        return ret;
    }

    public int runContactless(GcrParser gcrParser) {

        int module_ret = 0;

        // The chip has to power up before the entry point runs; on failure all lights go off,
        // contactless is suspended, and -99 maps to 80 while any other failure maps to 83.
        module_ret = emvOper.emv_icc_powerup(null);
        if (0 != module_ret) {
            Device.lightTurnOff(
                    1, 1, 1, 0);
            clssSuspend(-1);

            if (-99 == module_ret) {
                return 80;
            } else {
                return 83;
            }
        }
        Device.lightTurnOn(0, 1, 0, 0);

        try {
            // Reuses the restart flag saved by a previous run that ended in 86; the elapsed
            // minutes are taken modulo 60, so 3 minutes and 62 minutes (62 % 60 = 2) both qualify,
            // while 10 does not.
            long time_last_trans = new Date().getTime() - lastRFTransactionInfo.date.getTime();
            if (time_last_trans / (60 * 1000) % 60 < 6) {
                rf_options.ucRestart = lastRFTransactionInfo.options.ucRestart;
            }
        } catch (Exception ex) {
        } finally {
            // Cleared in every case so saved restart data is applied to at most one following run.
            lastRFTransactionInfo = null;
        }


        // The entry point is rerun and the kernel chosen again as long as the kernel returns 19.
        do {
            module_ret = emvModule.sdkEntryPointProcess(rf_options, transaction_data);
            // Only 18 lets a kernel run; otherwise the contactless error decides the code, -2105
            // giving 87, -6 giving 84 and anything else 83.
            if (18 != module_ret) {
                emvModule.sdkEntryPointSuspend(module_ret);
                Device.lightTurnOff(
                        1, 1, 1, 1);
                clssSuspend(-1);

                int last_ctless_error = emvModule.sdkGetCtlessErrorCode();
                if (last_ctless_error == -2105) {
                    return 87;
                }
                if (last_ctless_error == -6) {
                    return 84;
                } else {
                    return 83;
                }
            }

            // The first byte of the kernel id picks the kernel process; for any id other than 2,
            // 3, 4 or 6, module_ret keeps 18, the loop ends and the outcome switch below returns
            // 83.
            if (transaction_data.usKernelId[0] == 2) {
                module_ret = emvModule.sdkPayPassProcess(rf_options, transaction_data);
            } else if (transaction_data.usKernelId[0] == 3) {
                module_ret = emvModule.sdkPayWaveProcess(rf_options, transaction_data);
            } else if (transaction_data.usKernelId[0] == 4) {
                module_ret = emvModule.sdkExpressProcess(rf_options, transaction_data);
                byte[] tvr_data = getTag(0x95);
                byte[] cid_data = getTag(0x9F27);
                Log.d("EMV Ctless:", "tvr 95: " + BytesUtils.bytesToHex(tvr_data));
                Log.d("EMV Ctless:","cid: " + BytesUtils.bytesToHex(cid_data));
                // For kernel 4, a result of 12 is raised to 13 when bit 0x04 of the first TVR byte
                // is set and the cryptogram information is 0x80; nTransRet is changed too because
                // contactlessGoc and contactlessFnc decide on it.
                if ((tvr_data[0] & 0x04) != 0 && cid_data[0] == (byte) 0x80 && module_ret ==12){
                    rf_options.nTransRet = 13;
                    module_ret = 13;
                    Log.d("EMV Ctless:","sdkExpressProcess EMV_TRANS_RF_MCHIP_GOONLINE");
                }
            } else if (transaction_data.usKernelId[0] == 6) {
                module_ret = emvModule.sdkDiscoverProcess(rf_options, transaction_data);
            }

        } while (19 == module_ret);

        int last_ctless_error = emvModule.sdkGetCtlessErrorCode();
        Log.d("EMV Ctless:", "errorCode " + last_ctless_error);
        // Checks run in this order, so a 17 result or -2117 error returns 87 before any later test
        // is looked at.
        if ( module_ret == 17 || last_ctless_error == -2117) {
            return 87;
        }
        if (rf_options._ER_MSG_ON_ERROR == 28) {
            return 84;
        }

        // Saves this run for a restart: the stored options are the same object as rf_options, so
        // setting ucRestart to 1 also sets it on the live options the next prePocessContactless
        // replaces.
        if (rf_options._UI_message_id == 32 || (transaction_data.usKernelId[0] == 3 && module_ret == -15)) {

            lastRFTransactionInfo = new LastRFTransactionInfo(this.rf_options, this.transaction_data);
            lastRFTransactionInfo.data = this.transaction_data;
            lastRFTransactionInfo.options = this.rf_options;
            lastRFTransactionInfo.options.ucRestart = 0x01;

            return 86;
        }

        // For kernel 3, card status words 69 86 also return 86, but nothing is saved for a
        // restart.
        if (transaction_data.usKernelId[0] == 3 && rf_options._ER_SW1 == 0x69 && rf_options._ER_SW2 == (byte) 0x86) {
            return 86;
        }

        if (last_ctless_error == -18) {
            return 63;
        }
        Map<String, String> tmp = new HashMap<String, String>();

        if (module_ret == 14) {
            tmp.put(GcrParser.GCR_RESPONSE.GCR_CARDTYPE.name(), "05");//emv
        } else {
            tmp.put(GcrParser.GCR_RESPONSE.GCR_CARDTYPE.name(), "06");//contactless
        }

        // Only results 11, 12, 13, 14 and 20 go on to PAN extraction; any other result shuts
        // contactless down and returns 83.
        switch (module_ret) {
            case 11:
            case 12:
            case 13:
            case 14:
            case 20:
                break;
            default:
                clssSuspend(-1);
                Device.lightTurnOff(
                        1, 1, 1, 1);
                return 83;
        }

        // PAN comes from tag 57 here; a failure to read it is swallowed, leaving PAN fields out of
        // the response.
        try {
            tmp.put(GcrParser.GCR_RESPONSE.GCR_PANLEN.name(),
                    Integer.toString(emvModule.getPanFrom57().length()));
            tmp.put(GcrParser.GCR_RESPONSE.GCR_PAN.name(), emvModule.getPanFrom57());
        } catch (Exception ex) {

        }
        gcrParser.addToResponse(tmp);


        PublicLibJNIService.jniledturnon(
                0, 0, 1, 0);

        gcrParser.addToResponse(tmp);

        return 0;
    }

    /*
    *
    * Sends the PIN and finished what is needed
    * to send it to the host.
    *
    * */
    public int contactlessGoc(GcrParser gcrParser, GocParser gocParser) {

        // Works from nTransRet set by the kernel in runContactless: 1, 11 and 15 give decision 0,
        // 13 and 14 give 2 with CVM handling, and any other value gives 1. Returns 0 unless PIN
        // entry fails.
        Map<String, String> tmp = new HashMap<String, String>();

        int module_ret = 0;
        // No acquirer data is sent back for contactless, so its length is fixed to zero digits.
        tmp.put(GocParser.GOC_RESPONSE.GOC_ACQRDLEN.name(), "000");

        switch (rf_options.nTransRet) {
            case 1://approved
            case 11:
            case 15:
                tmp.put(GocParser.GOC_RESPONSE.GOC_DECISION.name(), "0");
                break;
            case 13:
            case 14:

                byte[] tvr_data = getTag(0x95);
                tmp.put(GocParser.GOC_RESPONSE.GOC_DECISION.name(), "2");
                tmp.put(GocParser.GOC_RESPONSE.GOC_PINOFF.name(), "0");
                // CVM 0x10 asks only for a signature; otherwise CVM 0x20 or bit 0x04 of the third
                // TVR byte starts online PIN entry on the keypad, and CVM 0xF0 reports neither
                // signature nor PIN.
                if (rf_options._OP_cvm == (byte) 0x10) {
                    tmp.put(GocParser.GOC_RESPONSE.GOC_SIGNAT.name(), "1");
                } else {
                    if ((tvr_data[2] & 0x04) != 0 || rf_options._OP_cvm == (byte) 0x20) {
                        tmp.put(GocParser.GOC_RESPONSE.GOC_SIGNAT.name(), "0");
                        PasswordBean ps = new PasswordBean();
                        ps.setPan(emvModule.getPanFrom57());
                        showUIPinInput(false, ps);
                        // A successful prompt with an empty PIN adds no PIN fields; a failed
                        // prompt returns pinRetCod and closes the kernels right away.
                        if (ps.getStepResult() == TransConst.StepResult.SUCCESS) {
                            if (ps.getPin().length() > 0) {
                                tmp.put(GocParser.GOC_RESPONSE.GOC_KSN.name(), BytesUtils.bytesToHex(ps.ksn));
                                tmp.put(GocParser.GOC_RESPONSE.GOC_PINBLK.name(), ps.getPin().substring(0, 16));//limit to 8 bytes
                                tmp.put(GocParser.GOC_RESPONSE.GOC_PINONL.name(), "1");
                            }
                        }
                        else {
                            module_ret = pinRetCod;
                            suspend();
                        }

                    } else if ((rf_options._OP_cvm & 0xff) == 0xf0) {
                        tmp.put(GocParser.GOC_RESPONSE.GOC_SIGNAT.name(), "0");
                        tmp.put(GocParser.GOC_RESPONSE.GOC_PINONL.name(), "0");
                    }
                }
                break;
            default:
                tmp.put(GocParser.GOC_RESPONSE.GOC_DECISION.name(), "1");
                break;
        }

        String dataEmv = "";

        // For kernels 6 and 3 the reported TVR gets extra bits: 0x80 in byte one when the result
        // is 13 or 14, and 0x04 in byte three when CVM is 0x20, so a TVR read as 00 00 00 00 00
        // with result 13 and CVM 0x20 is sent as 80 00 04 00 00.
        if (transaction_data.usKernelId[0] == 6 || transaction_data.usKernelId[0] == 3) {
            byte[] tvr = {(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
            if (rf_options.nTransRet == 13 || rf_options.nTransRet == 14) {
                tvr[0] |= 0x80;
            }
            if (rf_options._OP_cvm == (byte) 0x20) {
                tvr[2] |= 0x04;
            }
            dataEmv = getTags(gocParser.getRequestedTags(), tvr);
        } else {
            dataEmv = getTags(gocParser.getRequestedTags());
        }

        if (dataEmv == null) {
            tmp.put(GocParser.GOC_RESPONSE.GOC_EMVDTLEN.name(), "0");
        } else {
            // The tag string is hex, so its length halved gives the byte count the response
            // expects.
            tmp.put(GocParser.GOC_RESPONSE.GOC_EMVDTLEN.name(), Integer.toString(dataEmv.length() / 2));
            tmp.put(GocParser.GOC_RESPONSE.GOC_EMVDAT.name(), dataEmv);
        }

        PublicLibJNIService.jniledturnoff(
                1, 1, 1, 1);

        gocParser.addToResponse(tmp);

        return module_ret;

    }

    public void contactlessFnc(FncParser fnc) {

        Map<String, String> tmp = new HashMap<String, String>();

        // Reads the tags after the kernel finished, so this must run before suspend below ends the
        // session.
        String emvData = getTags(fnc.getRequestedTags());

        tmp.put(FncParser.FNC_RESPONSE.FNC_EMVDTLEN.name(), emvData.length() / 2 + "");
        tmp.put(FncParser.FNC_RESPONSE.FNC_EMVDAT.name(), emvData);
        // nIssSresLen is halved the same way the tag hex length is halved.
        tmp.put(FncParser.FNC_RESPONSE.FNC_ISRLEN.name(), (rf_options.nIssSresLen / 2) + "");

        if (rf_options.nIssSresLen != 0) {
            tmp.put(FncParser.FNC_RESPONSE.FNC_ISR.name(), BytesUtils.bytesToHex(rf_options.pusIssScriptRes));
        } else {
            tmp.put(FncParser.FNC_RESPONSE.FNC_ISR.name(), "");
        }

        // Decision from the kernel result; for 13 and 14 the host reply decides, e.g. FNC_COMMST 0
        // with FNC_ARC 05 gives 2, FNC_COMMST 9 gives 0 whatever the ARC is; results not listed
        // add no decision field.
        switch (rf_options.nTransRet) {
            case 1:
                tmp.put(FncParser.FNC_RESPONSE.FNC_DECISION.getName(), "0");
                break;
            case 2:
                tmp.put(FncParser.FNC_RESPONSE.FNC_DECISION.getName(), "1");
                break;
            case 11:
                tmp.put(FncParser.FNC_RESPONSE.FNC_DECISION.getName(), "0");
                break;
            case 13:
            case 14:
                // Requires FNC_COMMST to be a number; an empty or missing value throws here.
                int fnc_comm_st = Integer.parseInt(fnc.getInData().get("FNC_COMMST"));
                if (fnc_comm_st == 0) {
                    if (fnc.getInData().get("FNC_ARC").compareTo("00") == 0) {
                        tmp.put(FncParser.FNC_RESPONSE.FNC_DECISION.getName(), "0");
                    } else {
                        tmp.put(FncParser.FNC_RESPONSE.FNC_DECISION.getName(), "2");
                    }
                } else {
                    if (fnc_comm_st == 9) {
                        tmp.put(FncParser.FNC_RESPONSE.FNC_DECISION.getName(), "0");
                    } else {
                        tmp.put(FncParser.FNC_RESPONSE.FNC_DECISION.getName(), "2");
                    }
                }
                break;
        }

        suspend();

        fnc.addToResponse(tmp);

    }

    /**
     * Ends the contact kernel with the last result, then contactless as well once rf_options has
     * been set by any earlier pre-processing.
     */
    public void suspend() {

        emvModule.emvSuspend(module_ret);
        if (rf_options != null) {
            clssSuspend(rf_options.nTransRet);
        }
    }


    public int getAproval(GcrParser gcrParser, GocParser gocParser) {

        // The amount is both stored for the kernel callback and written as BCD into tags 9F02 and
        // 9F03, with cashback in the second.
        amount = Long.parseLong(gocParser.getInData().get("GOC_AMOUNT"));

        emvModule.setEmvData(0x9F02, BytesUtils.stringToBcd(gocParser.getInData().get("GOC_AMOUNT")));
        emvModule.setEmvData(0x9F03, BytesUtils.stringToBcd(gocParser.getInData().get("GOC_CASHBACK")));

        // Requires the emv_opt from chooseApp; GOC_CONNECT sets force-online, and _seq_to moves
        // the same option set on from the selection stage.
        options._force_online_enable = Integer.parseInt(gocParser.getInData().get("GOC_CONNECT"));
        options._seq_to = 6;

        isAprovedOffline = false;

        // Clears PIN block and PAN left from a previous card so getPinBlock below only reflects
        // this run.
        emvModule.resetPinBlock();
        emvModule.resetPan();

        // During this call the kernel may call showUIPinInput, which sets the PIN flags and
        // counters the next lines report.
        module_ret = emvModule.startEmv(options);

        Map<String, String> tmp = new HashMap<String, String>();

        tmp.put(GocParser.GOC_RESPONSE.GOC_ACQRDLEN.name(), "000");
        tmp.put(GocParser.GOC_RESPONSE.GOC_PINOFF.name(), isPinOffline ? "1" : "0");
        tmp.put(GocParser.GOC_RESPONSE.GOC_ERRPINOFF.name(), numWrongOfflinePinEntries + "");
        tmp.put(GocParser.GOC_RESPONSE.GOC_PBLOCKED.name(), isPinBlocked ? "1" : "0");

        // A non-empty block means online PIN was captured while the kernel ran; its KSN is added
        // if it can be turned into hex, else left out.
        String encPin = emvModule.getPinBlock();
        if (encPin.length() > 0) {
            tmp.put(GocParser.GOC_RESPONSE.GOC_PINONL.name(), "1");
            tmp.put(GocParser.GOC_RESPONSE.GOC_PINBLK.name(), encPin);
            byte[] encPinKsn = emvModule.getKsn();
            try {
                tmp.put(GocParser.GOC_RESPONSE.GOC_KSN.name(), BytesUtils.bytesToHex(encPinKsn));
            } catch (Exception ex) {

            }
        }

        tmp.put(GocParser.GOC_RESPONSE.GOC_SIGNAT.name(), Integer.toString(options._signature_req));

        // Maps the kernel result: 2 declines and suspends, 1 approves offline and leaves the
        // session open for resumePayment, 3 asks for the host; these three return 0 to the caller.
        switch (module_ret) {

            case 2:
                tmp.put(GocParser.GOC_RESPONSE.GOC_DECISION.name(), "1");
                suspend();
                module_ret = 0;
                break;
            case 1:
                tmp.put(GocParser.GOC_RESPONSE.GOC_DECISION.name(), "0");
                isAprovedOffline = true;
                module_ret = 0;
                break;
            case 3:
                tmp.put(GocParser.GOC_RESPONSE.GOC_DECISION.name(), "2");
                module_ret = 0;
                break;
            case -18:
                module_ret = 63;
                tmp.put(GocParser.GOC_RESPONSE.GOC_DECISION.name(), "1");
                suspend();
                break;
            case -2:
                // Returns 76 without adding any decision field.
                module_ret = 76;
                suspend();
                break;
            case -1703:
            case -1702:
                // The PIN failure code is taken first and then falls into the default branch,
                // where a last error of -5 replaces it with 71.
                module_ret = pinRetCod;
            default:
                tmp.put(GocParser.GOC_RESPONSE.GOC_DECISION.name(), "1");
                int last_error = emvModule.emvGetErrorCode();
                if (last_error == -5) {
                    module_ret = 71;
                }
                suspend();
                break;
        }

        String emvData = getTags(gocParser.getRequestedTags());

        if (emvData == null) {
            tmp.put(GocParser.GOC_RESPONSE.GOC_EMVDTLEN.name(), "0");
        } else {
            tmp.put(GocParser.GOC_RESPONSE.GOC_EMVDTLEN.name(), Integer.toString(emvData.length() / 2));
            tmp.put(GocParser.GOC_RESPONSE.GOC_EMVDAT.name(), emvData);
        }


        gocParser.addToResponse(tmp);

        return module_ret;
    }

    /**
     * Second kernel stage after the host reply; it needs FNC_ARC and FNC_COMMST in the input, and
     * it reuses the option set from getAproval.
     */
    public int resumePayment(FncParser fnc) {

        Map<String, String> tmp = new HashMap<String, String>();

        // Offline approval needs no second kernel call: decision 0 is returned as result 1 and the
        // session is closed.
        if (isAprovedOffline) {
            //Simply return a positive for Offline Aproval
            tmp.put(FncParser.FNC_RESPONSE.FNC_DECISION.getName(), "0");
            fnc.addToResponse(tmp);
            module_ret = 1;
            suspend();
            return module_ret;

        }

        // Issuer data goes into field 55; a length that cannot be parsed is treated as zero while
        // the bytes are still set.
        if (fnc.getInData().containsKey("FNC_ISSDAT")) {
            try {
                options._field55_len = Integer.parseInt(fnc.getInData().get("FNC_ISSDATLEN"));
            } catch (Exception ex) {
                options._field55_len = 0;
            }

            options._field55 = BytesUtils.hexToBytes(fnc.getInData().get("FNC_ISSDAT"));
        }

        options._auth_resp_code = fnc.getInData().get("FNC_ARC").getBytes();
        String connectionStatus = fnc.getInData().get("FNC_COMMST");

        int fnc_comm_st = 0;
        // An empty or blank connection status counts as 0.
        if (connectionStatus.trim().length() > 0) {
            fnc_comm_st = Integer.parseInt(connectionStatus);
        }

        // Sets the online result from the host reply: status 0 with ARC 00 (bytes 0x30 0x30) gives
        // 6, status 0 with any other ARC gives 7, status 9 gives 6, any other status gives 5.
        if (fnc_comm_st == 0) {
            if (Arrays.equals(options._auth_resp_code, new byte[]{0x30, 0x30})) {
                options._online_result = 6;
            } else {
                options._online_result = 7;
            }
        } else {
            if (fnc_comm_st == 9) {
                options._online_result = 6;
            } else {
                options._online_result = 5;
            }
        }
        options._seq_to = 8;
        module_ret = emvModule.startEmv(options);      //second call is go online2
        // Only 1 and 2 add a decision; other results leave it out while EMV data and script
        // results are still returned.
        switch (module_ret) {
            case 1:
                tmp.put(FncParser.FNC_RESPONSE.FNC_DECISION.getName(), "0");
                break;
            case 2:
                tmp.put(FncParser.FNC_RESPONSE.FNC_DECISION.getName(), "1");
                break;

        }
        String emvData = "";

        emvData = getTags(fnc.getRequestedTags());

        tmp.put(FncParser.FNC_RESPONSE.FNC_EMVDTLEN.name(), emvData.length() / 2 + "");
        tmp.put(FncParser.FNC_RESPONSE.FNC_EMVDAT.name(), emvData);

        // Script results are sent only when the kernel wrote some; otherwise both fields are
        // filled as empty.
        if (options._iss_sres_len != 0) {
            tmp.put(FncParser.FNC_RESPONSE.FNC_ISRLEN.name(), (options._iss_sres_len / 2) + "");
            tmp.put(FncParser.FNC_RESPONSE.FNC_ISR.name(), BytesUtils.bytesToHex(options._iss_script_res));
        } else {
            tmp.put(FncParser.FNC_RESPONSE.FNC_ISRLEN.name(), "0");
            tmp.put(FncParser.FNC_RESPONSE.FNC_ISR.name(), "");
        }

        suspend();
        fnc.addToResponse(tmp);

        return module_ret;

    }

    /**
     * Clearing AIDs empties the module's table, and buildAIDList is run again so its AID list
     * matches.
     */
    public void clearAID() {
        Log.d("EMV:", "Clear all AIDs");
        emvModule.clearAllAID();
        emvModule.buildAIDList();
    }

    /**
     * Runs buildAIDList after removing keys, as setCAPK does.
     */
    public void clearCAPK() {
        Log.d("EMV:", "Clear all CAPKs");
        emvModule.clearAllCAPK();
        emvModule.buildAIDList();
    }

    /**
     * The AID list is rebuilt once after all entries are added rather than after each one.
     */
    public void setAID(ArrayList<TableAID> aids) {
        for (TableAID aid : aids) {
            Log.d("setAID", aid.toString());
            emvModule.setAID(aid.getEmv_param());
        }
        emvModule.buildAIDList();
    }

    public void setAID(TableAID aid) {

        // A null entry is ignored, leaving the module unchanged.
        if (aid == null) {
            return;
        }
        emvModule.setAID(aid.getEmv_param());
        emvModule.buildAIDList();
    }

    public void setCAPK(ArrayList<TableCAPK> capks) {
        for (TableCAPK capk : capks) {
            emvModule.setCAPK(capk.getEmv_capk());
        }
        emvModule.buildAIDList();
    }


    /**
     * Kernel toast messages are dropped.
     */
    @Override
    public void showToastMsg(String msg) {
    }

    /**
     * Called from the UI with the chosen menu entry: 0 records success with the index, any other
     * result counts as BACK, and the notify wakes a thread waiting on the bean's lock.
     */
    @Override
    public void setResult(int result, int index) {
        switch (result) {
            case 0:
                menu_select.setStepResult(TransConst.StepResult.SUCCESS);
                menu_select.setItemIndex(index);
                break;
            default:
                menu_select.setStepResult(TransConst.StepResult.BACK);
                break;
            case 13:
                menu_select.setStepResult(TransConst.StepResult.BACK);
                break;
        }

        synchronized (menu_select.getWaitObj()) {
            try {
                menu_select.getWaitObj().notify();
            } catch (Exception ex) {

            }
        }

    }

    /**
     * Opens the menu through the host callback with type 4 and then spin-waits until setResult
     * moves the step result off WAITING, so the answer must come from a thread other than this
     * one.
     */
    @Override
    public MenuSelectBean showUIMenuSelect(MenuSelectBean bean) {

        Log.d("showUIMenuSelect","Chamando onShowMenu");
        this.menu_select.reSetStepResult();
        this.callbacks.onShowMenu(4, "", bean.getItems(), this);

        while (this.menu_select.getStepResult() == TransConst.StepResult.WAITING) ;

        return this.menu_select;
    }

    /**
     * A title of INCORRECT PIN selects dialog type 7, any other title type 0; a non-cancelable tip
     * is always reported as accepted.
     */
    @Override
    public MessageTipBean showUIMessageTip(MessageTipBean bean) {
        boolean ret = false;
        int type = 0;

        if (bean.getTitle().compareTo("INCORRECT PIN") == 0) {
            type = 7;
        }

        ret = callbacks.onShowAlertDialog(type, bean.isCancelable());
        if (bean.isCancelable()) {
            bean.setResult(ret);
        } else {
            bean.setResult(true);
        }
        return bean;
    }

    /**
     * No amount is asked for; the kernel gets the amount stored from the GCR or GOC command.
     */
    @Override
    public AmountBean showUIInputAmount(AmountBean bean) {
        bean.setAmount(amount);

        bean.setStepResult(TransConst.StepResult.SUCCESS);

        return bean;
    }


    /**
     * Lays out the secure keypad from the host's button positions, starts offline, online or DUKPT
     * PIN capture and polls key events until Enter, cancel or failure; the outcome is in the
     * bean's step result, and failures also set pinRetCod.
     */
    @Override
    public PasswordBean showUIPinInput(boolean pinOffline, PasswordBean bean) {

        int pin_try_cnt = 0;
        byte[] tmp = new byte[10];
        // Reads the PIN try counter (tag 9F17); the buffer starts zeroed, so a counter the card
        // does not return reads as 0.
        emvModule.emvICCGetDataByTagName(0x9F17, tmp, new int[]{10});

        pin_try_cnt = tmp[0];

        if (pin_try_cnt == 0) {
            this.callbacks.onShowMessage(9, null);
        }

        Log.d("showUIPinInput","Chamando onDrawPin");
        ArrayList<Callbacks.ButtonPos> buttons = this.callbacks.onDrawPin(bean.getAmountContent());

        // With no button layout from the host the prompt fails at once.
        if (buttons == null) {
            bean.setStepResult(TransConst.StepResult.FAIL);
            return bean;
        }
        //order the buttons
        Collections.sort(buttons, new Comparator<Callbacks.ButtonPos>() {
            @Override
            public int compare(Callbacks.ButtonPos o1, Callbacks.ButtonPos o2) {
                return o1.getFunc().value() - o2.getFunc().value();
            }
        });

        for (Callbacks.ButtonPos btn : buttons) {
            Log.d("btn ", "func[" + btn.getFunc() + "] topleft]" + btn.getTopLeft() + "] bottomright[" + btn.getBottomRight() + "]");
        }

        // Function-key table of 3 entries of 12 bytes each, and digit table of 10 entries of 8
        // bytes each.
        byte[] keyxytab = new byte[12 * 3];
        byte[] xytab = new byte[8 * 10];

        // Buttons from index 3 onward fill the digit table 8 bytes at a time; fewer than 3 buttons
        // make the loop below throw, and more than 13 overflow the 80-byte table.
        for (int xy = 3; xy < buttons.size(); xy++) {
            System.arraycopy(buttons.get(xy).getByteArray(), 0, xytab, (xy - 3) * 8, 8);
        }

        //put the buttons for pin entry on the buffer
        for (int key = 0; key < 3; key++) {
            Callbacks.ButtonPos btn = buttons.get(key);
            // Each 12-byte entry is the function value, three zero bytes, then the button's 8
            // position bytes starting at offset 4.
            keyxytab[key * (8 + 4)] = btn.getFunc().value();
            keyxytab[(key * 12) + 1] = 0x00;
            keyxytab[(key * 12) + 2] = 0x00;
            keyxytab[(key * 12) + 3] = 0x00;
            System.arraycopy(btn.getByteArray(), 0, keyxytab, 4 + (key * 12), 8);
        }

        // On the first offline try the block state is reset; on later tries the card's remaining
        // count decides the message, 1 and 0 getting their own handling.
        if (pinOffline) {
            if (isFirstPinTry()) {
                isPinBlocked = false;
                numWrongOfflinePinEntries = 0;
                setFirstPinTry(false);
            } else {
                try {
                    if (pin_try_cnt == 1) {
                        this.callbacks.onShowMessage(8, null);
                    } else if (pin_try_cnt == 0) {
                        isPinBlocked = true;
                    } else {
                        this.callbacks.onShowMessage(7, Integer.toString(tmp[0]));
                    }
                } catch (Exception ex) {
                    Log.d("showUIPinInput: ", ex.getMessage());
                }
            }
        }

        // The keypad must be set up before PIN capture starts; a failure ends the prompt without
        // setting pinRetCod.
        int ret = ndkApiManager.getSecN().NDK_SecVppTpInit(xytab, keyxytab, null);
        Log.d("PinInit", "retcode= " + ret);

        if (ret != 0) {
            bean.setStepResult(TransConst.StepResult.FAIL);
            return bean;
        }

        byte[] pinPan = new byte[20];
        int pinMethod;
        // With PAN mode the PAN is taken from the bean or, when empty, from tag 5A, falling back
        // to tag 57 if that gives null; without PAN no PAN bytes are used.
        switch (bean.getPinInputMode()) {
            case PINTYPE_WITH_PAN:
                if (bean.getPan().length() <= 0) {
                    String pan = emvModule.getPanFrom5A();
                    bean.setPan(pan == null ? emvModule.getPanFrom57() : pan);
                }
                Log.d("showUIPinInput", "PAN obtained");
                pinPan = bean.getPan().getBytes();
                pinMethod = 0;
                break;
            case PINTYPE_WITHOUT_PAN:
                pinMethod = 1;
                break;
            default:
                pinMethod = 1;
                break;
        }

        isPinOffline = pinOffline;

        if (pinOffline == true) {
            ret = PublicLibJNIService.jnigetpinoffline(pinMethod, bean.getPINPK(), bean.getPinMaxLen(), bean.getPinMinLen());
            Log.d("PinOffline", "retcode= " + ret);
        } else if (dukptMethod <= 1) {
            ret = PublicLibJNIService.jnigetpin(pinMethod, pinPan, bean.getPinMaxLen(), bean.getPinMinLen());
            Log.d("PinOnline", "retcode= " + ret);
        } else {
            // Builds the allowed PIN lengths list: minimum 4 and maximum 6 give 0,4,5,6.
            String pinLens = new String();
            pinLens = "0,"+Integer.toString(bean.getPinMinLen());
            for (int xy = bean.getPinMinLen() + 1; xy <= bean.getPinMaxLen(); xy++) {
                pinLens += "," + xy;
            }

            ret = ndkApiManager.getSecN().NDK_SecGetPinDukpt(dukptKeyIndex, pinLens, bean.getPan().trim(), bean.ksn, null, (byte) 3, 60000);
            Log.d("PinDUKPT", "retcode= " + ret);
        }

        // A failed start maps -1209 to 42, -1122 to 12 and any other code to 16.
        if (ret != 0) {
            if (ret == -1209) {
                pinRetCod = 42;
            } else if (ret == -1122) {
                pinRetCod = 12;
            } else {
                pinRetCod = 16;
            }
            bean.setStepResult(TransConst.StepResult.FAIL);
            return bean;
        }

        int pin_len = 0;

        boolean pin_loop = true;

        // Polls the secure module for key events every 100 ms; the digits stay inside the module
        // and this loop only counts them for the display.
        while (pin_loop) {
            int on_enter_pin[] = new int[1];
            byte[] encPin = new byte[16];

            if (dukptMethod <= 1 || isPinOffline) {
                ret = ndkApiManager.getSecN().NDK_SecGetPinResult(encPin, on_enter_pin);
            } else {
                ret = ndkApiManager.getSecN().NDK_SecGetPinResultDukpt(encPin, bean.ksn, on_enter_pin);
            }
            Log.d("getPin:", "ret: " + ret);
            // This code re-initialises the keypad; with bypass disabled capture is started again
            // before polling goes on.
            if (ret == -1121) {

                ndkApiManager.getSecN().NDK_SecVppTpInit(xytab, keyxytab, null);

                if (!bypass_enable) {
                    if (isPinOffline == true) {
                        ret = PublicLibJNIService.jnigetpinoffline(pinMethod, bean.getPINPK(), bean.getPinMaxLen(), bean.getPinMinLen());
                        Log.d("PinOffline", "retcode= " + ret);
                    } else if (dukptMethod <= 1) {
                        ret = PublicLibJNIService.jnigetpin(pinMethod, pinPan, bean.getPinMaxLen(), bean.getPinMinLen());
                        Log.d("PinOnline", "retcode= " + ret);
                    } else {
                        String pinLens = new String();
                        pinLens = "0,"+Integer.toString(bean.getPinMinLen());
                        for (int xy = bean.getPinMinLen() + 1; xy <= bean.getPinMaxLen(); xy++) {
                            pinLens += "," + xy;
                        }

                        ret = ndkApiManager.getSecN().NDK_SecGetPinDukpt(dukptKeyIndex, pinLens, bean.getPan().trim(), bean.ksn, null, (byte) 3, 60000);
                        Log.d("PinDUKPT", "retcode= " + ret);
                    }
                }
                continue;

            } else if (ret != 0) {
                Log.d("GetPin Error", "retcode= " + ret);
                if (ret == -1209) {
                    pinRetCod = 42;
                } else if (ret == -1122) {
                    pinRetCod = 12;
                } else if (ret == -3) {
                    pinRetCod = 12;
                    bean.setStepResult(TransConst.StepResult.TIME_OUT);
                } else {
                    pinRetCod = 16;
                }
                bean.setStepResult(TransConst.StepResult.FAIL);
                return bean;
            }

            switch (on_enter_pin[0]) {
                case SEC_VPP_KEY_BACKSPACE:
                    // The display is redrawn with one asterisk per digit, so 3 digits show as
                    // three asterisks.
                    if (pin_len > 0) {
                        pin_len--;
                        this.callbacks.onShowPinEntry(new String(new char[pin_len]).replace("\0", "*"), bean.getAmountContent(), pin_len);
                    }
                    break;
                case SEC_VPP_KEY_CLEAR:
                case SEC_VPP_KEY_ESC:
                    // First press with digits clears them; a press with none cancels the prompt
                    // with code 13 and BACK.
                    if (pin_len > 0) {
                        this.callbacks.onShowPinEntry("", bean.getAmountContent(), 0);
                        pin_len = 0;
                    } else {
                        pinRetCod = 13;
                        bean.setStepResult(TransConst.StepResult.BACK);
                        pin_loop = false;
                    }
                    break;
                case SEC_VPP_KEY_ENTER:
                    // For online DUKPT (method 2 or above) the KSN is read and then advanced on every Enter, including
                    // an empty Enter rejected as a bypass denial.
                    if (dukptMethod > 1 && !isPinOffline) {
                        ndkApiManager.getSecN().NDK_SecGetDukptKsn(dukptKeyIndex, bean.ksn);
                        ndkApiManager.getSecN().NDK_SecIncreaseDukptKsn(dukptKeyIndex);
                    }
                    // Enter with digits returns the 16-byte encrypted block as 32 hex characters;
                    // with none it is either ignored or treated as bypass, depending on
                    // bypass_enable.
                    if (!bypass_enable || pin_len != 0) {
                        if (pin_len == 0) {
                            Log.d("showUIPinInput:", "bypass denial");
                            break;
                        } else {
                            bean.setStepResult(TransConst.StepResult.SUCCESS);
                            bean.setPin(BytesUtils.bytesToHex(encPin));
                            pin_loop = false;
                        }

                    } else {
                        bean.setStepResult(TransConst.StepResult.BYPASS);
                        Log.d("showUIPinInput:", "bypass");
                        pin_loop = false;
                    }
                    break;
                case SEC_VPP_KEY_NULL:
                    break;
                case SEC_VPP_KEY_PIN:
                    // Digits past the bean's maximum are not counted or shown.
                    if (pin_len < bean.getPinMaxLen()) {
                        pin_len++;
                        this.callbacks.onShowPinEntry(new String(new char[pin_len]).replace("\0", "*"), bean.getAmountContent(), pin_len);

                    }
                    break;
                // Any key code not listed ends polling with the step result left as it was.
                default:
                    pin_loop = false;
                    break;

            }
            try {
                Thread.sleep(100);
            } catch (Exception ex) {
            }

        }
        return bean;
    }

    /**
     * Key event codes the secure module writes into the result array while PIN is being entered.
     */
    private static final int SEC_VPP_KEY_PIN = 0;
    private static final int SEC_VPP_KEY_BACKSPACE = 1;
    private static final int SEC_VPP_KEY_CLEAR = 2;
    private static final int SEC_VPP_KEY_ENTER = 3;
    private static final int SEC_VPP_KEY_ESC = 4;
    private static final int SEC_VPP_KEY_NULL = 5;

    private static byte odcvm_restart = 0;

    public byte[] getTag(int tag) {
        return  emvModule.getEmvData(tag);
    }

    /**
     * Copies only the bytes the read reports; a negative return makes the array allocation throw.
     */
    public byte[] getICCTag(int tag) {
        byte[] tmp = new byte[256];
        int ret = emvModule.emvICCGetDataByTagName(tag, tmp,new int[]{tmp.length});
        byte[] ret1 = new byte[ret];
        System.arraycopy(tmp, 0, ret1, 0, ret);
        return ret1;
    }

    public void setTag(int tag, byte[] data) {
        emvModule.setEmvData(tag, data);
    }

    public void setEmvNLData(int tag, byte[] data) {

        emvModule.setEmvNLData(tag, data);
    }

    /**
     * Builds a hex TLV string of the requested tags that the kernel holds, skipping tags without
     * data; tag 9F27 with one byte 80 gives 9F270180. A null list gives an empty string, never
     * null.
     */
    private String getTags(ArrayList<BerTLV.TAG> taglist) {

        String retAllTags = "";

        if (taglist == null) {
            return "";
        }

        for (int i = 0; i < taglist.size(); i++) {
            int tag = taglist.get(i).id;
            byte[] tldata = getTag(tag);
            String tmp = "";
            if (tldata != null) {
                // Tag and length are padded to an even number of hex digits, so tag 95 stays 95
                // and length 5 becomes 05.
                tmp = Integer.toString(tag, 16);
                if (tmp.length() % 2 != 0) {
                    tmp = "0" + tmp;
                }
                String tld = Integer.toString(tldata.length, 16);
                if (tld.length() % 2 != 0) {
                    tld = "0" + tld;
                }
                tmp += tld;
                tmp += BytesUtils.bcdToString(tldata);

                retAllTags += tmp;
            }
        }

        return retAllTags.toUpperCase();
    }

    /**
     * Same TLV building as the other getTags, but the given bytes are ORed into the TVR value
     * before it is formatted.
     */
    private String getTags(ArrayList<BerTLV.TAG> taglist, byte[] tvr) {

        String retAllTags = "";

        if (taglist == null) {
            return "";
        }

        for (int i = 0; i < taglist.size(); i++) {
            int tag = taglist.get(i).id;
            byte[] tldata = getTag(tag);

            String tmp = "";
            if (tldata != null) {
                tmp = Integer.toString(tag, 16);
                if (tmp.length() % 2 != 0) {
                    tmp = "0" + tmp;
                }
                String tld = Integer.toString(tldata.length, 16);
                if (tld.length() % 2 != 0) {
                    tld = "0" + tld;
                }
                tmp += tld;

                // merge the given bits into the TVR (tag 95)
                if (tag == 0x95) {
                    // Only as many bytes as both arrays have are merged, so a shorter overlay
                    // leaves the remaining TVR bytes unchanged.
                    for (int s = 0; s < tvr.length && s < tldata.length; s++) {
                        tldata[s] |= tvr[s];
                    }
                }

                tmp += BytesUtils.bcdToString(tldata);

                retAllTags += tmp;
            }
        }

        return retAllTags.toUpperCase();
    }

    public String getEmvVersion() {
        return emvModule.getEmvVersion();
    }

    public String getEntryPointVersion() {
        return emvModule.getEntryPointVersion();
    }

    public String getPayPassVersion() {
        return emvModule.getPayPassVersion();
    }

    public String getPayWaveVersion() {
        return emvModule.getPayWaveVersion();
    }

    public String getDiscoverVersion() {
        return emvModule.getDiscoverVersion();
    }

    public String getExpressVersion() {
        return emvModule.getExpressVersion();
    }

    public String getPureVersion() {
        return emvModule.getPureVersion();
    }

    /**
     * Serial kept for the kernel, which reads it through the listener interface.
     */
    @Override
    public int getEmvTransSerial() {
        return trans_serial;
    }

    @Override
    public void setEmvTransSerial(int serial) {
        this.trans_serial = serial;

    }

    public ep_opt getRf_options() {
        return rf_options;
    }

    public rf_transdata getTransaction_data() {
        return transaction_data;
    }

    public boolean isFirstPinTry() {
        return firstPinTry;
    }

    public void setDukptKeyIndex(byte dukptKeyIndex) {
        this.dukptKeyIndex = dukptKeyIndex;
    };

    public void setDukptMethod(byte dukptMethod) {
        this.dukptMethod = dukptMethod;
    }

    public void setFirstPinTry(boolean firstPinTry) {
        this.firstPinTry = firstPinTry;
    }

    public void setPinBypassEnable(boolean bEnable) {
        this.bypass_enable = bEnable;
    }


    /**
     * Contactless state saved for a restart: the options and data objects plus the time it was
     * created, which runContactless compares with the clock.
     */
    private class LastRFTransactionInfo {

        /**
         * Stays 0 unless setKernelId is called; runContactless does not set it.
         */
        int kernel_id = 0;
        Date date = new Date();
        ep_opt options;
        rf_transdata data;

        LastRFTransactionInfo(ep_opt options, rf_transdata data) {
            this.options = options;
            this.data = data;
        }

        public int getKernelId() {
            return kernel_id;
        }

        public void setKernelId(int kernelId) {
            this.kernel_id = kernelId;
        }

    }

}
