/*
 * Drives EMV card transactions through EmvModule, for both contact and contactless cards. For
 * contact cards, init must run first. Then initEmvApp runs the kernel with the step limit set to 1
 * and copies PAN, track 2, sequence number and expiry into the EmvBean. processApp raises the
 * limit to 8 and maps the kernel result to online, decline, online PIN, fallback or terminate, and
 * completeApp feeds the host reply back and resumes the kernel. The single gstEMVOption is shared
 * by these three calls, so its step limit, transaction type and reply fields carry over, while
 * clssPreProcess fills gstEntryPointOpt and gstTransData for clssProcess to hand to the
 * contactless kernel.
 */
package com.newland.pos.sdk.emv;

import com.newland.emv.jni.type.emv_opt;
import com.newland.emv.jni.type.ep_opt;
import com.newland.emv.jni.type.rf_transdata;
import com.newland.pos.sdk.bean.EmvBean;
import com.newland.pos.sdk.bean.MessageTipBean;
import com.newland.pos.sdk.interfaces.EmvUiListener;
import com.newland.pos.sdk.util.BytesUtils;
import com.newland.pos.sdk.util.LoggerUtils;
import com.newland.pos.sdk.util.StringUtils;
import com.newland.pos.sdk.util.TimeUtils;

/**
 * 类说明：EMV接触及非接触交易流程处理
 */

public class EmvProcess {

    private EmvModule emvModule = null;
    private EmvCoreOperator emvOper = null;
    private EmvUiListener emvUiListener = null;
    /**
     * Passed to every contact startEmv call; the kernel writes _signature_req and _advice_req back
     * into it, which is why they are read after each call.
     */
    private emv_opt gstEMVOption;
    /**
     * Contactless entry-point options and transaction data, filled by clssPreProcess and reused
     * unchanged by clssProcess.
     */
    private ep_opt gstEntryPointOpt;
    private rf_transdata gstTransData;
    private boolean isDispTvrTsi = false; //是否显示TVR、TSI等emv的结果值

    public EmvProcess() {
    }

    /**
     * emv信息初始化
     *
     * @param module   EmvModule
     * @param listener EmvUiListener
     */
    public void init(EmvModule module, EmvUiListener listener) {
        this.emvModule = module;
        this.emvUiListener = listener;
        // emvModule must be non-null; the operator is fetched once and kept for all later calls.
        emvOper = emvModule.getEmvOperator();
        // New option objects on each init, so reply data and flags from an earlier transaction do
        // not carry into the next one.
        gstEMVOption = new emv_opt();
        gstEntryPointOpt = new ep_opt();
        gstTransData = new rf_transdata();

    }

    /**
     * 初始化emv流程
     *
     * @param emvBean
     */
    public int initEmvApp(EmvBean emvBean) {

        //允许输入金额
        emvOper.setTitle(emvBean.getTransName());
        emvOper.setAllowInputAmount(true);
        // Clears any earlier PIN block so processApp does not copy one left from a previous
        // transaction.
        emvOper.resetPinBlock();
        // The amount goes to the operator when it is positive, or for EMV transaction types 7 and
        // 5 whatever its value.
        if (emvBean.getAmount() != null && emvBean.getAmount() > 0 ||
                emvBean.getEmvTransType() == 7 ||
                emvBean.getEmvTransType() == 5
                ) {
            emvOper.setAmount(emvBean.getAmount());
        }
        //传递emv交易参数
        gstEMVOption._request_amt = 1;
        // With _seq_to at 1, the first startEmv call in emvReadICC runs with the lowest step
        // limit; processApp later raises it to 8 on this same object.
        gstEMVOption._seq_to = 1;
        gstEMVOption._trans_type = (byte) emvBean.getEmvTransType();

        return emvReadICC(emvBean);
    }

