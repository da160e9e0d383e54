package com.telmezo.android.radio.transition;

import android.animation.TypeEvaluator;
import android.view.animation.Interpolator;

/**
 * Base class for any view mutation based on starting state, ending state, and
 * an the TypeEvaluator to handle the transition.
 *
 * Any mutation extending this class related to Number object, shall make their
 * transition this way.
 */
public abstract class ViewMutationBase implements ViewMutation {

    protected final int _startAt;
    private final int _endAt;
    private final Number _from;
    private final Number _to;
    private final TypeEvaluator _evaluator;
    private final Interpolator _interpolator;

    public ViewMutationBase(
        int startAt,
        int endAt,
        Number from,
        Number to,
        TypeEvaluator evaluator,
        Interpolator interpolator) {
        _startAt = startAt;
        _endAt = endAt;
        _from = from;
        _to = to;
        _evaluator = evaluator;
        _interpolator = interpolator;
    }

    // ----------------------------------------------
    // > Interface methods
    // ----------------------------------------------

    public int getStartAt() { return _startAt; }
    public int getEndAt() { return _endAt; }

    /**
     * Positions at or before _startAt give _from, and positions at or after _endAt give _to. The
     * divisor is the range length plus one, so with start 0 and end 9, position 8 gives 0.8 and
     * position 9 jumps to _to.
     */
    public void apply(int position) {
        Number value;
        float fraction;

        // Calculate animation value and update the view
        if(position <= _startAt) {value = _from;}
        else if(position >= _endAt) {value = _to;}
        else {
            // Calculate the animation value
            fraction = (
                (float)(position - _startAt)
                / (float)(_endAt - _startAt + 1));

            // If an interpolator is defined, edit the fraction
            if(_interpolator != null)
                fraction = _interpolator.getInterpolation(fraction);

            // Evaluate animation value
            if(_evaluator != null) {
                // The evaluator must return a Number.
                value = (Number) _evaluator.evaluate(fraction, _from, _to);
            } else {
                // Without an evaluator the result is a float even for Integer endpoints, so
                // subclasses convert it.
                value = _from.floatValue()
                    + (_to.floatValue() - _from.floatValue()) * fraction;
            }
        }

        // The interpolator, if set, is applied to the fraction rather than to the computed
        // value.
        _update(value);
    }

    /**
     * Update method, called by ::apply to pass calculated value to implementing
     * class.
     */
    protected abstract void _update(Number value);
}
