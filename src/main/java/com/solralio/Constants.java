package com.solralio;

/**
 * The {@link com.solralio.Constants} defines various global constants used by the Solralio SDK.
 */
public final class Constants {
    /**
     * The library version string, kept separate from the parcel format version below.
     */
    public static final String SDK_VERSION = "1.9";
    public static final int SDK_PARCEL_VERSION = 13;
    public static final String CP_TRIGGERS_AND_API_VERSION = "4.4.0";
}