    public int processApp(EmvBean emvBean) {
        int emvRet = 0;

        //设置emv流程到第8步，之后流程由底层执行
        gstEMVOption._seq_to = 8;
        // The kernel result is stored in the bean before it is interpreted, so callers can read it
        // even after a decline or termination.
        emvRet = emvModule.startEmv(gstEMVOption);
        emvBean.setEmvResult(emvRet);
        LoggerUtils.d("111 gstEMVOption._advice_req:" + gstEMVOption._advice_req);
        LoggerUtils.d("111 gstEMVOption._signature_req:" + gstEMVOption._signature_req);
        if (gstEMVOption._signature_req == 1) {
            emvBean.setIsSignature(true);
        }
        displayTvrTsi();
        //根据不同的返回值定义不同的处理代码
        //正常请求online --- 1
        if (emvRet == 1) {
            emvModule.emvSuspend(emvRet);
            return emvRet;
        }
        //直接拒绝 -- 2
        else if (emvRet == 2) {
            showTipMsg("Decline :" + getEmvErrMsg());
            emvModule.emvSuspend(emvRet);
            return emvRet;
        }
        //请求在线输入pin --3
        else if (emvRet == 3) {
            // Result 3 is the only branch that leaves the kernel unsuspended and returns 0, so the
            // caller continues with the PIN block copied into the bean.
            LoggerUtils.e("getPinBlock = " + emvOper.getPinBlock());
            emvBean.setPinBlock(emvOper.getPinBlock());//设置pinblock
            return 0;
        }
        //错误返回值 -2
        else if (emvRet == -2) {
            // -2 becomes -103, the same code emvReadICC returns for -2, so callers handle
            // magnetic-stripe fallback the same way at either stage.
            showTipMsg("FallBack");
            emvModule.emvSuspend(emvRet);
            return -103;
        }
        //错误代码不为以上几种，终止交易操作
        else {
            // Any other result is shown as a termination with the kernel's error text and passed
            // back unchanged.
            showTipMsg("Terminate:" + getEmvErrMsg());
            emvModule.emvSuspend(emvRet);
            return emvRet;
        }
    }

    /**
     * Called after the host exchange; cOnlineResult false means no host reply, which sets
     * _online_result to 5 and skips field 55 and the response code.
     */
    public int completeApp(EmvBean emvBean, boolean cOnlineResult) {

        LoggerUtils.d("111 completeApp cOnlineResult1:" + cOnlineResult);

        if (cOnlineResult) {
            //设置联机应答数据
            if (emvBean.getIsoField55() != null) {

                byte[] iccData = BytesUtils.hexStringToBytes(emvBean.getIsoField55());

                // Field 55 arrives as hex text and is cut to the size of _field55; for example,
                // 300 bytes into a 256-byte buffer keeps the first 256 and sets _field55_len to
                // 256.
                System.arraycopy(iccData, 0, gstEMVOption._field55, 0, Math.min(iccData.length, gstEMVOption._field55.length));
                gstEMVOption._field55_len = Math.min(iccData.length, gstEMVOption._field55.length);

            }

            if (emvBean.getResponseCode() != null) {
                // Only the first two bytes are copied, so a non-null response code must have at
                // least two characters.
                byte[] resp = emvBean.getResponseCode().getBytes();
                gstEMVOption._auth_resp_code[0] = resp[0];
                gstEMVOption._auth_resp_code[1] = resp[1];
            }
            String respCode = emvBean.getResponseCode();
            LoggerUtils.d("" + respCode);
            // Worked cases: "00" gives 6, "01" gives 8, and any other code, including null, gives
            // 7.
            if ("00".equals(respCode))
                gstEMVOption._online_result = 6;
            else if ("01".equals(respCode)) {
                gstEMVOption._online_result = 8;
            } else
                gstEMVOption._online_result = 7;

        } else {
            gstEMVOption._online_result = 5;
        }
        //继续执行emv,后续工作交给底层执行
        int emvRet = emvModule.startEmv(gstEMVOption);
        // The kernel is suspended after the final startEmv whatever its result.
        emvModule.emvSuspend(emvRet);
        LoggerUtils.d("111 gstEMVOption._advice_req:" + gstEMVOption._advice_req);

        LoggerUtils.d("" + gstEMVOption._iss_sres_len);
        LoggerUtils.d("111 gstEMVOption._signature_req:" + gstEMVOption._signature_req);
        emvBean.setEmvResult(emvRet);
        // Tag 9B is the Transaction Status Information; bit 0x04 of its first byte, or a first
        // DF31 byte of 0x00, marks the bean as script-updated.
        byte[] tlsiResult = emvModule.getEmvData(0x009B);
        byte[] advice_req = emvModule.getEmvData(0xDF31);
        LoggerUtils.d("" + BytesUtils.bcdToString(tlsiResult));
        LoggerUtils.d("" + BytesUtils.bcdToString(advice_req));
        if ((tlsiResult != null && (tlsiResult[0] & 0x04) != 0) ||
                (advice_req != null && advice_req[0] == 0x00))
        {
            LoggerUtils.d("111 有执行脚本更新...");
            emvBean.setTSIComleted(true);
        } else
            emvBean.setTSIComleted(false);
        displayTvrTsi();
        // Kernel result 1 is reported as 0; every other result passes through as is.
        if (emvRet != 1) {
            return emvRet;
        } else
            return 0;
    }

