// Stand-in for the support library's android.support.v4.view.ViewPager. The pager that
// android-all already holds (com.android.internal.widget.ViewPager) does the work; it takes a
// single page change listener, so addOnPageChangeListener keeps a list here and passes each
// event on to every listener in it.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

public class ViewPager extends com.android.internal.widget.ViewPager {

    private ArrayList<OnPageChangeListener> mOnPageChangeListeners;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        if (mOnPageChangeListeners == null) {
            mOnPageChangeListeners = new ArrayList<>();
            // A later setOnPageChangeListener call replaces this dispatcher and silences every
            // added listener; the library's pager keeps both.
            setOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    for (int i = 0; i < mOnPageChangeListeners.size(); i++) {
                        mOnPageChangeListeners.get(i).onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    for (int i = 0; i < mOnPageChangeListeners.size(); i++) {
                        mOnPageChangeListeners.get(i).onPageSelected(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    for (int i = 0; i < mOnPageChangeListeners.size(); i++) {
                        mOnPageChangeListeners.get(i).onPageScrollStateChanged(state);
                    }
                }
            });
        }
        mOnPageChangeListeners.add(listener);
    }
}
