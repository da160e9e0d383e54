package com.telmezo.android.radio.view;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import com.telmezo.android.R;
import com.telmezo.android.radio.util.BlenderColorFilter;

/**
 * ImageButton which can switches between two states, by animating two drawables and
 * background color. First drawable is used for "unchecked" state and it's usually a "+"
 * icon that becomes a "x" on click, which belongs to the second drawable.
 * <p>The button color is also animated from the default color to the checked state color.
 *
 * In order to use this button you have to pass a layerList as icon and defines items in
 * it as in the following example.
 *
 * <pre>
 *  {@code
 *  <layer-list xmlns:android="http://schemas.android.com/apk/res/android">
 *      <item android:id="@+id/fab_unchecked_icon" android:drawable="@drawable/btn_add_24dp_white" />
 *      <item android:id="@+id/fab_checked_icon" android:drawable="@drawable/btn_close_24dp_white" />
 *  </layer-list>
 *  }
 * </pre>
 *
 * This class is not using global alpha directly, but setImageAlpha method instead.
 * Use it to change globally the button alpha.
 */

public class FabCheckedButton extends ImageButton {

    /**
     * Button states.
     */
    public enum State {
        /**
         * Starts null, so the first setState call from _init is never skipped by the same-state
         * check.
         */
        CHECKED,
        NOT_CHECKED
    }

    private int _defaultElevation;
    private int _colorUnchecked;
    private int _colorChecked;
    private Drawable _drawableChecked;
    private Drawable _drawableUnchecked;
    private ArgbEvaluator _colorEvaluator;
    private State _state;
    /**
     * Icon alpha multiplier in 0..1, taken from the 0..255 image alpha and kept in the saved
     * state.
     */
    private float _globalAlpha;

