/*
 * It reads identification values through android.os.SystemProperties, and each value falls back to
 * the default given here when the property is missing.
 */
package com.galvedex.library;

import android.os.SystemProperties;

/**
 * The terminal's identification from its system properties.
 */
public class SystemPropManager {

    public static String getBrand() {
        return SystemProperties.get("ro.product.brand", "");
    }

    public static String getModel() {
        return SystemProperties.get("ro.product.model", "");
    }

    public static String getSn() {
        return SystemProperties.get("ro.serialno", "");
    }
}
