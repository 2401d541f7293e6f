// Stand-in for the support library's android.support.v7.widget.RecyclerView. The RecyclerView that
// android-all already holds (com.android.internal.widget.RecyclerView) does all the work; Adapter,
// ViewHolder, LayoutManager, LayoutParams and State are its nested types, reached through this
// class. Its callbacks pass the internal RecyclerView type, so the three callback types the
// project's code works with (scroll listener, item decoration, item touch listener) are declared
// here with this class in their signatures, and the add* overloads below pass the internal calls
// on to them.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerView extends com.android.internal.widget.RecyclerView {

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnScrollListener(final OnScrollListener listener) {
        // The wrapper isn't kept, so this listener can't be removed again, unlike in the library.
        addOnScrollListener(new com.android.internal.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(com.android.internal.widget.RecyclerView recyclerView, int newState) {
                listener.onScrollStateChanged(RecyclerView.this, newState);
            }

            @Override
            public void onScrolled(com.android.internal.widget.RecyclerView recyclerView, int dx, int dy) {
                listener.onScrolled(RecyclerView.this, dx, dy);
            }
        });
    }

    public void addItemDecoration(final ItemDecoration decoration) {
        addItemDecoration(new com.android.internal.widget.RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, com.android.internal.widget.RecyclerView parent, State state) {
                decoration.onDraw(c, RecyclerView.this, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, com.android.internal.widget.RecyclerView parent,
                    State state) {
                decoration.getItemOffsets(outRect, view, RecyclerView.this, state);
            }
        });
    }

    public void addOnItemTouchListener(final OnItemTouchListener listener) {
        addOnItemTouchListener(new com.android.internal.widget.RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(com.android.internal.widget.RecyclerView rv, MotionEvent e) {
                return listener.onInterceptTouchEvent(RecyclerView.this, e);
            }

            @Override
            public void onTouchEvent(com.android.internal.widget.RecyclerView rv, MotionEvent e) {
                listener.onTouchEvent(RecyclerView.this, e);
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                listener.onRequestDisallowInterceptTouchEvent(disallowIntercept);
            }
        });
    }

    public abstract static class OnScrollListener {

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /**
     * Lacks onDrawOver, which the library's decoration also has and calls after drawing children.
     */
    public abstract static class ItemDecoration {

        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public interface OnItemTouchListener {

        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}
