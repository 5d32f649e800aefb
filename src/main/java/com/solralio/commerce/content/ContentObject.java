/*
 * Base for rows read from the user-management provider, keeping each row's record id from the
 * RECORD_ID column.
 */
package com.solralio.commerce.content;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.utilities.BaseParcel;

/**
 * Base class for ContentProvider objects
 *
 */
public abstract class ContentObject extends BaseParcel implements Parcelable {

    public final static String ID_COLUMN = "RECORD_ID";

    protected String recordId;

    public ContentObject(Parcel in, int PARCEL_VERSION) {
    }

    protected ContentObject(Context context, Cursor cursor) {

        // Reads the cursor's current row, so the caller must position the cursor first, as
        // getObjects does before each construction.
        recordId = cursor.getString(cursor.getColumnIndex(ID_COLUMN));
    }
}
