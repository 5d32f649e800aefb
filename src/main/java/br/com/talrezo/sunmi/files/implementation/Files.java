/*
 * Reads, writes, sizes and deletes files in the app's private files directory, and reads byte
 * ranges of APK assets by first copying each asset into the cache directory. Public methods report
 * failure as negative ReturnCodes values instead of throwing. They return XPLG_INVPARAM for a
 * negative offset, POS_FILE_ERR when a file or asset can't be found or sized, and POS_HWERR on an
 * IOException while reading or writing.
 */
package br.com.talrezo.sunmi.files.implementation;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import br.com.talrezo.sunmi.posplug.bas.ReturnCodes;

public class Files {

    private static String TAG = "Files";
    private Context mContexto;



    public Files(Context pContexto) {
        this.mContexto = pContexto;
    }


    private void fechaArquivo(Closeable pArquivo) throws IOException {
        pArquivo.close();
    }

    private File obtemStreamArquivo(String pNomeArquivo) {
        return mContexto.getFileStreamPath(pNomeArquivo);
    }

    /**
     * Returns the file already positioned at the offset, and the caller must close it.
     */
    private RandomAccessFile openFile(String pNomeArquivo, String pMode, long pLenOffSet) throws IOException {
        RandomAccessFile vArquivo = new RandomAccessFile(obtemStreamArquivo(pNomeArquivo), pMode);
        vArquivo.seek(pLenOffSet);
        return vArquivo;
    }

    public int fileDel(String pNomeArquivo) {
        int res = ReturnCodes.POS_FILE_ERR;
        try {
            mContexto.deleteFile(pNomeArquivo);
            res = 0;
        } catch (Exception ex) {
            res = ReturnCodes.POS_FILE_ERR;
        }
        return res;
    }

    public long fileSize(String pNomeArquivo) {
        long vLenArquivo;

        try {
            File vArquivoStream = obtemStreamArquivo(pNomeArquivo);
            if (null == vArquivoStream) {
                return 0;
            }
            // A missing name yields length 0, the same as an empty file, and any throwable yields
            // POS_FILE_ERR.
            vLenArquivo = vArquivoStream.getAbsoluteFile().length();
        } catch (Throwable throwable) {
            vLenArquivo = ReturnCodes.POS_FILE_ERR;
        }
        return vLenArquivo;
    }

    public int fileReadEx(String pNomeArquivo, long pOffSetLen, int pSizeParaLer, byte[] pBufRet) {

        if (pOffSetLen < 0) return ReturnCodes.XPLG_INVPARAM;
        int res = ReturnCodes.POS_FILE_ERR;

        // Reading happens only when the file has content and the offset lies inside it; otherwise
        // res stays POS_FILE_ERR.
        if ((fileSize(pNomeArquivo) > 0) && (pOffSetLen < fileSize(pNomeArquivo))) {

            try (RandomAccessFile vArquivo = openFile(pNomeArquivo, "r", pOffSetLen)) {
                // Returns the count actually read, which can be less than requested: a 100-byte
                // file read from offset 90 for 20 bytes gives 10.
                res = vArquivo.read(pBufRet, 0, pSizeParaLer);
            } catch (IOException e) {
                e.printStackTrace();
                res = ReturnCodes.POS_HWERR;
            }

        }
        return res;

    }

    public int fileWriteEx(String pNomeArquivo, long pOffSetLen, int pSizeParaEscrever, byte[] pBufRet) {

        if (pOffSetLen < 0) return ReturnCodes.XPLG_INVPARAM;
        int res;
        try (

                RandomAccessFile vArquivo = openFile(pNomeArquivo, "rw", pOffSetLen)) {


            // Mode rw creates the file if it is absent, and writing past the current end extends
            // it.
            vArquivo.write(pBufRet, 0, pSizeParaEscrever);
            res = 0;

        } catch (IOException e) {
            e.printStackTrace();
            res = ReturnCodes.POS_HWERR;
        }
        return res;

    }

    public int fileSizeFromAssets(String pNomeArquivo) {
        int res = ReturnCodes.POS_FILE_ERR;

        // An unknown asset name makes open fail, which returns POS_FILE_ERR after logging.
        try (InputStream vInput = mContexto.getAssets().open(pNomeArquivo)) {
            res = vInput.available();
        } catch (IOException e) {
            res = ReturnCodes.POS_FILE_ERR;
            Log.d(TAG, "Error on fileSizeFromAssets", e);
        }
        return res;
    }

    private File copyFilefromAssetsToInternalStorage(String pArquivo) {

        File vArquivoLocal = null;
        File vInternalPath = mContexto.getCacheDir();
        // Only the part after the last slash names the cache copy, so assets with the same base
        // name in different folders share one cached file.
        String vNome = pArquivo.substring(pArquivo.lastIndexOf('/') + 1);

        vArquivoLocal = new File(vInternalPath, vNome);

        // An existing cached file is reused as it is, without comparing it to the asset, so an
        // asset is copied again only after its cache file is gone.
        if (vArquivoLocal.exists() && !vArquivoLocal.isDirectory()) {
            Log.d(TAG, "File Exists -> " + vNome);
        } else {
            Log.d(TAG, "Copy File to Cache-> " + vNome);
            // Começa a cópia do arquivo
            try (InputStream vInput = (mContexto.getAssets().open(pArquivo));
                 OutputStream vSaida = new FileOutputStream(vArquivoLocal)) {

                // The copy reads in chunks until the end of the asset is reached.
                byte[] vBuffer = new byte[8192];
                int vLidos;
                while ((vLidos = vInput.read(vBuffer)) != -1) {
                    vSaida.write(vBuffer, 0, vLidos);
                }
            } catch (IOException e) {
                Log.d(TAG, "Error on file copy -> " + e.getMessage());
                vArquivoLocal = null;
            }
        }
        return vArquivoLocal;

    }

    public int fileReadFromAssets(String pNomeArquivo, long pOffSetLen, int pSizeParaLer, byte[] pBufRet) {

        int res;
        File vArquivo = copyFilefromAssetsToInternalStorage(pNomeArquivo);

        if (vArquivo == null) {
            return ReturnCodes.POS_FILE_ERR;
        }

        try (RandomAccessFile vReadFileFromAssets = new RandomAccessFile(vArquivo, "r")) {
            // Unlike fileReadEx, the offset is not checked here. A negative offset makes seek
            // throw and yields POS_HWERR, and one at or past the end makes read return -1.
            vReadFileFromAssets.seek(pOffSetLen);
            res = vReadFileFromAssets.read(pBufRet, 0, pSizeParaLer);
        } catch (IOException e) {
            e.printStackTrace();
            res = ReturnCodes.POS_HWERR;
        }

        return res;
    }
}
