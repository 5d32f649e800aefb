/*
 * Chooses the device service's pinpad module for a key from the key's region, its KAP and its key
 * system, building on KeyMapperCommon's location lookup and defaults.
 */
package com.alnolix.lar.apos.sal;

import com.alnolix.lar.apos.DeviceHelper;
import com.brirara.apiservice.aidl.pinpad.UPinpad;

import java.util.Map;

/**
 * The key map of the APOS terminals: KeyMapperCommon's locations, and the device service's pinpad module
 * for a key's region, KAP and key system (MKSK for modes 0 and 1, DUKPT for 2 and 3).
 */
public class KeyMapper extends KeyMapperCommon {
    static final int KEY_SYSTEM_MKSK = 0;
    static final int KEY_SYSTEM_DUKPT = 1;

    public KeyMapper(Map<String, Object> properties) {
        super(properties);
    }

    /** The pinpad holding key (slot, type, mode), or null when the map does not have it. */
    public UPinpad pinpad(int slot, int type, int mode) {
        KeyLocation location = location(slot, type, mode);
        // A loaded map that lacks this key gives null. With no map at all (mMap null), the
        // defaults mRegionId and mKAPId stand in.
        if (location == null && mMap != null) {
            return null;
        }
        int region = location != null ? location.region : mRegionId;
        int kap = location != null ? location.kap : mKAPId;
        // Modes below DES_DUKPT pick KEY_SYSTEM_MKSK; the rest pick KEY_SYSTEM_DUKPT.
        return DeviceHelper.me().getPinpad(region, kap, mode < DES_DUKPT ? KEY_SYSTEM_MKSK : KEY_SYSTEM_DUKPT);
    }
}
