/*
 * Resolves a key request, given as slot, key type and key-management mode, to a key id plus KAP
 * and region on the PIN pad. The properties constructor fixes the default region and KAP: it takes
 * them from the properties, else from the first KAP the device reports, else uses 0, and forces
 * them to 0 in mode 3. It then loads a map from a device parameter file or an INI asset, via
 * processParam or processIni, which both feed definition strings to processKey. key and location
 * query that map; with no map, key falls back to a fixed formula and location returns null.
 * Working-key slots come from the same sources, with defaults set by reset.
 */
package com.alnolix.lar.apos.sal;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.RemoteException;

import com.alnolix.lar.apos.DeviceHelper;
import com.brirara.apiservice.aidl.paramfile.UParamFile;
import com.brirara.apiservice.aidl.pinpad.KAPId;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("WeakerAccess")
public class KeyMapperCommon {

    /**
     * Key types used in lookups. key and location fold TYPE_SECURE into TYPE_DATA, so it never has
     * map entries of its own.
     */
    public static final int TYPE_PIN = 0;
    public static final int TYPE_DATA = 1;
    public static final int TYPE_SECURE = 2;

    /**
     * Mode values stored in KeyInformation. Map loading only creates TDES_MKSK and TDES_DUKPT
     * entries, so with a map loaded, lookups using DES_MKSK or DES_DUKPT find nothing.
     */
    public static final int DES_MKSK = 0;
    public static final int TDES_MKSK = 1;
    public static final int DES_DUKPT = 2;
    public static final int TDES_DUKPT = 3;

    /**
     * Asset used when no keymap name is given; DEFAULT_KEYMAP_INI replaces it when the chosen
     * asset cannot be opened.
     */
    private static final String KEYMAP_INI = "KEYMAP.INI";
    private static final String DEFAULT_KEYMAP_INI = "DEFAULT_KEYMAP.INI";

    /**
     * Property names read from both the INI file and the parameter file. WK_* entries give
     * working-key slots; MK_* and DUKPT_* entries give semicolon-separated key definitions.
     */
    private static final String WK_3DES_PIN = "WK_3DES_PIN";
    private static final String WK_3DES_BLOCK = "WK_3DES_BLOCK";
    private static final String WK_3DES_SECURE = "WK_3DES_SECURE";
    private static final String MK_3DES_PIN = "MK_3DES_PIN";
    private static final String MK_3DES_BLOCK = "MK_3DES_BLOCK";
    private static final String DUKPT_3DES_PIN = "DUKPT_3DES_PIN";
    private static final String DUKPT_3DES_BLOCK = "DUKPT_3DES_BLOCK";

    /**
     * Labels stored in mKeyMapInfo so toString shows where the map came from; the INI path stores
     * the file name instead.
     */
    private static final String PARAM_MAP = "Parâmetro";
    private static final String DEFAULT_MAP = "Interno";

    // working key slot numbers
    private int wkPIN;
    private int wkDATA;
    private int wkSECURE;

    /**
     * Null means no map is loaded and key() uses the default formula. Each processIni or
     * processParam call replaces the map rather than merging into it.
     */
    protected Map<KeyInformation, KeyLocation> mMap;
    private String mKeyMapInfo;
    private String mIniFileName;
    /**
     * Defaults for entries whose definition omits kap or region. They must be set before process
     * runs, because processKey reads them while building each entry.
     */
    protected Integer mRegionId = 0;
    protected Integer mKAPId = 0;

    /**
     * Cached device mode; -1 means not yet queried (see getMode).
     */
    private int mode = -1;

    private static final Logger LOG = LoggerFactory.getLogger("KeyMapperCommon");

    /**
     * Base of the fallback id formula in key(). PIN_SESSION_KEY and DATA_SESSION_KEY are the
     * working-key defaults that reset applies.
     */
    private static final int INIT = 5;
    private static final int ENC_DES = -1;
    private static final int ENC_TDES = 0;
    private static final int DATA_SESSION_KEY = 4;
    private static final int PIN_SESSION_KEY = 3;

