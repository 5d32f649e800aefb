/*
 * Loads acquirer parameter tables in three steps and then serves them to transactions. init parses
 * an acquirer id and a timestamp, compares the timestamp with the stored one and opens a loading
 * session. Each load parses a batch of typed records, using build() to choose each record's
 * layout, and writes AID, public-key and revoked-certificate rows to the temporary tables. end
 * stores the timestamp, calls writeTables and always closes the session through stop(). At
 * transaction time, prepare reads one acquirer's lists into fields; the filter methods then
 * replace those lists, and the lookups search the narrowed lists.
 */
package com.alnolix.lar.bc.common;

import android.content.ContentValues;
import android.content.Context;

import com.alnolix.lar.bc.PinpadCallbacks;
import com.alnolix.lar.bc.common.database.BCDatabaseContract;
import com.alnolix.lar.bc.common.database.BCDatabaseDAO;
import com.alnolix.lar.larlib.format.BuilderField;
import com.alnolix.lar.larlib.format.ComposedField;
import com.alnolix.lar.larlib.format.FixedField;
import com.alnolix.lar.larlib.format.Format;
import com.alnolix.lar.larlib.format.FormatField;
import com.alnolix.lar.larlib.format.RepeatedFormat;
import com.alnolix.lar.larlib.format.body.DataString;
import com.alnolix.lar.larlib.format.body.bc.DataAlphaNumeric;
import com.alnolix.lar.larlib.format.body.bc.DataNumber;
import com.alnolix.lar.larlib.format.function.FunctionPad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.alnolix.lar.larlib.BytesUtil.bytes2HexString;
import static com.alnolix.lar.larlib.format.FixedField.field;
import static com.alnolix.lar.larlib.format.SizedField.fieldWithSize;
import static com.alnolix.lar.larlib.format.body.bc.DataAlphaNumeric.A;
import static com.alnolix.lar.larlib.format.body.bc.DataHex.H;
import static com.alnolix.lar.larlib.format.body.bc.DataNumber.N;

/**
 * Implements BuilderField.Builder so the RepeatedFormat built in load can call build() to get the
 * field layout for each record from its one-character REG_TYPE.
 */
public class TableController implements BuilderField.Builder {

    private static final Logger LOG = LoggerFactory.getLogger("TableController");

    private BCDatabaseDAO dao;

    /**
     * The three transaction-time lists stay null until prepare runs, so every filter and lookup
     * method throws NullPointerException if it is called first.
     */
    private List<ContentValues> aids;
    private List<ContentValues> keys;
    private List<ContentValues> revokeds;

    /**
     * Set by init and cleared by stop; load and end return 10 while it is false.
     */
    private boolean mIsTableLoading = false;
    /**
     * Holds the timestamp from init until end stores it; stop sets it to null.
     */
    private String mTempTimeStamp = "0000000000";
    private String mAcquirerId = "00";

    private PinpadCallbacks mCallbacks;

    //Special cases for AIDs
    private static final byte[] AID_DEBIT_MASTERCARD = new byte[] { (byte)0xA0, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x04, (byte)0x10, (byte)0x10, (byte)0xd0, (byte)0x76, (byte)0x12 };

    /**
     * Only the DAO singleton and the callbacks are kept; no table data is read until init or
     * prepare.
     */
    public TableController(Context context, PinpadCallbacks callbacks) {
        mCallbacks = callbacks;
        dao = BCDatabaseDAO.getInstance(context);
    }