    /**
     * Returns 0 on success, -103 when the kernel asks for fallback (-2), and -2 for any other
     * kernel failure or when no PAN can be read.
     */
    private int emvReadICC(final EmvBean emvBean) {

        emvModule.emvSet9CTransType(emvBean.getL2_9CTransType());
        emvBean.setInputMode("05");//设置刷卡方式
        int emvRet = emvModule.startEmv(gstEMVOption); //这里只是开始emv 具体流程还是有底层执行。
        emvBean.setEmvResult(emvRet);

        // The transaction serial is saved after every startEmv here, before the result is checked.
        emvOper.saveEmvTransSerial();

        //判断此emv交易流程是否成功。
        if (emvRet == -2) {
            DispOutICC(emvBean.getTransName(), getEmvErrMsg(), "Use mag stripe");
            emvModule.emvSuspend(emvRet);
            return -103;
        }
        if (emvRet != 0) {
            DispOutICC(emvBean.getTransName(), "Terminate", getEmvErrMsg());
            emvModule.emvSuspend(emvRet);
            return -2;
        }
        //获得主帐号，优先从5A标签获取，失败再从57标签获取
        String sPan;
        sPan = getPanFrom5A();
        if (sPan == null)
        {
            sPan = getPanFrom57();
            if (sPan == null) {
                emvModule.emvSuspend(emvRet);
                showTipMsg("Get PAN failed");
                return -2;
            }
        }
        emvBean.setPan(sPan);//获取主帐号
        emvOper.setPan(sPan);
        // sPan is reused for track 2, sequence number and expiry once the PAN has been stored.
        sPan = getTrack2From57();
        //获取二磁信息
        if (!StringUtils.isEmpty(sPan)) {
            emvBean.setTrackData2(sPan);
        }

        sPan = emvModule.getEmvDataStr(0x5F34);
        //获取卡序列号
        if (!StringUtils.isEmpty(sPan)) {
            // For example, sequence number "01" becomes "001", and a missing one becomes "000".
            emvBean.setCardSerialNo("0" + sPan);
        } else {
            emvBean.setCardSerialNo("000");
        }

        sPan = emvModule.getEmvDataStr(0x5F24);
        //获取卡过期时间
        if (!StringUtils.isEmpty(sPan)) {
            LoggerUtils.d("111 ExpDate:" + sPan);
            // Tag 5F24 is YYMMDD, so the first four characters keep year and month; the value must
            // have at least four characters.
            emvBean.setExpDate(sPan.substring(0, 4));
        }
        return 0;
    }

