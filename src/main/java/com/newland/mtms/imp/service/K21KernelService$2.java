/*
 * Keyboard-aware device event listener: each event is read with a new
 * K21KernelService.MyKeyEvent(true), no UI handler is supplied, exceptions are only printed, and
 * the service argument is ignored.
 */
package com.newland.mtms.imp.service;

import android.os.Handler;

import com.newland.mtype.DeviceKeyboardAwareEvent;
import com.newland.mtype.event.DeviceEventListener;

class K21KernelService$2 implements DeviceEventListener<DeviceKeyboardAwareEvent> {
	K21KernelService$2(K21KernelService service) {}
  
	public void onEvent(DeviceKeyboardAwareEvent event, Handler handler)
	{
		event.read(new K21KernelService.MyKeyEvent(true));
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
