/*
 * Turns raw transaction strings into display text: amounts in minor units become grouped decimals,
 * card and phone numbers get spaces or star masks, date-time strings become yyyy/MM/dd HH:mm:ss,
 * and numeric currency codes map to symbol strings. Each method is static, keeps no state and
 * stands alone. The two amount formatters check their input with StringUtils.isDigital:
 * formatAmount returns null on a failed check, formatMount returns an empty string.
 */
package com.newland.pos.sdk.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * format the amount from long form
 */
public class FormatUtils {

    /**
     * 对用户需要输入的金额格式转换， 参数格式: "11111"，一般为交易传递金额的格式 if the amount isn't zero , return like
     * following:
     * 
     * <pre>
     *                                                   1,111.11
     *                                                  11,111.11
     *                                                 111,111.11
     *                                               1,111,111.11
     *                                              11,111,111.11
     *                                             111,111,111.11
     *                                           1,111,111,111.11
     *
     *                                          -1,111,111,111.11 (negative)
     * </pre>
     *
     * @param amount
     * @return
     */
    public static String formatAmount(String amount) {
        return formatAmount(amount, 2);
    }

    /**
     * 对用户需要输入的金额格式转换， 参数格式: "11111"，一般为交易传递金额的格式 if the amount isn't zero , return like
     * following:
     * 
     * <pre>
     *                                                   1,111.11
     *                                                  11,111.11
     *                                                 111,111.11
     *                                               1,111,111.11
     *                                              11,111,111.11
     *                                             111,111,111.11
     *                                           1,111,111,111.11
     *
     *                                          -1,111,111,111.11 (negative)
     * </pre>
     *
     * @param amount
     * @param digit
     *            保留小数位数
     * @return
     */
    public static String formatAmount(String amount, int digit) {
        String money;
        StringBuilder groupSeg = new StringBuilder();
        String decimal;

        // 校验入参的合法性
        if ((null == amount) || (amount.length() == 0)) {
            return null;
        }

        String copyAmount = amount;

        // 剔除负号
        String negativeFlag = "";
        // Only a minus sign in the very first character is recognised, because it is stripped
        // before trimming; it is put back unchanged in front of the result.
        if (copyAmount.startsWith("-")) {
            copyAmount = copyAmount.substring(1);
            negativeFlag = "-";
        }
        copyAmount = copyAmount.trim();

        // 校验入参的合法性
        if (!StringUtils.isDigital(copyAmount)) {
            return null;
        }
        // When there are more characters than digit, the last digit characters form the fraction
        // and the rest form the whole part. Long.valueOf drops leading zeros, so "0012345" with
        // digit 2 gives the whole part "123".
        if (copyAmount.length() > digit) {
            // 提取小数部分
            decimal = copyAmount.substring(copyAmount.length() - digit);

            // 提取整数部分
            String integerStr = Long.valueOf(copyAmount.substring(0, copyAmount.length() - digit)).toString();

            // 插入千分位
            if (integerStr.length() > 3) {
                // Groups are cut from the left: the first holds length % 3 digits and every later
                // one holds three. For "1234", start is 1, so i takes 1 and then 4, giving "1" +
                // "," + "234". When the length is a multiple of three, start is 0 and the first
                // pass appends an empty piece; the prev != i test keeps a comma from leading.
                int start = integerStr.length() % 3;
                int count = integerStr.length();
                int prev = 0;
                int i = 0;
                for (i = start; i <= count; i += 3) {
                    groupSeg.append(integerStr.subSequence(prev, i));
                    if (i < count && prev != i) {
                        groupSeg.append(",");
                    }
                    prev = i;
                }
                integerStr = groupSeg.toString();
            }

            money = integerStr;
        } else {
            // 提取小数部分，不足补零
            decimal = String.format("%0" + digit + "d", Integer.parseInt(copyAmount));
            // Input no longer than digit is all fraction, zero-padded on the left to digit places:
            // "5" with digit 2 becomes "05", giving "0.05".
            money = "0";
        }

        // 拼装最终结果
        return negativeFlag + money + "." + decimal;
    }

    /**
     * 帐号格式转换(加空格)
     * 
     * @param cardNo
     * @return
     */
    public static String formatCardNoWithSpace(String cardNo) {
        String formattedCardNo = "";
        int round = 0;
        int remainder = 0;
        int beginIndex = 0;

        // 校验入参的合法性
        if (null == cardNo || "".equals(cardNo)) {
            return formattedCardNo;
        }
        // 去掉空格
        cardNo = cardNo.replaceAll(" ", "");
        // Spaces are removed first, so an already spaced number is regrouped rather than given
        // doubled spaces.
        int cardNoLength = cardNo.length();

        // 拼装卡号
        round = cardNoLength / 4;
        remainder = cardNoLength % 4;
        // Fewer than four characters come back unchanged. With 13 characters, round is 3 and
        // remainder 1, giving three 4-character groups each followed by a space, then the last
        // character. A space follows the last full group only when a remainder comes after it, so
        // 16 characters end without a trailing space.
        if (round == 0) {
            return cardNo;
        }
        for (int i = 0; i < round; i++) {
            formattedCardNo += cardNo.substring(beginIndex, beginIndex + 4);
            beginIndex += 4;
            if (i < round - 1 || (i == round - 1 && remainder != 0)) {
                formattedCardNo += " ";
            }
        }
        if (remainder > 0) {
            formattedCardNo += cardNo.substring(beginIndex, remainder + beginIndex);
        }
        return formattedCardNo;
    }

