/*
 * Computes the same kind of CRC as ConexaoPPComp, but uses its own ETB constant, takes the ETB
 * inside the loop instead of appending it, and returns the low byte first.
 */
package br.com.talrezo.bcgetnet.utils;

import java.nio.charset.StandardCharsets;

/**
 * CRC-16 CCITT (polinômio 0x1021, valor inicial 0) de um quadro ABECS: a mensagem seguida do ETB que a fecha.
 * Devolve {byte baixo, byte alto}.
 */
public class CRC16 {

    private static final byte ETB = 0x17;

    public static byte[] calculateCRC(String msg) {
        byte[] dados = msg.getBytes(StandardCharsets.ISO_8859_1);
        int crc = 0;
        // Runs one step past the data so the last round takes the ETB; the mask keeps crc within
        // 16 bits after every byte.
        for (int i = 0; i <= dados.length; i++) {
            int b = (i < dados.length ? dados[i] : ETB) & 0xFF;
            crc ^= b << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return new byte[]{(byte) (crc & 0xFF), (byte) (crc >> 8)};
    }
}
