/*
 * Wraps a native EMV kernel service for card payments. It loads terminal, AID and CAPK parameters
 * into the kernel, starts contact or contactless transactions, and reads kernel data back as raw
 * bytes, hex strings or packed tag lists. A typical order is: initEmvEnv to create the callback
 * operator and initialise the kernels, then initEmvParams with the setAID/setCAPK loaders, then
 * buildAIDList, then startEmv or sdkEntryPointProcess followed by a kernel-specific process
 * method. Two flags steer routing: isRpc picks the jniRpc variants of native calls, and
 * isEntrypoint decides whether tag reads and writes go to the entry point or the contact kernel.
 * Bitmask parameters are edited through icsOptSet and icsOptUnSet, which pack a byte index and a
 * mask into one int.
 */
package com.newland.pos.sdk.emv;

import android.content.Context;
import android.util.Log;

import com.newland.emv.jni.service.EmvJNIService;
import com.newland.emv.jni.type.capk;
import com.newland.emv.jni.type.emv_opt;
import com.newland.emv.jni.type.emvparam;
import com.newland.emv.jni.type.ep_opt;
import com.newland.emv.jni.type.rf_transdata;
import com.newland.pos.sdk.interfaces.EmvUiListener;
import com.newland.pos.sdk.util.BytesUtils;
import com.newland.pos.sdk.util.LoggerUtils;
import com.newland.pos.sdk.util.StringUtils;
import com.newland.pos.sdk.util.TLVUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 该类为emv内核提供功能实现
 */
public class EmvModule {

    /**
     * Native service handle shared by every method below; one instance is created per EmvModule
     * and carries all calls into the kernels.
     */
    private EmvJNIService emvcore = new EmvJNIService();
    /**
     * When true, most calls use the jniRpc variants instead of the local ones; startEmv clears it,
     * and in this mode buildAIDList syncs the AID file before building the remote list.
     */
    private boolean isRpc = false;
    /**
     * Set by sdkEntryPointProcess and cleared by startEmv; while true, setEmvData, getEmvData,
     * getEmvDataStr and FetchData talk to the entry point instead of the contact kernel, so data
     * calls depend on which start call ran last.
     */
    private boolean isEntrypoint = false;
    /**
     * Callback bridge handed to the kernels in initEmvEnv; it stays null until that call, so
     * getPinBlock, resetPinBlock, resetPan, getKsn, powerOn and the PAN getters need initEmvEnv to
     * have run first.
     */
    private EmvCoreOperator emvOperator;

    /**
     * Returns the contact kernel version straight from the native layer, with no RPC routing.
     */
    public String getEmvVersion() {
        return emvcore.jniemvgetVersion();
    }

    /**
     * 设置终端ICS配置
     */
    public static void setICS(emvparam params) {
        // Zeroing first means every bit not set below ends up 0, so the calls that follow fully
        // define bytes 0 to 6; each value uses the icsOptSet encoding, e.g. 0x0302 sets mask 0x02
        // in byte 3.
        Arrays.fill(params._ics, (byte) 0);
        icsOptSet(params._ics, 0x0080);
        icsOptSet(params._ics, 0x0040);
        icsOptSet(params._ics, 0x0020);
        icsOptSet(params._ics, 0x0010);
        icsOptUnSet(params._ics, 0x0008);
        icsOptSet(params._ics, 0x0004);

        icsOptSet(params._ics, 0x0180);
        icsOptSet(params._ics, 0x0140);
        icsOptUnSet(params._ics, 0x0120);
        icsOptSet(params._ics, 0x0110);

        icsOptSet(params._ics, 0x0280);
        icsOptSet(params._ics, 0x0240);
        icsOptSet(params._ics, 0x0220);
        icsOptSet(params._ics, 0x0210);
        icsOptSet(params._ics, 0x0208);

        icsOptSet(params._ics, 0x0380);
        icsOptSet(params._ics, 0x0340);
        icsOptSet(params._ics, 0x0320);
        icsOptUnSet(params._ics, 0x0310);
        icsOptUnSet(params._ics, 0x0308);
        icsOptUnSet(params._ics, 0x0304);
        icsOptSet(params._ics, 0x0302);

        icsOptSet(params._ics, 0x0480);
        icsOptUnSet(params._ics, 0x0440);
        icsOptSet(params._ics, 0x0420);
        icsOptUnSet(params._ics, 0x0410);
        icsOptSet(params._ics, 0x0408);
        icsOptSet(params._ics, 0x0404);
        icsOptSet(params._ics, 0x0402);
        icsOptSet(params._ics, 0x0401);

        icsOptUnSet(params._ics, 0x0580);
        icsOptSet(params._ics, 0x0520);
        icsOptUnSet(params._ics, 0x0508);
        icsOptSet(params._ics, 0x0504);
        icsOptSet(params._ics, 0x0502);

        icsOptUnSet(params._ics, 0x0680);
        icsOptUnSet(params._ics, 0x0640);
        icsOptSet(params._ics, 0x0620);
        icsOptSet(params._ics, 0x0602);
        icsOptUnSet(params._ics, 0x0601);
    }


