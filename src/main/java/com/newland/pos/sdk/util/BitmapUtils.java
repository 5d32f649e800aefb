/*
 * Writes an Android Bitmap as a one-bit-per-pixel BMP file and reads the pixel bytes of such a
 * file back. saveBmp1 writes a 14-byte file header, a 40-byte info header and a two-entry palette
 * (62 bytes in all) through the little-endian write helpers, then the packed rows. readBmp1 drops
 * exactly those 62 leading bytes, so the two methods stay in step only while this header layout is
 * kept.
 */
package com.newland.pos.sdk.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;

public class BitmapUtils {
	
	public static void saveBmp1(Bitmap bitmap, String filename) {
		
		if (bitmap == null)
			return;
		
		int nWidth = bitmap.getWidth();
		int nHeight = bitmap.getHeight();

		// Each row takes the width divided by 8, rounded up. A width of 100 gives (108 - 4) / 8 =
		// 13 bytes, and the padding below makes that 16.
		int wWidth = (nWidth % 8 == 0) ? (nWidth / 8) : (((nWidth + 8) - (nWidth % 8)) / 8);
		// BMP rows are padded to a multiple of four bytes
		wWidth = (wWidth + 3) / 4 * 4;

		int bufferSize = wWidth * nHeight ;
		
		LoggerUtils.d(MessageFormat.format("nBmpWidth = {0}, nBmpHeight = {1}, bufferSize = {2}", nWidth, nHeight, bufferSize));

		try {
			File file = new File(filename);
			
			if(!file.exists()){
				file.createNewFile();
			}
			
			FileOutputStream fileos = new FileOutputStream(filename);
			

			writeWord(fileos, 0x4D42);
			// The file size and the pixel data offset both count the 62 header and palette bytes.
			writeDword(fileos, 14 + 40 + (2 * 4) + bufferSize);
			writeWord(fileos, 0);
			writeWord(fileos, 0);
			writeDword(fileos, 14 + 40 + (2 * 4));

			writeDword(fileos, 40);
			writeLong(fileos, nWidth);
			writeLong(fileos, nHeight);
			writeWord(fileos, 1);
			writeWord(fileos, 1);
			writeDword(fileos, 0);
			writeDword(fileos, bufferSize);
			writeLong(fileos, 0);
			writeLong(fileos, 0);
			writeDword(fileos, 0);
			writeDword(fileos, 0);

			// Palette index 0 is black and index 1 is white, so a set bit shows as white.
			writeDword(fileos, 0x000000);
			writeDword(fileos, 0xFFFFFF);
			
			byte[] arrayBuffer = new byte[bufferSize];

			if(nWidth % 8 == 0){
				wWidth = nWidth / 8;
			}else{
				wWidth = (nWidth + 8 - nWidth%8)/8;
			}
			wWidth = (wWidth + 3) / 4 * 4;
			LoggerUtils.d("{wWidth}" + wWidth);
			int wi;
			// rows are stored bottom-up, one bit per pixel
			for(int h = 0,m = nHeight - 1; h < nHeight; h++,m-- ){
				for(wi = 0;wi < nWidth; wi++){
					// A pixel becomes bit 1 only when its blue channel is 255 (byte value -1); red
					// and green are ignored. Pixel wi goes to byte wi / 8 of the row, at bit 7 -
					// wi % 8, so each byte fills from its most significant bit.
					byte blue = (byte)Color.blue(bitmap.getPixel(wi,m));
					int bit = (blue == -1) ? 1 : 0;
					arrayBuffer[h * wWidth + wi/8] |= (bit << (7-(wi%8)));
				}
			}

			fileos.write(arrayBuffer);
			fileos.flush();
			fileos.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reads the whole file into memory through a 100-byte buffer; any exception is printed and
	 * null is returned.
	 */
	private static byte[] readFileByBytes(File file) {
		byte[] buffer = new byte[100];
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
			int count= 0;
			while ((count = bis.read(buffer)) != -1) {
				bos.write(buffer, 0, count);
			}
			bis.close();
			return bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] readBmp1(File file) {
		byte[] datas = readFileByBytes(file);
		byte[] re = new byte[datas.length - 62];
		System.arraycopy(datas, 62, re, 0, re.length);
		return re;
	}
	
	protected static void writeWord(FileOutputStream stream, int value) throws IOException {
		// Writes the low byte first. writeDword and writeLong both write the same four
		// little-endian bytes.
		stream.write(new byte[]{(byte) value, (byte) (value >> 8)});
	}

	protected static void writeDword(FileOutputStream stream, long value) throws IOException {
		stream.write(new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)});
	}

	protected static void writeLong(FileOutputStream stream, long value) throws IOException {
		stream.write(new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)});
	}
}
