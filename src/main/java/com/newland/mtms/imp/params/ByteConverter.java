/*
 * Decodes bytes to strings by charset name, GBK by default, and reads big-endian two-byte shorts.
 */
package com.newland.mtms.imp.params;

import java.nio.charset.Charset;

public class ByteConverter {

	public static String decodeGbk(byte[] bytes) {
		return decodeWithCharset(bytes, "GBK");
	}

	public static String decodeWithCharset(byte[] bytes, String charset) {
		return new String(bytes, Charset.forName(charset));
	}

	public static short readBigEndianShort(byte[] bytes) {
		// The mask drops sign extension, so {0x01,0x02} gives 258.
		int high = (bytes[0] << 8) & 0xFF00;
		int low = bytes[1] & 0xFF;
		return (short) (high | low);
	}

}
