/*
 * Stand-in for androidx.appcompat's AppCompatDialog: a framework Dialog under the AndroidX name.
 */
package androidx.appcompat.app;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain Dialog, without the AppCompat theme or delegate.
 */
public class AppCompatDialog extends Dialog {

    public AppCompatDialog(Context context) {
        super(context);
    }
}
