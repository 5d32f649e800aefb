/*
 * Every entry point goes to the one FileStorage that iniciaArquivos stores in a static field.
 * Before that call files is null, so every entry throws NullPointerException. Calling
 * iniciaArquivos again replaces the storage for all callers.
 */
package br.com.talrezo.files.posplug;

import android.content.Context;

import br.com.talrezo.files.storage.FileStorage;

/**
 * Static file entry points the native pinpad library calls by name, over one shared FileStorage
 * (the app's files directory and assets). iniciaArquivos must run first.
 */
public class File {

    private static FileStorage files;

    public static void iniciaArquivos(Context pContexto) {
        files = new FileStorage(pContexto);
    }

    public static int HW_iFileDel(String pNomeArquivo) {
        return files.deleteFile(pNomeArquivo);
    }

    public static long HW_iFileSize(String pNomeArquivo) {
        return files.fileSize(pNomeArquivo);
    }

    /**
     * Offset and size pass through unchanged, and the return codes are FileStorage's own, for this
     * and the other read and write calls.
     */
    public static int HW_iFileReadEx(String pNomeArquivo, long pOffSetLen, int pSizeParaLer, byte[] pBufRet) {
        return files.readAt(pNomeArquivo, pOffSetLen, pSizeParaLer, pBufRet);
    }

    public static int HW_iFileWriteEx(String pNomeArquivo, long pOffSetLen, int pSizeParaEscrever, byte[] pBufRet) {
        return files.writeAt(pNomeArquivo, pOffSetLen, pSizeParaEscrever, pBufRet);
    }

    public static int HW_iFileReadFromAssets(String pNomeArquivo, long pOffSetLen, int pSizeParaLer, byte[] pBufRet) {
        return files.readAssetAt(pNomeArquivo, pOffSetLen, pSizeParaLer, pBufRet);
    }

    public static int HW_iFileSizeFromAssets(String pNomeArquivo) {
        return files.assetSize(pNomeArquivo);
    }
}
