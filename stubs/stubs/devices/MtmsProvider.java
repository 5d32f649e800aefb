/*
 * Keeps each package's parameters in a sorted map chosen by the selection: inserts on a path
 * ending in /apps store every value but PACKAGE_KEY, other inserts go to reports, query returns
 * key/value rows limited to the projection's keys, and delete removes the listed keys or all of
 * them.
 */
package stubs.devices;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the terminal manager (MTMS) app's content provider, authority
 * com.newland.mtms.provider: keeps each app's parameters (selection = the app's package) and
 * answers with key/value rows; apps_info.properties says the provider is there. Not the vendor's
 * code.
 */
public class MtmsProvider extends ContentProvider {
    public static final String AUTHORITY = "com.newland.mtms.provider";
    private static final String PACKAGE_KEY = "PACKAGE_KEY";

    private final Map<String, Map<String, String>> params = new HashMap<>();
    /** Rows of app events and device states the apps reported, as "path key=value...". */
    public final java.util.List<String> reports = new java.util.ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    private Map<String, String> of(String pkg) {
        Map<String, String> map = params.get(pkg);
        if (map == null) {
            map = new TreeMap<>();
            params.put(pkg, map);
        }
        return map;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"key", "value"});
        if (uri.getPath().endsWith("apps_info.properties")) {
            cursor.addRow(new Object[]{"version", "1"});
            return cursor;
        }
        Map<String, String> map = of(selection);
        List<String> keys = projection == null ? null : Arrays.asList(projection);
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (keys == null || keys.contains(e.getKey())) {
                cursor.addRow(new Object[]{e.getKey(), e.getValue()});
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!uri.getPath().endsWith("/apps")) {
            reports.add(uri.getLastPathSegment() + " " + values);
            return uri;
        }
        String pkg = values.getAsString(PACKAGE_KEY);
        for (String key : values.keySet()) {
            if (!PACKAGE_KEY.equals(key)) {
                of(pkg).put(key, values.getAsString(key));
            }
        }
        return Uri.withAppendedPath(uri, pkg);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Map<String, String> map = of(selection);
        int before = map.size();
        if (selectionArgs == null) {
            map.clear();
        } else {
            for (String key : selectionArgs) {
                map.remove(key);
            }
        }
        return before - map.size();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
