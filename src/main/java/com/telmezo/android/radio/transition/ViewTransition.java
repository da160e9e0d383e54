/*
 * Coordinates a set of ViewMutation objects along one shared integer position that spans from the
 * smallest mutation start to the largest mutation end. Every position change goes through _moveTo,
 * which stores the position, applies each mutation in array order and, for flinging moves,
 * notifies listeners with the new position and the step taken. Public moves clamp to the range and
 * cancel any running anchor animation first. anchorTo instead snaps to the closest configured
 * anchor, either at once or through a ValueAnimator whose frames call _moveTo directly.
 */
package com.telmezo.android.radio.transition;

import android.animation.ValueAnimator;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ViewTransition {

    // ----------------------------------------------
    // > Members
    // ----------------------------------------------

    private static final String STATE_POSITION =
            ViewTransition.class.getCanonicalName() + ".position";

    private final List<ViewTransitionListener> _listeners;
    private final int _startAt;
    private final int _endAt;
    private final ViewMutation[] _mutations;
    private final int[] _anchors;
    private int _currPosition;
    private ValueAnimator _currAnim;

    // ----------------------------------------------
    // > Public methods
    // ----------------------------------------------

    public ViewTransition(
            ViewMutation... mutations) {
        this(null, mutations);
    }

    public ViewTransition(
            int[] anchors,
            ViewMutation... mutations) {
        this(0, anchors, mutations);
    }

    public ViewTransition(
            int position,
            int[] anchors,
            ViewMutation... mutations) {
        // Initialize members
        _mutations = mutations;
        // Starting at -1 makes the constructor's _moveTo apply every mutation for any initial
        // position other than -1; that initial position is not clamped and listeners are not
        // notified.
        _currPosition = -1;

        // Calculate minimum and maximum
        _startAt = _calculateStartAt(mutations);
        // With no mutations the start stays Integer.MAX_VALUE and the end Integer.MIN_VALUE, so
        // moveTo clamps every target to Integer.MAX_VALUE.
        _endAt = _calculateEndAt(mutations);

        // Create listeners array
        _listeners = new ArrayList<ViewTransitionListener>(1);

        // Calculate available anchors (if any)
        _anchors = anchors;

        // Move to initial position
        _moveTo(position, false);
    }

    // ----------------------------------------------
    // > Android lifecycle
    // ----------------------------------------------

    public ViewTransition onSaveInstanceState(Bundle state) {
        // The saved position is read back under the same key by onRestoreInstanceState.
        state.putInt(STATE_POSITION, _currPosition);
        return this;
    }

    public ViewTransition onRestoreInstanceState(Bundle state) {
        // A missing key restores position 0; going through moveTo clamps the value to the range
        // and cancels any running animation, and the false flag keeps listeners from being
        // notified.
        if (state != null) moveTo(state.getInt(STATE_POSITION, 0), false);
        return this;
    }

    // ----------------------------------------------
    // > Accessors
    // ----------------------------------------------

    public int getStartAt() {
        return _startAt;
    }

    public int getEndAt() {
        return _endAt;
    }

    public int getCurrentAt() {
        return _currPosition;
    }

    // ----------------------------------------------
    // > Transition control methods
    // ----------------------------------------------

    public void moveTo(int to) {
        // Defaults to true, so plain moves notify listeners.
        moveTo(to, true);
    }

    public void moveTo(int to, boolean fling) {
        // Calibrate target to the minimum/maximum
        to = Math.max(getStartAt(), Math.min(getEndAt(), to));

        // Cancel any ongoing animation
        _cancelAnimation();

        // Move
        _moveTo(to, fling);
    }

    public void moveBy(int by) {
        moveBy(by, true);
    }

    public void moveBy(int by, boolean fling) {
        // Relative to the stored position: at 40, moveBy(-60) targets -20, which moveTo then
        // clamps to the start.
        moveTo(_currPosition + by, fling);
    }

    public void anchorToNearest(boolean fling) {
        anchorTo(_currPosition, fling);
    }

    /**
     * Returns without moving when there are no anchors, the anchor array is empty, or the nearest
     * anchor is already the current position.
     */
    public void anchorTo(int anchor, boolean fling) {
        Integer target;

        // Find nearest anchor
        if ((target = _getNearestAnchor(anchor)) == null) return;

        // Avoid to start an animation if there is nothing to do
        if (target == _currPosition) return;

        // Cancel any ongoing animation
        _cancelAnimation();

        // Animate the transition only if requested
        if (fling) {
            // Frames of this animator reach _moveTo without clamping, so an anchor outside the
            // start/end range is applied as is, and without cancelling the animator itself; any
            // public move made meanwhile cancels it.
            _currAnim = ValueAnimator.ofInt(_currPosition, target);
            _currAnim.addUpdateListener(new AnimatorUpdater());
            _currAnim.start();
        } else {
            // The non-animated path clamps through moveTo and still notifies listeners, since
            // moveTo(int) passes true.
            moveTo(target);
        }
    }

    // ----------------------------------------------
    // > Internals
    // ----------------------------------------------

    private void _cancelAnimation() {
        if (_currAnim != null) {
            // Cancelling before each new move keeps an older anchor animation from overwriting the
            // position on its next frame.
            _currAnim.cancel();
            _currAnim = null;
        }
    }

    /**
     * The only place the position changes; an unchanged target returns early, so equal moves
     * neither reapply mutations nor notify listeners. Going from 30 to 45, listeners receive (45,
     * 15).
     */
    private void _moveTo(int target, boolean fling) {
        int distance;

        // Avoid doing anything if there is nothing to do
        if (target == _currPosition) return;

        // Calculate distance
        distance = target - _currPosition;

        // Set current position
        _currPosition = target;

        // Apply mutations
        for (ViewMutation mutation : _mutations) mutation.apply(target);

        // Notify transition
        if (fling)
            for (ViewTransitionListener listener : _listeners)
                listener.onTransition(target, distance);
    }

    private int _calculateStartAt(ViewMutation[] mutations) {
        int startAt;

        startAt = Integer.MAX_VALUE;
        for (ViewMutation mutation : mutations)
            startAt = Math.min(startAt, mutation.getStartAt());

        return startAt;
    }

    private int _calculateEndAt(ViewMutation[] mutations) {
        int endAt;

        endAt = Integer.MIN_VALUE;
        for (ViewMutation mutation : mutations)
            endAt = Math.max(endAt, mutation.getEndAt());

        return endAt;
    }

    private Integer _getNearestAnchor(int position) {
        Integer nearest;

        // If there are no anchors, nothing to return
        if (_anchors == null) return null;

        // Find the nearest value
        nearest = null;
        // Ties keep the anchor listed first: with anchors {0, 100, 200} and position 150, both 100
        // and 200 are 50 away, and the strict comparison keeps 100.
        for (int anchor : _anchors) {
            if (nearest == null
                    || (
                    Math.abs(anchor - position)
                            < Math.abs(nearest - position)))
                nearest = anchor;
        }

        return nearest;
    }

    // ----------------------------------------------
    // > Animation listener
    // ----------------------------------------------

    private class AnimatorUpdater implements
            ValueAnimator.AnimatorUpdateListener {

        public void onAnimationUpdate(ValueAnimator animation) {
            // ValueAnimator.ofInt yields Integer values, so the cast holds; passing true notifies
            // listeners on each animated step.
            _moveTo((Integer) animation.getAnimatedValue(), true);
        }
    }
}
