/*
 * Uses a content provider's onCreate as a startup hook. It saves the application, initializes the
 * file and user modules, and registers the pinpad implementation with the library registry, in
 * that order. The data operations return only null or zero, so the provider serves no data.
 */
package br.com.talrezo.gpos720;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import br.com.talrezo.files.posplug.File;
import br.com.talrezo.alvonia.bibliotecapinpad.RegistroBibliotecaPinpad;
import br.com.talrezo.user.posplug.User;

public class Content extends ContentProvider {
    
    private static Application application;
    
    /**
     * Valid only after onCreate has stored the application; until then application is null.
     */
    public static Context getAppContext() {
        return application.getApplicationContext();
    }
    
    @Override
    public boolean onCreate() {
        application = (Application) getContext().getApplicationContext();
        try {
            File.iniciaArquivos( application );
            User.iniciaModuloUser( null, application );
            RegistroBibliotecaPinpad.informaClassesBiblioteca( PPCompImpl.getInstance() );
            return true;
        } catch ( NoClassDefFoundError e ) {
            return false;
        }
    }
    
    @Override
    public int delete( Uri uri, String string, String[] array ) {
        return 0;
    }
    
    @Override
    public String getType( Uri uri ) {
        return null;
    }
    
    @Override
    public Uri insert( Uri uri, ContentValues values ) {
        return null;
    }
    
    @Override
    public Cursor query( Uri uri, String[] array, String string, String[] array3, String string1 ) {
        return null;
    }
    
    @Override
    public int update( Uri uri, ContentValues values, String string, String[] array ) {
        return 0;
    }
}
