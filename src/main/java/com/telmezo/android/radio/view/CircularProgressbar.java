/*
 * Custom view that draws a progress ring: a full track ring in the background colour with the
 * progress arc over it, both using one stroke width taken from resources. setMax and setProgress
 * only store values and invalidate. onDraw turns them into the arc's sweep on each frame.
 */
package com.telmezo.android.radio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telmezo.android.R;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to max, over a faint full ring.
 */
public class CircularProgressbar extends View {
    private final Paint _trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint _progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF _oval = new RectF();
    /**
     * Always at least 1, so onDraw never divides by zero.
     */
    private long _max = 1;
    private long _progress;

    public CircularProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = getResources().getDimension(R.dimen.fab_progress_width);
        _initPaint(_trackPaint, ContextCompat.getColor(context, R.color.fab_progress_bg_color), width);
        _initPaint(_progressPaint, ContextCompat.getColor(context, R.color.fab_progress_color), width);
    }

    private void _initPaint(Paint paint, int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
    }

    public void setMax(long max) {
        // A zero or negative max becomes 1.
        _max = Math.max(1, max);
        invalidate();
    }

    public void setProgress(long progress) {
        _progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval, so insetting by half its width keeps the whole ring
        // inside the view bounds.
        float inset = _progressPaint.getStrokeWidth() / 2f;
        _oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(_oval, 0, 360, false, _trackPaint);
        // The arc starts at -90 degrees, which is the top. Progress is capped at max, so 30 of 120
        // sweeps 90 degrees and anything past max draws the full ring.
        canvas.drawArc(_oval, -90, 360f * Math.min(_progress, _max) / _max, false, _progressPaint);
    }
}