    /**
     * params must hold a 2-character acquirer id followed by a 10-character timestamp. Returns 11
     * if parsing throws, 20 if no timestamp is stored for that acquirer or it differs, and 0
     * otherwise; a loading session starts in both the 0 and 20 cases.
     */
    public int init(String params) {
        LOG.debug("table.init: [" + params + "]");

        /* INIT = ACQUIRER_ID (2a) + TIMESTAMP (10a) */
        DataAlphaNumeric acquirerId = A(2);
        DataAlphaNumeric timestamp = A(10);

        Format format =  new Format(
                field(acquirerId),
                field(timestamp));

        try {
            // Any exception here returns 11 before any field is touched, so a failed init leaves
            // an earlier session state as it was.
            format.feed(params);
        } catch (Exception e) {
            LOG.error("init (param problems): ", e);
            return 11;
        }
        mAcquirerId = acquirerId.getString();
        int resultCode = 0;
        // Code 20 only reports the mismatch: loading still goes ahead and the new timestamp
        // replaces the old one at end.
        if (!compareTableTimestamp(timestamp.getString(), mAcquirerId)) {
            resultCode = 20;
        }
        mIsTableLoading = true;
        mTempTimeStamp = timestamp.getString();
        mCallbacks.onShowMessage(13, null);
        // Runs once per init, before any load call writes to the temporary tables.
        dao.clearTemporary();
        return resultCode;
    }

    /**
     * Each call handles one batch: a 2-digit count, then that many items, each a ComposedField
     * with an N(3) header and a BuilderField whose 1-character REG_TYPE picks the rest of the
     * layout through build().
     */
    public int load(String params) {
        if (!mIsTableLoading) {
            return 10;
        }

        LOG.debug("table.load: [" + params + "]");
        RepeatedFormat format = new RepeatedFormat(N(2),
                new ComposedField(N(3), true, true, new FormatField[]{new BuilderField(this, field(A(1), "REG_TYPE"))}));

        try {
            format.feed(params);
        } catch (Exception e ) {
            LOG.error("load (params problems) ", e);
            return 11;
        }

        // These locals shadow the aids, keys and revokeds fields, so loading never changes the
        // lists used by a transaction in progress.
        List<ContentValues> aids = new ArrayList<>();
        List<ContentValues> revoked = new ArrayList<>();
        List<ContentValues> keys = new ArrayList<>();

        mCallbacks.onShowMessage(14, null);

        for (FormatField f : format.getFields()) {
            // The casts follow the structure built above: each item is a ComposedField whose first
            // field is the BuilderField, which holds the selector and then the Format returned by
            // build().
            BuilderField ff = (BuilderField) ((ComposedField)f).getFields().get(0);
            FixedField selector = (FixedField) ff.getFields().get(0);
            Format ffields = (Format) ff.getFields().get(1);

            ContentValues contentValues = new ContentValues();
            for (FormatField ffield : ffields.getFields()) {
                // Fields without an id, such as the filler H(2) and N(42) in key records, are
                // skipped, so only named columns reach the row.
                if (ffield.id() == null) {
                    continue;
                }

                DataString dataString = ffield.getData();
                contentValues.put(ffield.id(), dataString.getString());
            }

            // Every id tested below is part of the type "1" layout, so getAsString never returns
            // null here. Empty contactless columns take defaults; for example, an empty CTLSTRMCP
            // copies TRMCAPAB and an empty MOBCVM becomes "0".
            if (selector.toString().equals("1")) {
                if (contentValues.getAsString("CTLSTRMCP").isEmpty())
                    contentValues.put("CTLSTRMCP", contentValues.getAsString("TRMCAPAB"));
                if (contentValues.getAsString("MOBCVM").isEmpty())
                    contentValues.put("MOBCVM", "0");
                if (contentValues.getAsString("CTLSADDTC").isEmpty())
                    contentValues.put("CTLSADDTC", contentValues.getAsString("ADDTRMCP"));
                if (contentValues.getAsString("CTLSMBTLIM").isEmpty())
                    contentValues.put("CTLSMBTLIM", contentValues.getAsString("CTLSTRNLIM"));
                if (contentValues.getAsString("CTLSISSSCR").isEmpty())
                    contentValues.put("CTLSISSSCR", "0");
                aids.add(contentValues);
            } else if (selector.toString().equals("2")) {
                keys.add(contentValues);
            } else {
                revoked.add(contentValues);
            }
        }

        // Rows go only to the temporary tables; end commits them with writeTables.
        dao.writeTable(BCDatabaseContract.AIDEntry.TABLE_TMP_NAME, aids);
        dao.writeTable(BCDatabaseContract.PublicKeyEntry.TABLE_TMP_NAME, keys);
        dao.writeTable(BCDatabaseContract.RevokedEntry.TABLE_TMP_NAME, revoked);

        return 0;
    }

