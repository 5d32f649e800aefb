/*
 * Callback contract through which an EMV transaction asks its user interface for input: each
 * showUI method receives a bean that describes the prompt and returns a bean carrying the answer,
 * such as an amount, a chosen application or the PIN ciphertext. The serial getter and setter let
 * the UI and the transaction share one transaction number.
 */
package com.newland.pos.sdk.interfaces;

import com.newland.pos.sdk.bean.AmountBean;
import com.newland.pos.sdk.bean.MenuSelectBean;
import com.newland.pos.sdk.bean.MessageTipBean;
import com.newland.pos.sdk.bean.PasswordBean;

public interface EmvUiListener {

    int getEmvTransSerial();

    void setEmvTransSerial(int serial);

    void showToastMsg(String msgContent);

    /**
     * 输入金额
     *
     * @param inputBean 输入金额对话框提示信息及最大长度
     * @return 输入对话框返回的金额
     */
    AmountBean showUIInputAmount(AmountBean inputBean);

    /**
     * 应用选择
     *
     * @param appBean 应用list&超时时间
     * @return 选择的应用及对应的应用index
     */
    MenuSelectBean showUIMenuSelect(MenuSelectBean appBean);

    /**
     * 输入pin
     *
     * @param onlinePin true表示联机密码，false表示脱机密码
     * @param pinBean   输入pin相关属性
     * @return pin加密的密文及随机数
     */
    PasswordBean showUIPinInput(boolean onlinePin, PasswordBean pinBean);

    /**
     * 显示信息提示框
     *
     * @param infoBean 提示信息
     * @return 提示结果
     */
    MessageTipBean showUIMessageTip(MessageTipBean infoBean);
}
