/*
 * Reads the dukpt_pin_variant boolean, preferring a resource named with a custom_ prefix when the
 * app package defines one.
 */
package br.com.talrezo.gpos720;

import android.content.Context;

public class ResourceConfig {
    private static final AppLog LOG = new AppLog("c");

     /*
     ** Fetch a boolean configuration value from resources
     */

    public static boolean isDukptPinVariant(Context context) {
        try {
            int baseResId = R.bool.dukpt_pin_variant;
            String baseName = context.getResources().getResourceEntryName(baseResId);
            String name = "custom_" + baseName;
            // getIdentifier returns 0 when no such resource exists, so for the entry name
            // dukpt_pin_variant a missing custom_dukpt_pin_variant falls back to the base value.
            int resId = context.getResources().getIdentifier(name, "bool", context.getPackageName());
            LOG.trace("isResource :: res=[{}]({})", name, resId);
            if (resId == 0) {   // resource not found
                LOG.trace("isResource :: native configuration");
                return context.getResources().getBoolean(baseResId); // fetch native configuration
            } else {
                LOG.trace("isResource :: extended configuration");
                return context.getResources().getBoolean(resId);
            }
        } catch (NoClassDefFoundError ex) {
            LOG.trace("isDukptPinVariant :: {}", ex.getMessage());
            return false;
        }
    }

}