    public KeyMapperCommon() {
        reset();
    }

    /**
     * Expects "region" and "kap" as Integer (null or absent means infer them), "context" as an
     * Android Context (required) and an optional "keymap" asset name. A value of another type
     * fails its cast with ClassCastException.
     */
    public KeyMapperCommon(Map<String, Object> properties) {
        reset();
        mRegionId = (Integer) properties.get("region");
        mKAPId = (Integer) properties.get("kap");

        // get all KAPs to help with default region and KAP inference
        KAPId defaultKap = null;
        // A RemoteException is only logged and leaves defaultKap null, so region and KAP fall back
        // to 0 below. Other exceptions propagate out of the constructor.
        try {
            List<KAPId> kaps = DeviceHelper.me().getDeviceManager().getAppKapIdList();
            if (kaps.size() > 0) {
                LOG.trace("KAPs available: {}", kaps.size());
                for(int i = 0; i < kaps.size(); i++) {
                    LOG.trace(" - {}: KAP({}:{})", i, kaps.get(i).getRegionId(), kaps.get(i).getKapNum());
                }
                // The first KAP in the device list becomes the default; no other selection rule
                // applies.
                defaultKap = kaps.get(0);
                LOG.trace("** chosen KAP: ({}:{})", defaultKap.getRegionId(), defaultKap.getKapNum());
            } else {
                LOG.warn("No KAPs available !!!");
                defaultKap = null;
            }
        } catch (RemoteException e) {
            LOG.error("error getAppKapIdList: ", e);
        }

        // Explicit properties win and only missing values are inferred, so a "region" of 0 stays 0
        // even when the device lists KAPs.
        if (mRegionId == null) {
            if (defaultKap != null) {
                LOG.trace("Property 'region' not present, setting default to {}", defaultKap.getRegionId());
                mRegionId = defaultKap.getRegionId();
            } else {
                LOG.trace("Property 'region' not present and signature not detected");
                mRegionId = 0;
            }
        }
        if (mKAPId == null) {
            if (defaultKap != null) {
                LOG.trace("Property 'kap' not present, setting default to {}", defaultKap.getKapNum());
                mKAPId = defaultKap.getKapNum();
            } else {
                LOG.trace("Property 'kap' not present and signature not detected");
                mKAPId = 0;
            }
        }

        // in mockup mode (3) we set kap to 0
        if (getMode() == 3) {
            LOG.trace("Mock-up mode detected -- overriding KAP to (0, 0)");
            mRegionId = mKAPId = 0;
        }

        Context context = (Context) properties.get("context");
        // Checked only after KAP inference and the mode query, so those device calls still happen
        // before a missing context is reported.
        if (context == null) {
            throw new IllegalArgumentException();
        }

        // Load errors inside process do not escape; they are logged and the mapper is reset to the
        // no-map defaults.
        process(context, (String) properties.get("keymap"));
    }

    // returns -1 on error, key id otherwise
    public int key(int slot, int type, int mode) {
        // Secure keys share the data-key entries, so (slot, TYPE_SECURE, mode) and (slot,
        // TYPE_DATA, mode) resolve to the same id.
        if (type == TYPE_SECURE) {
            type = TYPE_DATA;
        }
        // Without a map the mode argument is ignored and ids follow 5 + slot*2 + type. For
        // example, slot 0 PIN gives 5, slot 0 data gives 6 and slot 2 data gives 10.
        if (mMap == null) {
            // default values when no map is loaded
            return INIT + slot * 2 + type;
        }
        // use obtained map for key id
        KeyInformation keyInfo = new KeyInformation(slot, type, mode);
        // Map keys are value objects, so a new KeyInformation with equal fields finds the stored
        // entry; a missing entry is logged and reported as -1.
        KeyLocation location = mMap.get(keyInfo);
        if (location == null) {
            LOG.error("{} does not exist in KeyMap", keyInfo);
            return -1;
        }
        return location.id;
    }

