/*
 * Holds shared integer status codes, integer run-mode values and a manifest meta-data key name as
 * static constants; the class has no state or behavior.
 */
package com.solralio.commerce;

public class CommerceConstants {
    public static final int STATUS_CONNECTION_FAILED = 2000;
    public static final int STATUS_CANCELED = 1000;
    public static final int INSUFFICIENT_PERMISSIONS = -1;

    public static final int MODE_STUBS_DEBUG = 1;
    public static final int MODE_SIMULATOR = 2;
    public static final int MODE_DEVICE = 3;

    public static final String CP_APP_ID_META_DATA_NAME = "com.solralio.commerce.manifest.appid";
}
