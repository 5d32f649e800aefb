package com.newland.mtms.imp;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.newland.mtms.imp.params.TagLogger;
import com.newland.mtms.inf.IDevStateManager;

/**
 * Reports a device module's new state to the MTMS provider. 0 when the provider took it, -1
 * otherwise.
 */
public class DevStateManagerImpl implements IDevStateManager {
    private final TagLogger logger = new TagLogger(getClass());
    private final String devStateUri = "content://com.newland.mtms.provider/newland/mtms/dev_state";
    private final Context context;

    public DevStateManagerImpl(Context context) {
        this.context = context;
    }

    @Override
    public int statusChange(Dev dev, DevState state) {
        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("DEV", dev.name());
        values.put("DEV_STATE", state.name());
        try {
            return cr.insert(Uri.parse(devStateUri), values) != null ? 0 : -1;
        } catch (Exception e) {
            logger.error("device state not delivered: " + e.getMessage());
            return -1;
        }
    }
}