    /**
     * Returns 10 without an active session and 21 if setTimeStamp or writeTables throws. stop runs
     * in the finally block in every case, so any later load or end needs a new init.
     */
    public int end() {
        LOG.debug("table.end");
        if (!mIsTableLoading) {
            return 10;
        }
        mCallbacks.onShowMessage(0, null);
        try {
            dao.setTimeStamp(mAcquirerId, mTempTimeStamp);
            dao.writeTables();
        } catch (Exception e) {
            LOG.debug("end: ", e);
            return 21;
        } finally {
            stop();
        }
        return 0;
    }

    /**
     * Returns ten zeros when no timestamp is stored for the acquirer.
     */
    public String timestamp(String acquirerId) {
        String ts = dao.getTimeStamp(acquirerId);
        return ts != null ? ts : "0000000000";
    }

    /**
     * Returns false when no timestamp is stored, so the first init for an acquirer always yields
     * code 20.
     */
    public boolean compareTableTimestamp(String timestamp, String acquirerId) {
        String ts = dao.getTimeStamp(acquirerId);
        return ( (ts != null) && (timestamp.equals(ts)));
    }

    /**
     * Reads tag 9F41's VAL, adds one and pads the number with '0' to eight digits. A missing tag
     * gives 1. A stored 99999999 wraps to 1, because 100000000 would not fit N(8). The new value
     * is not saved here; the caller must pass it to storeTransSeqCounter.
     */
    public String nextTransSeqCounter(String acquirerId) {
        ContentValues tag = dao.getTag(acquirerId, "9F41");
        int trSeqCounter = tag != null ? Integer.parseInt(tag.getAsString("VAL")) : 0;
        trSeqCounter++;
        if (trSeqCounter > 99999999) {
            trSeqCounter = 1;
        }

        DataNumber ctr = N(8);
        ctr.putInt(trSeqCounter);

        FunctionPad.pad('0').exec(ctr);
        return ctr.getString();
    }

    public void storeTransSeqCounter(String acquirerId, String transSeqCounter) {
        dao.setTag(acquirerId, "9F41", transSeqCounter);
    }

    /**
     * Must run before the filter, lookup and getter methods; it replaces whatever an earlier
     * filter left in the fields.
     */
    public void prepare(String acquirerId) {
        aids = dao.getAIDList(acquirerId);
        keys = dao.getPKList(acquirerId);
        revokeds = dao.getRevokedCerts(acquirerId);
    }

    /**
     * With appFilter 0, keeps the AIDs whose numeric ACQ maps to a set that contains their numeric
     * RECIDX; for example, a filter of {1: {3, 5}} keeps a row with ACQ "01" and RECIDX "05". With
     * 1 to 97, keeps the rows whose APPTYPE equals appFilter. Any other value leaves the list
     * unchanged.
     */
    public List<ContentValues> filterApplicationIdentifiers(int appFilter, Map<Integer, HashSet<Integer>> filter) {
        LOG.trace("filterApplicationIdentifiers() called with: appFilter = [" + appFilter + "], filter = [" + filter + "]");
        // Filtering AIDs
        if (appFilter == 0) {

            LOG.trace("filterApplicationIdentifiers(): using list");
            List<ContentValues> newAIDList = new ArrayList<>();

            for (ContentValues aid : aids) {
                String acq = aid.getAsString("ACQ");
                String recIdx = aid.getAsString("RECIDX");

                // parseInt ignores leading zeros ("01" gives 1). A non-numeric ACQ or RECIDX
                // throws NumberFormatException out of this method, and a null filter throws
                // NullPointerException.
                Set<Integer> cards = filter.get(Integer.parseInt(acq));
                if (cards != null && cards.contains(Integer.parseInt(recIdx))) {
                    newAIDList.add(aid);
                }
            }
            aids = newAIDList;
        } else if (appFilter > 0 && appFilter < 98) {
            LOG.trace("filterApplicationIdentifiers(): using application id");
            List<ContentValues> newAIDList = new ArrayList<>();

            for (int i = 0; i < aids.size(); ++i) {
                ContentValues card = aids.get(i);
                if (appFilter == Integer.parseInt(card.getAsString("APPTYPE")))
                    newAIDList.add(card);
            }
            aids = newAIDList;
        }

        LOG.trace("New AID List (size={}): {}", aids.size(), aids);

        return aids;
    }

