/*
 * Wraps Android Log calls with the class name as tag; enabled starts false and nothing in the
 * class sets it, so every method logs nothing.
 */
package com.newland.mtms.imp.params;

import android.util.Log;

public class TagLogger {

	private String tag ;
	private boolean enabled=false;
	public TagLogger(Class<?> className) {
		tag = className.getName();
	}
	public void info(String msg) {
		if(enabled){
			Log.i(tag, msg);
		}
	}
	
	public void debug(String msg) {
		if(enabled){
			Log.d(tag, msg);
		}
	}
	
	public void warn(String msg) {
		if(enabled){
			Log.w(tag, msg);
		}
	}
	
	public void error(String msg) {
		
		if(enabled){
			Log.e(tag, msg);
		}
	}
}