    /**
     * 银行卡号星号替换
     * 
     * @param cardNo
     * @return
     */
    public static String formatCardNoWithStar(String cardNo) {
        String formatCardNo = "";
        int len = 0;
        String frontField = "";
        String lastField = "";
        String middleField = "";

        if (null == cardNo || "".equals(cardNo)) {
            return formatCardNo;
        }
        len = cardNo.length();
        // Ten characters or fewer are returned unmasked. Longer input keeps the first 6 and last 4
        // characters and puts len - 10 stars between them, so 16 characters show 6 stars.
        if (len <= 10) {
            return cardNo;
        }

        frontField = cardNo.substring(0, 6);
        lastField = cardNo.substring(len - 4, len);
        for (int i = 0; i < len - 10; i++) {
            middleField += "*";
        }
        formatCardNo = frontField + middleField + lastField;
        return formatCardNo;
    }

    /**
     * 手机号星号替换
     * 
     * @param phoneNo
     * @return
     */
    public static String formatPhoneNumberWithStar(String phoneNo) {
        String formatPhoneNo = "";
        int len = 0;
        String frontField = "";
        String lastField = "";
        String middleField = "";
        int starNum = 0;

        if (null == phoneNo || "".equals(phoneNo)) {
            return formatPhoneNo;
        }

        len = phoneNo.length();
        // Keeps the first 3 and last 3 characters and stars the rest, so 11 characters get 5
        // stars. Six characters or fewer are returned as they are.
        starNum = len - 6;
        if (starNum <= 0) {
            return phoneNo;
        }
        frontField = phoneNo.substring(0, 3);
        lastField = phoneNo.substring(len - 3, len);

        for (int i = 0; i < starNum; i++) {
            middleField += "*";
        }
        formatPhoneNo = frontField + middleField + lastField;
        return formatPhoneNo;
    }

