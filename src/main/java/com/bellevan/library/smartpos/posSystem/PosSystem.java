package com.bellevan.library.smartpos.posSystem;

import android.content.Context;

import com.bellevan.library.smartpos.servicemanager.ServiceManager;

/**
 * The terminal's system module handle.
 */
public class PosSystem {
    private static PosSystem instance;

    /**
     * null while the service is not bound.
     */
    public static PosSystem getInstance(Context context) {
        synchronized (PosSystem.class) {
            if (!ServiceManager.checkServiceManager(context)) {
                return null;
            }
            if (instance == null) {
                instance = new PosSystem();
            }
            return instance;
        }
    }
}
