package com.newland.pos.sdk.util;

/**
 * Verificações de texto usadas pelo SDK.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Verdadeiro quando o texto tem só dígitos (e ao menos um). */
    public static boolean isDigital(String s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Completa s com fill até len caracteres, à esquerda (left) ou à direita. */
    public static String fill(String s, String fill, int len, boolean left) {
        StringBuilder sb = new StringBuilder(s == null ? "" : s);
        while (sb.length() < len) {
            if (left) {
                sb.insert(0, fill);
            } else {
                sb.append(fill);
            }
        }
        return sb.toString();
    }
}
