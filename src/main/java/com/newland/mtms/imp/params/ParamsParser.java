/*
 * Turns parameter file bytes into a name-to-value map by reading the entry count, then resolving
 * each table entry's offsets against the whole file and decoding both strings as GBK. Any failed
 * check returns null, which discards entries already read.
 */
package com.newland.mtms.imp.params;

import java.util.HashMap;
import java.util.Map;

public class ParamsParser {

	/*
	 * 结构：版本号（32字节）+参数个数（2字节低字节在前）+参数表（8*n）+参数内容 参数表结构：包括4项 。 按顺序依次是
	 * 参数名称所在位置的偏移量（2字节） 参数名称字符串长度（2字节） 参数值字符串在文件中的位置（2字节） 参数值字符串长度（2字节）
	 */

	private static TagLogger logger = new TagLogger(ParamsParser.class);

	public static Map<String,String> parse(byte[] paramData) {
		if (paramData == null) {
			logger.debug("参数文件数据为空");
			return null;
		}
		// 34 bytes cover the version and count fields, so a file whose count is 0 yields an empty
		// map.
		if (paramData.length < 34) {
			logger.debug("参数文件数据长度不足");
			return null;
		}
		Map<String,String> result = new HashMap<String,String>();

		// 读取参数文件版本标识字段
		byte[] version = new byte[32];
		System.arraycopy(paramData, 0, version, 0, 32);
		String versionStr = ByteConverter.decodeGbk(version);
		logger.debug("参数版本：" + versionStr);

		// 读取参数个数字段
		byte[] parmSum = new byte[2];
		System.arraycopy(paramData, 32, parmSum, 0, 2);
		// Bytes {0x02,0x00} are swapped to {0x00,0x02} and read as 2; counts of 32768 or more come
		// back negative through the short and are rejected next.
		int parmSumInt = readLittleEndianShort(parmSum);
		logger.debug("参数个数：" + parmSumInt);

		// 读取参数表
		if (parmSumInt < 0) {
			logger.debug("参数个数无效");
			return null;
		}
		int parmTableLen = parmSumInt * 8;
		if (!isRangeValid(34, parmTableLen, paramData.length)) {
			logger.debug("参数表超出文件范围");
			return null;
		}
		byte[] parmTable = new byte[parmTableLen];
		System.arraycopy(paramData, 34, parmTable, 0, parmTableLen);

		// 遍历参数表
		byte[] paramKeyIndexBytes = new byte[2];
		// These buffers are reused for every entry; swapBytes reorders them in place, which does
		// no harm because each iteration overwrites them first.
		byte[] paramKeyLenBytes = new byte[2];
		byte[] paramValueIndexBytes = new byte[2];
		byte[] paramValueLenBytes = new byte[2];
		for (int i = 0; i < parmSumInt; i++) {
			int detailOffset = i * 8;

			System.arraycopy(parmTable, detailOffset, paramKeyIndexBytes, 0, 2);
			System.arraycopy(parmTable, detailOffset + 2, paramKeyLenBytes, 0, 2);
			System.arraycopy(parmTable, detailOffset + 4, paramValueIndexBytes, 0, 2);
			System.arraycopy(parmTable, detailOffset + 6, paramValueLenBytes, 0, 2);

			int paramKeyIndex = readLittleEndianShort(paramKeyIndexBytes);
			int paramKeyLen = readLittleEndianShort(paramKeyLenBytes);
			int paramValueIndex = readLittleEndianShort(paramValueIndexBytes);
			int paramValueLen = readLittleEndianShort(paramValueLenBytes);

			// Offsets count from the start of the file, not from the table.
			if (!isRangeValid(paramKeyIndex, paramKeyLen, paramData.length)
					|| !isRangeValid(paramValueIndex, paramValueLen, paramData.length)) {
				logger.debug("参数表项超出文件范围");
				return null;
			}

			byte[] paramKey = new byte[paramKeyLen];
			byte[] paramValue = new byte[paramValueLen];
			System.arraycopy(paramData, paramKeyIndex, paramKey, 0, paramKeyLen);
			System.arraycopy(paramData, paramValueIndex, paramValue, 0, paramValueLen);

			// A repeated name overwrites the earlier value.
			result.put(ByteConverter.decodeGbk(paramKey), ByteConverter.decodeGbk(paramValue));
		}
		return result;
	}

	private static boolean isRangeValid(int offset, int length, int total) {
		// The long sum avoids int overflow; offset 40 with length 5 in a 44-byte file fails
		// because 45 exceeds 44.
		return offset >= 0 && length >= 0 && (long) offset + length <= total;
	}

	private static int readLittleEndianShort(byte[] src) {
		return ByteConverter.readBigEndianShort(swapBytes(src));
	}
	/**
	 * Swaps in place and returns the same array, so the caller's buffer is changed.
	 */
	private static byte[] swapBytes(byte[] src) {
		byte tempByte=src[0];
		src[0] = src[1];
		src[1] = tempByte;
		return src;
	}
}
