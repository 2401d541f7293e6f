// Stand-in for the support library's android.support.v7.widget.GridLayoutManager; the one in
// android-all (com.android.internal.widget.GridLayoutManager) does all the work.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends com.android.internal.widget.GridLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
