/*
 * Abstract parcelable view of one peripheral: its identifiers, name, model, connection and type,
 * its current status, session start and end with a success flag, capability queries by string and
 * a map of attributes.
 */
package com.solralio.peripherals;

import android.os.Parcelable;

import java.util.HashMap;

/**
 * A peripheral reached through the peripherals service (cash drawer, scanner). Status changes go
 * to the PeripheralStatusListeners registered with the PeripheralManager for its type.
 */
public abstract class Peripheral implements Parcelable {
    public static final String STATUS_READY = "com.solralio.peripherals.STATUS_READY";
    public static final String STATUS_BUSY = "com.solralio.peripherals.STATUS_BUSY";
    public static final String STATUS_DISCONNECTED = "com.solralio.peripherals.STATUS_DISCONNECTED";

    public abstract String getId();

    public abstract String getHardwareId();

    public abstract String getName();

    public abstract String getModel();

    public abstract String getConnectionType();

    public abstract String getPeripheralType();

    public abstract String getStatus();

    public abstract boolean startSession();

    public abstract boolean endSession();

    public abstract boolean isCapable(String capability);

    /**
     * Attributes come as a HashMap of arbitrary values, the same map type that
     * PeripheralStatusListener receives.
     */
    public abstract HashMap<String, Object> getAttributes();
}
