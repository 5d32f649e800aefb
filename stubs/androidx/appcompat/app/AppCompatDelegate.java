/*
 * Stand-in for androidx.appcompat's AppCompatDelegate: create() hands back a delegate for the activity; the
 * framework's own window and action bar do the work.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatDelegate {

    public static AppCompatDelegate create(Activity activity, Object callback) {
        // Activity and callback are ignored; the delegate is bound to nothing.
        return new AppCompatDelegate();
    }
}
