/*
 * Reads and writes terminal parameter tables in a SQLite database through one shared instance that
 * owns a BCDatabaseHelper. Rows are staged in three temporary tables for AIDs, public keys and
 * revoked certificates with writeTable, and writeTables copies them into the live AID, CAPK and
 * CERTREV tables. setTimeStamp records a version per acquirer in ACQINFO and deletes live rows.
 * Reads return each row as ContentValues with every column read as a string, and the acquirer code
 * "00" selects all acquirers. Most public methods open their own database handle and close it
 * before returning.
 */
package com.alnolix.lar.bc.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alnolix.lar.bc.common.database.BCDatabaseContract.AIDEntry;
import com.alnolix.lar.bc.common.database.BCDatabaseContract.PublicKeyEntry;
import com.alnolix.lar.bc.common.database.BCDatabaseContract.RevokedEntry;

import java.util.ArrayList;
import java.util.List;

public final class BCDatabaseDAO {

    /**
     * Created lazily; its helper keeps the Context from the first getInstance call.
     */
    private static BCDatabaseDAO mInstance = null;

    private BCDatabaseHelper mDbHelper;

    private BCDatabaseDAO(final Context context) {
        mDbHelper = new BCDatabaseHelper(context);
    }

    /**
     * Later calls ignore their context argument and return the instance built on the first call.
     */
    public static BCDatabaseDAO getInstance(final Context context) {
        if (mInstance == null) {
            mInstance = new BCDatabaseDAO(context);
        }
        return mInstance;
    }

    public void clearTables() {
        // Runs the helper's onUpgrade with old and new version both 1 on a writable handle, so
        // what gets cleared is whatever that method does; the handle is closed afterwards.
        mDbHelper.onUpgrade(mDbHelper.getWritableDatabase(), 1, 1);
        mDbHelper.getWritableDatabase().close();
    }

    public void clearTemporary() {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // A null where clause deletes every row, so all three staging tables end up empty.
        db.delete(AIDEntry.TABLE_TMP_NAME, null, null);
        db.delete(PublicKeyEntry.TABLE_TMP_NAME, null, null);
        db.delete(RevokedEntry.TABLE_TMP_NAME, null, null);
        db.close();
    }

    public void writeTable(final String table, final List<ContentValues> cvs) {
        // An empty list returns without opening the database; a null list throws.
        if (cvs.size() > 0) {
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            for (int i = 0; i < cvs.size(); i++) {
                // The row id returned by insert is not checked, so a row that fails to insert is
                // skipped and the loop goes on with the next one.
                db.insert(table, null, cvs.get(i));
            }
            db.close();
        }
    }

    public void writeTables() {
        final SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // The two arrays are paired by index: temp AID into AID, temp public keys into CAPK, temp
        // revoked certificates into CERTREV.
        final String[] destinationTables = {"AID", "CAPK", "CERTREV"};
        final String[] sourceTables = {AIDEntry.TABLE_TMP_NAME, PublicKeyEntry.TABLE_TMP_NAME, RevokedEntry.TABLE_TMP_NAME};
        for (int i = 0; i < destinationTables.length; i++) {
            // SELECT * copies by column position, so each temp table needs the same columns in the
            // same order as its live table; rows are appended and existing live rows stay.
            db.execSQL("INSERT INTO " + destinationTables[i] + "  SELECT * FROM " + sourceTables[i]);
        }
        db.close();
    }

