/*
 * Callback that receives the peripheral, the status string and the attribute map that came with
 * it.
 */
package com.solralio.peripherals;

import java.util.HashMap;

/**
 * Told of each status a peripheral reports, with the attributes that came with it (the barcode
 * and its format for a scan).
 */
public interface PeripheralStatusListener {
    void onStatusChanged(Peripheral peripheral, String status, HashMap<String, Object> attributes);
}
