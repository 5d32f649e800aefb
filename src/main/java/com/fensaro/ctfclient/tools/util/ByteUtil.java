/*
 * These are static helpers that convert between byte arrays and their hexadecimal or big-endian
 * forms. The hexadecimal output goes through StringUtil, and the 2- and 3-byte writers produce the
 * length fields that byteArrayToShort reads back.
 */
package com.fensaro.ctfclient.tools.util;

import com.fensaro.ctfclient.excecoes.ExcecaoHexaInvalido;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Conversoes entre bytes, hexadecimal e os campos de tamanho (big endian) dos protocolos.
 */
public final class ByteUtil {

	/**
	 * This is a shared array of length zero, so no caller can write into it.
	 */
	public static final byte[] VAZIO = new byte[0];

	private ByteUtil() {
	}

	/**
	 * Texto hexadecimal (maiusculo ou minusculo, tamanho par) para bytes; por exemplo "0A1F" da
	 * {0x0A, 0x1F}.
	 */
	public static byte[] hexToByteArray(String hexa) throws ExcecaoHexaInvalido {
		// Null and odd lengths are rejected before any parsing, because each byte needs exactly
		// two digits.
		if (hexa == null || hexa.length() % 2 != 0) {
			throw new ExcecaoHexaInvalido();
		}
		byte[] retorno = new byte[hexa.length() / 2];
		for (int i = 0; i < retorno.length; i++) {
			// Character.digit returns -1 for any character that is not a hexadecimal digit, and
			// the check below turns that into ExcecaoHexaInvalido.
			int alto = Character.digit(hexa.charAt(2 * i), 16);
			int baixo = Character.digit(hexa.charAt(2 * i + 1), 16);
			if (alto < 0 || baixo < 0) {
				throw new ExcecaoHexaInvalido();
			}
			// For example, with "1F", alto is 1 and baixo is 15, so (1 << 4) | 15 = 31 = 0x1F.
			retorno[i] = (byte) ((alto << 4) | baixo);
		}
		return retorno;
	}

	/**
	 * Bytes para hexadecimal maiusculo; null para null.
	 */
	public static String byteArrayToHex(byte[] bytes) {
		return StringUtil.byteArrayToHexString(bytes);
	}

	/**
	 * Formato zonado: cada caractere vira o hexadecimal do seu byte; por exemplo "12=" da "31323D".
	 */
	public static String toZonedString(String texto) {
		return byteArrayToHex(texto.getBytes(StandardCharsets.ISO_8859_1));
	}

	/**
	 * Copia de [inicio, fim).
	 */
	public static byte[] copyOfRange(byte[] origem, int inicio, int fim) {
		return Arrays.copyOfRange(origem, inicio, fim);
	}

	/**
	 * Copia de tamanho bytes a partir de posicao.
	 */
	public static byte[] copyRange(byte[] origem, int posicao, int tamanho) {
		// This works like copyOfRange with fim = posicao + tamanho. A range that runs past the end
		// is padded with zeros, and a posicao past the end throws.
		return Arrays.copyOfRange(origem, posicao, posicao + tamanho);
	}

	/**
	 * Valor em 2 bytes, big endian.
	 */
	public static byte[] shortToByteArray(int valor) {
		// Only the low 16 bits are kept; for example, 300 (0x012C) gives {0x01, 0x2C}, and higher
		// bits of larger values are lost.
		return new byte[] { (byte) (valor >> 8), (byte) valor };
	}

	/**
	 * Valor em 3 bytes, big endian.
	 */
	public static byte[] intTo3BytesArray(int valor) {
		return new byte[] { (byte) (valor >> 16), (byte) (valor >> 8), (byte) valor };
	}

	/**
	 * Os 2 primeiros bytes lidos como short, big endian.
	 */
	public static short byteArrayToShort(byte[] bytes) {
		// Masking with 0xFF stops sign extension, so {0x01, 0xFF} gives 0x01FF = 511. Bytes after
		// the second are ignored, and an array with fewer than two bytes throws.
		return (short) (((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF));
	}
}