    /**
     * Keeps only the AIDs with ICCSTD 3 and stores the result in aids. NumberFormatException
     * extends IllegalArgumentException, so a non-numeric or missing ICCSTD only drops that row.
     */
    public List<ContentValues> emvApplicationIdentifiers() {
        LOG.trace("emvApplicationIdentifiers() called");
        List<ContentValues> newAIDList = new ArrayList<>();

        for (ContentValues card : aids) {
            String iccStd = card.getAsString("ICCSTD");
            try {
                if (Integer.parseInt(iccStd) == 3) {
                    newAIDList.add(card);
                }
            } catch (IllegalArgumentException e) {
                LOG.warn("Invalid AID Standard ", e);
                LOG.debug("AID with invalid AID Standard: {}", card);
            }
        }
        aids = newAIDList;
        LOG.trace("New AID List ({}): {}", newAIDList.size(), aids);
        return newAIDList;
    }

    /**
     * Drops the rows with CTLSMODE "0" or "7" and keeps the rest only if isValidCless accepts the
     * amount. The narrowed list replaces aids, so later calls to parameters and canEnableCless see
     * only these rows.
     */
    public List<ContentValues> clessApplicationIdentifiers(long amount) {
        LOG.trace("Filtering Contactless AID...");
        List<ContentValues> newAIDList = new ArrayList<>();

        for (ContentValues card : aids) {
            if (card.getAsString("CTLSMODE").equals("0") || card.getAsString("CTLSMODE").equals("7")) {
                if(card.getAsString("CTLSMODE").equals("7")) {
                    LOG.error("AID [{}] removed because it is *invalid* as Kernel Mode is '7'", card);
                }
                continue;
            }
            if(isValidCless(card, amount)) {
                newAIDList.add(card);
            } else {
                LOG.warn("AID [{}] removed because its not valid for this amount", card);
            }
        }

        aids = newAIDList;

        LOG.trace("New AID List ({}): {}", newAIDList.size(), aids);
        return newAIDList;
    }

    /**
     * Converts the one-byte index and the RID bytes to hex. It returns the first key whose CAPKIDX
     * equals that index and whose stored RID is a prefix of the given RID, or null if none
     * matches.
     */
    public ContentValues publicKey(byte keyIdx, byte[] rid_bytes) {
        String keyIndex = bytes2HexString(new byte[]{keyIdx});
        String rid = bytes2HexString(rid_bytes);

        ContentValues retval = null;
        for (ContentValues key : keys) {
            LOG.trace("publicKey: comparing PKI: {} == {} and RID: {} startsWith {}", keyIndex, key.getAsString("CAPKIDX"), rid, key.getAsString("RID"));
            if (keyIndex.equals(key.getAsString("CAPKIDX"))
                    && rid.startsWith(key.getAsString("RID"))) {
                LOG.trace("Selected!");
                retval = key;
                break;
            }
        }

        return retval;
    }

