// Stand-in for the support library's android.support.v7.widget.LinearLayoutManager; the one in
// android-all (com.android.internal.widget.LinearLayoutManager) does all the work.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends com.android.internal.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