    /**
     * 参数初始化
     */
    public void initEmvParams() {
        // One emvparam is filled by the terminal-config read below, adjusted field by field, and
        // written back with mode 64 near the end.
        emvparam params = new emvparam();
        // Both tables are emptied before the terminal config is rewritten, so every AID and CAPK
        // must be loaded again with setAID and setCAPK after this call.
        clearAllAID();//清空AID参数
        clearAllCAPK();//清空CAPK参数

        //读取终端参数
        int ret;
        // Mode 32 reads the current terminal configuration into params; a failure is only logged,
        // and the method carries on with whatever params holds.
        ret = emvcore.jniSDKEPOperAID(params, 32);
        if (ret != 0)
            LoggerUtils.e("failed to read trmnl config!" + ret);
        Arrays.fill(params._trans_ref_conv, (byte) 0);
        params._script_dev_limit = 0;
        // setICS zeroes and rebuilds _ics, so any ICS bits read from the kernel are replaced here.
        setICS(params);
        params._status = 2;
        params._ec_indicator = 1;
        params._type = 34;

        // Terminal capability bytes are rebuilt from zero: bytes 0 to 2 take the masks below, e.g.
        // 0x0108 sets mask 0x08 in byte 1; setAID later adjusts byte 1 of its own copy per AID
        // through peekTypeByAid and DF18.
        Arrays.fill(params._cap, (byte) 0);
        icsOptSet(params._cap, 0x0080);
        icsOptSet(params._cap, 0x0040);
        icsOptSet(params._cap, 0x0020);
        icsOptSet(params._cap, 0x0180);
        icsOptSet(params._cap, 0x0140);
        icsOptSet(params._cap, 0x0120);
        icsOptSet(params._cap, 0x0110);
        icsOptSet(params._cap, 0x0108);
        icsOptUnSet(params._cap, 0x0101);
        icsOptSet(params._cap, 0x0280);
        icsOptSet(params._cap, 0x0240);
        icsOptUnSet(params._cap, 0x0220);
        icsOptSet(params._cap, 0x0208);

        // Additional capability bytes are rebuilt the same way; byte 1 is never touched here and
        // stays zero after the fill, while bytes 0, 2, 3 and 4 take the masks below.
        Arrays.fill(params._add_cap, (byte) 0);
        icsOptSet(params._add_cap, 0x0080);
        icsOptSet(params._add_cap, 0x0040);
        icsOptSet(params._add_cap, 0x0010);

        icsOptSet(params._add_cap, 0x0280);
        icsOptSet(params._add_cap, 0x0240);
        icsOptSet(params._add_cap, 0x0220);
        icsOptSet(params._add_cap, 0x0210);
        icsOptSet(params._add_cap, 0x0380);
        icsOptUnSet(params._add_cap, 0x0340);
        icsOptSet(params._add_cap, 0x0320);
        icsOptUnSet(params._add_cap, 0x0310);
        icsOptUnSet(params._add_cap, 0x0302);
        icsOptUnSet(params._add_cap, 0x0301);

        icsOptUnSet(params._add_cap, 0x0480);
        icsOptUnSet(params._add_cap, 0x0440);
        icsOptUnSet(params._add_cap, 0x0420);
        icsOptUnSet(params._add_cap, 0x0410);
        icsOptUnSet(params._add_cap, 0x0408);
        icsOptUnSet(params._add_cap, 0x0404);
        icsOptUnSet(params._add_cap, 0x0402);
        icsOptSet(params._add_cap, 0x0401);


        // The values of these fields are not in the tree (empty sources): nothing is copied, so the terminal
        // configuration read from the kernel above stays, and the AID table load (TableAID) sets them per AID.
        params._pos_entry = 0x05;
        System.arraycopy(new byte[]{}, 0, params._acq_id, 0, 0);

        System.arraycopy(new byte[]{}, 0, params._mer_category_code, 0, 0);
        // Exactly 15 bytes are copied, so _merchant_id must hold at least 15 or arraycopy throws
        // IndexOutOfBoundsException; the 8-byte terminal id copy below has the same requirement.
        System.arraycopy("123456789012345".getBytes(), 0, params._merchant_id, 0, 15);
        System.arraycopy(new byte[]{}, 0, params._trans_curr_code, 0, 0);
        params._trans_curr_exp = 2;
        System.arraycopy(new byte[]{}, 0, params._trans_ref_curr_code, 0, 0);
        params._trans_ref_curr_exp = 2;
        System.arraycopy(new byte[]{}, 0, params._term_country_code, 0, 0);
        System.arraycopy("".getBytes(), 0, params._ifd_serial_num, 0, 0);
        System.arraycopy("12345678".getBytes(), 0, params._terminal_id, 0, 8);

        params._fallback_posentry = (byte) 0x80;
        params._limit_exist = 0;
        System.arraycopy(new byte[]{}, 0, params._ec_limit, 0, 0);
        System.arraycopy(new byte[]{}, 0, params._cl_limit, 0, 0);
        System.arraycopy(new byte[]{}, 0, params._cl_offline_limit, 0, 0);
        System.arraycopy(new byte[]{}, 0, params._cvm_limit, 0, 0);

        // Transaction property bytes are cleared and rebuilt; after this block the only bits set
        // are masks 0x04 and 0x02 in byte 0, 0x40 in byte 2 and 0x80 in byte 3.
        Arrays.fill(params._trans_prop, (byte) 0);
        icsOptUnSet(params._trans_prop, 0x0080);
        icsOptUnSet(params._trans_prop, 0x0040);
        icsOptUnSet(params._trans_prop, 0x0020);
        icsOptUnSet(params._trans_prop, 0x0010);
        icsOptUnSet(params._trans_prop, 0x0008);
        icsOptSet(params._trans_prop, 0x0004);
        icsOptSet(params._trans_prop, 0x0002);
        icsOptUnSet(params._trans_prop, 0x0180);
        icsOptSet(params._trans_prop, 0x0240);
        icsOptSet(params._trans_prop, 0x0380);

        params._status_check = 0x00;
        params.ZeroAmountAllow = 0x01;
        params._aid_len = 16;

        System.arraycopy(new byte[]{}, 0, params._threshold_value, 0, 0);
        System.arraycopy(new byte[]{}, 0, params._app_ver, 0, 0);
        System.arraycopy(new byte[]{}, 0, params._default_ddol, 0, 0);
        params._default_ddol_len = 11;
        System.arraycopy(new byte[]{}, 0, params._default_tdol, 0, 0);
        params._default_tdol_len = 3;
        System.arraycopy(new byte[]{}, 0, params.DefaultUdol, 0, 0);
        params.DefaultUdolLen = 3;
        System.arraycopy(new byte[]{}, 0, params.MagAppVer, 0, 0);
        System.arraycopy(new byte[]{}, 0, params.PwConfig, 0, 0);
        System.arraycopy(new byte[]{}, 0, params.KernelId, 0, 0);
        params.CapNoCvm = 0x08;
        params._app_sel_indicator = 0x01;
        params.KernelConfig = 0x50;

        // Mode 64 writes the adjusted params back as terminal configuration; a failure is logged
        // but not returned, so callers cannot detect it from this method.
        ret = emvcore.jniSDKEPOperAID(params, 64);
        if (ret != 0)
            LoggerUtils.e("failed to init trmnl params!" + ret);

        //同步AID和CAPK文件
        SyncAIDFile();
        // SyncAIDFile sends file type 0 and SyncCAPKFile type 1 to jniSyncRpcFiles; both run even
        // if the write above failed.
        SyncCAPKFile();

    }

