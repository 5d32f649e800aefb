/*
 * Sends certificate files to the provider's security URI, removes them by file name, and reads
 * them back as streams. Bytes travel as hex text: both commit overloads encode with
 * DataUtils.bytesToHex, and query decodes with hexToBytes into a ByteArrayInputStream. Every
 * request carries the calling app's package name. There is no local fallback, so any failure to
 * reach the provider gives false or null.
 */
package com.newland.mtms.imp;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.newland.mtms.imp.params.DataUtils;
import com.newland.mtms.imp.params.TagLogger;
import com.newland.mtms.inf.ISecurityCerManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

public class SecurityCertManager implements ISecurityCerManager {
    private TagLogger logger = new TagLogger(getClass());
    private Context context;
    /**
     * The single URI used for every insert, delete and query in this class.
     */
    private final String securityUri = "content://com.newland.mtms.provider/newland/mtms/security";

    public SecurityCertManager(Context context) {
        this.context = context;
    }

    @Override
    public boolean commit(File file) {
        boolean flag = false;
        ContentResolver cr = context.getContentResolver();

        if (cr == null)
            return false;

        Uri uri = Uri.parse(securityUri);
        // A null or nonexistent file returns false before any read.
        if (file == null || !file.exists()) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("SECURITY_FILE_KEY", file.getName());
        // A null read result aborts with false and sends nothing to the provider.
        byte[] bytes = DataUtils.readFileBytes(file);
        if (bytes == null) {
            return false;
        }
        // The file content goes as hex text under this key, paired with the file name under
        // SECURITY_FILE_KEY.
        values.put("SECURITY_FILE_DATA_KEY", DataUtils.bytesToHex(bytes));
        values.put("PACKAGE_KEY", context.getPackageName());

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

    @Override
    public boolean commit(String fileName, byte[] certData) {
        boolean flag = false;
        ContentResolver cr = context.getContentResolver();

        if (cr == null)
            return false;

        // Unlike the File overload, this one also rejects empty data, so a zero-length array
        // returns false.
        if (fileName == null || "".equals(fileName)) {
            return flag;
        }

        if (certData == null || certData.length == 0) {
            return flag;
        }

        Uri uri = Uri.parse(securityUri);
        ContentValues values = new ContentValues();
        values.put("SECURITY_FILE_KEY", fileName);
        values.put("SECURITY_FILE_DATA_KEY", DataUtils.bytesToHex(certData));
        values.put("PACKAGE_KEY", context.getPackageName());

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

    @Override
    public boolean delect(String fileName) {
        boolean flag = false;
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.parse(securityUri);
        // A null resolver or a blank file name returns false without contacting the provider.
        if (cr == null || fileName == null || "".equals(fileName)) {
            return false;
        }

        int result = 0;
        try {
            result = cr.delete(uri, context.getPackageName(), new String[]{fileName});
        } catch (Exception e) {
            if (e instanceof IllegalArgumentException) {
                logger.error("未安装mtms客户端");
            }
        }
        // Success means the provider reported exactly one removed row; 0 or several give false.
        flag = result == 1;
        return flag;
    }

    @Override
    public InputStream query(String fileName) {
        InputStream inputStream = null;
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.parse(securityUri);

        if (cr == null || fileName == null || "".equals(fileName)) {
            return null;
        }

        Cursor cursor = null;
        try {
            // The file name is sent as the projection and the package name as the selection.
            cursor = cr.query(uri, new String[]{fileName}, context.getPackageName(), null, null);
        } catch (Exception e) {
            if (e instanceof IllegalArgumentException) {
                logger.error("未安装mtms客户端");
            }
        }

        String hex = null;
        if (cursor != null && cursor.getCount() > 0) {
            // Only column 1 is read, and with several rows the last row's hex wins.
            while (cursor.moveToNext()) {
                hex = cursor.getString(1);
            }
            cursor.close();
        }
        if (hex == null) {
            return null;
        }
        // The whole certificate is decoded into memory; the returned stream reads from that array
        // and needs no provider access afterwards.
        byte[] data = DataUtils.hexToBytes(hex);
        inputStream = new ByteArrayInputStream(data);

        return inputStream;
    }
}
