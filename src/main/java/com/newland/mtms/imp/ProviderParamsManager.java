/*
 * Stores key/value parameters for an app either in an external content provider or, when that
 * provider does not answer, in a private SharedPreferences file. The constructor probes the
 * provider once and keeps the answer in providerAvailable. Each public commit, delete and query
 * method then hands off to a matching provider or preferences helper. Provider helpers pass the
 * package name as the selection and read rows as key in column 0 and value in column 1. The
 * merchant, terminal and key-index accessors are checked wrappers around the same single-key
 * commit and query.
 */
package com.newland.mtms.imp;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.newland.mtms.imp.params.DataUtils;
import com.newland.mtms.imp.params.ParamsParser;
import com.newland.mtms.imp.params.TagLogger;
import com.newland.mtms.inf.IParamsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProviderParamsManager implements IParamsManager {
    private TagLogger logger = new TagLogger(getClass());
    private Context context;
    private String packageName;
    /**
     * Set once in the constructor and never re-evaluated, so an instance keeps using the same
     * backend for its whole life even if the provider appears or disappears later.
     */
    private boolean providerAvailable;

    /**
     * Queried only by queryAppsInfoValue as an availability probe; its value is not otherwise
     * used.
     */
    private final String appsInfoUri = "content://com.newland.mtms.provider/newland/mtms/apps_info.properties";
    private final String appsUri = "content://com.newland.mtms.provider/newland/mtms/apps";
    /**
     * Read only by getParamsByOnlineUpdate, whose rows carry a hex-encoded parameter blob rather
     * than key/value pairs.
     */
    private final String appOnlineUpdateUri = "content://com.newland.mtms.provider/newland/mtms/apps/appid/app-online-update.param";
    /**
     * Column added to every insert so the provider receives the owning package alongside the
     * caller's values.
     */
    private final String packageKey = "PACKAGE_KEY";
    /**
     * These three fixed keys go through the ordinary commit and query paths, so they live in
     * whichever backend is active and are removed by delete() like any other key.
     */
    private final String merchantNumberKey = "_FIXED_MerchantNumber";
    private final String terminalNumberKey = "_FIXED_TerminalNumber";
    private final String tmkIndexKey = "_FIXED_TMK_INDEX";

    /**
     * Shared by every fallback method; opened in MODE_PRIVATE, so only this app can read it.
     */
    private final String paramsFileName = "params_file";

    public ProviderParamsManager(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
        // A non-null first-row value from the apps-info URI marks the provider as usable; a null
        // resolver, no rows or a swallowed exception all select the preferences fallback.
        providerAvailable = queryAppsInfoValue(context) != null;
    }

    @Override
    public boolean commit(String key, String value) {
        if (providerAvailable) {
            return commitToProvider(key, value);
        } else {
            return commitToPreferences(key, value);
        }
    }

    /**
     * Builds one ContentValues holding the key/value pair plus the package name, then inserts it;
     * a non-null returned Uri is the only success signal.
     */
    private boolean commitToProvider(String key, String value) {
        boolean flag = false;
        ContentResolver cr = context.getContentResolver();
        if (cr == null)
            return false;

        Uri uri = Uri.parse(appsUri);
        // A null or empty key is rejected here, before anything is sent to the provider.
        if (key == null || "".equals(key)) {
            return flag;
        }

        ContentValues values = new ContentValues();
        values.put(key, value);
        // Put after the caller's pair, so a caller key equal to "PACKAGE_KEY" is overwritten by
        // the package name.
        values.put(packageKey, packageName);

        Uri result = null;
        try {
            result = cr.insert(uri, values);
        } catch (Exception e) {
            // Every exception is swallowed and result stays null, giving false.
            // IllegalArgumentException is logged because the resolver raises it when no provider
            // is registered for the URI.
            if (e instanceof IllegalArgumentException) {
                logger.error("未安装mtms客户端");
            }
        }
        if (result != null) {
            flag = true;
        }
        return flag;
    }

    private boolean commitToPreferences(String key, String value) {
        boolean flag = false;
        try {
            SharedPreferences sp = context.getSharedPreferences(paramsFileName, Context.MODE_PRIVATE);
            // A null or empty key skips the write, but flag is still set to true below.
            if (key != null && !"".equals(key)) {
                // commit() writes synchronously; its boolean result is not checked, so only a
                // thrown exception turns the result into false.
                sp.edit().putString(key, value).commit();
            }
            flag = true;
            return flag;
        } catch (Exception e) {
            return flag;
        }
    }

    @Override
    public boolean commit(Map<String, String> params) {
        if (providerAvailable) {
            return commitMapToProvider(params);
        } else {
            return commitMapToPreferences(params);
        }
    }

    private boolean commitMapToProvider(Map<String, String> params) {
        boolean flag = false;
        ContentResolver cr = context.getContentResolver();
        if (cr == null)
            return false;

        Uri uri = Uri.parse(appsUri);
        // Converts the whole map into one ContentValues, so all pairs travel in a single insert; a
        // null conversion aborts with false before the provider is contacted.
        ContentValues values = DataUtils.toContentValues(params);
        if (values == null) {
            return false;
        }
        values.put(packageKey, packageName);

        Uri result = null;
        try {
            result = cr.insert(uri, values);
        } catch (Exception e) {
            if (e instanceof IllegalArgumentException) {
                logger.error("未安装mtms客户端");
            }
        }
        if (result != null) {
            flag = true;
        }
        return flag;
    }

    private boolean commitMapToPreferences(Map<String, String> params) {
        boolean flag = false;
        try {
            SharedPreferences sp = context.getSharedPreferences(paramsFileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // A null map throws here and the catch returns false; an empty map writes nothing and
            // returns true.
            for (String key : params.keySet()) {
                editor.putString(key, params.get(key));
            }
            editor.commit();
            flag = true;
        } catch (Exception e) {
            return flag;
        }
        return flag;
    }

    @Override
    public boolean delete() {
        if (providerAvailable) {
            return deleteAllFromProvider();
        } else {
            return clearPreferences();
        }
    }

    private boolean deleteAllFromProvider() {
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.parse(appsUri);
        if (cr == null) {
            return false;
        }
        int result = 0;
        try {
            // Passes the package name in the selection slot with no arguments, asking the provider
            // to drop every entry for this package. Only a reported count of exactly 1 counts as
            // success, so 0 or 3 both give false.
            result = cr.delete(uri, packageName, null);
        } catch (Exception e) {
            if (e instanceof IllegalArgumentException) {
                logger.error("未安装mtms客户端");
            }
        }
        return result == 1;
    }

    private boolean clearPreferences() {
        try {
            SharedPreferences sp = context.getSharedPreferences(paramsFileName, Context.MODE_PRIVATE);
            // Clears the whole file, including the fixed merchant, terminal and key-index values.
            sp.edit().clear().commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean delete(String key) {
        if (providerAvailable) {
            return deleteKeyFromProvider(key);
        } else {
            return deleteKeyFromPreferences(key);
        }
    }

    private boolean deleteKeyFromProvider(String key) {
        boolean flag = false;
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.parse(appsUri);
        if (cr == null) {
            return false;
        }

        if (key == null || "".equals(key)) {
            return flag;
        }

        int result = 0;
        try {
            // The single key is passed as the only selection argument, next to the package name in
            // the selection slot; success again means a reported count of exactly 1.
            result = cr.delete(uri, packageName, new String[]{key});
        } catch (Exception e) {
            if (e instanceof IllegalArgumentException) {
                logger.error("未安装mtms客户端");
            }
        }
        flag = result == 1;
        return flag;
    }

    private boolean deleteKeyFromPreferences(String key) {
        try {
            SharedPreferences sp = context.getSharedPreferences(paramsFileName, Context.MODE_PRIVATE);
            // SharedPreferences treats a null value as a removal, so the key disappears rather
            // than being stored as null.
            sp.edit().putString(key, null).commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean delete(List<String> keyList) {
        if (providerAvailable) {
            return deleteKeysFromProvider(keyList);
        } else {
            return deleteKeysFromPreferences(keyList);
        }
    }

    private boolean deleteKeysFromProvider(List<String> keyList) {
        boolean flag = false;
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.parse(appsUri);
        if (cr == null)
            return false;

        // A null array from the conversion returns false without contacting the provider.
        String[] keys = DataUtils.toStringArray(keyList);
        if (keys == null) {
            return false;
        }

        int result = 0;
        try {
            result = cr.delete(uri, packageName, keys);
        } catch (Exception e) {
            if (e instanceof IllegalArgumentException) {
                logger.error("未安装mtms客户端");
            }
        }
        flag = result == 1;
        return flag;
    }

    private boolean deleteKeysFromPreferences(List<String> keyList) {
        boolean flag = false;
        try {
            SharedPreferences sp = context.getSharedPreferences(paramsFileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            for (String key : keyList) {
                // As in single-key delete, the key is removed. Later queries return null, and
                // getAll no longer lists the key.
                editor.remove(key);
            }
            editor.commit();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            return flag;
        }
        return flag;
    }

    @Override
    public Map<String, String> query() {
        if (providerAvailable) {
            return queryAllFromProvider();
        } else {
            return queryAllFromPreferences();
        }
    }

    private Map<String, String> queryAllFromProvider() {
        Map<String, String> map = null;
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.parse(appsUri);
        if (cr == null) {
            return null;
        }

        Cursor cursor = null;
        try {
            // A null projection asks for every column for this package; rows are then read as key
            // in column 0 and value in column 1.
            cursor = cr.query(uri, null, packageName, null, null);
        } catch (Exception e) {
            if (e instanceof IllegalArgumentException) {
                logger.error("未安装mtms客户端");
            }
        }

        // A duplicate key in later rows overwrites the earlier value in the map.
        if (cursor != null && cursor.getCount() > 0) {
            map = new HashMap<String, String>();
            while (cursor.moveToNext()) {
                String key = cursor.getString(0);
                String value = cursor.getString(1);
                map.put(key, value);
            }
            cursor.close();
            return map;
        } else {
            // Null, not an empty map, is returned when the query failed or produced no rows.
            return map;
        }
    }

    private Map<String, String> queryAllFromPreferences() {
        try {
            SharedPreferences sp = context.getSharedPreferences(paramsFileName, Context.MODE_PRIVATE);
            // getAll returns every stored entry; the cast assumes all values were written as
            // strings, which holds for the commit paths in this class.
            return (Map<String, String>) sp.getAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String query(String key) {
        if (providerAvailable) {
            return queryFromProvider(key);
        } else {
            return queryFromPreferences(key);
        }
    }

    private String queryFromProvider(String key) {
        String value = null;
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.parse(appsUri);
        if (cr == null) {
            return null;
        }

        // Only null is rejected here; an empty key is still sent to the provider.
        if (key == null) {
            return null;
        }

        Cursor cursor = null;
        try {
            // The requested key is sent as the projection, but the result is still collected from
            // every returned row.
            cursor = cr.query(uri, new String[]{key}, packageName, null, null);
        } catch (Exception e) {
            if (e instanceof IllegalArgumentException) {
                logger.error("未安装mtms客户端");
            }
        }

        Map<String, String> map = null;
        if (cursor != null && cursor.getCount() > 0) {
            map = new HashMap<String, String>();

            while (cursor.moveToNext()) {
                String k = cursor.getString(0);
                String v = cursor.getString(1);
                map.put(k, v);
            }
            cursor.close();
        }
        // Only the row whose key equals the requested key is used; values for other keys in the
        // cursor are ignored, and a missing key gives null.
        if (map != null)
            value = map.get(key);
        return value;
    }

    private String queryFromPreferences(String key) {
        String value = null;
        try {
            SharedPreferences sp = context.getSharedPreferences(paramsFileName, Context.MODE_PRIVATE);
            // Null or empty keys return null without reading the file.
            if (key == null || "".equals(key)) {
                return value;
            }
            value = sp.getString(key, null);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Map<String, String> query(List<String> keyList) {
        if (providerAvailable) {
            return queryKeysFromProvider(keyList);
        } else {
            return queryKeysFromPreferences(keyList);
        }
    }

    private Map<String, String> queryKeysFromProvider(List<String> keyList) {
        Map<String, String> map = null;
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.parse(appsUri);
        if (cr == null)
            return null;

        String[] keys = DataUtils.toStringArray(keyList);
        // A null or empty key list returns null rather than an empty map.
        if (keys == null || keys.length == 0) {
            return null;
        }

        Cursor cursor = null;
        try {
            cursor = cr.query(uri, keys, packageName, null, null);
        } catch (Exception e) {
            if (e instanceof IllegalArgumentException) {
                logger.error("未安装mtms客户端");
            }
        }

        if (cursor != null && cursor.getCount() > 0) {
            map = new HashMap<String, String>();
            while (cursor.moveToNext()) {
                String k = cursor.getString(0);
                String v = cursor.getString(1);
                map.put(k, v);
            }
            cursor.close();
            return map;
        } else {
            return map;
        }
    }

    private Map<String, String> queryKeysFromPreferences(List<String> keyList) {
        try {
            // Returns null for a null or empty list, matching the provider path.
            if (keyList == null || keyList.size() == 0) {
                return null;
            }

            SharedPreferences sp = context.getSharedPreferences(paramsFileName, Context.MODE_PRIVATE);
            Map<String, String> map = new HashMap<String, String>();
            for (String key : keyList) {
                // Blank keys are skipped, while absent keys are still put with a null value. For
                // example ["a", "", "b"] with only a="1" stored yields {a=1, b=null}.
                if (key == null || "".equals(key))
                    continue;
                map.put(key, sp.getString(key, null));
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Map<String, String> getParamsByOnlineUpdate() {
        // No preferences fallback exists for this data; without the provider the result is always
        // null.
        if (!providerAvailable)
            return null;

        Map<String, String> map = null;
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.parse(appOnlineUpdateUri);
        if (cr == null)
            return null;

        Cursor cursor = null;
        try {
            cursor = cr.query(uri, null, packageName, null, null);
        } catch (Exception e) {
            if (e instanceof IllegalArgumentException) {
                logger.error("未安装mtms客户端");
            }
        }

        String hex = null;
        if (cursor != null && cursor.getCount() > 0) {
            // Only column 1 of the last row survives, so with several rows the final one wins.
            while (cursor.moveToNext()) {
                hex = cursor.getString(1);
            }
            cursor.close();
        }
        if (hex == null) {
            return map;
        }
        // The hex text is turned back into raw bytes, and ParamsParser.parse turns those bytes
        // into the returned map.
        byte[] contentBytes = DataUtils.hexToBytes(hex);
        map = ParamsParser.parse(contentBytes);
        return map;
    }

    @Override
    public String getMerchantNumber() {
        // Returns null when the key was never set, in either backend.
        return query(merchantNumberKey);
    }

    @Override
    public boolean setMerchantNumber(String merchantNumber) {
        // Only one or more ASCII digits pass: "123" is stored, while "12a", "" and null return
        // false without writing.
        if (merchantNumber == null || !merchantNumber.matches("[0-9]+"))
            return false;
        return commit(merchantNumberKey, merchantNumber);
    }

    @Override
    public String getTerminalNumber() {
        return query(terminalNumberKey);
    }

    @Override
    public boolean setTerminalNumber(String terminalNumber) {
        // Letters and digits only, at least one character: "T01" passes, "T-01" is rejected.
        if (terminalNumber == null || !terminalNumber.matches("[a-zA-Z0-9]+"))
            return false;
        return commit(terminalNumberKey, terminalNumber);
    }

    @Override
    public int getMtkIndex() {
        String index = query(tmkIndexKey);
        int result = 0;
        // A stored "12" gives 12; a missing value or one with non-digits such as "-1" or "ab"
        // gives 0.
        if (index != null && index.matches("[0-9]+"))
            result = Integer.valueOf(index);
        return result;
    }

    @Override
    public boolean setMtkIndex(int index) {
        // Accepts 0 to 255 inclusive and stores the decimal text, so 7 becomes "7" and 256 returns
        // false without writing.
        if (index < 0 || index > 255) {
            return false;
        }
        return commit(tmkIndexKey, String.valueOf(index));
    }

    /**
     * Availability probe used only by the constructor; returns the first row's column 1, or null
     * on a null resolver, an exception or no rows.
     */
    private String queryAppsInfoValue(Context context) {
        String value = null;
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.parse(appsInfoUri);
        if (cr == null)
            return null;

        Cursor cursor = null;
        try {
            // Uses the context's own package name here, not the packageName field passed to the
            // constructor.
            cursor = cr.query(uri, null, context.getPackageName(), null, null);
        } catch (Exception e) {
            if (e instanceof IllegalArgumentException) {
                logger.error("未安装mtms客户端");
            }
        }

        // only the first row is read
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToNext();
            value = cursor.getString(1);
            cursor.close();
        }

        return value;
    }
}