    /**
     * 处理5A标签主帐号
     *
     * @return
     */
    public String getPanFrom5A() {
        // For example, "1234567890123F" gives "1234567890123", because F pads an odd-length PAN;
        // with no F, the whole string is returned.
        String tlvData = emvModule.getEmvDataStr(0x005A);
        if (StringUtils.isEmpty(tlvData)) {
            LoggerUtils.e("");
            return null;
        }
        for (int i = 0; i < tlvData.length(); i++) {
            if (tlvData.charAt(i) == 'f' || tlvData.charAt(i) == 'F') {
                tlvData = tlvData.substring(0, i);
                break;
            }
        }
        return tlvData;
    }

    /**
     * 处理57标签主帐号
     *
     * @return
     */
    public String getPanFrom57() {
        // Track 2 equivalent data puts D between the PAN and the expiry, so
        // "1234567890123456D2512…" gives "1234567890123456".
        String tlvData = emvModule.getEmvDataStr(0x0057);
        if (StringUtils.isEmpty(tlvData)) {
            return null;
        }

        for (int i = 0; i < tlvData.length(); i++) {
            if (tlvData.charAt(i) == 'd' || tlvData.charAt(i) == 'D') {
                tlvData = tlvData.substring(0, i);
                break;
            }
        }
        return tlvData;
    }

    /**
     * 从57标签获取二磁道信息
     *
     * @return
     */
    public String getTrack2From57() {
        // Cuts only at the first F padding nibble, so the D separator and the data after it up to
        // that point are kept.
        String tlvData = emvModule.getEmvDataStr(0x0057);
        if (StringUtils.isEmpty(tlvData)) {
            return null;
        }

        for (int i = 0; i < tlvData.length(); i++) {
            if (tlvData.charAt(i) == 'f' || tlvData.charAt(i) == 'F') {
                tlvData = tlvData.substring(0, i);
                break;
            }
        }
        return tlvData;
    }

    /**
     * 出错时显示信息
     *
     * @param title
     * @param content
     * @param content2
     */
    public void DispOutICC(String title, String content, String content2) {
        emvModule.emvSuspend(0);

        StringBuffer sBuf = new StringBuffer();
        LoggerUtils.d("111 DispOutICC->title:" + title);
        LoggerUtils.d("111 DispOutICC->content:" + content);
        LoggerUtils.d("111 DispOutICC->content2:" + content2);
        // Parts are joined with CRLF and null or empty parts are skipped; for example, title
        // "Sale", empty content and content2 "Use mag stripe" give "Sale\r\nUse mag stripe".
        if (!StringUtils.isNullOrEmpty(title)) {
            sBuf.append(title);
            sBuf.append("\r\n");
        }
        if (!StringUtils.isNullOrEmpty(content)) {
            sBuf.append(content);
            sBuf.append("\r\n");
        }
        if (!StringUtils.isNullOrEmpty(content2)) {
            sBuf.append(content2);
        }

        showTipMsg(sBuf.toString());
    }

    /**
     * 获得错误码
     *
     * @return
     */
    public String getEmvErrMsg() {
        // Reads the kernel's last error code and maps it to text through EmvErrorCodeHelper.
        int nErrCode = emvModule.emvGetErrorCode();
        LoggerUtils.d("" + nErrCode);
        LoggerUtils.d("" + EmvErrorCodeHelper.getEmvErrorCode(nErrCode) + "]");
        return EmvErrorCodeHelper.getEmvErrorCode(nErrCode);
    }

    /**
     * 显示提示信息
     *
     * @param sMsg
     */
    private void showTipMsg(String sMsg) {
        // With no listener set, the message is dropped without error.
        if (emvUiListener != null)
            emvUiListener.showToastMsg(sMsg);
    }

