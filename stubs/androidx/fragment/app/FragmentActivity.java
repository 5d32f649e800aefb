/*
 * Stand-in for androidx.fragment's FragmentActivity (an android.app.Activity here): zxing-android-embedded's
 * IntentIntegrator names it (Fragment.getActivity()), so the class must exist for IntentIntegrator to load.
 * Its support fragment manager hands on to the framework's fragment manager.
 */
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // A new wrapper on each call, where AndroidX returns the activity's one manager.
        return new FragmentManager(getFragmentManager());
    }
}
