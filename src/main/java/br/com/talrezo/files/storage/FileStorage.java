/*
 * Reads and writes files in the app's private storage at byte offsets, and reads bundled assets
 * the same way after copying each one into the cache directory. Private files are resolved with
 * Context.getFileStreamPath and opened with RandomAccessFile at the requested offset. Errors come
 * back as negative codes rather than exceptions: -8 for a negative offset, -212 for a missing,
 * empty or unreachable file, and -205 for an I/O failure during access.
 */
package br.com.talrezo.files.storage;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public final class FileStorage {
    private static String LOG_TAG = "Files";
    private Context context;

    public FileStorage(Context context) {
        this.context = context;
    }

    private File resolveFile(String path) {
        return context.getFileStreamPath(path);
    }

    private RandomAccessFile openAt(String path, String mode, long offset) throws IOException {
        File file = resolveFile(path);
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, mode);
        randomAccessFile.seek(offset);
        return randomAccessFile;
    }

    /**
     * Returns 0 whether or not a file was removed, because the boolean from Context.deleteFile is
     * not checked; -212 only if the call throws.
     */
    public final int deleteFile(String path) {
        try {
            context.deleteFile(path);
            return 0;
        } catch (Exception ignored) {
            return -212;
        }
    }

    /**
     * A file that does not exist has length 0 through File.length, so it is reported as 0 rather
     * than as an error.
     */
    public final long fileSize(String path) {
        try {
            File file = resolveFile(path);
            return file == null ? 0 : file.getAbsoluteFile().length();
        } catch (Throwable t) {
            return -212;
        }
    }

    public final int readAt(String path, long offset, int length, byte[] buffer) {
        if (offset < 0) {
            return -8;
        }
        // Example: for a 10-byte file, offset 10 gives -212, while offset 7 with length 8 reads
        // and returns only 3. Size is looked up twice here.
        if (fileSize(path) <= 0 || offset >= fileSize(path)) {
            return -212;
        }
        try (RandomAccessFile randomAccessFile = openAt(path, "r", offset)) {
            return randomAccessFile.read(buffer, 0, length);
        } catch (IOException e) {
            e.printStackTrace();
            return -205;
        }
    }

    public final int writeAt(String path, long offset, int length, byte[] buffer) {
        if (offset < 0) {
            return -8;
        }
        // Mode "rw" creates the file when absent; seeking past the end and writing there extends
        // the file to offset + length.
        try (RandomAccessFile randomAccessFile = openAt(path, "rw", offset)) {
            randomAccessFile.write(buffer, 0, length);
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return -205;
        }
    }

    public final int assetSize(String assetPath) {
        try (InputStream input = context.getAssets().open(assetPath)) {
            // Takes InputStream.available() as the asset's size.
            return input.available();
        } catch (IOException e) {
            Log.d(LOG_TAG, "Error on fileSizeFromAssets", e);
            return -212;
        }
    }

    /**
     * Names the cache copy after the last path segment only, so "a/x.bin" becomes "x.bin", and a
     * path with no slash keeps its whole name. An existing file of that name is reused as-is,
     * without copying again. Returns null when the copy fails.
     */
    private File copyAssetToCache(String assetPath) {
        File cacheDir = context.getCacheDir();
        String fileName = assetPath.substring(assetPath.lastIndexOf('/') + 1);
        File file = new File(cacheDir, fileName);
        if (file.exists() && !file.isDirectory()) {
            Log.d(LOG_TAG, "File Exists -> ".concat(String.valueOf(fileName)));
        } else {
            Log.d(LOG_TAG, "Copy File to Cache-> ".concat(String.valueOf(fileName)));
            try (InputStream input = context.getAssets().open(assetPath);
                    OutputStream fileOutputStream = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, read);
                }
            } catch (IOException e) {
                Log.d(LOG_TAG, "Error on file copy -> " + e.getMessage());
                return null;
            }
        }
        return file;
    }

    /**
     * No offset check here, unlike readAt: a negative offset makes seek throw, which gives -205,
     * and an offset at or past the end makes read return -1.
     */
    public final int readAssetAt(String path, long offset, int length, byte[] buffer) {
        File cachedFile = copyAssetToCache(path);
        if (cachedFile == null) {
            return -212;
        }
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(cachedFile, "r")) {
            randomAccessFile.seek(offset);
            return randomAccessFile.read(buffer, 0, length);
        } catch (IOException e) {
            e.printStackTrace();
            return -205;
        }
    }
}