    public String getEmvOrgSheet() {
        byte[] ucData = emvModule.getEmvData(0x9F06);
        if (BytesUtils.compareBytes(ucData, new byte[]{}, 5)) {
            return "";
        }
        if (BytesUtils.compareBytes(ucData, new byte[]{}, 5)) {
            return "";
        }
        if (BytesUtils.compareBytes(ucData, new byte[]{}, 5)) {
            return "";
        }
        if (BytesUtils.compareBytes(ucData, new byte[]{}, 5)) {
            return "";
        }
        if (BytesUtils.compareBytes(ucData, new byte[]{}, 5)) {
            return "";
        }
        return "   ";
    }

    /**
     * 显示TvrTsi信息
     */
    private void displayTvrTsi() {
        // Does nothing unless setDispTvrTsi(true) was called.
        if (!isDispTvrTsi) return;

        String sInfo = "";
        byte[] bTVR = emvModule.getEmvData(0x0095);
        byte[] bTSI = emvModule.getEmvData(0x009B);
        if (bTVR != null) {
            sInfo = String.format("",
                    bTVR[0], bTVR[1], bTVR[2], bTVR[3], bTVR[4]);
            if (bTSI != null) {
                sInfo += String.format("",
                        bTSI[0], bTSI[1]);
            }
        }


        //显示到屏幕上
        if (!StringUtils.isEmpty(sInfo)) {
            MessageTipBean messageBean = new MessageTipBean();
            messageBean.setContent(sInfo);
            messageBean.setTimeOut(20);
            messageBean.setCancelable(false);
            messageBean.setTitle("");
            // emvUiListener must be non-null here, because unlike showTipMsg this call has no null
            // check.
            emvUiListener.showUIMessageTip(messageBean);
        }
    }

    public boolean checkInputPin() {
        // Reports whether the operator recorded a PIN entry during the EMV flow.
        return emvOper.isEmvInputPin();
    }

    /**
     * 非接触预处理
     *
     * @param emvBean
     * @return
     */
    public boolean clssPreProcess(EmvBean emvBean) {

        emvOper.resetPinBlock();
        //设置交易参数
        gstTransData.nAmount = emvBean.getAmount();
        gstTransData.nAmountOther = emvBean.getAmountOther();

        //获取当前日期时间，用7个字节表示
        String sDate = TimeUtils.getCurrentTime("");
        BytesUtils.hexToBytes(sDate);
        // The first seven bytes of the converted time go into usDate, so the conversion must yield
        // at least seven bytes.
        System.arraycopy(BytesUtils.hexToBytes(sDate), 0, gstTransData.usDate, 0, 7);

        if (emvBean.getIsTryAgain())
            gstEntryPointOpt.ucRestart = 1;
        // nRequestAmt is 0 when an amount is already known and 3 when the amount is zero or less.
        if (gstTransData.nAmount > 0) {
            gstEntryPointOpt.nRequestAmt = 0;
        } else {
            gstEntryPointOpt.nRequestAmt = 3;
        }
        gstEntryPointOpt.ucTransType = (byte) emvBean.getEmvTransType();

        // These fixed values set up the entry-point option before sdkClssPreProcess reads it.
        gstEntryPointOpt.emSeqTo = 8;
        gstEntryPointOpt.ucCardNo = -95;
        gstEntryPointOpt.emSeqStart = 0;
        gstEntryPointOpt._UI_message_id = 22;
        gstEntryPointOpt.nForceOnlineEnable = 0;
        gstEntryPointOpt._UI_status = 1;
        gstEntryPointOpt._OP_status = -16;
        gstEntryPointOpt._OP_start = -16;
        gstEntryPointOpt._OP_cvm = -16;
        gstEntryPointOpt._OP_ui_request_on_outcome_present = 0;
        gstEntryPointOpt._OP_data_record_present = 0;
        gstEntryPointOpt._OP_discretionary_data_present = 0;
        gstEntryPointOpt._OP_receipt = 0;
        gstEntryPointOpt._OP_alternate_interface_preference = -16;
        gstEntryPointOpt._OP_field_off_request = -1;
        gstEntryPointOpt._OP_online_response_data = -16;

        LoggerUtils.d("111 pre-process.start");
        int nRet = emvModule.sdkClssPreProcess(gstEntryPointOpt, gstTransData);

        LoggerUtils.d("" + nRet);
        // 16 表示预处理成功
        if (16 != nRet) {
            LoggerUtils.e("111 Pre-process fail.");
            emvModule.sdkEntryPointSuspend(nRet);
            return false;
        }
        return true;
    }

