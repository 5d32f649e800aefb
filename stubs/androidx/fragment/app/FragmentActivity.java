/*
 * Stand-in for androidx.fragment's FragmentActivity (an android.app.Activity here): zxing-android-embedded's
 * IntentIntegrator names it (Fragment.getActivity()), so the class must exist for IntentIntegrator to load.
 */
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
