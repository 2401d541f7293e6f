package com.sydelin.virtualsignage.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * (In progress.)
 */
public class DotsPageIndicator extends View {

    public DotsPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotalNoOfDots(int totalNoOfDots) {
    }

    public void setActiveDot(int activeDot) {
    }

    public void setDotSpacing(int dotSpacing) {
    }
}
