/*
 * Keeps a frame layout at a fixed width-to-height ratio. The constructor reads the ratio and two
 * flags from XML attributes, and onMeasure uses them. It derives one side from the other side's
 * available size, can shrink both to stay inside the limits, and then measures the children with
 * exact sizes.
 */
package com.telmezo.android.radio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.telmezo.android.radio.R;

/**
 * Frame layout, which could fit the screen but maintain size ratio.
 */

public class FixedRatioFrameLayout extends FrameLayout {

    private float _widthRatio;
    private float _heightRatio;
    private boolean _heightBased;
    private boolean _noOverflow;

    public FixedRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Set default variables
        _widthRatio = _heightRatio = 1;
        _heightBased = false;
        _noOverflow = false;

        // Initialize them from attributes
        _initFromAttributes(attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int MAX_WIDTH = MeasureSpec.getSize(widthMeasureSpec);
        int MAX_HEIGHT = MeasureSpec.getSize(heightMeasureSpec);
        int finalWidth;
        int finalHeight;

        // With heightBased, width follows height. For example, available height 400 with
        // widthRatio 16 and heightRatio 9 gives a width of round(400*16/9) = 711.
        if (_heightBased) {
            finalWidth = Math.round(MAX_HEIGHT * _widthRatio / _heightRatio);
            // With noOverflow, a derived width above the available width is clamped. With 600
            // available, the width becomes 600 and the height becomes round(600*9/16) = 338, so
            // the ratio holds.
            if (_noOverflow && finalWidth > MAX_WIDTH) {
                finalHeight = Math.round(MAX_WIDTH * _heightRatio / _widthRatio);
                finalWidth = MAX_WIDTH;
            } else {
                finalHeight = MAX_HEIGHT;
            }
        } else {
            // By default height follows width, mirroring the branch above.
            finalHeight = Math.round(MAX_WIDTH * _heightRatio / _widthRatio);
            if (_noOverflow && finalHeight > MAX_HEIGHT) {
                finalWidth = Math.round(MAX_HEIGHT * _widthRatio / _heightRatio);
                finalHeight = MAX_HEIGHT;
            } else {
                finalWidth = MAX_WIDTH;
            }
        }
        // EXACTLY specs make the computed size final for this layout and its children.
        super.onMeasure(MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Read component attributes from the xml.
     * @param attrs AttributeSet
     */
    private void _initFromAttributes(AttributeSet attrs) {
        TypedArray styles = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.FixedRatioFrameLayout, 0, 0);

        try {
            _widthRatio = styles.getFloat(R.styleable.FixedRatioFrameLayout_widthRatio, 1f);
            _heightRatio = styles.getFloat(R.styleable.FixedRatioFrameLayout_heightRatio, 1f);
            _heightBased = styles.getBoolean(R.styleable.FixedRatioFrameLayout_heightBased, false);
            _noOverflow = styles.getBoolean(R.styleable.FixedRatioFrameLayout_noOverflow, false);
        } finally {
            styles.recycle();
        }
    }
}
