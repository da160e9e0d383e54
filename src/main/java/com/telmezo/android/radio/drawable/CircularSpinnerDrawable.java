/*
 * Draws an indeterminate spinner: an arc whose start rotates steadily while its length repeatedly
 * grows and shrinks, over an optional full background ring. Two ObjectAnimators drive it through
 * Property objects. One takes the global angle to 360 over 2 s linearly, forever. The other takes
 * the sweep to 300 over 0.6 s with deceleration, forever. Each sweep repeat flips between growing
 * and shrinking mode, and entering growing mode advances a 60-degree offset. draw() combines
 * angle, sweep, offset and mode into one arc, and start() and stop() guard both animators with the
 * running flag.
 */
package com.telmezo.android.radio.drawable;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * An indeterminate circular spinner drawable, with an optional background ring.
 */
public class CircularSpinnerDrawable extends Drawable implements Animatable {

  /**
   * Lets ObjectAnimator read and write the global angle; the setter invalidates, so every
   * animation frame triggers a redraw.
   */
  private final Property mAngleProperty =
      new Property<CircularSpinnerDrawable, Float>(Float.class, "angle") {
        @Override
        public Float get(CircularSpinnerDrawable drawable) {
          return drawable.getCurrentGlobalAngle();
        }

        @Override
        public void set(CircularSpinnerDrawable drawable, Float value) {
          drawable.setCurrentGlobalAngle(value);
        }
      };

  private final Property mSweepProperty =
      new Property<CircularSpinnerDrawable, Float>(Float.class, "arc") {
        @Override
        public Float get(CircularSpinnerDrawable drawable) {
          return drawable.getCurrentSweepAngle();
        }

        @Override
        public void set(CircularSpinnerDrawable drawable, Float value) {
          drawable.setCurrentSweepAngle(value);
        }
      };

  private final Paint mFgPaint;
  private final float mBorderWidth;
  private final RectF fBounds = new RectF();
  /**
   * Stays null when bgColor is Color.TRANSPARENT, and draw() then skips the ring.
   */
  private Paint mBgPaint;
  // The current offset for the start angle
  private float mCurrentGlobalAngle;
  // the current offset for the sweep angle
  private float mCurrentSweepAngle;
  // whether the progress bar is growing (true) or shrinking (false)
  private boolean mModeAppearing;
  // true if the animator has been started
  private boolean mRunning;
  private ObjectAnimator mObjectAnimatorAngle;
  private ObjectAnimator mObjectAnimatorSweep;

  public CircularSpinnerDrawable(int fgColor, int bgColor, float mBorderWidth) {
    super();
    this.mBorderWidth = mBorderWidth;
    this.mFgPaint = new Paint();
    mFgPaint.setAntiAlias(true);
    mFgPaint.setStyle(Paint.Style.STROKE);
    mFgPaint.setStrokeWidth(mBorderWidth);
    mFgPaint.setColor(fgColor);
    if (bgColor != Color.TRANSPARENT) {
      mBgPaint = new Paint();
      mBgPaint.setAntiAlias(true);
      mBgPaint.setStyle(Paint.Style.STROKE);
      mBgPaint.setStrokeWidth(mBorderWidth);
      mBgPaint.setColor(bgColor);
    }
    setupAnimations();
  }

  private static final Interpolator ANGLE_INTERPOLATOR = new LinearInterpolator();

