package com.jalmetro.AP80.printerlibrary.utils;

/**
 * The printer settings of the terminal (system properties): text size and line height overrides,
 * bold and underline. Unset, the overrides are off.
 */
public class PrinterUtils {

    private static String get(String key, String padrao) {
        return System.getProperty(key, padrao);
    }

    public static boolean isTextSetEnable() {
        return Boolean.parseBoolean(get("printer.text.set", "false"));
    }

    public static String getTextSettingSize() {
        return get("printer.text.size", "24");
    }

    public static boolean isLineHeightSetEnable() {
        return Boolean.parseBoolean(get("printer.lineheight.set", "false"));
    }

    public static String getLineHeight() {
        return get("printer.lineheight", "0");
    }

    public static boolean isFontBoldSetEnable() {
        return Boolean.parseBoolean(get("printer.bold", "false"));
    }

    public static boolean isUnderLineEnable() {
        return Boolean.parseBoolean(get("printer.underline", "false"));
    }
}
