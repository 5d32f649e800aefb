/*
 * Static helpers turn maps and lists into Android ContentValues and arrays, convert between bytes
 * and uppercase hex text, and load a whole file into memory; none of them keeps state.
 */
package com.newland.mtms.imp.params;

import android.content.ContentValues;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class DataUtils {

	public static ContentValues toContentValues(Map<String, String> map){
		// A null or empty map yields null rather than empty ContentValues, and null values are
		// stored as empty strings.
		if(map != null && map.size()>0){
			ContentValues values = new ContentValues();
			for(String key:map.keySet()){
				String value = map.get(key);
				values.put(key, value == null ? "" : value);
			}
			return values;
		}else{
			return null;
		}
	}
	
	public static String[] toStringArray(List<String> list){
		// A null or empty list yields null, not an empty array.
		if(list != null && list.size() != 0){
			String[] result = new String[list.size()];
			for(int i=0;i<list.size();i++){
				String key = list.get(i);
				result[i]=key;
			}
			return result;
		}else{
			return null;
		}
	}
	
	
	public static byte[] hexToBytes(String s){
		// Each pair of characters forms one byte, high digit first, looked up in an uppercase
		// table: "1F" gives 31, and an odd final character is ignored.
		byte[] result = new byte[s.length()/2];
		char[] new_name = s.toCharArray();
		for (int i=0; i<result.length; i++){
			int high = (hexToByte(new_name[i*2]) << 4);
			int low = hexToByte(new_name[i*2+1]);
			int combined = (high | low );
			result[i] = (byte)combined;
		}
		return result;    
	}
	
	private static byte hexToByte(char s){
		return (byte)("0123456789ABCDEF".indexOf(s));
	}
	
	public static final String bytesToHex(byte[] bytes) {
		StringBuffer md5str = new StringBuffer(bytes.length);
		int digital;
		for (int i = 0; i < bytes.length; i++) {
			digital = bytes[i];
 
			// Signed bytes are shifted into 0-255 and values below 16 get a leading zero, so -1
			// gives "FF" and 10 gives "0A".
			if (digital < 0) {
				digital += 256;
			}
			if (digital < 16) {
				md5str.append(0);
			}
			md5str.append(Integer.toHexString(digital).toUpperCase());
		}
		return md5str.toString();
	}
	
	/**
	 * 读取文件字节
	 */
	public static byte[] readFileBytes(File file) {
		byte[] result = null;
		// A null or missing file returns null; read errors are printed, not thrown.
		if (file == null || !file.exists()) {
			return result;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			result = new byte[in.available()];
			in.read(result);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