    public FabCheckedButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        _init();
    }

    /**
     * Initialize view in a consistent way.
     */
    private void _init() {
        _defaultElevation = getResources().getDimensionPixelSize(R.dimen.fab_elevation_default);
        _colorUnchecked = ContextCompat.getColor(getContext(), R.color.fab_background_default);
        _colorChecked = ContextCompat.getColor(getContext(), R.color.fab_checked_bd_color);
        _colorEvaluator = new ArgbEvaluator();

        // Without a layer-list icon, both icon drawables stay null. Only scale, rotation,
        // elevation and background color then follow the state.
        LayerDrawable icon = (getDrawable() instanceof LayerDrawable ? (LayerDrawable) getDrawable() : null);

        // Both item ids must be in the layer-list, since the found layer is mutated with no null
        // check. mutate() keeps these alpha changes off other users of the same drawable resource.
        _drawableUnchecked = (icon != null ? icon.findDrawableByLayerId(R.id.fab_unchecked_icon).mutate() : null);
        _drawableChecked = (icon != null ? icon.findDrawableByLayerId(R.id.fab_checked_icon).mutate() : null);

        // Update global alpha according to image alpha
        _globalAlpha = getImageAlpha() / 255f;

        // Applied without animation so the button starts in its resting unchecked look.
        setState(State.NOT_CHECKED, false);
    }

    /**
     * Return button current state.
     * @return State
     */
    public State getState() {
        return _state;
    }

    /**
     * Set the button state.
     * By default the button state will be animated
     * @param state State
     */
    public void setState(State state) {
        setState(state, true);
    }

    /**
     * Set the button state.
     * @param state State
     * @param animate Whether state changes should be animated
     */
    public void setState(final State state, boolean animate) {
        int androidVersion = Build.VERSION.SDK_INT;

        // Do nothing if the state is already the same
        if(state == _state) return;

        // Store the new state
        _state = state;

        // Do not animate state changes?
        if(!animate) {
            // Jump straight to the end values; a fraction of 1 means the transition is complete.
            setScaleX(_getScale(state));
            setScaleY(_getScale(state));
            setRotation(_getRotation(state));
            _setColorBlend(_getColorBlend(state, 1f));
            _setIconsAlpha(_getUncheckedDrawableAlpha(state, 1f), _getCheckedDrawableAlpha(state, 1f));

            // translationZ exists only from Lollipop on.
            if (androidVersion >= Build.VERSION_CODES.LOLLIPOP) {
                setTranslationZ(_getTranslationZ(state));
            }

            return;
        }

        //
        // Animate state changes
        //

        // Create animator for the background color
        // and icons transitions
        ValueAnimator colorAnimation = ValueAnimator.ofFloat(0f, 1f);

        // Add a listener to change background color
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The fraction runs from 0 to 1 alongside the property animation below, driving
                // both the background color and the icon cross-fade.
                _setColorBlend(_getColorBlend(state, animation.getAnimatedFraction()));
                _setIconsAlpha(_getUncheckedDrawableAlpha(state, animation.getAnimatedFraction()), _getCheckedDrawableAlpha(state, animation.getAnimatedFraction()));
            }
        });

        // Create the animation with rotation and scale
        ViewPropertyAnimator animation = animate()
                .rotation(_getRotation(state))
                .scaleX(_getScale(state))
                .scaleY(_getScale(state))
                // Run the color animation alongside this one, with the same duration
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The duration is copied when the property animation starts, so color and
                        // icons finish together with rotation and scale.
                        colorAnimation.setDuration(animation.getDuration());
                        colorAnimation.start();
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) { }
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // Abort also the color animation.
                        colorAnimation.cancel();
                    }
                    @Override
                    public void onAnimationRepeat(Animator animation) { }
                });

        // Android L has build-in support for elevation
        if (androidVersion >= Build.VERSION_CODES.LOLLIPOP) {
            // Elevation is animated only where translationZ exists.
            animation.translationZ(_getTranslationZ(state));
        }

        // Start the animation
        animation.start();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superParcelable = super.onSaveInstanceState();

        SavedState savedState = new SavedState(superParcelable);
        savedState.buttonState = _state;
        savedState.buttonGlobalAlpha = _globalAlpha;

        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The incoming state is always the SavedState built in onSaveInstanceState.
        SavedState savedState = (SavedState)state;

        super.onRestoreInstanceState(savedState.getSuperState());
        // Restored without animation; nothing happens if it equals the current state.
        setState(savedState.buttonState, false);
        // Goes back through setImageAlpha so the icon alphas are recomputed; a saved 0.5 becomes
        // round(127.5) = 128.
        setImageAlpha(Math.round(savedState.buttonGlobalAlpha*255f));
    }

    /**
     * The checked button is drawn at half size.
     */
    private float _getScale(State state) {
        return (state == State.NOT_CHECKED ? 1f : 0.5f);
    }

    private float _getRotation(State state) {
        return (state == State.NOT_CHECKED ? 0f : 90f);
    }

    /**
     * Fraction for the evaluator, where 0 is the checked color and 1 the unchecked one. Moving to
     * NOT_CHECKED runs 0 to 1, and moving to CHECKED runs 1 to 0.
     */
    private float _getColorBlend(State state, float animatedFraction) {
        return (state == State.NOT_CHECKED ? animatedFraction : 1f - animatedFraction);
    }

    /**
     * The checked button loses its elevation.
     */
    private float _getTranslationZ(State state) {
        return (state == State.NOT_CHECKED ? _defaultElevation : 0f);
    }

    /**
     * Cross-fade. At fraction 0.25 toward CHECKED, the unchecked icon gets round(0.75 * 255) =
     * 191.
     */
    private int _getUncheckedDrawableAlpha(State state, float fraction) {
        return Math.round((state == State.NOT_CHECKED ? fraction : 1f - fraction) * 255f);
    }

    /**
     * Mirror of the unchecked alpha. At fraction 0.25 toward CHECKED this gives round(0.25 * 255)
     * = 64.
     */
    private int _getCheckedDrawableAlpha(State state, float fraction) {
        return Math.round((state == State.NOT_CHECKED ? 1f - fraction : fraction) * 255f);
    }

    private void _setColorBlend(float fraction) {
        Number value = (Number)_colorEvaluator.evaluate(fraction, _colorChecked, _colorUnchecked);
        BlenderColorFilter filter = new BlenderColorFilter(_colorUnchecked, value.intValue());

        // The color goes on as a filter over the existing background drawable, which must be set.
        // A new filter is built on each animation frame.
        getBackground().setColorFilter(filter);
    }

    private void _setIconsAlpha(int unchecked, int checked) {
        if(_drawableUnchecked != null) {
            // Each 0..255 icon alpha is scaled by the global alpha; 200 at 0.5 gives 100.
            _drawableUnchecked.setAlpha(Math.round(unchecked * _globalAlpha));
        }

        if(_drawableChecked != null) {
            _drawableChecked.setAlpha(Math.round(checked * _globalAlpha));
        }
    }

    /**
     * Override default implementation to change icons drawables alpha value.
     * @param alpha int
     */
    @Override
    public void setImageAlpha(int alpha) {
        // Update the global alpha
        _globalAlpha = alpha / 255f;

        // Only the icon of the current state is shown
        State state = _state;
        // The icon of the other state stays at 0.
        int uncheckedAlpha = 0;
        int checkedAlpha = 0;

        if(state == State.NOT_CHECKED) {
            uncheckedAlpha = _getUncheckedDrawableAlpha(state, 1f);
        }

        else if(state == State.CHECKED) {
            checkedAlpha = _getCheckedDrawableAlpha(state, 1f);
        }

        // Update icons alpha
        _setIconsAlpha(uncheckedAlpha, checkedAlpha);
    }

    //
    // Saved state implementation
    //

    /**
     * Widget saved state.
     */
    protected static class SavedState extends View.BaseSavedState {

        public State buttonState;
        public float buttonGlobalAlpha;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel source) {
            super(source);

            // Reads must match writeToParcel order: name string, then float. valueOf throws if the
            // name is not a State constant.
            buttonState = State.valueOf(source.readString());
            buttonGlobalAlpha = source.readFloat();
        }


        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            // Written by name, so the parcel does not depend on enum ordinals; buttonState must be
            // non-null here.
            out.writeString(buttonState.name());
            out.writeFloat(buttonGlobalAlpha);
        }

        /**
         * Required for the framework to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