    public void setTimeStamp(String acquirerName, final String ts) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        String where = "";
        String[] whereArgs = null;
        // A null acquirer is treated as "00", which updates all acquirers at once.
        if (acquirerName == null) {
            acquirerName = "00";
        }
        if (acquirerName.equals("00")) {
            // Drops version rows for acquirers absent from the staged AID table, then gives every
            // staged acquirer plus "00" the new timestamp; both placeholders take ts. Example:
            // staged ACQ values 01 and 02 leave ACQINFO with 01, 02 and 00, all set to ts.
            db.execSQL("DELETE FROM ACQINFO WHERE ACQ NOT IN (SELECT DISTINCT ACQ FROM " + AIDEntry.TABLE_TMP_NAME + ");");
            db.execSQL("INSERT OR REPLACE INTO ACQINFO SELECT DISTINCT ACQ, ? FROM " + AIDEntry.TABLE_TMP_NAME
                    + " UNION SELECT '" + "00" + "', ?;", new Object[]{ts, ts});
        } else {
            where = "ACQ = ?";
            // For "00" where stays empty and whereArgs null, so the deletes at the end remove
            // every live row; here they limit the deletes to this acquirer.
            whereArgs = new String[]{acquirerName};
            // store the ts
            ContentValues cv = new ContentValues();
            cv.put("ACQ", acquirerName);
            cv.put("TABVER", ts);
            // CONFLICT_REPLACE replaces an existing row when the insert hits a table constraint;
            // otherwise a new row is added.
            db.insertWithOnConflict("ACQINFO", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            // store a dummy ts if necessary
            if (!getTimeStamp("00", db).equals(ts)) {
                cv = new ContentValues();
                cv.put("ACQ", "00");
                cv.put("TABVER", "0000000000");
                db.insertWithOnConflict("ACQINFO", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
        // Live rows are removed only after ACQINFO has been updated.
        db.delete("AID", where, whereArgs);
        db.delete("CAPK", where, whereArgs);
        db.delete("CERTREV", where, whereArgs);
        db.close();
    }

    public String getTimeStamp(final String acquirerName) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // Delegates to the private overload, then closes the handle.
        String ret = getTimeStamp(acquirerName, db);
        db.close();
        return ret;
    }

    private String getTimeStamp(final String acquirerName, final SQLiteDatabase db) {
        // Leaves db open for the caller. A null acquirer becomes the string "null" through
        // String.valueOf, and "0000000000" is returned when no row matches.
        final Cursor cursor = db.rawQuery("SELECT * FROM ACQINFO WHERE ACQ=? LIMIT 1", new String[]{String.valueOf(acquirerName)});
        String ts = "0000000000";
        if (cursor.moveToFirst()) {
            ts = cursor.getString(cursor.getColumnIndexOrThrow("TABVER"));
        }
        cursor.close();
        return ts;
    }

    public ContentValues getTag(final String acquirerName, final String tag) {
        final SQLiteDatabase db = mDbHelper.getReadableDatabase();
        final Cursor c = db.rawQuery("SELECT * FROM ACQTAG WHERE ACQ = ? AND TAG = ?", new String[]{acquirerName, tag});
        // Stays null when no row matches; otherwise it holds the first matching row.
        ContentValues cv = null;
        if (c.moveToFirst()) {
            cv = new ContentValues();
            for (int i = 0; i < c.getColumnCount(); i++) {
                cv.put(c.getColumnName(i), c.getString(i));
            }
        }
        c.close();
        db.close();
        return cv;
    }

    public void setTag(String acquirerName, final String tag, final String value) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // A null acquirer is stored as "00"; an insert that hits a constraint replaces the
        // existing row.
        if (acquirerName == null) {
            acquirerName = "00";
        }
        final ContentValues cv = new ContentValues();
        cv.put("ACQ", acquirerName);
        cv.put("TAG", tag);
        cv.put("VAL", value);
        db.insertWithOnConflict("ACQTAG", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<ContentValues> getAIDList(final String acquirerName) {
        final List<ContentValues> listCV = new ArrayList<>();
        final SQLiteDatabase db = mDbHelper.getReadableDatabase();
        final Cursor cursor;
        // "00" returns rows for every acquirer and any other code filters by ACQ; a null code
        // throws NullPointerException from equals.
        if (acquirerName.equals("00")) {
            // Longest AIDs come first, with ties ordered by CTLSMODE.
            cursor = db.rawQuery("SELECT * FROM AID ORDER BY length(AID) DESC, CTLSMODE ", null);
        } else {
            cursor = db.rawQuery("SELECT * FROM AID WHERE ACQ = ? ORDER BY length(AID) DESC, CTLSMODE", new String[]{acquirerName});
        }
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                final ContentValues cv = new ContentValues();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    cv.put(cursor.getColumnName(i), cursor.getString(i));
                }
                listCV.add(cv);
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return listCV;
    }

    public List<ContentValues> getPKList(final String acquirerName) {
        final List<ContentValues> listCV = new ArrayList<>();
        final SQLiteDatabase db = mDbHelper.getReadableDatabase();
        final Cursor cursor;
        // Same "00" rule as getAIDList, with no ordering.
        if (acquirerName.equals("00")) {
            cursor = db.rawQuery("SELECT * FROM CAPK", null);
        } else {
            cursor = db.rawQuery("SELECT * FROM CAPK WHERE ACQ = ?", new String[]{acquirerName});
        }
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                final ContentValues cv = new ContentValues();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    cv.put(cursor.getColumnName(i), cursor.getString(i));
                }
                listCV.add(cv);
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return listCV;
    }

    public List<ContentValues> getRevokedCerts(final String acquirerName) {
        final List<ContentValues> listCV = new ArrayList<>();
        final SQLiteDatabase db = mDbHelper.getReadableDatabase();
        final Cursor cursor;
        // Same "00" rule as getAIDList, with no ordering.
        if (acquirerName.equals("00")) {
            cursor = db.rawQuery("SELECT * FROM CERTREV", null);
        } else {
            cursor = db.rawQuery("SELECT * FROM CERTREV WHERE ACQ = ?", new String[]{acquirerName});
        }
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                final ContentValues cv = new ContentValues();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    cv.put(cursor.getColumnName(i), cursor.getString(i));
                }
                listCV.add(cv);
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return listCV;
    }
}
