package com.telmezo.android.radio.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import com.telmezo.android.R;
import com.telmezo.android.radio.common.PlayButton;
import com.telmezo.android.radio.drawable.CircularDrawable;
import com.telmezo.android.radio.drawable.CircularSpinnerDrawable;

/**
 * Button with three states: playing, paused, buffering.
 * The button icon has to be a layer-list defining the following items:
 * - wait icon (displayed while buffering, together with the progress indicator)
 * - play icon (displayed while paused)
 * - pause icon (displayed while playing)
 *
 *  <layer-list xmlns:android="http://schemas.android.com/apk/res/android" >
 *      <item android:id="@+id/fab_play_icon" ...../>
 *      <item android:id="@+id/fab_pause_icon"..../>
 *      <item android:id="@+id/fab_wait_icon" .../>
 *  </layer-list>
 *
 */

public class FabPlayButton extends ImageButton implements PlayButton {

    private CircularSpinnerDrawable _drawableProgress;
    private Drawable _drawableProgressBg;
    private Drawable _drawablePlay;
    private Drawable _drawableWait;
    private Drawable _drawablePause;
    private int _progressWidth;
    private State _state;
    /**
     * Global alpha in 0..255, applied as a multiplier to every icon and to the progress drawables.
     */
    private int _globalAlpha;

