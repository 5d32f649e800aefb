/*
 * Shared transaction constants: the outcome a processing step reports, amount limits and decimal
 * formats, PIN entry limits and mode, the way a card was read, and the qPBOC priority choice.
 * Amounts are whole minor units in a long with two implied decimals, so MAX_AMOUNT has ten digits.
 */
package com.newland.pos.sdk.common;

public class TransConst
{
    /**
     * 每步骤处理的结果
     */
    public static enum StepResult
    {
        /**
         * Six outcomes a step can report, so code that switches on this enum has to handle each of
         * them.
         */
        SUCCESS, FAIL, TIME_OUT, BACK, WAITING, BYPASS
    }

    /**
     * Each value is the number of digits after the decimal point, so an amount of 1234 reads as
     * 12.34 under TWO_DECIMAL and as 123.4 under ONE_DECIMAL.
     */
    public static class AmountFormat
    {
        /**
         * 不要小数
         */
        public static final int WITHOUT_DECIMAL = 0;
        /**
         * 一位小数（角）
         */
        public static final int ONE_DECIMAL = 1;
        /**
         * 两位小数（分）
         */
        public static final int TWO_DECIMAL = 2;
        /**
         * 三位小数（厘）
         */
        public static final int THREE_DECIMAL = 3;
    }

    // 交易参数
    public static class AmountBeanConst
    {
        /** 最小金额=1，即表示0.01 */
        public static final long MIN_AMOUNT = 1;
        /** 最大金额 =9999999999，即表示99999999.99 */
        public static final long MAX_AMOUNT = 9999999999L;
        /** 金额中小数个数 ，2表示 后两位为小数 **/
        public static final int AMOUNT_DECIMAL_LEN = 2;
        // 默认的货币类型值 人民币
        public static final String CURRENCY = "156";
        // 默认金额
        public static final long DEFAULT_AMOUNT = 0;
        /** 超时时间 */
        public static final int TIME_OUT = 60;
    }

    /**
     * A PIN must be 4 to 12 digits long, with a timeout value of 60 like the amount step.
     */
    public static class PinBeanConst
    {
        /** 最小4位密码 */
        public static final int PIN_MIN_LEN = 4;
        /** 最多12位密码 */
        public static final int PIN_MAX_LEN = 12;
        /**
         * 密码的输入方式
         * 
         * @see PinInputMode
         */
        public static final PinInputMode PIN_INPUT_MODE = PinInputMode.PINTYPE_WITH_PAN;

        /** 超时时间 */
        public static final int TIME_OUT = 60;
    }

    /**
     * PinBeanConst.PIN_INPUT_MODE makes PINTYPE_WITH_PAN the default.
     */
    public static enum PinInputMode
    {
        /** 带卡号 */
        PINTYPE_WITH_PAN,
        /** 不带卡号 */
        PINTYPE_WITHOUT_PAN
    }

    /**
     * The card-read codes are not contiguous: 8 to 10 are unused and manual card-number entry is
     * 11.
     */
    public static class TransAttr
    {
        /**
         * 磁条卡-刷卡
         */
        public static final int ATTR_MAG = 1;

        /**
         * 接触式标准EMV
         */
        public static final int ATTR_EMV_STANDARD = 2;
        /**
         * 接触式EMV预处理
         */
        public static final int ATTR_EMV_PREDIGEST = 3;
        /**
         * 降级交易
         */
        public static final int ATTR_FALLBACK = 4;
        /**
         * qPBOC
         */
        public static final int ATTR_qPBOC = 5;
        /**
         * 非接触式标准EMV
         */
        public static final int ATTR_EMV_STANDARD_RF = 6;
        /**
         * 非接触式EMV预处理
         */
        public static final int ATTR_EMV_PREDIGEST_RF = 7;
        /**
         * 手工输入卡号
         */
        public static final int ATTR_INPUT_PAN = 11;
    }

    public static class QpbocPriority
    {
        /**
         * EC优先
         */
        public static final int EC = 1;
        /**
         * EMV优先
         */
        public static final int EMV = 0;
    }
}
