/*
 * Creates the SQLite schema of the BC parameters. onCreate makes a main table and a temporary
 * table for each of the AID, public-key and revoked-entry contracts, all with the same column
 * lists, plus two acquirer tables. onUpgrade keeps no data: it drops every table and calls
 * onCreate again.
 */
package com.alnolix.lar.bc.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the parameter tables of BCDatabaseContract plus ACQINFO (table version per acquirer) and
 * ACQTAG (tag values per acquirer); an upgrade drops and recreates them all.
 */
public class BCDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "bc.db";
    /**
     * Raising this makes the framework call onUpgrade, which drops every table, so all stored
     * parameters are lost.
     */
    private static final int DATABASE_VERSION = 1;

    public BCDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each main table and its temporary twin get the same columns, so rows can pass between
        // them column for column.
        create(db, BCDatabaseContract.AIDEntry.TABLE_NAME, BCDatabaseContract.AIDEntry.COLUMNS);
        create(db, BCDatabaseContract.AIDEntry.TABLE_TMP_NAME, BCDatabaseContract.AIDEntry.COLUMNS);
        create(db, BCDatabaseContract.PublicKeyEntry.TABLE_NAME, BCDatabaseContract.PublicKeyEntry.COLUMNS);
        create(db, BCDatabaseContract.PublicKeyEntry.TABLE_TMP_NAME, BCDatabaseContract.PublicKeyEntry.COLUMNS);
        create(db, BCDatabaseContract.RevokedEntry.TABLE_NAME, BCDatabaseContract.RevokedEntry.COLUMNS);
        create(db, BCDatabaseContract.RevokedEntry.TABLE_TMP_NAME, BCDatabaseContract.RevokedEntry.COLUMNS);
        db.execSQL("CREATE TABLE ACQINFO (ACQ TEXT PRIMARY KEY, TABVER TEXT)");
        // The UNIQUE pair allows at most one value per tag for each acquirer; a second insert of
        // the same pair fails unless a conflict strategy replaces it.
        db.execSQL("CREATE TABLE ACQTAG (ACQ TEXT, TAG TEXT, VAL TEXT, UNIQUE (ACQ, TAG))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : new String[]{BCDatabaseContract.AIDEntry.TABLE_NAME, BCDatabaseContract.AIDEntry.TABLE_TMP_NAME,
                BCDatabaseContract.PublicKeyEntry.TABLE_NAME, BCDatabaseContract.PublicKeyEntry.TABLE_TMP_NAME,
                BCDatabaseContract.RevokedEntry.TABLE_NAME, BCDatabaseContract.RevokedEntry.TABLE_TMP_NAME, "ACQINFO", "ACQTAG"}) {
            // IF EXISTS lets the drop run even when a table was never created.
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    private static void create(SQLiteDatabase db, String table, String[] columns) {
        // Every column is TEXT: the names are joined with " TEXT, " and the last gets " TEXT", so
        // {"A","B"} on table T gives "CREATE TABLE T (A TEXT, B TEXT)".
        db.execSQL("CREATE TABLE " + table + " (" + String.join(" TEXT, ", columns) + " TEXT)");
    }
}
