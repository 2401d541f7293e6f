package com.sydelin.virtualsignage.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, centred in the view; the dot of the page in front is filled, the
 * others are hollow.
 */
public class DotsPageIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTotalNoOfDots;
    private int mActiveDot;
    private int mDotSpacing;

    public DotsPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.DKGRAY);
        // Only the hollow dots' outlines use this 2 px width.
        mPaint.setStrokeWidth(2);
    }

    public void setTotalNoOfDots(int totalNoOfDots) {
        mTotalNoOfDots = totalNoOfDots;
        invalidate();
    }

    public void setActiveDot(int activeDot) {
        mActiveDot = activeDot;
        invalidate();
    }

    /**
     * @param dotSpacing the space between two dots in pixels
     */
    public void setDotSpacing(int dotSpacing) {
        mDotSpacing = dotSpacing;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dots are half the view's height across and centred vertically.
        float radius = getHeight() / 4f;
        float step = 2 * radius + mDotSpacing;
        // For example, width 200, height 20, spacing 10 and 3 dots give radius 5 and step 20, so x
        // = (200 - 60 + 10) / 2 + 5 = 80. The centres are 80, 100 and 120, and the row spans 75 to
        // 125 around the middle at 100.
        float x = (getWidth() - step * mTotalNoOfDots + mDotSpacing) / 2 + radius;
        for (int i = 0; i < mTotalNoOfDots; i++) {
            // An active index outside 0 to count-1 leaves every dot hollow, and a count of 0 draws
            // nothing.
            mPaint.setStyle(i == mActiveDot ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, mPaint);
        }
    }
}
