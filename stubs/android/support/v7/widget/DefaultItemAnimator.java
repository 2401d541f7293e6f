// Stand-in for the support library's android.support.v7.widget.DefaultItemAnimator; the one in
// android-all (com.android.internal.widget.DefaultItemAnimator) does all the work.
package android.support.v7.widget;

public class DefaultItemAnimator extends com.android.internal.widget.DefaultItemAnimator {
}
