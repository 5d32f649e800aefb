/*
 * Android creates this provider and calls onCreate during process start, before
 * Application.onCreate, and onCreate stores the application context in a static field that
 * getAppContext hands out; getAppContext returns null until then.
 */
package br.com.solralio.carbonapi;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Started by Android with the process; keeps the application context that CarbonConnection uses. The
 * data methods are not used.
 */
public class CarbonAPIInitProvider extends ContentProvider {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public boolean onCreate() {
        // The application context lives as long as the process, so holding it statically does not
        // pin a shorter-lived context.
        appContext = getContext().getApplicationContext();
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The stubs return neutral values: no rows, no type, no Uri, no cursor.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