    // returns null if no map is loaded or the key is not mapped
    public KeyLocation location(int slot, int type, int mode) {
        // Same type folding as key(); unlike key(), there is no default location when no map is
        // loaded.
        if (type == TYPE_SECURE) {
            type = TYPE_DATA;
        }
        if (mMap == null) {
            return null;
        }
        KeyInformation keyInfo = new KeyInformation(slot, type, mode);
        KeyLocation location = mMap.get(keyInfo);
        if (location == null) {
            LOG.error("{} does not exist in KeyMap", keyInfo);
            return null;
        }
        return location;
    }

    /**
     * Values come from the reset() defaults (PIN 3, data 4, secure 0) unless a loaded source
     * supplied WK_3DES_* entries. Any other type throws IllegalArgumentException.
     */
    public int workingKey(int type) {
        switch (type) {
            case TYPE_PIN:
                return wkPIN;
            case TYPE_DATA:
                return wkDATA;
            case TYPE_SECURE:
                return wkSECURE;
        }
        throw new IllegalArgumentException();
    }

    /**
     * The file is closed after parsing, and mIniFileName is set first so the map's label names the
     * file. A malformed number throws NumberFormatException out of load, leaving the map with only
     * the entries parsed before it.
     */
    public void load(File file) throws IOException {
        try (FileInputStream fis = new FileInputStream(file)) {
            mIniFileName = file.getName();
            Properties p = new Properties();
            p.load(fis);
            processIni(p);
        }
    }

    /**
     * The stream is read but not closed here; the caller keeps ownership of it.
     */
    public void load(String iniFileName, InputStream fis) throws IOException {
        mIniFileName = iniFileName;
        Properties p = new Properties();
        p.load(fis);
        processIni(p);
    }

    /**
     * Map key for a requested key. equals and hashCode cover exactly slot, type and mode, so
     * instances with equal fields address the same entry.
     */
    class KeyInformation {
        int slot;
        int type;
        int mode;

        KeyInformation(int slot, int type, int mode) {
            this.slot = slot;
            this.type = type;
            this.mode = mode;
        }

        @Override
        public String toString() {
            return String.format(Locale.US,
                    "KeyInformation{ slot=%d, type=%d, mode=%d }",
                    slot, type, mode);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            KeyInformation that = (KeyInformation) o;

            return slot == that.slot && type == that.type && mode == that.mode;

        }

        @Override
        public int hashCode() {
            // For example, slot 1, type 0, mode 1 gives (1*31+0)*31+1 = 962.
            int result = slot;
            result = 31 * result + type;
            result = 31 * result + mode;
            return result;
        }
    }

    /**
     * Location of a key on the PIN pad: a key id within a KAP within a region.
     */
    public class KeyLocation {
        public int region;
        public int kap;
        public int id;

        // definition format: id[:kap[:region]]
        KeyLocation(String definition, int defaultRegion, int defaultKap) {
            // Parts are colon-separated: "7:2:1" gives id 7, kap 2, region 1, and "7" gives id 7
            // with the default kap and region. A non-numeric part throws NumberFormatException.
            // split drops trailing empty parts, so "7::" behaves like "7".
            String[] parts = definition.split("\\:");
            if (parts.length > 0) {
                id = Integer.parseInt(parts[0]);
            }
            // in mockup mode (3) kap and region are fixed to 0
            if (getMode() != 3) {
                // Missing parts take the passed defaults, which processKey supplies from mRegionId
                // and mKAPId.
                if (parts.length > 1) {
                    kap = Integer.parseInt(parts[1]);
                } else {
                    kap = defaultKap;
                }
                if (parts.length > 2) {
                    region = Integer.parseInt(parts[2]);
                } else {
                    region = defaultRegion;
                }
            } else {
                kap = 0;
                region = 0;
            }
        }

        /**
         * Builds a location directly from known values, with no parsing and no mode-3 override.
         */
        public KeyLocation(int regionId, int kapId, int keyId) {
            region = regionId;
            kap = kapId;
            id = keyId;
        }

