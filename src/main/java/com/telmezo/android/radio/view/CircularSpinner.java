/*
 * A view that draws an animated circular spinner by using a CircularSpinnerDrawable as its own
 * background. Colours and border width come from the CircularSpinner styleable attributes when the
 * view is constructed. The animation is started and stopped to match visibility and window
 * attachment, so it only runs while the view is both attached and visible.
 */
package com.telmezo.android.radio.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telmezo.android.R;
import com.telmezo.android.radio.drawable.CircularSpinnerDrawable;

public class CircularSpinner extends View {
    private CircularSpinnerDrawable _drawableProgress;
    private int _fgColor;
    private int _bgColor;
    private int _borderWidth;

    public CircularSpinner(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        _initFromAttributes(attrs);
    }

    private void _initFromAttributes(AttributeSet attrs)
    {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                com.telmezo.android.radio.R.styleable.CircularSpinner,
                0, 0);

        Resources r = getResources();

        try {
            // Attribute index 1 is the foreground colour and falls back to the app accent colour;
            // index 0 is the background and falls back to 0, which is fully transparent.
            _fgColor = a.getColor(1, ContextCompat.getColor(getContext(), R.color.accent));
            _bgColor = a.getColor(0, 0);
            // The default border is 4 dp converted to pixels and truncated by the int cast; at a
            // density of 2.625, for example, 10.5 px becomes 10.
            _borderWidth = a.getDimensionPixelSize(2, Math.round((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, r.getDisplayMetrics())));
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            a.recycle();
        }

        _drawableProgress = new CircularSpinnerDrawable(_fgColor, _bgColor, _borderWidth);
        setBackground(_drawableProgress);

        // The spinner starts at once only if the view is already visible when built; otherwise the
        // attach or visibility callbacks start it later.
        if (getVisibility() == VISIBLE) {
            _drawableProgress.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Detaching stops the drawable, so a re-attached visible view has to start it again here.
        if (null != _drawableProgress && getVisibility() == VISIBLE) {
            _drawableProgress.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (_drawableProgress != null) {
            _drawableProgress.stop();
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility){
        super.onVisibilityChanged(changedView, visibility);

        // Returns early while the drawable has not been created yet.
        if (_drawableProgress == null) {
            return;
        }

        // Any value other than VISIBLE, whether INVISIBLE or GONE, stops the animation.
        if (visibility == View.VISIBLE) {
            _drawableProgress.start();
        } else {
            _drawableProgress.stop();
        }
    }
}