    /**
     * 非接触处理
     *
     * @param emvBean
     * @return
     */
    public int clssProcess(EmvBean emvBean) {
        // Input mode 07 marks a contactless read, where emvReadICC uses 05.
        emvBean.setInputMode("07");

        // Uses the gstEntryPointOpt and gstTransData that clssPreProcess filled, so pre-processing
        // must have returned true first.
        int nRet = emvModule.sdkClssGetResult(gstEntryPointOpt, gstTransData);
        LoggerUtils.d("111 kernel result=" + nRet);
        LoggerUtils.d( "111 kernel_id=0x" + BytesUtils.byteToHex(gstTransData.usKernelId[0]));

        LoggerUtils.d("" + BytesUtils.byteToHex(gstEntryPointOpt._OP_cvm));
        // 0x20 is the only _OP_cvm value that sets the online-PIN flag.
        if (gstEntryPointOpt._OP_cvm == 0x20) {
            LoggerUtils.d("111 cvm request online pin~");
            emvBean.setIsOnlinePin(true);
        }
        String sPan;
        sPan = getPanFrom5A();
        // Unlike emvReadICC, a missing PAN here returns -2 without suspending the kernel.
        if (sPan == null) {
            sPan = getPanFrom57();
            if (sPan == null) {
                showTipMsg("Get PAN failed");
                return -2;
            }
            LoggerUtils.d("" + sPan);
        }
        emvBean.setPan(sPan);//获取主帐号
        emvOper.setPan(sPan);
        sPan = getTrack2From57();
        //获取二磁信息
        if (!StringUtils.isEmpty(sPan)) {
            emvBean.setTrackData2(sPan);
        }

        sPan = emvModule.getEmvDataStr(0x5F34);
        //获取卡序列号
        if (!StringUtils.isEmpty(sPan)) {
            emvBean.setCardSerialNo("0" + sPan);
        } else {
            emvBean.setCardSerialNo("000");
        }

        sPan = emvModule.getEmvDataStr(0x5F24);
        //获取卡过期时间
        if (!StringUtils.isEmpty(sPan)) {
            LoggerUtils.d("111 ExpDate:" + sPan);
            emvBean.setExpDate(sPan.substring(0, 4));
        }

        // The kernel result is returned as is and not interpreted here.
        return nRet;
    }

    public int clssSuspend(int nErrCode) {
        // Suspends the entry point and each of the five contactless kernels with the same code and
        // returns the sum of all six return values.
        return emvModule.sdkEntryPointSuspend(nErrCode) +
                emvModule.sdkPayPassSuspend(nErrCode) +
                emvModule.sdkPayWaveSuspend(nErrCode) +
                emvModule.sdkQpbocSuspend(nErrCode) +
                emvModule.sdkExpressSuspend(nErrCode) +
                emvModule.sdkDiscoverSuspend(nErrCode);
    }

    public int clssComplete(EmvBean emvBean) {
        // Always returns 0 and touches neither the bean nor the kernel.
        return 0;
    }

    public EmvModule getEmvModule() {
        return emvModule;
    }

    public void setDispTvrTsi(boolean dispTvrTsi) {
        // Turns on the TVR/TSI tip that processApp and completeApp show through displayTvrTsi.
        isDispTvrTsi = dispTvrTsi;
    }
}
