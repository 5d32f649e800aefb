/*
 * Builds login Intents that name LoginActivity by a class-name string, and defines the Credentials
 * type that signInWithCredential accepts. DefaultCredential is a plain holder whose fields are set
 * only in its constructors.
 */
package br.com.minonia.mobile.libctfclient.sdk;

import android.content.Context;
import android.content.Intent;

public class MinoniaAuth {
    private Context mContext;

    /**
     * Protected, so code outside this package must subclass to create an instance.
     */
    protected MinoniaAuth(Context aContext) {
        this.mContext = aContext;
    }

    /**
     * Exibe a tela de Login
     */
    public Intent createDefaultLoginIntent() {
        Intent lIntent = new Intent();
        // setClassName with a string avoids a compile-time reference to the activity, so a wrong
        // name only fails when the Intent is started.
        lIntent.setClassName(mContext, "br.com.minonia.libctfclient.ui.LoginActivity");
        return lIntent;
    }

    /**
     * Exibe a tela de Login com suporte a MultiECs
     */
    public Intent createDefaultLoginMultiECIntent() {
        Intent lIntent = new Intent();
        // The only difference from createDefaultLoginIntent is the boolean extra MULTI_EC set to
        // true.
        lIntent.putExtra("MULTI_EC", true);
        lIntent.setClassName(mContext, "br.com.minonia.libctfclient.ui.LoginActivity");
        return lIntent;
    }

    public void logout() {

    }

    public void signInWithCredential(Credentials aCredenciais) {

    }

    /**
     * Marker interface with no methods; any implementation can be passed to signInWithCredential.
     */
    public interface Credentials {

    }

    public static class DefaultCredential implements Credentials {
        private String identifier;
        private String username;
        private String password;
        private String storeCode;

        /**
         * With this constructor, storeCode stays null, and getStoreCode then returns null.
         */
        public DefaultCredential(String aIdentifier, String aUsername, String aPassword) {
            this.identifier = aIdentifier;
            this.username = aUsername;
            this.password = aPassword;
        }

        public DefaultCredential(String aIdentifier, String aUsername, String aPassword, String aStoreCode) {
            this.identifier = aIdentifier;
            this.username = aUsername;
            this.password = aPassword;
            this.storeCode = aStoreCode;
        }

        public String getIdentifier() {
            return identifier;
        }

        public String getPassword() {
            return password;
        }

        public String getStoreCode() {
            return storeCode;
        }

        public String getUsername() {
            return username;
        }
    }
}
