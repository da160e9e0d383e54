/*
 * Draws a solid, anti-aliased circle in one colour, centred in its bounds, and applies the alpha
 * and colour filter it is given.
 */
package com.telmezo.android.radio.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A filled circle of one colour, as large as fits in its bounds.
 */
public class CircularDrawable extends Drawable {
    private final Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularDrawable(int color) {
        _paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The radius is half the shorter side: bounds at 0,0 of 100 by 60 give a circle of radius
        // 30 centred at (50, 30).
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, _paint);
    }

    @Override
    public void setAlpha(int alpha) {
        _paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        _paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the corners outside the circle stay unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
