// Stand-in for the support library's android.support.v4.view.PagerAdapter. The pager adapter
// that android-all already holds (com.android.internal.widget.PagerAdapter) does all the work.
package android.support.v4.view;

public abstract class PagerAdapter extends com.android.internal.widget.PagerAdapter {
}
