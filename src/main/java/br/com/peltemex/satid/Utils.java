/*
 * Byte and hex-text helpers, each reversing the other for even-length input.
 */
package br.com.peltemex.satid;

/**
 * Conversões entre bytes e texto hexadecimal usadas na montagem dos comandos.
 */
public class Utils {

    /**
     * Converte bytes em texto hexadecimal, dois dígitos maiúsculos por byte.
     */
    public static String byte2hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking to 0–255 keeps a negative byte at two digits, so (byte) -1 prints FF.
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * Converte texto hexadecimal (dois dígitos por byte) em bytes.
     */
    public static byte[] hexString2Byte(String hex) {
        // Odd length drops the last digit, so "ABC" gives {0xAB}; a non-hex pair makes parseInt
        // throw NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
