package com.bellevan.library.smartpos.pin;

import com.bellevan.apiservice.aidl.emv.PinpadRegion;

/**
 * Gives the screen regions of the app's PIN keyboard, which the service's secure keypad reads the
 * touches from.
 */
public interface GetRegionCallBack {
    PinpadRegion getRegion();
}
