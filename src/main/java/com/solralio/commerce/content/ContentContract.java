package com.solralio.commerce.content;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Base class for ContentProvider features
 * @param <T>
 */
public class ContentContract<T> {

    public static final String USER_PATH_CURRENT = "CURENT_USER";
    public static final String USER_PATH_ALL = "USER";

    public static final String VENUE_CURRENT_PATH = "USER_LOCATION_CURRENT";
    public static final String VENUE_PATH = "USER_LOCATION";

    public static final String ORGANIZATION_PATH = "ORGANIZATION";

    protected static final Uri CONTENT_URI = Uri.parse("content://com.solralio.swordfish.usermanagement.service.UserManagementContentProvider");

    /**
     * Returns array of objects of class passed as parameters based on passed URI, selection, selectionArgs and sortOrder
     *
     * Example: getObjects(context, Employee.class, ContentContract.USER_PATH_ALL, null, null, null)
     *
     * @param context
     * @param tClass
     * @param path
     * @param selection
     * @param selectionArgs
     * @param sortOrder
     * @param <T>
     * @return Array of objects for specified parameters
     */
    public static <T> ArrayList<T> getObjects(Context context, Class<T> tClass, String path, String selection, String[] selectionArgs, String sortOrder) {

        Cursor cursor = queryObjects(context, path, selection, selectionArgs, sortOrder);

        ArrayList<T> resultList = new ArrayList<>();

        // Any failure, including a missing (Context, Cursor) constructor on tClass, is only
        // printed; the list built so far is returned, possibly empty, and the cursor is still
        // closed.
        try {
            if (cursor != null && cursor.moveToFirst()) {
                final Class<?>[] constructorParamTypes = new Class<?>[]{Context.class, Cursor.class};
                final Object[] constructorParamValues = new Object[]{context, cursor};
                do {
                    // Each row is turned into one T through reflection, so every class passed here
                    // needs a public constructor taking (Context, Cursor), which reads the
                    // cursor's current row.
                    T item = tClass.getConstructor(constructorParamTypes).newInstance(constructorParamValues);
                    resultList.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return resultList;

    }

    /**
     * Returns Cursor object for specified parameters
     *
     * @param context
     * @param path
     * @param selection
     * @param selectionArgs
     * @param sortOrder
     * @return
     */
    public static Cursor queryObjects(Context context, String path, String selection, String[] selectionArgs, String sortOrder) {

        ContentResolver resolver = context.getContentResolver();

        // The client is acquired on the provider's base URI; if the provider is absent this is
        // null and no cursor is returned.
        ContentProviderClient client = resolver.acquireContentProviderClient(ContentContract.CONTENT_URI);

        if (client == null) {
            return null;
        }

        Uri uri = Uri.withAppendedPath(ContentContract.CONTENT_URI, path);

        Cursor cursor = null;

        try {

            // Returns null on RemoteException; callers treat a null cursor as no data. The caller
            // owns the returned cursor and must close it.
            cursor = client.query(uri, null, selection, selectionArgs, sortOrder);

        } catch (RemoteException e) {

            e.printStackTrace();
        } finally {
            client.release();
        }

        return cursor;
    }
}
