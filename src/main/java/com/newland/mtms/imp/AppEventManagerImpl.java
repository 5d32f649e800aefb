package com.newland.mtms.imp;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.newland.mtms.imp.params.TagLogger;
import com.newland.mtms.inf.IAppEventManager;

import java.util.Date;
import java.util.List;

/**
 * Reports the app's state changes, transaction records and log files to the MTMS provider, one
 * row each, scoped by package name. 0 when the provider took the row, -1 otherwise.
 */
public class AppEventManagerImpl implements IAppEventManager {
    private final TagLogger logger = new TagLogger(getClass());
    private final String eventsUri = "content://com.newland.mtms.provider/newland/mtms/app_events";
    private final String packageKey = "PACKAGE_KEY";
    private final Context context;
    private final String packageName;

    public AppEventManagerImpl(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public int appStatusChange(AppState appState) {
        ContentValues values = new ContentValues();
        values.put("EVENT", "APP_STATE");
        values.put("APP_STATE", appState.name());
        return insert(values);
    }

    @Override
    public int transWaterCommit(AppType appType, Date transTime, TransResult result) {
        ContentValues values = new ContentValues();
        values.put("EVENT", "TRANS_WATER");
        values.put("APP_TYPE", appType.name());
        values.put("TRANS_TIME", transTime.getTime());
        values.put("TRANS_RESULT", result.name());
        return insert(values);
    }

    @Override
    public int transWaterCommit(List<String> filePathList) {
        ContentValues values = new ContentValues();
        values.put("EVENT", "LOG_UPLOAD");
        values.put("FILES", String.join(";", filePathList));
        return insert(values);
    }

    private int insert(ContentValues values) {
        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            return -1;
        }
        values.put(packageKey, packageName);
        try {
            return cr.insert(Uri.parse(eventsUri), values) != null ? 0 : -1;
        } catch (Exception e) {
            logger.error("app event not delivered: " + e.getMessage());
            return -1;
        }
    }
}