  private void setupAnimations() {
    // With only an end value, the animator reads its start from the property getter when it starts
    // (0 on a fresh drawable) and restarts from that value on each repeat.
    mObjectAnimatorAngle =
        ObjectAnimator.ofFloat(this, mAngleProperty, 360f);
    mObjectAnimatorAngle.setInterpolator(ANGLE_INTERPOLATOR);
    mObjectAnimatorAngle.setDuration(2000L);
    mObjectAnimatorAngle.setRepeatMode(ValueAnimator.RESTART);
    mObjectAnimatorAngle.setRepeatCount(ValueAnimator.INFINITE);

    mObjectAnimatorSweep =
        ObjectAnimator.ofFloat(this, mSweepProperty, 300f);
    // SWEEP_INTERPOLATOR is declared further down, but statics are set when the class loads,
    // before any constructor runs, so it is already non-null here.
    mObjectAnimatorSweep.setInterpolator(SWEEP_INTERPOLATOR);
    mObjectAnimatorSweep.setDuration(600L);
    mObjectAnimatorSweep.setRepeatMode(ValueAnimator.RESTART);
    mObjectAnimatorSweep.setRepeatCount(ValueAnimator.INFINITE);
    mObjectAnimatorSweep.addListener(
        new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animation) {}

          @Override
          public void onAnimationEnd(Animator animation) {}

          @Override
          public void onAnimationCancel(Animator animation) {}

          @Override
          public void onAnimationRepeat(Animator animation) {
            // Fires every 600 ms, at the point where the sweep jumps from 300 back to 0.
            toggleAppearingMode();
          }
        });
  }

  private void toggleAppearingMode() {
    mModeAppearing = !mModeAppearing;
    // Stepping the offset by 60 keeps the arc continuous across the switch. Shrinking ends at
    // start G-off+300 with length 30. Growing then begins at G-(off+60) with length 30, which is
    // the same arc modulo 360. Example: offset 300 becomes 0 after the wrap.
    if (mModeAppearing) mCurrentGlobalAngleOffset = (mCurrentGlobalAngleOffset + 60) % 360;
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    // Only the foreground arc gets the filter here and the alpha below; the background ring keeps
    // its paint unchanged.
    mFgPaint.setColorFilter(cf);
  }

  @Override
  public void setAlpha(int alpha) {
    mFgPaint.setAlpha(alpha);
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public void draw(Canvas canvas) {
    if (mBgPaint != null) {
      canvas.drawArc(fBounds, 0, 360, false, mBgPaint);
    }
    // Growing mode holds the tail at G-offset while the length runs 30 to 330 as sweep goes 0 to
    // 300. Shrinking mode moves the tail forward by the sweep while the head stays at
    // G-offset+330. MIN_SWEEP_ANGLE is why the arc never drops below 30 degrees.
    float startAngle = mCurrentGlobalAngle - mCurrentGlobalAngleOffset;
    float sweepAngle;
    if (mModeAppearing) {
      sweepAngle = mCurrentSweepAngle + MIN_SWEEP_ANGLE;
    } else {
      startAngle += mCurrentSweepAngle;
      // Sweep 0 gives 330 degrees and sweep 300 gives 30.
      sweepAngle = 360 - mCurrentSweepAngle - MIN_SWEEP_ANGLE;
    }
    canvas.drawArc(fBounds, startAngle, sweepAngle, false, mFgPaint);
  }

  private static final Interpolator SWEEP_INTERPOLATOR = new DecelerateInterpolator();
  private static final float MIN_SWEEP_ANGLE = 30;
  private float mCurrentGlobalAngleOffset;

  /**
   * @return the current global angle
   */
  public float getCurrentGlobalAngle() {
    return mCurrentGlobalAngle;
  }

  /** @param mCurrentGlobalAngle the global angle to be set */
  public void setCurrentGlobalAngle(float mCurrentGlobalAngle) {
    this.mCurrentGlobalAngle = mCurrentGlobalAngle;
    invalidateSelf();
  }

  /**
   * @return the current sweep angle
   */
  public float getCurrentSweepAngle() {
    return mCurrentSweepAngle;
  }

  /** @param mCurrentSweepAngle the angle to set */
  public void setCurrentSweepAngle(float mCurrentSweepAngle) {
    this.mCurrentSweepAngle = mCurrentSweepAngle;
    invalidateSelf();
  }

  // indicator for whether the animation is running
  @Override
  public boolean isRunning() {
    return mRunning;
  }

  @Override
  public void start() {
    // Calling start() while running does nothing, so the animators are never restarted from a
    // stale state.
    if (isRunning()) {
      return;
    }
    mRunning = true;
    mObjectAnimatorAngle.start();
    mObjectAnimatorSweep.start();
    invalidateSelf();
  }

  @Override
  public void stop() {
    if (!isRunning()) {
      return;
    }
    mRunning = false;
    // cancel() leaves both angles where they are, so the redraw shows the arc frozen at its last
    // position.
    mObjectAnimatorAngle.cancel();
    mObjectAnimatorSweep.cancel();
    invalidateSelf();
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    // The stroke is centred on the oval, so each side is inset by half the stroke plus half a
    // pixel to keep the ring inside the bounds: stroke 4 on bounds 0..100 gives 2.5..97.5.
    fBounds.left = bounds.left + mBorderWidth / 2f + .5f;
    fBounds.right = bounds.right - mBorderWidth / 2f - .5f;
    fBounds.top = bounds.top + mBorderWidth / 2f + .5f;
    fBounds.bottom = bounds.bottom - mBorderWidth / 2f - .5f;
  }
}