    /**
     * 格式化时间
     * 
     * @param date
     * @param time
     * @return
     */
    public static String timeFormat(String date, String time) {
        String finalTime = "";
        SimpleDateFormat ComparedFormateter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        SimpleDateFormat ToBeComparedFormateter = new SimpleDateFormat("");
        try {
            // Adds the current year, taken from a calendar in the China locale, in front of date
            // and time. The joined string is parsed with ToBeComparedFormateter and written out as
            // yyyy/MM/dd HH:mm:ss. A ParseException is printed and leaves finalTime at its initial
            // value.
            Calendar st = Calendar.getInstance(Locale.CHINA);
            String year = String.valueOf(st.get(Calendar.YEAR));
            Date myDate = ToBeComparedFormateter.parse(year + date + time);
            finalTime = ComparedFormateter.format(myDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalTime;
    }

    public static String timeFormat(String time) {
        String finalTime = "";

        SimpleDateFormat ComparedFormateter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        SimpleDateFormat ToBeComparedFormateter = new SimpleDateFormat("");

        Date now = new Date();

        // A null time formats the current moment instead of parsing anything.
        if (time == null) {
            finalTime = ComparedFormateter.format(now);
            return finalTime;
        }
        try {
            Date myDate = ToBeComparedFormateter.parse(time);
            finalTime = ComparedFormateter.format(myDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalTime;
    }

    /**
     * 获取日期
     * 
     * @param date
     * @return
     */
    public static String getDate(String date) {
        // Takes characters 5–6 and 8–9, which on a yyyy/MM/dd layout such as timeFormat's output
        // give month and day as MMdd. Strings shorter than 10 characters throw
        // StringIndexOutOfBoundsException.
        return date.substring(5, 7) + date.substring(8, 10);
    }

    /**
     * 格式化金额
     * 
     * @param mount
     * @return
     */
    public static String formatMount(String mount) {
        String formatAmt = "";
        double amtNum = 0.0;
        DecimalFormat format = null;
        if (mount == null || "".equals(mount.trim())) {
            return "";
        }

        // The digit check runs on the trimmed text, so surrounding spaces are accepted.
        if (mount == null || !StringUtils.isDigital(mount.trim())) {
            return "";
        }

        // Minor units are scaled by 0.01 as a double, so "12345" prints as "123.45" and "5" as
        // "0.05" under the ##0.00 pattern. Any value not above zero gives "0.00".
        amtNum = Long.parseLong(mount.trim()) * 0.01;
        format = new DecimalFormat("##0.00");
        if (amtNum > 0) {
            formatAmt = format.format(amtNum);
        } else {
            formatAmt = "0.00";
        }

        return formatAmt;
    }

    /**
     * 格式化手机号码3-4-4分隔
     * 
     * @param preNo
     * @return
     */
    public static String formatPhoneNo(String preNo) {
        String formattedPreNo = "";
        int round = 0;
        int remainder = 0;
        int beginIndex = 0;

        // 校验入参的合法性
        if (null == preNo || "".equals(preNo)) {
            return formattedPreNo;
        }
        // 去掉空格
        preNo = preNo.replaceAll(" ", "");
        // The first group takes 3 characters and every later group takes 4, so preNoLength counts
        // what is left after the first group. With 11 characters it is 8, giving round 2 and
        // remainder 0. The loop then runs three times for a 3-4-4 split, with spaces only between
        // groups. With 12 characters, remainder 1 adds a space and one final character. Three
        // characters or fewer come back unchanged.
        int preNoLength = preNo.length() - 3;

        round = preNoLength / 4;
        remainder = preNoLength % 4;
        if (preNoLength <= 0) {
            return preNo;
        }

        for (int i = 0; i < round + 1; i++) {
            if (i > 0) {
                formattedPreNo += preNo.substring(beginIndex, beginIndex + 4);
                beginIndex += 4;
            } else {
                formattedPreNo += preNo.substring(beginIndex, beginIndex + 3);
                beginIndex += 3;
            }

            if (i < round || (i == round && remainder != 0)) {
                formattedPreNo += " ";
            }
        }
        if (remainder > 0) {
            formattedPreNo += preNo.substring(beginIndex, remainder + beginIndex);
        }
        return formattedPreNo;
    }

    /**
     * 获取币种标示
     * 
     * @param currencyCode
     * @return
     */
    public static String getCurrencyIdentify(String currencyCode) {
        String currency = "";
        int code = -1;

        if (null != currencyCode) {
            // A null code stays at -1 and falls to the default, while a non-numeric code makes
            // Integer.valueOf throw NumberFormatException. Codes 110, 121 and 502 map to "$";
            // every other code, listed or not, gets the same string as the default.
            code = Integer.valueOf(currencyCode);
        }

        switch (code) {
            case 110: {
                currency = "$";
                break;
            }
            case 116: {
                currency = "";
                break;
            }
            case 136: {
                currency = "";
                break;
            }
            case 121: {
                currency = "$";
                break;
            }
            case 502: {
                currency = "$";
                break;
            }
            case 300: {
                currency = "";
                break;
            }
            case 142: {
                currency = "";
                break;
            }
            case 331: {
                currency = "";
                break;
            }
            case 302: {
                currency = "";
                break;
            }
            default:
                currency = "";
                break;
        }

        return currency;
    }

    /**
     * 获取外币金额单位
     * 
     * @param currencyCode
     * @return
     */
    public static String getCurrencyUnit(String currencyCode) {
        String currency = "";
        int code = -1;

        if (null != currencyCode) {
            // Parsing works as in getCurrencyIdentify. Every case leaves the same value as the
            // default, so the code only decides whether NumberFormatException is thrown.
            code = Integer.valueOf(currencyCode);
        }

        switch (code) {
            case 110: {
                currency = "";
                break;
            }
            case 116: {
                currency = "";
                break;
            }
            case 136: {
                currency = "";
                break;
            }
            case 121: {
                currency = "";
                break;
            }
            case 502: {
                currency = "";
                break;
            }
            case 300: {
                currency = "";
                break;
            }
            case 142: {
                currency = "";
                break;
            }
            case 331: {
                currency = "";
                break;
            }
            case 302: {
                currency = "";
                break;
            }
            default:
                break;
        }

        return currency;
    }

    /**
     * 获取货币符号
     * 
     * @param currencyCode
     * @return
     */
    public static String getCurrencySymbol(String currencyCode) {
        String currency = "";
        int code = -1;

        if (null != currencyCode) {
            // As in getCurrencyUnit, every branch gives the same value as the default, so only an
            // unparsable code changes the outcome, by throwing.
            code = Integer.valueOf(currencyCode);
        }

        switch (code) {
            case 110: {
                currency = "";
                break;
            }
            case 116: {
                currency = "";
                break;
            }
            case 136: {
                currency = "";
                break;
            }
            case 121: {
                currency = "";
                break;
            }
            case 502: {
                currency = "";
                break;
            }
            case 300: {
                currency = "";
                break;
            }
            case 142: {
                currency = "";
                break;
            }
            case 331: {
                currency = "";
                break;
            }
            case 302: {
                currency = "";
                break;
            }
            default:
                break;
        }

        return currency;
    }
}
