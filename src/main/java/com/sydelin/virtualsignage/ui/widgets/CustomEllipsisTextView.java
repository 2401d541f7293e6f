package com.sydelin.virtualsignage.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;

/**
 * TextView that cuts text longer than maxLines lines and ends the last visible line with a dark
 * gray ellipsis string.
 */
public class CustomEllipsisTextView extends TextView {
    private static final int MAX_LINE = 3;
    private static final String ELLIPSIZE_STRING = "... See More";

    private String mOriginalText;
    private int maxLines = MAX_LINE;
    private String ellipsis = ELLIPSIZE_STRING;

    public CustomEllipsisTextView(Context context) {
        super(context);
    }

    // Used when inflated from a layout; the text view style is the one TextView itself takes.
    public CustomEllipsisTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }


    /**
     * This constructor reads the custom attributes; the one-argument constructor keeps the
     * defaults of 3 lines and "... See More".
     */
    public CustomEllipsisTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEllipsize(null);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CustomEllipsisTextView, 0, 0);
        try {
            // Get max lines set or set default
            maxLines = typedArray.getInt(R.styleable.CustomEllipsisTextView_ellipsisMaxLines, MAX_LINE);
            // Get the ellipsis string set or keep default
            String ellipsisString = typedArray.getString(R.styleable.CustomEllipsisTextView_ellipsisText);
            if (ellipsisString != null) {
                ellipsis = ellipsisString;
            }
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading an attribute
            // throws.
            typedArray.recycle();
        }
    }
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // mOriginalText is overwritten on every setText call, including the shortened text set
        // from onMeasure.
        mOriginalText = String.valueOf(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after the normal measure so the layout's line breaks are known; text within
        // maxLines is left untouched.
        if (getLayout() != null && getLayout().getLineCount() > maxLines  ) {
            int start = getLayout().getLineStart(0);
            int end = getLayout().getLineEnd(maxLines-1);
            String text = getText().toString().substring(start, end);
            // Visible text too short to hold the ellipsis is left whole.
            if(!TextUtils.isEmpty(text) && text.length() > 2 + ellipsis.length()) {
                // Cut the visible text so the ellipsis fits at the end of the last line
                text = text.substring(0, text.length() - 2 - ellipsis.length());
                final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(text);
                spannableStringBuilder.append(" ");
                SpannableString spannableString = new SpannableString(ellipsis);
                spannableString.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0,ellipsis.length(), 0);
                spannableStringBuilder.append(spannableString);
                setText(spannableStringBuilder);
                // Measures again because the text changed; the shortened text fits in maxLines, so
                // the nested onMeasure does not shorten it again.
                this.measure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