        @Override
        public String toString() {
            return String.format(Locale.US,
                    "KeyLocation{ region=%d, kapID=%d, keyID=%d }",
                    region, kap, id);
        }
    }

    /**
     * The parameter file is looked up under the requested name (or KEYMAP_INI), while the asset
     * check below may swap the asset name for DEFAULT_KEYMAP_INI. An existing parameter file takes
     * priority over any asset.
     */
    private void process(Context context, String assetFileName) {
        if (assetFileName == null) {
            assetFileName = KEYMAP_INI;
        }

        UParamFile paramFile = DeviceHelper.me().getParamFile(
                "KEYMAPPER", assetFileName);

        AssetManager am = context.getResources().getAssets();
        try {
            // Opens and closes the asset only to test that it exists.
            am.open(assetFileName).close();
        } catch (IOException e) {
            assetFileName = DEFAULT_KEYMAP_INI;
        }

        InputStream fis = null;
        try {
            if (paramFile.isExists()) {
                LOG.trace("Loading KeyMap from PARAM file {}", assetFileName);
                processParam(paramFile);
            } else {
                LOG.trace("Loading KeyMap from INI file {}", assetFileName);
                fis = context.getAssets().open(assetFileName);
                Properties p = new Properties();
                p.load(fis);
                mIniFileName = assetFileName;
                processIni(p);
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset or a malformed number, discards a partly built
            // map through reset, so key() uses the default formula.
            LOG.error("Error Parsing KeyMap file, using default mapping.", e);
            reset();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Reads the same keys as processIni through the parameter file API, with "" as the default for
     * absent keys. Working keys that are absent or empty keep their current values.
     */
    private void processParam(UParamFile paramFile) throws RemoteException {
        LOG.trace("KeyMapper.processParam");
        mMap = new HashMap<>();
        mKeyMapInfo = PARAM_MAP;
        String wk = paramFile.getString(WK_3DES_SECURE, "");
        if (null != wk && !wk.isEmpty())
            wkSECURE = Integer.parseInt(wk);

        wk = paramFile.getString(WK_3DES_PIN, "");
        if (null != wk && !wk.isEmpty())
            wkPIN = Integer.parseInt(wk);

        wk = paramFile.getString(WK_3DES_BLOCK, "");
        if (null != wk && !wk.isEmpty())
            wkDATA = Integer.parseInt(wk);

        // MK entries are stored under TDES_MKSK and DUKPT entries under TDES_DUKPT; BLOCK entries
        // are data keys.
        String keyDefinitions = paramFile.getString(MK_3DES_PIN, "");
        if (null != keyDefinitions && !keyDefinitions.isEmpty())
            processKey(keyDefinitions, TYPE_PIN, TDES_MKSK);

        keyDefinitions = paramFile.getString(MK_3DES_BLOCK, "");
        if (null != keyDefinitions && !keyDefinitions.isEmpty())
            processKey(keyDefinitions, TYPE_DATA, TDES_MKSK);

        keyDefinitions = paramFile.getString(DUKPT_3DES_PIN, "");
        if (null != keyDefinitions && !keyDefinitions.isEmpty())
            processKey(keyDefinitions, TYPE_PIN, TDES_DUKPT);

        keyDefinitions = paramFile.getString(DUKPT_3DES_BLOCK, "");
        if (null != keyDefinitions && !keyDefinitions.isEmpty())
            processKey(keyDefinitions, TYPE_DATA, TDES_DUKPT);
    }

    /**
     * Mirrors processParam for a Properties source. The map is created anew but the working keys
     * are not reset, so a value missing from this file keeps whatever was set before.
     */
    private void processIni(Properties properties) {
        LOG.trace("KeyMapper.processIni({})", mIniFileName);
        mMap = new HashMap<>();
        mKeyMapInfo = mIniFileName;
        String wk = properties.getProperty(WK_3DES_SECURE);
        if (null != wk && !wk.isEmpty())
            wkSECURE = Integer.parseInt(wk);

        wk = properties.getProperty(WK_3DES_PIN);
        if (null != wk && !wk.isEmpty())
            wkPIN = Integer.parseInt(wk);

        wk = properties.getProperty(WK_3DES_BLOCK);
        if (null != wk && !wk.isEmpty())
            wkDATA = Integer.parseInt(wk);

        String keyDefinitions = properties.getProperty(MK_3DES_PIN);
        if (null != keyDefinitions && !keyDefinitions.isEmpty())
            processKey(keyDefinitions, TYPE_PIN, TDES_MKSK);

        keyDefinitions = properties.getProperty(MK_3DES_BLOCK);
        if (null != keyDefinitions && !keyDefinitions.isEmpty())
            processKey(keyDefinitions, TYPE_DATA, TDES_MKSK);

        keyDefinitions = properties.getProperty(DUKPT_3DES_PIN);
        if (null != keyDefinitions && !keyDefinitions.isEmpty())
            processKey(keyDefinitions, TYPE_PIN, TDES_DUKPT);

        keyDefinitions = properties.getProperty(DUKPT_3DES_BLOCK);
        if (null != keyDefinitions && !keyDefinitions.isEmpty())
            processKey(keyDefinitions, TYPE_DATA, TDES_DUKPT);
    }


    /**
     * The position in the semicolon-separated list is the slot number. Empty positions are skipped
     * but still count, so "10;;12" maps slot 0 to id 10 and slot 2 to id 12 and leaves slot 1
     * unmapped. A later definition for the same slot, type and mode replaces an earlier one.
     */
    private void processKey(String keyDefinitions, int type, int mode) {
        String[] keyDefs = keyDefinitions.split("\\;");
        for(int slot=0; slot < keyDefs.length; slot++) {
            String keyDef = keyDefs[slot].trim();
            if (!keyDef.isEmpty()) {
                KeyInformation keyInfo = new KeyInformation(slot, type, mode);
                KeyLocation keyLoc = new KeyLocation(keyDef, mRegionId, mKAPId);
                LOG.debug("KeyMapper.processKey({}, {}): {} -> {}", type, mode, keyInfo, keyLoc);
                mMap.put(keyInfo, keyLoc);
            }
        }
    }

    /**
     * Queries the device once and caches the value. On any exception, mode is cached as 1, so
     * later calls return 1 without querying again.
     */
    public int getMode() {
        try {
            if (mode != -1) {
                LOG.trace("KeyMapper.getMode(): returning cached {}", mode);
                return mode;
            }
            mode = DeviceHelper.me().getDeviceManager().getDeviceInfo().getMode();
            LOG.trace("KeyMapper.getMode() = {}", mode);
            return mode;
        } catch (Exception e) {
            LOG.error("KeyMapper.getMode(): " + e.getMessage() + "; returning 1 (NORMAL_STATE)", e);
            mode = 1;
            return mode;
        }
    }

    @Override
    public String toString() {
        // Shows the map source label and the entry count, or "<no map>" when key() is using the
        // default formula.
        return String.format(Locale.US,
                "KeyMapper{ %s: %s }",
                mKeyMapInfo, mMap==null ? "<no map>" : Integer.toString(mMap.size()));
    }

    /**
     * Returns to the no-map state: working keys take their built-in defaults and the label becomes
     * DEFAULT_MAP. mRegionId, mKAPId and the cached mode are left as they are.
     */
    private void reset() {
        mMap = null;

        // working keys
        wkPIN = PIN_SESSION_KEY;
        wkDATA = DATA_SESSION_KEY;
        wkSECURE = 0;

        mKeyMapInfo = DEFAULT_MAP;
    }

    /**
     * MKSK modes map to 0; every other value, DUKPT modes included, maps to 1.
     */
    protected int modeToKS(int dukptMode) {
        switch (dukptMode) {
            case DES_MKSK:
            case TDES_MKSK:
                return 0;
        }
        return 1;
    }
}
