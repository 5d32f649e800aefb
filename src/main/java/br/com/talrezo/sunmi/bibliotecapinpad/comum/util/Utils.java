/*
 * Static, stateless helpers that format ABECS command fields and decode reply text: fixed-width
 * padding or cutting, zero-terminated byte decoding, hex decoding and one-character or one-digit
 * codes.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.util;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.ModoCriptografia;

/**
 * Conversões usadas na montagem e leitura dos campos dos comandos ABECS.
 */
public class Utils {

    /**
     * Ajusta o campo ao tamanho exato: corta o excesso ou completa com espaços à direita, em caixa alta.
     */
    public static String adjustString(String valor, int tamanho) {
        return adjustString(valor, tamanho, true);
    }

    /**
     * Ajusta o campo ao tamanho exato; caixaAlta false mantém o texto como veio (ex.: rótulos).
     */
    public static String adjustString(String valor, int tamanho, boolean caixaAlta) {
        // A null value counts as empty and gives only spaces; ("abc", 5) gives "ABC  " and
        // ("abcdef", 3) gives "ABC".
        StringBuilder sb = new StringBuilder(valor == null ? "" : valor);
        while (sb.length() < tamanho) {
            sb.append(' ');
        }
        String ajustado = sb.substring(0, tamanho);
        return caixaAlta ? ajustado.toUpperCase(Locale.ROOT) : ajustado;
    }

    /**
     * Campo numérico/hexadecimal em ASCII: completa com zeros à esquerda ou corta o excesso.
     */
    public static String adjustString(byte[] valor, int tamanho) {
        StringBuilder sb = new StringBuilder(valor == null ? "" : new String(valor, StandardCharsets.ISO_8859_1));
        while (sb.length() < tamanho) {
            // Zeros go on the left, but any excess is cut from the right: "1a" at 4 gives "001A",
            // and "12345" at 3 gives "123".
            sb.insert(0, '0');
        }
        return sb.substring(0, tamanho).toUpperCase(Locale.ROOT);
    }

    /**
     * Texto da resposta do Pinpad, até o primeiro byte zero.
     */
    public static String parseString(byte[] dados) {
        if (dados == null) {
            return "";
        }
        int fim = 0;
        while (fim < dados.length && dados[fim] != 0) {
            fim++;
        }
        // trim also drops leading and trailing spaces and control characters.
        return new String(dados, 0, fim, StandardCharsets.ISO_8859_1).trim();
    }

    public static byte[] hexStringToByteArray(String hex) {
        // An odd trailing character is ignored, so "0A1" gives the single byte 0x0A; a non-hex
        // pair makes Integer.parseInt throw NumberFormatException.
        int len = hex.length() / 2;
        byte[] dados = new byte[len];
        for (int i = 0; i < len; i++) {
            // Values above 0x7F wrap to negative bytes; "FF" gives -1.
            dados[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return dados;
    }

    /**
     * Campo de um caractere não informado vai como '0'.
     */
    public static char treatCharInput(Character valor) {
        // A non-null value is unboxed unchanged.
        return valor == null ? '0' : valor;
    }

    /**
     * Dígito do modo de criptografia no comando.
     */
    public static String obtemModoCriptografia(ModoCriptografia modoCriptografia) {
        // The digit is the constant's declaration position, so MK_WK_3DES gives "2"; a null mode
        // throws NullPointerException.
        return String.valueOf(modoCriptografia.ordinal());
    }

    /**
     * Number as decimal digits, zero-padded to the given width (e.g. 12, 3 gives "012").
     */
    public static String convertLongToAsc(long valor, int tamanho) {
        // A number with more digits than the width is not cut: (12345, 3) gives "12345".
        return String.format(java.util.Locale.US, "%0" + tamanho + "d", valor);
    }
}
