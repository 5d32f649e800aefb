/*
 * Runs the library's start-up when the provider is created. It readies the files first, then hands
 * RegistroBibliotecaPinpad a PPCompImplementation built on the application context. The data
 * methods only return empty answers.
 */
package br.com.talrezo.sunmi.ppcomp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import br.com.talrezo.sunmi.bibliotecapinpad.RegistroBibliotecaPinpad;
import br.com.talrezo.sunmi.files.posplug.File;

/**
 * Início da biblioteca P2: Android cria o provider ao iniciar o processo; onCreate prepara os arquivos e
 * registra o PPCompImplementation usado por GestaoBibliotecaPinpad. Os métodos de dados não são usados.
 */
public class Content extends ContentProvider {

    @Override
    public boolean onCreate() {
        // The application context lives as long as the process, so objects built here do not hold
        // on to the provider's narrower context.
        Context context = getContext().getApplicationContext();
        // A LinkageError from either step, such as UnsatisfiedLinkError when the native library is
        // missing, ends start-up with false, and this call then registers no implementation.
        try {
            // The files are set up before registration, so they exist by the time the
            // implementation is handed over.
            File.iniciaArquivos(context);
            RegistroBibliotecaPinpad.informaClassesBiblioteca(new PPCompImplementation(context));
            return true;
        } catch (LinkageError e) {
            // biblioteca nativa PPComp ausente neste aparelho
            return false;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
