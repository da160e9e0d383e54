/*
 * A TextView that stores the full text it is given and displays a copy cut with a trailing
 * ellipsis to fit its width times its maximum line count. The maximum line count is read from
 * android:maxLines and kept in sync through setMaxLines. Whenever the width changes, the stored
 * full text is passed through setText again, so the text is truncated anew from the original
 * rather than from an earlier truncated copy.
 */
package com.telmezo.android.radio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class EllipsizedTextView extends TextView
{
    private int mMaxLines;
    private CharSequence mFullText;

    public EllipsizedTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public EllipsizedTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // If maxLines is not set in XML, the count defaults to 1.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{ android.R.attr.maxLines }, defStyle, 0);
        mMaxLines = a.getInteger(0, 1);
        a.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // The full text is set again on a width change so the ellipsis is recomputed; a width
        // of 0 is skipped.
        if (w > 0 && oldw != w) {
            setText(mFullText != null ? mFullText : getText());
        }
    }

    @Override
    public void setMaxLines(int maxLines)
    {
        super.setMaxLines(maxLines);
        // The stored count sets the ellipsis budget for the next setText; it does not re-truncate
        // the text already shown.
        mMaxLines = maxLines;
    }

    @Override
    public void setText(CharSequence text, BufferType type)
    {
        // Truncation happens only when the width is known and the line count is at most 100.
        // During construction the width is 0, so text passes through unchanged.
        boolean canFit = getWidth() != 0 && mMaxLines <= 100;
        // The untruncated text is kept so that onSizeChanged can truncate again from the full
        // original.
        mFullText = text;

        // The budget is a single-line width: for example, 300 px wide with maxLines 2 cuts the
        // text at the end to fit 600 px of one-line width.
        super.setText(canFit ? TextUtils.ellipsize(text, getPaint(), getWidth() * mMaxLines, TextUtils.TruncateAt.END, false, null) : text, type);
    }
}
