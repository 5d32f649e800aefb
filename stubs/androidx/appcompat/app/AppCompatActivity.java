/*
 * Stand-in for androidx.appcompat's AppCompatActivity (AndroidX is not served by the registries this build reaches).
 * Only the members the project's screens call; the support action bar is the framework's action bar.
 */
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        // Null is ignored, where AppCompat would clear the toolbar action bar.
        if (toolbar != null) {
            setActionBar(toolbar);
        }
    }
}