    /** Search AIDs for parameters. Some cards, like DEBIT MASTERCARD, demand exact AID matching:
     *  - AID Exact Match, return the right AID Parameter;
     *  - AID Contains AID Parameter Slot:
     *  -- AID demands exact match, so it is a *tricky card*, so search for more;
     *  -- otherwise the first AID Parameter contained in the AID is kept
     *  - If tricky was present, but Exact Match not found, search again for the first AID Parameter contained in the AID.
     *  - If nothing is found as Exact Match nor Contains, return NULL.
     */
    public ContentValues parameters(byte[] aid) {
        String hADF = bytes2HexString(aid);

        boolean exactAIDDemanded = isExactAIDDemanded(aid);

        LOG.trace("parameters: aid={}", hADF);

        ContentValues retval = null;
        // An exact match returns at once, even if a prefix match was found earlier. For example,
        // with stored AIDs "1122" then "11223344", the AID 11223344 returns the second row.
        // Without an exact match, only the first prefix match is kept.
        for (ContentValues _aid : aids) {

            String aidS = _aid.getAsString("AID");
            if (hADF.equals(aidS)) {
                LOG.trace("parameters: AID Exact = {}", aidS);
                return _aid;
            }

            if ((!exactAIDDemanded) && hADF.startsWith(aidS)) {
                if(retval == null)
                    retval = _aid;
            }
        }

        //No exact match for a card that demands one: fall back to a partial match.
        if(exactAIDDemanded && retval == null) {

            LOG.trace("parameters: AID not found exact match!");

            // Last try...
            for(ContentValues _aid : aids) {

                String kernelAID = _aid.getAsString("AID");

                if(hADF.startsWith(kernelAID)) {
                    LOG.trace("parameters: selected AID starts with = {}", kernelAID);
                    retval = _aid;
                    break;
                }
            }
        }

        LOG.trace("parameters: AID Not Exact = {}", retval);
        return retval;
    }

    /**
     * Returns true only for AID_DEBIT_MASTERCARD, compared byte by byte across its full length.
     */
    private boolean isExactAIDDemanded(final byte [] aid) {
        if(Arrays.equals(aid, AID_DEBIT_MASTERCARD)) {
            LOG.trace("isExactAIDDemanded: AID {} demands exact match", bytes2HexString(aid));
            return true;
        }
        return false;
    }

    /**
     * CTLSMODE "0" is always rejected, and a zero amount also needs CTLSZEROAM other than "0".
     * CTLSTRNLIM is parsed as hex: with "00002710" (10000), an amount of 10000 passes in modes 3
     * to 6 but fails in other modes, which need the amount to be strictly below the limit. An
     * unparsable limit rejects the row.
     */
    public boolean isValidCless(ContentValues aid, long amt) {
        boolean retval = !aid.getAsString("CTLSMODE").equals("0");
        if(retval && amt == 0)
            retval = !aid.getAsString("CTLSZEROAM").equals("0");
        if(retval) {
            try {
                String mode = aid.getAsString("CTLSMODE");
                Long maxTrxAmt = Long.parseLong(aid.getAsString("CTLSTRNLIM"), 16);
                if (mode.equals("3") || mode.equals("4") || mode.equals("5") || mode.equals("6"))
                    retval = amt <= maxTrxAmt;
                else
                    retval = amt < maxTrxAmt;
            } catch (NumberFormatException e) {
                LOG.warn("Invalid Contactless Transaction Limit. ", e);
                LOG.debug("AID with invalid Contactless Transaction Limit: {}", aid);
                retval = false;
            }
        }

        return retval;
    }

    /**
     * Returns true as soon as any row in the current aids list passes isValidCless; this check
     * does not exclude mode 7 the way clessApplicationIdentifiers does.
     */
    public boolean canEnableCless(long amt) {
        boolean retval = false;

        for (ContentValues aid : aids)
            if (isValidCless(aid, amt)) {
                retval = true;
                break;
            }

        return retval;
    }

