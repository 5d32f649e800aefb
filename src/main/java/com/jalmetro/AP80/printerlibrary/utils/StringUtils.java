/*
 * Text helpers for printer output: a byte is rendered as two upper-case hex digits, text is
 * wrapped by inserting line feeds after fixed-width chunks that contain a space, and leading and
 * trailing spaces are stripped.
 */
package com.jalmetro.AP80.printerlibrary.utils;

public class StringUtils {
    public static final String LINE_FEED = "\n";
    public static final String BLANK_SPACE = " ";

    /**
     * 将4位数值转换成一个十六进制字符
     */
    private static char findHex(byte b) {
        int t = new Byte(b).intValue();
        // Callers pass a nibble already masked to 0..15, so this adjustment only matters for a raw
        // negative byte.
        t = t < 0 ? t + 16 : t;
        if ((0 <= t) && (t <= 9)) {
            return (char) (t + 48);
        }

        // Values 10..15 map to 'A'..'F'; for example, 11 + 55 = 66, which is 'B'.
        return (char) (t + 55);
    }

    /**
     * 字节转成16进制
     */
    public static String byteToString(byte ib) {
        char[] ob = new char[2];
        // For (byte) 0xAB, masking gives 0xA0, and the shift gives 10, so the output is "AB".
        ob[0] = findHex((byte) (((ib) & 0xf0) >> 4));
        ob[1] = findHex((byte) ((ib) & 0x0f));

        return new StringBuffer().append(ob[0]).append(ob[1]).toString();
    }

    /**
     * 根据规定的步长，自动产生换行信号
     * <p>
     * 只匹配了空格
     */
    public static String doAutoLineFeed(String original, int step) {
        String temp = "";
        // Text with no space at all is returned unchanged, even if it exceeds step.
        if (!original.contains(BLANK_SPACE)) {
            temp += original;

        } else {
            int i = 0, originalLength = original.length();
            // For "ab cd ef" with step 3, the chunks "ab " and "cd " each get a line feed, and
            // "ef" is left as the remainder, giving "ab \ncd \nef".
            for (i = 0; i < originalLength - step; i = i + step) {
                String subStr = original.substring(i, i + step);
                if (subStr.contains(LINE_FEED)) {
                    int index = subStr.indexOf(LINE_FEED);
                    subStr = original.substring(i, i + index + 1);
                    // Once the loop adds step, the next chunk starts just after the first line
                    // feed, so an existing line break resets the count.
                    i = i - step + index + 1;
                } else if (subStr.contains(BLANK_SPACE)) {
                    subStr = subStr + LINE_FEED;
                }

                temp += subStr;
            }

            String remainingString = original.substring(i, originalLength);
            temp += remainingString;
        }

        return temp;
    }

    /**
     * 去除首尾的空格字符
     */
    public static String doRemoveBlank(String original) {
        String newString = original;
        // Only the space character is removed; tabs and newlines stay, and a string made only of
        // spaces becomes empty.
        while (newString.startsWith(BLANK_SPACE)) {
            newString = newString.substring(1);
        }

        while (newString.endsWith(BLANK_SPACE)) {
            newString = newString.substring(0, newString.length() - 1);
        }

        return newString;
    }
}