    /**
     * 初始化emv核心路径
     *
     * @param uilistener 同步RPC上来的回调，如果是插件化进来，需要这个参数
     */
    public void initEmvEnv(EmvUiListener uilistener, String emv_path, boolean openEmvDebug) {
        LoggerUtils.d("profilePath:" + emv_path);
        // A plain file at emv_path is deleted and replaced with a directory, and a missing path is
        // created; mkdir makes only the last path element, and neither result is checked.
        File file = new File(emv_path);
        if (file.exists()) {
            if (!file.isDirectory()) {
                file.delete();
                file.mkdir();
            }
        } else {
            file.mkdir();
        }

        // Any exception from kernel setup is printed and swallowed, so a failed initialisation is
        // not reported to the caller.
        try {
            // Debug mode is applied before the kernels are initialised, so it covers their
            // start-up.
            setOpenEmvDebug(openEmvDebug);
            // The same operator instance is registered with the contact kernel and the entry
            // point, and again with the remote entry point when isRpc is true.
            emvOperator = new EmvCoreOperator(uilistener);
            emvcore.jniemvInitialize(emv_path, emvOperator);
            emvcore.jniSDKEntryPointInitialize(emv_path, emvOperator);

            // Four contactless kernel version strings are logged under one tag for diagnostics
            // only.
            Log.d("version:", emvcore.jniSDKDPGetVersion());
            Log.d("version:", emvcore.jniSDKPWGetVersion());
            Log.d("version:", emvcore.jniSDKPPGetVersion());
            Log.d("version:", emvcore.jniSDKEPGetVersion());
            if (isRpc) {
                emvcore.jniRpcSDKEntryPointInitialize(emv_path, emvOperator);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 创建AID列表
     */
    public void buildAIDList() {
        // Builds the contact kernel AID list first, then the entry point list; both return codes
        // are only logged, so the method reports nothing to its caller.
        LoggerUtils.d("");
        int ret_list = emvcore.jniemvbuildAidList();
        LoggerUtils.v("" + ret_list);
        int ret;
        if (isRpc) {
            // In RPC mode the AID file is synced before the remote entry point builds its list.
            SyncAIDFile();
            ret = emvcore.jniRpcSDKEntryPointBuildAIDList();
            LoggerUtils.v("111 jniRpcSDKEntryPointBuildAIDList return: " + ret);
        } else {
            ret = emvcore.jniSDKEntryPointBuildAIDList();
            LoggerUtils.v("111 jniSDKEntryPointBuildAIDList return: " + ret);
        }
        LoggerUtils.d("111 buildAIDList->end");
    }

    /**
     * entry point
     *
     * @param info
     * @return
     */
    public int sdkEntryPointProcess(ep_opt info, rf_transdata trans_info) {
        int ret;
        // The entry point is marked active before the call, so tag access through setEmvData,
        // getEmvData and FetchData goes to it from here on, even if processing fails; only
        // startEmv clears the flag.
        isEntrypoint = true;
        if (isRpc) {
            LoggerUtils.d("111 jnirpcSDKEntryPointProcess->start");
            ret = emvcore.jniRpcSDKEntryPointProcess(info, trans_info);
            LoggerUtils.d("" + ret);
        } else {
            LoggerUtils.d("111 jniSDKEntryPointProcess->start");
            ret = emvcore.jniSDKEntryPointProcess(info, trans_info);
            LoggerUtils.d("111 jniSDKEntryPointProcess->ret:" + ret);
        }
        return ret;
    }

    /**
     * PayPass
     *
     * @param info
     * @return
     */
    public int sdkPayPassProcess(ep_opt info, rf_transdata trans_info) {
        int ret;

        // Unlike sdkEntryPointProcess, this method and the other kernel process methods leave
        // isEntrypoint as it was and route only on isRpc.
        if (isRpc) {
            LoggerUtils.d("111 jnirpcSDKPayPassProcess->start");
            ret = emvcore.jniRpcSDKPayPassProcess(info, trans_info);
            LoggerUtils.d("" + ret);
        } else {
            LoggerUtils.d("111 jniSDKPayPassProcess->start");
            ret = emvcore.jniSDKPayPassProcess(info, trans_info);
            LoggerUtils.d("111 jniSDKPayPassProcess->ret:" + ret);
        }
        return ret;
    }

    /**
     * PayWave
     *
     * @param info
     * @return
     */
    public int sdkPayWaveProcess(ep_opt info, rf_transdata trans_info) {
        int ret;

        // The native result code is returned unchanged; the caller interprets it.
        if (isRpc) {
            LoggerUtils.d("111 jniRpcSDKPayWaveProcess->start");
            ret = emvcore.jniRpcSDKPayWaveProcess(info, trans_info);
            LoggerUtils.d("111 jniRpcSDKPayWaveProcess->ret:" + ret);
        } else {
            LoggerUtils.d("111 jniSDKPayWaveProcess->start");
            ret = emvcore.jniSDKPayWaveProcess(info, trans_info);
            LoggerUtils.d("111 jniSDKPayWaveProcess->ret:" + ret);
        }
        return ret;
    }

    /**
     * qPBOC
     *
     * @param info
     * @return
     */
    public int sdkQpbocProcess(ep_opt info, rf_transdata trans_info) {
        int ret;

        // Both branches log the raw return code and pass it back as is.
        if (isRpc) {
            LoggerUtils.d("111 jniRpcSDKQpbocProcess->start");
            ret = emvcore.jniRpcSDKQpbocProcess(info, trans_info);
            LoggerUtils.d("" + ret);
        } else {
            LoggerUtils.d("111 jniSDKQpbocProcess->start");
            ret = emvcore.jniSDKQpbocProcess(info, trans_info);
            LoggerUtils.d("" + ret);
        }
        return ret;
    }

    /**
     * ExpressPay
     *
     * @param info
     * @return
     */
    public int sdkExpressProcess(ep_opt info, rf_transdata trans_info) {
        int ret;

        // Same routing as the other kernel process methods: remote when isRpc is set, local
        // otherwise.
        if (isRpc) {
            LoggerUtils.d("111 jniRpcSDKExpressPayProcess->start");
            ret = emvcore.jniRpcSDKExpressPayProcess(info, trans_info);
            LoggerUtils.d("111 jniRpcSDKExpressPayProcess->ret:" + ret);
        } else {
            LoggerUtils.d("111 jniSDKExpressPayProcess->start");
            ret = emvcore.jniSDKExpressPayProcess(info, trans_info);
            LoggerUtils.d("111 jniSDKExpressPayProcess->ret:" + ret);
        }
        return ret;
    }

    /**
     * Discover
     */
    public int sdkDiscoverProcess(ep_opt info, rf_transdata trans_info) {
        int ret;

        // Only the call target differs between branches; info and trans_info are passed through
        // untouched.
        if (isRpc) {
            LoggerUtils.d("111 jniRpcSDKDiscoverPayProcess->start");
            ret = emvcore.jniRpcSDKDiscoverPayProcess(info, trans_info);
            LoggerUtils.d("111 jniRpcSDKDiscoverPayProcess->ret:" + ret);
        } else {
            LoggerUtils.d("111 jniSDKDiscoverPayProcess->start");
            ret = emvcore.jniSDKDiscoverPayProcess(info, trans_info);
            LoggerUtils.d("111 jniSDKDiscoverPayProcess->ret:" + ret);
        }
        return ret;

    }

    public int sdkGetCtlessErrorCode() {
        // Always asks the local entry point for its error code, even when isRpc is set, whereas
        // emvGetErrorCode switches on isRpc.
        return emvcore.jniSDKEPErrorCode();
    }

    /**
     * 清除所有的AID
     */
    public boolean clearAllAID() {
        int ret;
        // A blank emvparam is enough for mode 128, which the failure log names as clearing the
        // AIDs; the result is true only when the native call returns 0.
        emvparam params = new emvparam();
        ret = emvcore.jniSDKEPOperAID(params, 128);
        if (ret != 0) {
            LoggerUtils.d("failed to clear aids!" + ret);
        }
        return ret == 0;
    }

    /**
     * 清除所有的CAPK
     */
    public boolean clearAllCAPK() {
        int ret;
        // The CAPK table is cleared with mode 32 on jniSDKEPOperCAPK, a different meaning from
        // mode 32 on the AID call, which reads terminal config.
        capk capkItem = new capk();
        ret = emvcore.jniSDKEPOperCAPK(capkItem, 32);
        if (ret != 0) {
            LoggerUtils.d("failed to clear capks!" + ret);
        }
        return ret == 0;
    }

    /**
     * 设置AID参数，需要提供以下参数
     * 9F06   AID
     * 9F08/9F09   终端应用版本
     * DF11~DF13   TAC(缺省/联机/拒绝)
     * 9F1B   终端最低限额
     * DF15~DF17   阈值及目标百分比
     * DF14   缺省DDOL
     * DF18, DF01
     * 可选：9F7B, DF19, DF20, DF21 限额
     *
     */
    public boolean setAID(String aid, boolean isEC) throws Exception {

        emvparam params = new emvparam();
        // The argument is one hex string of concatenated TLVs; each tag below is looked up in the
        // parsed list, and a missing required tag ends the method before anything is written to
        // the kernel.
        EmvTLV[] tlvList = TLVUtils.getTLVList(BytesUtils.hexToBytes(aid));

        byte[] aid_hex = TLVUtils.getValueFromTLVlist(0x9f06, tlvList);//取出AID
        // A missing 9F06 is the only case that throws; every other missing required tag makes the
        // method return false.
        if (aid_hex == null) {
            throw new Exception("aid should not be null!");
        }

        int ret;

        System.arraycopy(aid_hex, 0, params._aid, 0, aid_hex.length);
        params._aid_len = (byte) aid_hex.length;
        // When mode 16 succeeds, params keeps whatever that call left in it and is edited from
        // there; otherwise the mode 32 terminal config becomes the base, and only the tags below
        // overwrite it.
        ret = emvcore.jniSDKEPOperAID(params, 16);
        if (ret != 0) {//第一次设置此AID，则需要重新读取终端参数
            ret = emvcore.jniSDKEPOperAID(params, 32);
            if (ret != 0) {
                LoggerUtils.e("failed to read trmnl config!" + ret);
                return false;
            }
            LoggerUtils.d("111 jniemvOperAID params._status:" + params._status);
            LoggerUtils.d("111 jniemvOperAID params._ec_indicator:" + params._ec_indicator);
        }
        // The AID is copied again because the mode 32 read may have overwritten _aid and _aid_len
        // in params.
        System.arraycopy(aid_hex, 0, params._aid, 0, aid_hex.length);
        params._aid_len = (byte) aid_hex.length;

        byte[] data01;
        // 9F08 is preferred and 9F09 is the fallback for the application version; the copy is cut
        // to the _app_ver length, as are the TAC, floor limit and threshold copies that follow.
        data01 = TLVUtils.getValueFromTLVlist(0x9f08, tlvList);
        if (data01 == null) {
            LoggerUtils.d("");
            data01 = TLVUtils.getValueFromTLVlist(0x9f09, tlvList);
            if (data01 == null) {
                LoggerUtils.d("");
                return false;
            }
        }
        System.arraycopy(data01, 0, params._app_ver, 0, Math.min(data01.length, params._app_ver.length));//取出终端应用版本

        data01 = TLVUtils.getValueFromTLVlist(0xDF11, tlvList);
        if (data01 == null) {//取出TAC缺省
            LoggerUtils.d("");
            return false;
        }
        System.arraycopy(data01, 0, params._tac_default, 0, Math.min(data01.length, params._tac_default.length));

        data01 = TLVUtils.getValueFromTLVlist(0xDF12, tlvList);
        if (data01 == null) {//取出TAC联机
            LoggerUtils.d("");
            return false;
        }
        System.arraycopy(data01, 0, params._tac_online, 0, Math.min(data01.length, params._tac_online.length));

        data01 = TLVUtils.getValueFromTLVlist(0xDF13, tlvList);
        if (data01 == null) {//取出TAC拒绝
            LoggerUtils.d("");
            return false;
        }
        System.arraycopy(data01, 0, params._tac_denial, 0, Math.min(data01.length, params._tac_denial.length));

        data01 = TLVUtils.getValueFromTLVlist(0x9F1B, tlvList);
        if (data01 == null) {//取出终端最低限额
            LoggerUtils.d("");
            return false;
        }
        System.arraycopy(data01, 0, params._floorlimit, 0, Math.min(data01.length, params._floorlimit.length));

        data01 = TLVUtils.getValueFromTLVlist(0xDF15, tlvList);
        if (data01 == null) {//取出阈值
            LoggerUtils.d("");
            return false;
        }
        System.arraycopy(data01, 0, params._threshold_value, 0, Math.min(data01.length, params._threshold_value.length));

        data01 = TLVUtils.getValueFromTLVlist(0xDF16, tlvList);
        if (data01 == null) {//取出最大目标百分比
            LoggerUtils.d("");
            return false;
        }
        // Only the first byte of DF16 is used, converted with bcdToInt; an empty value would throw
        // ArrayIndexOutOfBoundsException here, as it would for DF17, DF18 and DF01.
        params._max_target_percent = (byte) (BytesUtils.bcdToInt(data01[0]));

        data01 = TLVUtils.getValueFromTLVlist(0xDF17, tlvList);
        if (data01 == null) {//取出目标百分比
            LoggerUtils.d("");
            return false;
        }
        params._target_percent = (byte) (BytesUtils.bcdToInt(data01[0]));

        data01 = TLVUtils.getValueFromTLVlist(0xDF14, tlvList);
        if (data01 == null) {//取出缺省DDOL
            LoggerUtils.d("");
            return false;
        }

        // The length is capped at the buffer size and stored as a byte, so it is masked with 0xff
        // where it is used: if the buffer held 200, a 200-byte DDOL stores (byte)200 = -56, and
        // -56 & 0xff gives back 200.
        params._default_ddol_len = (byte) (Math.min(data01.length, params._default_ddol.length));
        System.arraycopy(data01, 0, params._default_ddol, 0, params._default_ddol_len & 0xff);

        // peekTypeByAid returns the type stored in _status and also edits _cap byte 1 and
        // KernelId[0] in place, so it must run before DF18 adjusts _cap.
        params._status = this.peekTypeByAid(params._aid, params._cap, params.KernelId);

        // DF18 is read after peekTypeByAid, so its choice for mask 0x40 in _cap byte 1 overrides
        // the one made per AID.
        data01 = TLVUtils.getValueFromTLVlist(0xDF18, tlvList);
        if (data01 == null) {
            LoggerUtils.d("");
            return false;
        } else {
            if (data01[0] != 0) {
                icsOptSet(params._cap, 0x0140);
            } else {
                icsOptUnSet(params._cap, 0x0140);
            }
        }

        // DF01 is inverted: a first byte of 0 gives _app_sel_indicator 1, and any other value
        // gives 0.
        data01 = TLVUtils.getValueFromTLVlist(0xDF01, tlvList);
        if (data01 == null) {
            LoggerUtils.d("");
            return false;
        } else {
            if (data01[0] == 0) {
                params._app_sel_indicator = 0x01;
            } else {
                params._app_sel_indicator = 0x0;
            }
        }

        //////电子现金/////
        params._limit_exist = 0;
        // _limit_exist is rebuilt only from optional tags that are present with a non-empty value:
        // 9F7B adds 0x01, DF20 adds 0x02, DF19 adds 0x04 and DF21 adds 0x08, so all four give 0x0F
        // and DF19 with DF21 alone give 0x0C.
        data01 = TLVUtils.getValueFromTLVlist(0x9F7B, tlvList);
        if (data01 != null) {
            System.arraycopy(data01, 0, params._ec_limit, 0, Math.min(data01.length, params._ec_limit.length));
            if (data01.length > 0) {
                params._limit_exist |= 0x01;
            }
            LoggerUtils.d("");
        }

        //////脱机限额/////
        data01 = TLVUtils.getValueFromTLVlist(0xDF19, tlvList);
        if (data01 != null) {
            System.arraycopy(data01, 0, params._cl_offline_limit, 0, Math.min(data01.length, params._cl_offline_limit.length));
            if (data01.length > 0) {
                params._limit_exist |= 0x04;
            }
        }
        //////非接触最大限额/////
        data01 = TLVUtils.getValueFromTLVlist(0xDF20, tlvList);
        if (data01 != null) {
            System.arraycopy(data01, 0, params._cl_limit, 0, Math.min(data01.length, params._cl_limit.length));
            if (data01.length > 0) {
                params._limit_exist |= 0x02;
            }
        }
        //////CVM限额/////
        data01 = TLVUtils.getValueFromTLVlist(0xDF21, tlvList);
        if (data01 != null) {
            System.arraycopy(data01, 0, params._cvm_limit, 0, Math.min(data01.length, params._cvm_limit.length));
            if (data01.length > 0) {
                params._limit_exist |= 0x08;
            }
        }


        LoggerUtils.d("params._status:" + params._status);
        // _status is 2 only when peekTypeByAid took its last branch, because every other branch
        // returns 4, 8, 16, 32 or 0x81; only in that case can isEC set _ec_indicator to 1.
        if (params._status != 2) {
            params._ec_indicator = 0;
        } else {
            if (isEC) {
                params._ec_indicator = 1;
            } else {
                params._ec_indicator = 0;
            }
        }
        LoggerUtils.d("params._ec_indicator:" + params._ec_indicator);
        // Mode 2 stores the finished AID entry, and its result becomes the method's return value.
        ret = emvcore.jniSDKEPOperAID(params, 2);
        return ret == 0;

    }

    /**
     * Writes a caller-built emvparam with mode 2, with no TLV parsing or field checks.
     */
    public boolean setAID(emvparam params) {
        int ret;
        ret = emvcore.jniSDKEPOperAID(params, 2);
        return ret == 0;
    }

    /**
     * 同步AID文件
     */
    public boolean SyncAIDFile() {
        // File type 0 of jniSyncRpcFiles, the same value synKernalFile sends for kernelID 0.
        int ret = emvcore.jniSyncRpcFiles(0);
        if (ret != 0)
            LoggerUtils.e("failed to SyncAIDFile!" + ret);
        return ret == 0;
    }

    /**
     * 设置CAPK参数
     */
    public boolean setCAPK(String capk) {
        int ret;

        capk capkItem = new capk();

        // The CAPK arrives as hex TLV text; required tags are read in the order 9F06, 9F22, DF05,
        // DF06, DF07, DF02, DF04, DF03, and the first missing one logs its tag and returns false.
        byte[] capkTLVData = BytesUtils.hexToBytes(capk);
        EmvTLV[] tlvList = TLVUtils.getTLVList(capkTLVData);

        byte[] data01 = TLVUtils.getValueFromTLVlist(0x9f06, tlvList);
        if (data01 == null) {
            LoggerUtils.d("setCAPK fail 0x9F06");
            return false;
        }
        System.arraycopy(data01, 0, capkItem._rid, 0, Math.min(data01.length, capkItem._rid.length));

        data01 = TLVUtils.getValueFromTLVlist(0x9f22, tlvList);//Index
        if (data01 == null) {
            LoggerUtils.d("setCAPK fail 0x9F22");
            return false;
        }
        // Only the first byte of 9F22 is kept as the key index; the algorithm tags DF06 and DF07
        // below are handled the same way.
        capkItem._index = data01[0];

        data01 = TLVUtils.getValueFromTLVlist(0xDF05, tlvList);
        if (data01 == null) {
            LoggerUtils.d("setCAPK fail 0xDF05");
            return false;
        }
        // DF05 accepts three shapes: 8 bytes are treated as ASCII hex digits and converted to 4
        // bytes, 4 bytes are copied as they are, and 3 bytes are stored after a leading 0x20, so
        // b1 b2 b3 becomes 20 b1 b2 b3; any other length returns false.
        if (data01.length == 8) {
            String dateStr = new String(data01);
            LoggerUtils.d("setCAPK Date:" + dateStr);
            data01 = BytesUtils.hexStringToBytes(dateStr);
            System.arraycopy(data01, 0, capkItem._expired_date, 0, 4);
        } else if (data01.length == 4) {
            System.arraycopy(data01, 0, capkItem._expired_date, 0, 4);
        } else if (data01.length == 3) {
            capkItem._expired_date[0] = 0x20;
            System.arraycopy(data01, 0, capkItem._expired_date, 1, 3);
        } else {
            LoggerUtils.d("setCAPK  else fail 0xDF05");
            return false;
        }

        data01 = TLVUtils.getValueFromTLVlist(0xDF06, tlvList);
        if (data01 == null) {
            LoggerUtils.d("setCAPK fail 0xDF06");
            return false;
        }
        capkItem._hash_algorithm = data01[0];

        data01 = TLVUtils.getValueFromTLVlist(0xDF07, tlvList);
        if (data01 == null) {
            LoggerUtils.d("setCAPK fail 0xDF07");
            return false;
        }
        capkItem._pk_algorithm = data01[0];

        data01 = TLVUtils.getValueFromTLVlist(0xDF02, tlvList);
        if (data01 == null) {
            LoggerUtils.d("setCAPK fail 0xDF02");
            return false;
        }
        // This uses the same capped byte length as the DDOL in setAID: if pk_modulus can hold it,
        // a 248-byte modulus stores (byte)248 = -8, and the & 0xff on the next line turns it back
        // into 248.
        capkItem.pk_mod_len = (byte) (Math.min(data01.length, capkItem.pk_modulus.length));
        System.arraycopy(data01, 0, capkItem.pk_modulus, 0, capkItem.pk_mod_len & 0xff);

        data01 = TLVUtils.getValueFromTLVlist(0xDF04, tlvList);
        if (data01 == null) {
            LoggerUtils.d("setCAPK fail 0xDF04");
            return false;
        }
        System.arraycopy(data01, 0, capkItem.pk_exponent, 0, Math.min(capkItem.pk_exponent.length, data01.length));
        // A one-byte exponent is right-aligned: 0x03 first lands at index 0, then moves to index 2
        // and index 0 is zeroed, which needs pk_exponent to have at least 3 entries.
        if (data01.length == 1) {//单字节指数移到末字节
            capkItem.pk_exponent[2] = capkItem.pk_exponent[0];
            capkItem.pk_exponent[0] = 0;
        }

        data01 = TLVUtils.getValueFromTLVlist(0xDF03, tlvList);
        if (data01 == null) {
            LoggerUtils.d("setCAPK fail 0xDF03");
            return false;
        }
        System.arraycopy(data01, 0, capkItem._hashvalue, 0, Math.min(capkItem._hashvalue.length, data01.length));


        capkItem._disable = 0x00;


        // Mode 2 on the CAPK call stores the key; a non-zero return is logged and turned into
        // false.
        ret = emvcore.jniSDKEPOperCAPK(capkItem, 2);
        if (ret != 0) {
            LoggerUtils.d("failed to setCAPK:" + ret);
            return false;
        }

        return ret == 0;
    }

    /**
     * Stores a caller-built capk as it is with mode 2, logging the code on failure.
     */
    public boolean setCAPK(capk capkItem) {

        int ret = emvcore.jniSDKEPOperCAPK(capkItem, 2);
        if (ret != 0) {
            LoggerUtils.d("failed to setCAPK:" + ret);
            return false;
        }
        return true;
    }

    public boolean SyncCAPKFile() {
        // File type 1 of jniSyncRpcFiles; the failure log carries only the return code.
        int ret = emvcore.jniSyncRpcFiles(1);
        if (ret != 0)
            LoggerUtils.e("" + ret);
        return ret == 0;

    }

    // bit的高8位为字节下标，低8位为该字节内的位掩码
    public static void icsOptSet(byte[] ics, int bit) {
        // Example: bit 0x0302 gives byteno 3 and mask 0x02, so ics[3] |= 0x02; a null array or a
        // byte index past the end is ignored without error.
        int byteno = bit >> 8;
        byte bito = (byte) (bit & 0xff);

        if (ics == null)

            return;

        if ((byteno >= 0) && (byteno < ics.length))

            ics[byteno] |= bito;

    }


    /**
     * Mirror of icsOptSet that clears the mask with AND NOT, e.g. 0x0140 on a byte 1 holding 0xC0
     * leaves 0x80; null arrays and out-of-range indexes are ignored.
     */
    public static void icsOptUnSet(byte[] ics, int bit) {
        int byteno = bit >> 8;
        byte bito = (byte) (bit & 0xff);

        if (ics == null)

            return;

        if ((byteno >= 0) && (byteno < ics.length))

            ics[byteno] &= ~bito;

    }

    /**
     * Chooses a kernel per AID by calling BytesUtils.compareBytes with a length of 5 against a
     * series of prefixes. Each branch writes KernelId[0], sets or clears masks 0x80 to 0x01 of
     * byte 1 in cap, and returns a type value that setAID stores in _status. When nothing matches,
     * the first 5 AID bytes are logged, KernelId[0] becomes 7 and 2 is returned.
     */
    private byte peekTypeByAid(byte[] aid, byte[] cap, byte[] kernelId) {
        // 4 is the default kept by the first branch, the only branch that does not assign aspType.
        byte aspType = 4;
        if (BytesUtils.compareBytes(aid, new byte[]{}, 5)) {
            kernelId[0] = 3;

            icsOptSet(cap, 0x0180);
            icsOptSet(cap, 0x0140);
            icsOptSet(cap, 0x0120);
            icsOptSet(cap, 0x0110);
            icsOptSet(cap, 0x0108);
            icsOptSet(cap, 0x0101);

        } else if (BytesUtils.compareBytes(aid, new byte[]{}, 5)) {
            kernelId[0] = 2;

            icsOptSet(cap, 0x0180);
            icsOptSet(cap, 0x0140);
            icsOptSet(cap, 0x0120);
            icsOptSet(cap, 0x0110);
            icsOptSet(cap, 0x0108);
            icsOptUnSet(cap, 0x0101);
            aspType = 8;

        } else if (BytesUtils.compareBytes(aid, new byte[]{}, 5)) {
            kernelId[0] = 5;

            icsOptSet(cap, 0x0180);
            icsOptSet(cap, 0x0140);
            icsOptSet(cap, 0x0120);
            icsOptSet(cap, 0x0110);
            icsOptSet(cap, 0x0108);
            icsOptUnSet(cap, 0x0101);
            aspType = 16;

        } else if (BytesUtils.compareBytes(aid, new byte[]{}, 5)) {
            kernelId[0] = 4;

            icsOptSet(cap, 0x0180);
            icsOptUnSet(cap, 0x0140);
            icsOptSet(cap, 0x0120);
            icsOptSet(cap, 0x0110);
            icsOptUnSet(cap, 0x0108);
            icsOptUnSet(cap, 0x0101);
            aspType = 32;
        } else if (BytesUtils.compareBytes(aid, new byte[]{}, 5)) {
            kernelId[0] = 32;

            icsOptSet(cap, 0x0180);
            icsOptSet(cap, 0x0140);
            icsOptSet(cap, 0x0120);
            icsOptSet(cap, 0x0110);
            icsOptSet(cap, 0x0108);
            icsOptUnSet(cap, 0x0101);
            aspType = (byte) 0x81;

        } else {
            if (BytesUtils.compareBytes(aid, new byte[]{}, 5)) {
                kernelId[0] = 7;

                icsOptSet(cap, 0x0180);
                icsOptSet(cap, 0x0140);
                icsOptSet(cap, 0x0120);
                icsOptUnSet(cap, 0x0110);
                icsOptSet(cap, 0x0108);
                icsOptSet(cap, 0x0101);
            } else {
                LoggerUtils.v("111 Unknown Rid:" + BytesUtils.bytesToHex(aid, 5));
                kernelId[0] = 7;

                icsOptSet(cap, 0x0180);
                icsOptSet(cap, 0x0140);
                icsOptSet(cap, 0x0120);
                icsOptUnSet(cap, 0x0110);
                icsOptSet(cap, 0x0108);
                icsOptSet(cap, 0x0101);
            }
            aspType = 2;
        }
        LoggerUtils.d("111 kernelID:" + BytesUtils.bytesToHex(kernelId, 8));
        return aspType;
    }


    /**
     * 打包并返回55域数据
     *
     * @param isIssuerScript false时附加9F26
     * @return
     */
    public String packField55(boolean isIssuerScript) {
        //55域上送的TAG
        int[] tags = new int[30];
        // 21 fixed tags plus 9F26 when isIssuerScript is false make at most 22 entries, well
        // inside the 30-slot array; the 9 KB buffer receives the packed result.
        byte[] buf = new byte[9 * 1024];
        int i = 0;
        tags[i++] = 0x9f27;
        tags[i++] = 0x9f10;
        tags[i++] = 0x9f37;
        tags[i++] = 0x9f36;
        tags[i++] = 0x95;
        tags[i++] = 0x9a;
        tags[i++] = 0x9c;
        tags[i++] = 0x9f02;
        tags[i++] = 0x5f2a;
        tags[i++] = 0x82;
        tags[i++] = 0x9f1a;
        tags[i++] = 0x9f03;
        tags[i++] = 0x9f33;
        tags[i++] = 0x9f34;
        tags[i++] = 0x9f35;
        tags[i++] = 0x9f1e;
        tags[i++] = 0x84;
        tags[i++] = 0x9f09;
        tags[i++] = 0x9f41;
        tags[i++] = 0x9f63;
        tags[i++] = 0x9F6E;
        if (!isIssuerScript) {
            tags[i++] = 0x9F26;//ARQC
        }
        int valuelen;
        // In RPC mode the remote entry point fetch is used directly, whatever isEntrypoint says;
        // otherwise FetchData picks the kernel from isEntrypoint.
        if (isRpc) {
            valuelen = emvcore.jniRpcSDKEPFetchData(tags, i, buf, buf.length);
        } else {
            valuelen = FetchData(tags, i, buf, buf.length);
        }

        // A length of zero or below yields an empty string rather than null; otherwise only the
        // first valuelen bytes of buf are hex-encoded.
        if (valuelen <= 0) {
            return "";
        }
        byte[] data = new byte[valuelen];
        System.arraycopy(buf, 0, data, 0, data.length);
        return BytesUtils.bytesToHex(data);
    }

    /**
     * 打包并返回冲正55域数据
     *
     * @param isIssuerScript true:包含9F36,false:不包含9F36
     * @return
     */
    public String packReversalField55(boolean isIssuerScript) {
        // Four tags, or five with 9F36, are fetched; unlike packField55 this always goes through
        // FetchData, so isRpc matters only inside it.
        int[] tags = new int[30];
        byte[] buf = new byte[9 * 1024];
        int i = 0;
        tags[i++] = 0x95;
        tags[i++] = 0x9f1e;
        tags[i++] = 0x9f10;
        if (isIssuerScript) {
            tags[i++] = 0x9f36;
        }
        tags[i++] = 0xDF31;
        String str = "";
        int valuelen = FetchData(tags, i, buf, buf.length); //通过获取EMV内核数据函数获取55域数据
        if (valuelen <= 0) {
            return str;
        }
        byte[] data = new byte[valuelen];
        System.arraycopy(buf, 0, data, 0, data.length);
        return BytesUtils.bytesToHex(data);//返回55域部分数据（BCD），内部已经进行打包
    }

    /**
     * 打包并返回脚本通知55域数据
     *
     * @return
     */
    public String packScriptField55() {
        // Eleven tags are packed for the script notice; a zero or negative fetch length returns
        // the empty string.
        int[] tags = new int[15];
        byte[] buf = new byte[9 * 1024];
        int i = 0;
        tags[i++] = 0x9f33;
        tags[i++] = 0x9f37;
        tags[i++] = 0x95;
        tags[i++] = 0x9f1e;
        tags[i++] = 0x9f10;
        tags[i++] = 0x9f26;
        tags[i++] = 0x9f36;
        tags[i++] = 0x82;
        tags[i++] = 0xDF31;
        tags[i++] = 0x9f1a;
        tags[i++] = 0x9a;
        String str = "";
        int valuelen = FetchData(tags, i, buf, buf.length); //通过获取EMV内核数据函数获取55域数据
        if (valuelen <= 0) {
            return str;
        }
        byte[] data = new byte[valuelen];
        System.arraycopy(buf, 0, data, 0, data.length);
        return BytesUtils.bytesToHex(data);//返回55域部分数据（BCD），内部已经进行打包
    }

    public String getArqc() {
        // The ARQC bytes are wrapped in a single 9F26 TLV and returned as hex.
        byte[] tag9F26 = this.getEmvData(0x9F26);
        TLVUtils.PackTLV pkt = TLVUtils.newPackTLV();
        pkt.append(0x9F26, tag9F26);
        return BytesUtils.bytesToHex(pkt.pack());
    }

    /**
     * 设置EMV数据
     */
    public void setEmvData(int tag, byte[] val) {
        // The target follows the last start call: the entry point after sdkEntryPointProcess, the
        // contact kernel after startEmv. val must not be null because its length is read.
        if (isEntrypoint) {
            if (isRpc) {
                LoggerUtils.d("111 jniRpcSDKEPSetData");
                emvcore.jniRpcSDKEPSetData(tag, val, val.length);
                LoggerUtils.d("111 jniRpcSDKEPSetData end");
            } else {
                LoggerUtils.d("111 jniSDKEPSetData");
                emvcore.jniSDKEPSetData(tag, val, val.length);
                LoggerUtils.d("111 jniSDKEPSetData end");
            }
        } else {
            LoggerUtils.d("111 setEmvData");
            emvcore.jniemvsetdata(tag, val, val.length);
            LoggerUtils.d("111 setEmvData end");
        }

    }

    public void setEmvNLData(int tag, byte[] val) {
        // Always uses jniemvWriteNLTagData, whichever kernel is active and whatever isRpc holds.
        emvcore.jniemvWriteNLTagData(tag, val, val.length);
    }

    /**
     * 根据Tag获取Value
     */
    public byte[] getEmvData(int tag) {
        // The native call is limited to 256 bytes; a non-positive length returns null, otherwise a
        // copy trimmed to exactly valuelen bytes is returned.
        byte[] buf = new byte[256];
        int valuelen;
        if (isEntrypoint) {
            if (isRpc) {
                LoggerUtils.d("111 jniRpcSDKEPGetData");
                valuelen = emvcore.jniRpcSDKEPGetData(tag, buf, buf.length);
                LoggerUtils.d("111 jniRpcSDKEPGetData end");
            } else {
                LoggerUtils.d("111 jniSDKEPGetData");
                valuelen = emvcore.jniSDKEPGetData(tag, buf, buf.length);
                LoggerUtils.d("111 jniSDKEPGetData end");
            }
        } else {
            LoggerUtils.d("111 getEmvData");
            valuelen = emvcore.jniemvgetdata(tag, buf, buf.length);
            LoggerUtils.d("111 getEmvData end");
        }

        if (valuelen <= 0) {
            return null;
        } else {
            byte[] data = new byte[valuelen];
            System.arraycopy(buf, 0, data, 0, data.length);
            return data;
        }
    }

    /**
     * 根据Tag获取HEX格式Value
     */
    public String getEmvDataStr(int tag) {
        // Same routing and 256-byte limit as getEmvData, but the first valuelen bytes are
        // hex-encoded directly; returns null when nothing is read.
        byte[] buf = new byte[256];
        int valuelen;
        if (isEntrypoint) {
            if (isRpc) {
                LoggerUtils.d("111 jniRpcSDKEPGetData");
                valuelen = emvcore.jniRpcSDKEPGetData(tag, buf, buf.length);
            } else {
                LoggerUtils.d("111 jniSDKEPGetData");
                valuelen = emvcore.jniSDKEPGetData(tag, buf, buf.length);
            }
        } else {
            LoggerUtils.d("");
            valuelen = emvcore.jniemvgetdata(tag, buf, buf.length);
        }

        if (valuelen <= 0) {
            return null;
        } else {
            return BytesUtils.bytesToHex(buf, valuelen);
        }
    }


    /**
     * 获取Emv数据
     */
    public int FetchData(int[] tags, int tag_num, byte[] buf, int buf_len) {
        // Single router for multi-tag fetches: while isEntrypoint is set it uses the entry point,
        // remote or local by isRpc; otherwise it uses the contact kernel whatever isRpc holds. The
        // native length or code is returned unchanged.
        if (isEntrypoint) {
            if (isRpc) {
                return emvcore.jniRpcSDKEPFetchData(tags, tag_num, buf, buf_len);
            } else {
                return emvcore.jniSDKEPFetchData(tags, tag_num, buf, buf_len);
            }
        } else {
            return emvcore.jniemvFetchData(tags, tag_num, buf, buf_len);
        }
    }

    public int startEmv(emv_opt pOpt) {
        emvparam params = new emvparam();

        // The mode 32 read only serves to log a result code; the filled params object is dropped.
        LoggerUtils.d("" + emvcore.jniSDKEPOperAID(params, 32));
        // Both flags are cleared, so every later data call goes to the local contact kernel until
        // sdkEntryPointProcess runs.
        isRpc = false;
        isEntrypoint = false;

        LoggerUtils.d("111 startEmv");
        int ret = emvcore.jniemvStart(pOpt);
        LoggerUtils.d("" + ret);

        return ret;
    }

    /**
     * 挂起EMV交易流程
     */
    public int emvSuspend(int type) {
        LoggerUtils.d("111 emvSuspend");
        return emvcore.jniemvSuspend(type);
    }

    /**
     * 获取核心错误码
     */
    public int emvGetErrorCode() {
        if (isRpc) {
            // Each branch calls the native getter twice, once for the log and once for the
            // returned value.
            LoggerUtils.d("111 emvcore.jniRpcSDKEPErrorCode():" + emvcore.jniRpcSDKEPErrorCode());
            return emvcore.jniRpcSDKEPErrorCode();
        }
        LoggerUtils.d("111 emvcore.jniemvErrorCode():" + emvcore.jniemvErrorCode());
        return emvcore.jniemvErrorCode();
    }

    /**
     * 获取卡片数据
     */
    public int emvICCGetDataByTagName(int tagName, byte[] buf, int[] len) {
        // Passes straight to the contact kernel; buf and len are filled by the native call.
        int ret = emvcore.jniemvICCGetDataByTagName(tagName, buf, len);
        LoggerUtils.d("" + ret + " count:" + tagName + " len:" + len);
        return ret;
    }

    /**
     * 获取AID列表
     */
    public List<emvparam> getAIDList() {
        // The count is read once and each entry is fetched by index into a fresh emvparam; a count
        // of 0 or below gives an empty list.
        int cnt = emvcore.jniGetAIDCount();
        List<emvparam> list = new ArrayList<emvparam>();
        for (int i = 0; i < cnt; i++) {
            emvparam pAid = new emvparam();
            emvcore.jniGetAID(i, pAid);
            list.add(pAid);
        }
        return list;
    }

    /**
     * 获取CAPK列表
     */
    public List<capk> getCAPKList() {
        // CAPKs are read the same way as AIDs, with one fresh capk per index.
        int cnt = emvcore.jniGetCAPKCount();
        List<capk> list = new ArrayList<capk>();
        for (int i = 0; i < cnt; i++) {
            capk pCapk = new capk();
            emvcore.jniGetCAPK(i, pCapk);
            list.add(pCapk);
        }
        return list;
    }

    /*********************************************
     * 底层更改终端电子现金支持
     ************************************************/
    public boolean emvSetSupportEc(boolean support) {
        int ret;
        //更改终端参数
        emvparam params = new emvparam();
        LoggerUtils.d("dd emvSetSupportEc->设置是否支持电子现金:" + support);
        // The current terminal config is read first, and a read failure returns false. The mode 64
        // write happens only when _ec_indicator actually changes, so an unchanged setting returns
        // true without writing.
        ret = emvcore.jniSDKEPOperAID(params, 32);
        if (ret != 0) {
            LoggerUtils.d("");
            return false;
        }

        byte ec_indicator = (byte) (support ? 1 : 0);
        if (params._ec_indicator != ec_indicator) {
            params._ec_indicator = ec_indicator;
            ret = emvcore.jniSDKEPOperAID(params, 64);
            if (ret != 0) {
                LoggerUtils.d("");
                return false;
            }
        }
        return true;
    }

    /*********************************************
     * 底层设置交易类型
     ************************************************/
    protected void emvSet9CTransType(byte transType) {
        // Logs the type as hex, then hands the single byte to jniemvset9CTransType on the contact
        // kernel.
        LoggerUtils.d(""
                + BytesUtils.byteToHex(transType) + "]");
        emvcore.jniemvset9CTransType(transType);
    }

    /**
     * 删除交易日志
     */
    public void clearEmvLog(Context context) {
        LoggerUtils.d("" + context.getFilesDir() +
                File.separator + "" + File.separator + "");
        // The File.delete result is ignored, so a missing file does not stop the native log
        // deletion that follows.
        File trans_log = new File(context.getFilesDir() + File.separator + "" + File.separator + "");
        trans_log.delete();
        LoggerUtils.d("111 jniRpcDeleteEmvTransLog->");
        emvcore.jniDeleteEmvTransLog();
        LoggerUtils.d("111 jniRpcDeleteEmvTransLog->end");

    }

    public void setOpenEmvDebug(boolean isOpen) {
        LoggerUtils.d("111 isOpenEmvDebug:" + isOpen);
        // Debug level 3 when enabled and 0 when disabled; initEmvEnv calls this before the kernels
        // start.
        if (isOpen) {
            LoggerUtils.d("");
            emvcore.jniemvSetDebugMode(3);
        } else {
            LoggerUtils.d("");
            emvcore.jniemvSetDebugMode(0);
        }
    }

    /**
     * Always uses the RPC pre-process call, whatever isRpc holds; sdkClssGetResult, getIccData,
     * getCLL2Status and exportEmvDebugLog likewise call only RPC variants.
     */
    public int sdkClssPreProcess(ep_opt ep_info, rf_transdata trans_info) {
        int ret;
        LoggerUtils.d("111 jniRpcClssPreProcess->start");
        ret = emvcore.jniRpcClssPreProcess(ep_info, trans_info);
        LoggerUtils.d("" + ret);
        return ret;
    }

    /**
     * Fetches the outcome through the RPC path and returns the native code as it is.
     */
    public int sdkClssGetResult(ep_opt ep_info, rf_transdata trans_info) {
        int ret;
        LoggerUtils.d("111 jniRpcClssGetResult->start");
        ret = emvcore.jniRpcClssGetResult(ep_info, trans_info);
        LoggerUtils.d("111 jniRpcClssGetResult->ret:" + ret);
        return ret;
    }

    /**
     * Suspend calls choose local or remote by isRpc only; isEntrypoint is neither read nor
     * changed.
     */
    public int sdkEntryPointSuspend(int type) {
        int ret;
        if (isRpc) {
            LoggerUtils.d("111 jniRpcSDKEntryPointSuspend->start");
            ret = emvcore.jniRpcSDKEntryPointSuspend(type);
            LoggerUtils.d("111 jniRpcSDKEntryPointSuspend->ret:" + ret);
        } else {
            LoggerUtils.d("111 jniSDKEntryPointSuspend->start");
            ret = emvcore.jniSDKEntryPointSuspend(type);
            LoggerUtils.d("111 jniSDKEntryPointSuspend->ret:" + ret);
        }
        return ret;
    }

    public int sdkPayPassSuspend(int type) {
        int ret;
        if (isRpc) {
            LoggerUtils.d("111 jniRpcSDKPayPassSuspend->start");
            ret = emvcore.jniRpcSDKPayPassSuspend(type);
            LoggerUtils.d("111 jniRpcSDKPayPassSuspend->ret:" + ret);
        } else {
            LoggerUtils.d("111 jniSDKPayPassSuspend->start");
            ret = emvcore.jniSDKPayPassSuspend(type);
            LoggerUtils.d("111 jniSDKPayPassSuspend->ret:" + ret);
        }
        return ret;
    }

    public int sdkPayWaveSuspend(int type) {
        int ret;
        if (isRpc) {
            LoggerUtils.d("111 jniRpcSDKPayWaveSuspend->start");
            ret = emvcore.jniRpcSDKPayWaveSuspend(type);
            LoggerUtils.d("111 jniRpcSDKPayWaveSuspend->ret:" + ret);
        } else {
            LoggerUtils.d("111 jniSDKPayWaveSuspend->start");
            ret = emvcore.jniSDKPayWaveSuspend(type);
            LoggerUtils.d("111 jniSDKPayWaveSuspend->ret:" + ret);
        }
        return ret;
    }

    /**
     * Return codes from suspend calls are logged but not interpreted here.
     */
    public int sdkQpbocSuspend(int type) {
        int ret;
        if (isRpc) {
            LoggerUtils.d("111 jniRpcSDKQpbocSuspend->start");
            ret = emvcore.jniRpcSDKQpbocSuspend(type);
            LoggerUtils.d("" + ret);
        } else {
            LoggerUtils.d("111 jniSDKQpbocSuspend->start");
            ret = emvcore.jniSDKQpbocSuspend(type);
            LoggerUtils.d("" + ret);
        }
        return ret;
    }

    public int sdkExpressSuspend(int type) {
        int ret;
        if (isRpc) {
            LoggerUtils.d("111 jniRpcSDKExpressPaySuspend->start");
            ret = emvcore.jniRpcSDKExpressPaySuspend(type);
            LoggerUtils.d("111 jniRpcSDKExpressPaySuspend->ret:" + ret);
        } else {
            LoggerUtils.d("111 jniSDKExpressPaySuspend->start");
            ret = emvcore.jniSDKExpressPaySuspend(type);
            LoggerUtils.d("111 jniSDKExpressPaySuspend->ret:" + ret);
        }
        return ret;
    }

    public int sdkDiscoverSuspend(int type) {
        int ret;
        if (isRpc) {
            LoggerUtils.d("111 jniRpcSDKDiscoverPaySuspend->start");
            ret = emvcore.jniRpcSDKDiscoverPaySuspend(type);
            LoggerUtils.d("111 jniRpcSDKDiscoverPaySuspend->ret:" + ret);
        } else {
            LoggerUtils.d("111 jniSDKDiscoverPaySuspend->start");
            ret = emvcore.jniSDKDiscoverPaySuspend(type);
            LoggerUtils.d("111 jniSDKDiscoverPaySuspend->ret:" + ret);
        }
        return ret;
    }

    /**
     * Version getters switch on isRpc; getPureVersion below has no remote form and always asks the
     * local library.
     */
    public String getEntryPointVersion() {
        String str;
        if (isRpc) {
            str = emvcore.jniRpcSDKEPGetVersion();
        } else {
            str = emvcore.jniSDKEPGetVersion();
        }
        return str;
    }

    public String getPayPassVersion() {
        String str;
        if (isRpc) {
            str = emvcore.jniRpcSDKPPGetVersion();
        } else {
            str = emvcore.jniSDKPPGetVersion();
        }
        return str;
    }

    public String getPayWaveVersion() {
        String str;
        if (isRpc) {
            str = emvcore.jniRpcSDKPWGetVersion();
        } else {
            str = emvcore.jniSDKPWGetVersion();
        }
        return str;
    }

    public String getQpbocVersion() {
        String str;
        if (isRpc) {
            str = emvcore.jniRpcSDKQpbocGetVersion();
        } else {
            str = emvcore.jniSDKQpbocGetVersion();
        }
        return str;
    }

    public String getExpressVersion() {
        String str;
        if (isRpc) {
            str = emvcore.jniRpcSDKXPGetVersion();
        } else {
            str = emvcore.jniSDKXPGetVersion();
        }
        return str;
    }

    public String getDiscoverVersion() {
        String str;
        if (isRpc) {
            str = emvcore.jniRpcSDKDPGetVersion();
        } else {
            str = emvcore.jniSDKDPGetVersion();
        }
        return str;
    }

    public String getPureVersion() {
        return emvcore.jniSDKPEGetVersion();
    }

    /**
     * @param tagCount 	(in/out)查询的TAG数
     * @param pData    （out）返回的TAG，V列表结构
     * @param pLen    （in/out）数据返回时表示组合的数据总长度
     */
    public int getIccData(int tagCount, byte[] pData, int[] pLen) {
        int ret;
        LoggerUtils.d("111 jniRpcSDKEPICCGetDataByTagName");
        // pLen is in/out, so its contents after the call give the combined length of the returned
        // data.
        ret = emvcore.jniRpcSDKEPICCGetDataByTagName(tagCount, pData, pLen);
        LoggerUtils.d("111 jniRpcSDKEPICCGetDataByTagName,ret=" + ret);
        return ret;

    }

    /**
     * 获取非接L2状态
     */
    public String getCLL2Status() {
        String ret;
        LoggerUtils.d("");
        ret = emvcore.jniRpcSDKEPGetCLL2Status();
        LoggerUtils.d("" + ret);
        return ret;

    }

    public void exportEmvDebugLog() {
        LoggerUtils.d("111 jniRpcExportEmvDebugLog->");
        emvcore.jniRpcExportEmvDebugLog();
        LoggerUtils.d("111 jniRpcExportEmvDebugLog->end");
    }

    public String getPinBlock() {
        // These delegates need initEmvEnv to have run, since emvOperator is null until then.
        return emvOperator.getPinBlock();
    }

    public void resetPinBlock() {
        emvOperator.resetPinBlock();
    }

    public void resetPan() {
        emvOperator.resetPan();
    }

    public byte[] getKsn() {
        return emvOperator.getKsn();
    }

    public String getPanFrom57() {
        // Tag 57 hex is cut at the first d or D separator, e.g. 1234567890123456D2512 gives
        // 1234567890123456, and the result is stored in the operator as the PAN. Null or empty
        // data returns null and leaves the stored PAN unchanged.
        String hexStr57 = getEmvDataStr(0x57);
        if (StringUtils.isEmpty(hexStr57)) {
            LoggerUtils.e("");
            return null;
        }
        for (int i = 0; i < hexStr57.length(); i++) {
            if (hexStr57.charAt(i) == 'd' || hexStr57.charAt(i) == 'D') {
                hexStr57 = hexStr57.substring(0, i);
                break;
            }
        }
        emvOperator.setPan(hexStr57);
        return hexStr57;
    }

    public String getPanFrom5A() {
        // Tag 5A hex is cut at the first f or F pad, e.g. 123456789012345F gives 123456789012345,
        // and the result is stored as the PAN.
        String hexStr5A = getEmvDataStr(0x5A);
        if (StringUtils.isEmpty(hexStr5A)) {
            LoggerUtils.e("");
            return null;
        }
        for (int i = 0; i < hexStr5A.length(); i++) {
            if (hexStr5A.charAt(i) == 'f' || hexStr5A.charAt(i) == 'F') {
                hexStr5A = hexStr5A.substring(0, i);
                break;
            }
        }
        emvOperator.setPan(hexStr5A);
        return hexStr5A;
    }

    public String getTrackFrom5A() {
        // Reads tag 57. Missing data becomes the eleven-zero string, which passes the empty check
        // and is stored as the PAN. Otherwise everything from the first d or D is removed, and a
        // value that starts with D becomes empty and returns null.
        String hexStr5A = getEmvDataStr(0x57);
        LoggerUtils.d("888 Get Track");
        if (hexStr5A == null || hexStr5A.length() <= 0) {
            hexStr5A = "00000000000";
        } else {
            // replaceAll drops the separator and all that follows it; the F loop below then trims
            // any pad left before it.
            hexStr5A = hexStr5A.replaceAll("[dD].*", "");
        }
        if (StringUtils.isEmpty(hexStr5A)) {
            LoggerUtils.e("");
            return null;
        }
        for (int i = 0; i < hexStr5A.length(); i++) {
            if (hexStr5A.charAt(i) == 'f' || hexStr5A.charAt(i) == 'F') {
                hexStr5A = hexStr5A.substring(0, i);
                break;
            }
        }

        emvOperator.setPan(hexStr5A);
        return hexStr5A;
    }

    /**
     * 同步内核文件
     */
    public boolean synKernalFile(int kernelID) {
        LoggerUtils.d("111 SynKernalFile,type:" + kernelID);
        // kernelID is passed as the file type, so 0 and 1 match SyncAIDFile and SyncCAPKFile.
        int ret = emvcore.jniSyncRpcFiles(kernelID);
        if (ret != 0)
            LoggerUtils.e("111 failed to SynKernalFile!" + ret);
        return ret == 0;
    }

    public int powerOn() {
        // Powers up the card through the operator with a null argument; initEmvEnv must have
        // created the operator first.
        return emvOperator.emv_icc_powerup(null);

    }

    public EmvCoreOperator getEmvOperator() {
        // Exposes the shared operator, which is null before initEmvEnv.
        return emvOperator;
    }
}
