/*
 * Splits a message into at most MAX_LINES (2) lines for a display of MAX_COLS (20) columns, after
 * trimming it and turning each '#' into a space. All methods are static, so the constructor is
 * private.
 */
package com.fensaro.ctfclient.tools.util.internacionalizacao;

public class Formatter {

	private Formatter(){
		super();
	}
	
	private final static int MAX_COLS = 20;
	
	public final static int MAX_LINES = 2;
	
	public static String[] formatMsgDisplayFisico(String message){
		return preventWordWrap(removeLineFeed(message.trim()));
	}
	
	private static String removeLineFeed(String message){
		return message.replace('#', ' ');
	}
	
	/**
	 * A message of 20 characters or fewer goes whole into result[0], and result[1] stays null. A
	 * longer one is cut at the last space within its first 20 characters, and that space is
	 * dropped. The second line is not shortened. With no space in those 20 characters, lastSpace
	 * is -1 and substring throws StringIndexOutOfBoundsException.
	 */
	private static String[] preventWordWrap(String message){
		String[] result = new String[MAX_LINES];
		if(message.trim().length() <= MAX_COLS){
			result[0] = message.trim();
		}
		else{
			int lastSpace = lastIndexOf(message.substring(0, MAX_COLS), ' ');
			result[0] = message.substring(0, lastSpace);
			result[1] = message.substring(lastSpace+1);
		}
		return result;
	}
	
	/**
	 * Same result as String.lastIndexOf(char): the index of the last match, or -1 if there is
	 * none.
	 */
	private static int lastIndexOf(String word, char c){
		int lastIndex = -1;
		for(int i=0; i<word.length(); i++){
			if(word.charAt(i) == c){
				lastIndex = i;
			}
		}
		return lastIndex;
	}
	
}
