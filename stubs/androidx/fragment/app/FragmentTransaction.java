/*
 * Stand-in for androidx.fragment's FragmentTransaction: wraps the framework's android.app.FragmentTransaction,
 * which DialogFragment.show commits.
 */
package androidx.fragment.app;

public class FragmentTransaction {
    final android.app.FragmentTransaction transaction;

    /**
     * No add, replace or commit here, unlike AndroidX's transaction.
     */
    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }
}
