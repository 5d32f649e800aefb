/*
 * Stand-in for androidx.fragment's FragmentManager: hands on to the framework's android.app.FragmentManager
 * of the activity. Only the member the pinpad drivers call.
 */
package androidx.fragment.app;

public class FragmentManager {
    private final android.app.FragmentManager fragmentManager;

    public FragmentManager(android.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(fragmentManager.beginTransaction());
    }
}
