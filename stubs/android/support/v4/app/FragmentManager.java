// Stand-in for the support library's android.support.v4.app.FragmentManager: wraps the activity's
// android.app.FragmentManager and hands each call on to it.
package android.support.v4.app;

public class FragmentManager {

    private final android.app.FragmentManager mFragmentManager;

    FragmentManager(android.app.FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(mFragmentManager.beginTransaction());
    }

    public int getBackStackEntryCount() {
        return mFragmentManager.getBackStackEntryCount();
    }

    /**
     * Gives the platform entry type, not the library's own.
     */
    public android.app.FragmentManager.BackStackEntry getBackStackEntryAt(int index) {
        return mFragmentManager.getBackStackEntryAt(index);
    }

    public void popBackStack() {
        mFragmentManager.popBackStack();
    }
}
