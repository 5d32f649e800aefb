/*
 * Stand-in for androidx.fragment's DialogFragment: the framework's android.app.DialogFragment, shown through
 * the androidx-style FragmentTransaction the callers hold.
 */
package androidx.fragment.app;

/**
 * Extends the framework DialogFragment, not an androidx Fragment as AndroidX does.
 */
public class DialogFragment extends android.app.DialogFragment {

    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction.transaction, tag);
    }
}
