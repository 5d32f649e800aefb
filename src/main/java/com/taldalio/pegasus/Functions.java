/*
 * Exposes the device maker and model as one string that other code can compare.
 */
package com.taldalio.pegasus;

import android.os.Build;

import com.getcapacitor.Plugin;
import com.getcapacitor.annotation.CapacitorPlugin;

/**
 * Device helpers shared by the plugins. Its web-layer methods are not in this tree; the device
 * plugins read the model to tell which terminal they run on.
 */
@CapacitorPlugin(name = "Functions")
public class Functions extends Plugin {

	/** Maker and model, e.g. "Alvonia GS300", as the device plugins compare it. */
	public static String getDeviceModel() {
		// Build.MANUFACTURER and Build.MODEL are read on each call and joined with a single space.
		return Build.MANUFACTURER + " " + Build.MODEL;
	}
}
