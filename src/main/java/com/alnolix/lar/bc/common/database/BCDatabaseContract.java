/*
 * Names the tables and column lists of the acquirer parameter store, with one holder class per
 * table; none of them is instantiated.
 */
package com.alnolix.lar.bc.common.database;

/**
 * Tables of the acquirer parameters (ABECS table load): AID, CAPK and CERTREV, each loaded first
 * into a temporary copy; their columns are the field ids of TableController's record formats, in
 * the same order (writeTables copies the temporary tables with SELECT *).
 */
public final class BCDatabaseContract {

    private BCDatabaseContract() {
    }

    public static final class AIDEntry {
        public static final String TABLE_NAME = "AID";
        public static final String TABLE_TMP_NAME = "AID_TMP";
        /**
         * The order must match the AID record format field by field, because rows are copied with
         * SELECT *. ACQ and RECIDX come first in all three tables.
         */
        static final String[] COLUMNS = {"ACQ", "RECIDX", "AID", "APPTYPE", "DEFLABEL", "ICCSTD", "APPVER1",
                "APPVER2", "APPVER3", "TRMCNTRY", "TRMCURR", "TRMCURREXP", "MERCHID", "MCC", "TRMID", "TRMCAPAB",
                "ADDTRMCP", "TRMTYPE", "TACDEF", "TACDEN", "TACONL", "FLRLIMIT", "TCC", "CTLSZEROAM", "CTLSMODE",
                "CTLSTRNLIM", "CTLSFLRLIM", "CTLSCVMLIM", "CTLSAPPVER", "CTLSSELMODE", "TDOLDEF", "DDOLDEF",
                "ARCOFFLN", "CTLSTACDEF", "CTLSTACDEN", "CTLSTACONL", "CTLSTRMCP", "MOBCVM", "CTLSADDTC",
                "CTLSMBTLIM", "CTLSISSSCR"};
    }

    public static final class PublicKeyEntry {
        public static final String TABLE_NAME = "CAPK";
        public static final String TABLE_TMP_NAME = "CAPK_TMP";
        /**
         * The same order rule as AIDEntry.COLUMNS, here for the CAPK record format.
         */
        static final String[] COLUMNS = {"ACQ", "RECIDX", "RID", "CAPKIDX", "EXP", "MOD", "CHKSTAT", "CHCKSUM"};
    }

    public static final class RevokedEntry {
        public static final String TABLE_NAME = "CERTREV";
        public static final String TABLE_TMP_NAME = "CERTREV_TMP";
        /**
         * The same order rule, here for the certificate revocation record format.
         */
        static final String[] COLUMNS = {"ACQ", "RECIDX", "RID", "CAPKIDX", "CERTSN"};
    }
}
