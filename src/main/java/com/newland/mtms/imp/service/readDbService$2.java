/*
 * Keyboard-aware device event listener: each event is read with a new
 * readDbService.MyKeyEvent(true), no UI handler is supplied, exceptions are only printed, and the
 * service argument is ignored.
 */
package com.newland.mtms.imp.service;

import android.os.Handler;

import com.newland.mtype.DeviceKeyboardAwareEvent;
import com.newland.mtype.event.DeviceEventListener;

class readDbService$2 implements DeviceEventListener<DeviceKeyboardAwareEvent> {
	readDbService$2(readDbService service) {}
  
	public void onEvent(DeviceKeyboardAwareEvent event, Handler handler)
	{
		event.read(new readDbService.MyKeyEvent(true));
	}
  
	public Handler getUIHandler()
	{
		return null;
	}
  
	public void onException(Throwable throwable)
	{
		throwable.printStackTrace();
	}
}