    public FabPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        _init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The progress ring is drawn up to _progressWidth outside the view bounds, so the parent
        // must not clip it.
        if(getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup)getParent()).setClipChildren(false);
        }
    }

    private void _init() {
        // In the layout editor no drawables are built; draw, onSizeChanged and onVisibilityChanged
        // check for this.
        if (isInEditMode()) {
            return;
        }

        LayerDrawable icon = (getDrawable() instanceof LayerDrawable ? (LayerDrawable) getDrawable() : null);

        // All three item ids must be in the layer-list, since each found layer is mutated with no
        // null check.
        _drawablePlay = (icon != null ? icon.findDrawableByLayerId(R.id.fab_play_icon).mutate() : null);
        _drawableWait = (icon != null ? icon.findDrawableByLayerId(R.id.fab_wait_icon).mutate() : null);
        _drawablePause = (icon != null ? icon.findDrawableByLayerId(R.id.fab_pause_icon).mutate() : null);

        _progressWidth = getResources().getDimensionPixelSize(R.dimen.fab_progress_width);

        // The callback routes the spinner's invalidations to this view; verifyDrawable accepts it
        // so they trigger a redraw.
        _drawableProgress = new CircularSpinnerDrawable(ContextCompat.getColor(getContext(), R.color.fab_progress_color), Color.TRANSPARENT, _progressWidth);
        _drawableProgress.setCallback(this);

        _drawableProgressBg = new CircularDrawable(ContextCompat.getColor(getContext(), R.color.fab_progress_bg_color));

        // Set max alpha for the button
        _globalAlpha = 255;

        // Set the default button state, starting from paused
        setState(State.PAUSED, false);
    }

    @Override
    public void draw(Canvas canvas) {
        if(isInEditMode()) {
            super.draw(canvas);
            return;
        }

        // Render the progress background at first, to render it
        // below both the progress and the button itself
        _drawableProgressBg.draw(canvas);

        // Then render the progress
        _drawableProgress.draw(canvas);

        // Render the button
        super.draw(canvas);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Null in edit mode, where _init returns early.
        if(_drawableProgress == null) {
            return;
        }

        // Start progress animation only if the view is
        // now visible and it's displaying buffering state
        if(getState() == State.BUFFERING && visibility == VISIBLE) {
            _drawableProgress.start();
        }
        else {
            _drawableProgress.stop();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (isInEditMode()) {
            return;
        }

        State state = _state;

        // Ring bounds depend on the view size, so they are recomputed here. With equal states the
        // fraction is 1 when buffering and 0 otherwise.
        _setProgressSize(_getWaitDrawableSize(state, state, 1f));
    }

    @Override
    public void setAlpha(int alpha) {
        // Passing the current state as both previous and new shows only the current icon. The
        // given alpha also becomes the global alpha.
        State state = _state;

        int playAlpha = _getPlayDrawableAlpha(state, state, 1f);
        int waitAlpha = _getWaitDrawableAlpha(state, state, 1f);
        int pauseAlpha = _getPauseDrawableAlpha(state, state, 1f);

        _setIconsAlpha(playAlpha, waitAlpha, pauseAlpha, alpha);
    }

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        // The two progress drawables belong to this view, so their invalidations must redraw it.
        if(_drawableProgress == drawable) {
            return true;
        }

        if(_drawableProgressBg == drawable) {
            return true;
        }

        return super.verifyDrawable(drawable);
    }

    @Override
    public State getState() {
        return _state;
    }

    public void setState(State state) {
        setState(state, true);
    }

    @Override
    public void setState(final State state, boolean animate) {
        // Do nothing if the new state is the same
        if(_state == state) {
            return;
        }

        // Refer to the previous state
        final State prevState = _state;

        // Store the new state
        _state = state;

        // Start the progress only if the buffering
        // state is enabled
        if(getState() == State.BUFFERING) {
            // The spinner runs only while buffering, whether or not the state change is animated.
            _drawableProgress.start();
        }
        else {
            _drawableProgress.stop();
        }

        // Do not animate state change?
        if(!animate) {
            setRotation(_getRotation(state));
            _setIconsAlpha(
                _getPlayDrawableAlpha(prevState, state, 1f),
                _getWaitDrawableAlpha(prevState, state, 1f),
                _getPauseDrawableAlpha(prevState, state, 1f),
                _globalAlpha
            );
            _setProgressSize(_getWaitDrawableSize(prevState, state, 1f));

            return;
        }

        // Animate state change
        ValueAnimator colorAnimation = ValueAnimator.ofFloat(0f, 1f);

        // Add a listener to change icons alpha
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                _setIconsAlpha(
                    _getPlayDrawableAlpha(prevState, state, animation.getAnimatedFraction()),
                    _getWaitDrawableAlpha(prevState, state, animation.getAnimatedFraction()),
                    _getPauseDrawableAlpha(prevState, state, animation.getAnimatedFraction()),
                    _globalAlpha
                );

                // The ring grows out from behind the button when entering BUFFERING and shrinks
                // back when leaving it.
                _setProgressSize(_getWaitDrawableSize(prevState, state, animation.getAnimatedFraction()));
            }
        });

        // Create the animation with rotation
        animate()
            .rotation(_getRotation(state))
            // Run the icons animation alongside this one, with the same duration
            .setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The icon animation takes the rotation's duration, so both end together.
                    colorAnimation.setDuration(animation.getDuration());
                    colorAnimation.start();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Abort also the color animation.
                    colorAnimation.cancel();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            })
            .start();
    }

    /**
     * Buffering and playing share the same rotated pose, so switching between them rotates
     * nothing.
     */
    private float _getRotation(State state) {
        switch(state) {
            case BUFFERING:
            case PLAYING:
                return 90f;
            case PAUSED:
            default:
                return 0f;
        }
    }

    /**
     * The icon of the new state fades in and the icon of the previous state fades out; any other
     * icon is 0. Going PAUSED to PLAYING at fraction 0.25 gives play round(0.75 * 255) = 191.
     */
    private int _getPlayDrawableAlpha(State prevState, State newState, float fraction) {
        if(newState == State.PAUSED) {
            // Keep the fraction as is, prevState could be equals to newState
        }
        else if(prevState == State.PAUSED) {
            fraction = 1f - fraction;
        }
        else {
            fraction = 0f;
        }

        return Math.round(fraction * 255f);
    }

    /**
     * Same rule for the pause icon; going PAUSED to PLAYING at fraction 0.25 gives pause
     * round(0.25 * 255) = 64.
     */
    private int _getPauseDrawableAlpha(State prevState, State newState, float fraction) {
        if(newState == State.PLAYING) {
            // Keep the fraction as is, prevState could be equals to newState
        }
        else if(prevState == State.PLAYING) {
            fraction = 1f - fraction;
        }
        else {
            fraction = 0f;
        }

        return Math.round(fraction * 255f);
    }

    private int _getWaitDrawableAlpha(State prevState, State newState, float fraction) {
        if(newState == State.BUFFERING) {
            // Keep the fraction as is, prevState could be equals to newState
        }
        else if(prevState == State.BUFFERING) {
            fraction = 1f - fraction;
        }
        else {
            fraction = 0f;
        }

        return Math.round(fraction * 255f);
    }

    /**
     * Also stores alpha as the global alpha, so each call replaces it.
     */
    private void _setIconsAlpha(int play, int wait, int pause, int alpha) {
        // Keep the global alpha and use it
        // as a multiplier to icons alpha
        _globalAlpha = alpha;
        float alphaMultiplier = alpha / 255f;

        if(_drawablePlay != null) {
            _drawablePlay.setAlpha(Math.round(play * alphaMultiplier));
        }

        if(_drawableWait != null) {
            _drawableWait.setAlpha(Math.round(wait * alphaMultiplier));
        }

        // The ring and its background fade together with the wait icon.
        _drawableProgress.setAlpha(Math.round(wait * alphaMultiplier));
        _drawableProgressBg.setAlpha(Math.round(wait * alphaMultiplier));

        if(_drawablePause != null) {
            _drawablePause.setAlpha(Math.round(pause * alphaMultiplier));
        }
    }

    /**
     * Ring expansion in 0..1, following the same fade-in and fade-out rule as the wait icon alpha.
     */
    private float _getWaitDrawableSize(State prevState, State newState, float fraction) {
        if(newState == State.BUFFERING) {
            // Keep the fraction as is, prevState could be equals to newState
        }
        else if(prevState == State.BUFFERING) {
            fraction = 1f - fraction;
        }
        else {
            fraction = 0f;
        }

        return fraction;
    }

    private void _setProgressSize(float fraction) {
        // Width 56 px, _progressWidth 4 px: fraction 1 gives bounds (-4, -4, 60, 60), and fraction
        // 0 gives the view's own bounds, hidden behind the button.
        int left = Math.round(-_progressWidth * fraction);
        int top = Math.round(-_progressWidth * fraction);
        int right = Math.round(getWidth() + _progressWidth * fraction);
        int bottom = Math.round(getHeight() + _progressWidth * fraction);

        _drawableProgress.setBounds(left, top, right, bottom);
        _drawableProgressBg.setBounds(left, top, right, bottom);
    }
}