    /**
     * Reads the selector that was already parsed into the BuilderField's first field and returns
     * the layout for the rest of the record. The RuntimeException for an unknown type is raised
     * while load feeds the batch, so load returns 11.
     */
    @Override
    public FormatField build(BuilderField builderField) {
        String selector = ((DataAlphaNumeric) builderField.getFields().get(0).getData()).getString();

        switch (selector) {
            case "1":
                // The field order is the wire order, and each id becomes a column key in the rows
                // load builds; the CTLS defaults in load depend on these ids.
                return new Format(
                        field(N(2), "ACQ"),
                        field(N(2), "RECIDX"),
                        fieldWithSize(H(32), '0', "AID"),
                        field(N(2), "APPTYPE"),
                        field(A(16), "DEFLABEL"),
                        field(N(2), "ICCSTD"),
                        field(H(4), "APPVER1"),
                        field(H(4), "APPVER2"),
                        field(H(4), "APPVER3"),
                        field(N(3), "TRMCNTRY"),
                        field(N(3), "TRMCURR"),
                        field(N(1), "TRMCURREXP"),
                        field(A(15), "MERCHID"),
                        field(N(4), "MCC"),
                        field(A(8), "TRMID"),
                        field(H(6), "TRMCAPAB"),
                        field(H(10), "ADDTRMCP"),
                        field(N(2), "TRMTYPE"),
                        field(H(10), "TACDEF"),
                        field(H(10), "TACDEN"),
                        field(H(10), "TACONL"),
                        field(H(8), "FLRLIMIT"),
                        field(A(1), "TCC"),
                        field(A(1), "CTLSZEROAM"),
                        field(N(1), "CTLSMODE"),
                        field(H(8), "CTLSTRNLIM"),
                        field(H(8), "CTLSFLRLIM"),
                        field(H(8), "CTLSCVMLIM"),
                        field(H(4), "CTLSAPPVER"),
                        field(N(1), "CTLSSELMODE"),
                        field(H(40), "TDOLDEF"),
                        field(H(40), "DDOLDEF"),
                        field(A(8), "ARCOFFLN"),
                        field('0', H(10), "CTLSTACDEF"),
                        field('0', H(10), "CTLSTACDEN"),
                        field('0', H(10), "CTLSTACONL"),
                        field(H(6), "CTLSTRMCP"),
                        field(N(1), "MOBCVM"),
                        field(H(10), "CTLSADDTC"),
                        field(H(8), "CTLSMBTLIM"),
                        field(N(1), "CTLSISSSCR")
                );

            case "2":
                // The unnamed H(2) and N(42) fields are parsed but never stored, because load
                // skips fields without an id.
                return new Format(
                        field(N(2), "ACQ"),
                        field(N(2), "RECIDX"),
                        field(H(10), "RID"),
                        field(H(2), "CAPKIDX"),
                        field(H(2)),
                        fieldWithSize(H(6), '0', "EXP"),
                        fieldWithSize(H(496), '0', "MOD"),
                        field(N(1), "CHKSTAT"),
                        field(H(40), "CHCKSUM"),
                        field(N(42))
                );

            case "3":
                return new Format(
                        field(N(2), "ACQ"),
                        field(N(2), "RECIDX"),
                        field(H(10), "RID"),
                        field(H(2), "CAPKIDX"),
                        field(H(6), "CERTSN")
                );

            default:
                throw new RuntimeException("Invalid Format fieldWithSize type");
        }
    }

    /**
     * Returns the field itself, not a copy. The filter methods build new lists instead of changing
     * old ones, so a list returned earlier keeps its contents.
     */
    public List<ContentValues> applicationIdentifiers() {
        return aids;
    }

    public List<ContentValues> publicKeys() {
        return keys;
    }

    public List<ContentValues> revokedCertificates() {
        return revokeds;
    }

    /**
     * Closes the loading session but keeps mAcquirerId, which the next init overwrites.
     */
    public void stop() {
        mIsTableLoading = false;
        mTempTimeStamp = null;
    }
}
