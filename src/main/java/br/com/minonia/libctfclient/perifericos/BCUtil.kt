/*
 * Holds the byte-level helpers that the pinpad drivers share for ABECS frames: control byte
 * values, escaping and unescaping, the checksum, hex conversion, padding and the version check.
 * Every function is stateless and visible to Java callers as a static method.
 */
package br.com.minonia.libctfclient.perifericos

import java.io.ByteArrayOutputStream

/**
 * Utilitários do protocolo ABECS usados pelos drivers de pinpad: bytes de controle, CRC-16, escape DC3 dos
 * bytes de controle dentro do pacote e conversões.
 */
class BCUtil {

    enum class ByteEnum(val value: Byte) {
        ACK(0x06),
        NAK(0x15),
        ETB(0x17),
        SYN(0x16),
        EOT(0x04),
        CAN(0x18),
        DC2(0x12),
        DC3(0x13)
    }

    enum class PPEMV(val value: Int) {
        OK(0),
        NOSEC(3),
        NOTOPEN(15)
    }

    /** Nenhum byte chegou do pinpad no tempo de espera. */
    class SerialNoDataException(message: String?) : Exception(message)

    companion object {

        /** Versão da especificação a partir da qual o pinpad fala ABECS 2 (canal seguro). */
        private const val VERSAO_ABECS = 2

        @JvmStatic
        fun charToHex(data: CharArray?): String {
            val sb = StringBuilder()
            // Each char contributes its low 8 bits as two uppercase hex digits, so "A1" gives
            // "4131"; a null array gives an empty string.
            data?.forEach { sb.append(String.format("%02X", it.code and 0xFF)) }
            return sb.toString()
        }

        /** Completa [valor] com [caractere] até [tamanho], à esquerda ou à direita; corta o excesso. */
        @JvmStatic
        fun complete(valor: String?, tamanho: Int, caractere: Char, esquerda: Boolean): String {
            val sb = StringBuilder(valor ?: "")
            while (sb.length < tamanho) {
                if (esquerda) sb.insert(0, caractere) else sb.append(caractere)
            }
            // Longer input is cut, keeping the side away from the padding. complete("123456", 4,
            // '0', true) gives "3456" and, with esquerda false, "1234"; complete("12", 4, '0',
            // true) gives "0012".
            return if (esquerda) sb.substring(sb.length - tamanho) else sb.substring(0, tamanho)
        }

        /**
         * Verdadeiro quando a versão informada é ABECS 2 ou posterior: "2.12", ou como o engine a passa,
         * "0200" (dois dígitos de versão maior, dois de menor).
         */
        @JvmStatic
        fun isAbecsVersion(version: CharArray?): Boolean {
            if (version == null) return false
            val texto = String(version).trim()
            // The major part is the text before the first dot, or else the first two characters.
            // "0200" gives "02", that is 2, so true, while "0112" gives 1, so false; a major part
            // that is not numeric gives false.
            val maior = (if (texto.contains('.')) texto.substringBefore('.') else texto.take(2)).trim()
            return maior.toIntOrNull()?.let { it >= VERSAO_ABECS } ?: false
        }

        /** CRC-16 CCITT (polinômio 0x1021, valor inicial 0) do quadro ABECS. */
        @JvmStatic
        fun makeCRC16(data: ByteArray): Int {
            var crc = 0
            for (b in data) {
                // Each byte enters the high half of the register and is shifted out bit by bit,
                // most significant first; the mask below keeps the register at 16 bits.
                crc = crc xor ((b.toInt() and 0xFF) shl 8)
                for (i in 0 until 8) {
                    crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1
                }
                crc = crc and 0xFFFF
            }
            return crc
        }

        /** Troca SYN, ETB e DC3 dentro do pacote por DC3 seguido do byte + 0x20. */
        @JvmStatic
        fun replaceCharacters(data: ByteArray): ByteArray {
            val out = ByteArrayOutputStream()
            for (b in data) {
                // For example, ETB 0x17 becomes 0x13 0x37, so the escaped frame never holds any of
                // the three bytes raw.
                if (b == ByteEnum.SYN.value || b == ByteEnum.ETB.value || b == ByteEnum.DC3.value) {
                    out.write(ByteEnum.DC3.value.toInt())
                    out.write(b + 0x20)
                } else {
                    out.write(b.toInt())
                }
            }
            return out.toByteArray()
        }

        /** Desfaz o escape de [replaceCharacters]. */
        @JvmStatic
        fun removeDC3replaces(data: ByteArray): ByteArray {
            val out = ByteArrayOutputStream()
            var i = 0
            while (i < data.size) {
                // A DC3 in the last position has no following byte and is copied unchanged.
                if (data[i] == ByteEnum.DC3.value && i + 1 < data.size) {
                    out.write(data[i + 1] - 0x20)
                    i += 2
                } else {
                    out.write(data[i].toInt())
                    i++
                }
            }
            return out.toByteArray()
        }

        /** Converte [tamanho] caracteres hexadecimais (zonados) em tamanho / 2 bytes. */
        @JvmStatic
        fun zon2bin(data: ByteArray, tamanho: Int): ByteArray {
            // An odd tamanho drops the last character; "1A2B" with tamanho 4 gives the bytes 0x1A
            // and 0x2B.
            val out = ByteArray(tamanho / 2)
            for (i in out.indices) {
                out[i] = ((Character.digit(data[2 * i].toInt(), 16) shl 4) or Character.digit(data[2 * i + 1].toInt(), 16)).toByte()
            }
            return out
        }
    }
}
