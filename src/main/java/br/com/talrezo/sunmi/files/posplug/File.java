/*
 * Exposes the file operations as static HW_ entry points, each forwarding its arguments unchanged
 * to one shared Files instance and returning that instance's codes as they are.
 */
package br.com.talrezo.sunmi.files.posplug;

import android.content.Context;

import br.com.talrezo.sunmi.files.implementation.Files;

public class File {


    private static Files files;

    /**
     * Must be called before any HW_ method, since they all dereference files; calling it again
     * replaces the instance and its Context.
     */
    public static void iniciaArquivos(Context pContexto) {
        files = new Files(pContexto);
    }

    public static int HW_iFileDel(String pNomeArquivo) {
        return files.fileDel(pNomeArquivo);
    }

    public static long HW_iFileSize(String pNomeArquivo) {
        return files.fileSize(pNomeArquivo);
    }

    public static int HW_iFileReadEx(String pNomeArquivo, long pOffSetLen, int pSizeParaLer, byte[] pBufRet) {
        return files.fileReadEx(pNomeArquivo,pOffSetLen,pSizeParaLer,pBufRet);
    }
    public static int HW_iFileWriteEx(String pNomeArquivo, long pOffSetLen, int pSizeParaEscrever, byte[] pBufRet){
        return files.fileWriteEx(pNomeArquivo,pOffSetLen,pSizeParaEscrever,pBufRet);
    }
    public static int HW_iFileReadFromAssets(String pNomeArquivo, long pOffSetLen, int pSizeParaLer, byte[] pBufRet){
        return files.fileReadFromAssets(pNomeArquivo,pOffSetLen,pSizeParaLer,pBufRet);
    }

    public static int HW_iFileSizeFromAssets(String pNomeArquivo) {
        return files.fileSizeFromAssets(pNomeArquivo);
    }
}
