/*
 * Turns vertical drags and flings on a container into movement of a ViewTransition and of a tagged
 * scrollable view inside the current page. Once a move passes the touch slop the interceptor
 * claims the gesture and feeds raw events to a GestureDetector, whose onScroll and onFling both
 * end in _scrollYByDelta, which splits each delta between the transition and the list according to
 * the Mode. Flings run through a Scroller stepped once per animation frame; when the fling or the
 * touch ends, the transition animates to its nearest anchor. An optional ViewPager suspends
 * interception while its pages are being swiped.
 */
package com.telmezo.android.radio.transition;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telmezo.android.R;
import com.telmezo.android.radio.view.FragmentStatePagerAdapter;
import com.telmezo.android.radio.view.TouchInterceptionFrameLayout;

/**
 * Interceptor class to trigger view transition on motion events.
 */
public class ViewTransitionInterceptor
    implements TouchInterceptionFrameLayout.TouchInterceptionListener,
               GestureDetector.OnGestureListener {

    // ----------------------------------------------
    // > Members
    // ----------------------------------------------

    private final ViewTransition _transition;
    private final View _container;
    private final ViewPager _pager;
    /**
     * Distances in pixels, scaled for the screen density by ViewConfiguration.
     */
    private final int _touchSlop;
    private final int _maxFlingVelocity;
    private final GestureDetector _gesture;
    private final Scroller _scroller;
    private final Runnable _scrollerAnim;
    /**
     * Tag looked up with findViewWithTag to find the view that scrolls inside the current page.
     */
    private final String _scrollableTag;
    private final Mode _mode;

    // Current scroller Y
    private int _scrollerLastY;

    // Status flags
    private boolean _canIntercept = true;
    /**
     * Stays true from the first claimed move until the up or cancel event, so later moves are
     * intercepted without rechecking the slop.
     */
    private boolean _isIntercepting = false;

    // ----------------------------------------------
    // > Public methods
    // ----------------------------------------------

    public ViewTransitionInterceptor(
        ViewTransition transition,
        View container) {
        this(transition, container, null);
    }

    public ViewTransitionInterceptor(
        ViewTransition transition,
        View container,
        ViewPager pager) {
        // Without a mode, LIST_FIRST is used.
        this(transition, container, pager, Mode.LIST_FIRST);
    }

    public ViewTransitionInterceptor(
        ViewTransition transition,
        View container,
        ViewPager pager,
        Mode mode) {
        Context context = container.getContext();
        ViewConfiguration config = ViewConfiguration.get(context);

        // Initialiaze members
        _transition = transition;
        _container = container;
        _pager = pager;
        _touchSlop = config.getScaledTouchSlop();
        _maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        _gesture = new GestureDetector(context, this);
        _scroller = new Scroller(context);
        _scrollerAnim = new ScrollerAnimation();
        _scrollableTag = context.getResources().getString(R.string.scrollable);
        _mode = mode;

        // Listening to the pager lets page swipes disable interception and stop a running fling.
        if(pager != null) {
            pager.addOnPageChangeListener(new HandlePageChange());
        }
    }

    public boolean shouldInterceptTouchEvent(
        MotionEvent e,
        boolean moving,
        float diffX,
        float diffY) {
        if(! _canIntercept) {return false;}
        if(_isIntercepting) {return true;}

        // Only the vertical distance is compared with the slop; the horizontal distance is
        // ignored.
        if(Math.abs(diffY) >= _touchSlop) {
            // When scrolling down with the list at its top and the transition
            // at its start, there is nothing to intercept
            if(diffY > 0
               && _getScrollY(_getCurrScrollable()) == 0
               && _transition.getCurrentAt() == _transition.getStartAt()) {
                // The gesture is left to the child views here, since neither the list nor the
                // transition can go further back.
                return false;
            }

            _isIntercepting = true;
            return true;
        }

        return false;
    }

    public void onDownMotionEvent(MotionEvent e) {
        if(! _canIntercept) {return;}
        // Down and move events reach the detector only while interception is allowed, so a page
        // swipe produces no scrolls or flings.
        _gesture.onTouchEvent(e);
    }

    public void onMoveMotionEvent(MotionEvent e, float diffX, float diffY) {
        if(! _canIntercept) {return;}
        _gesture.onTouchEvent(e);
    }

    public void onUpOrCancelMotionEvent(MotionEvent e) {
        // Passed on regardless of _canIntercept so the detector sees the end of every gesture and
        // can report a fling. The anchor animation started right after is cancelled through moveTo
        // as soon as a fling frame moves the transition with moveBy, and the fling's own end
        // anchors again.
        _gesture.onTouchEvent(e);
        _isIntercepting = false;
        _transition.anchorToNearest(true);
    }

    // ----------------------------------------------
    // > View transition scroll methods
    // ----------------------------------------------

    public boolean onDown(MotionEvent e) {
        return _canIntercept;
    }

    public boolean onScroll(
        MotionEvent e1,
        MotionEvent e2,
        float dx,
        float dy) {
        // GestureDetector reports dy as the previous Y minus the current Y, so dragging the finger
        // up gives a positive delta.
        _scrollYByDelta(dy);
        return true;
    }

    public boolean onFling(
        MotionEvent e1,
        MotionEvent e2,
        float velocityX,
        float velocityY) {
        // Clamping to plus or minus _maxFlingVelocity bounds how far the Scroller can travel.
        velocityY = Math.max(
            -_maxFlingVelocity,
            Math.min(_maxFlingVelocity, velocityY));

        // The fling below starts at Y 0, so resetting the last Y makes the first frame's delta the
        // distance travelled since the fling began.
        _scrollerLastY = 0;
        // Only Y moves and its bounds are unlimited; range limits come from _scrollYByDelta
        // clamping the transition, not from the Scroller.
        _scroller.fling(
            0,
            0,
            0,
            (int)velocityY,
            0,
            0,
            Integer.MIN_VALUE,
            Integer.MAX_VALUE);
        // Steps are applied by ScrollerAnimation on the following animation frames, not here.
        _container.postOnAnimation(_scrollerAnim);

        return true;
    }

    public void onLongPress(MotionEvent e) {}
    public void onShowPress(MotionEvent e) {}
    public boolean onSingleTapUp(MotionEvent e) {return false;}

    public void interruptScrollAnimation() {
        // The next ScrollerAnimation frame sees the Scroller finished and anchors the transition.
        _scroller.forceFinished(true);
    }

    // ----------------------------------------------
    // > Internals
    // ----------------------------------------------

    private void _scrollYByDelta(float delta) {
        // Deltas are rounded per call, so a delta of 0.4 moves nothing and its fraction is not
        // carried over to the next call.
        View scrollable;
        int y;

        // Make sure delta is an integer
        y = Math.round(delta);

        // Get the current fragement's scrollable view
        scrollable = _getCurrScrollable();
        // Read before any scrolling in this call; LIST_FIRST uses it to know how far the list can
        // still scroll back.
        int currScroll = _getScrollY(scrollable);

        // Handle upward scrolling
        if(y > 0) {
            // moveBy goes through moveTo, so each step also cancels any anchoring animation and
            // notifies listeners.
            if(_transition.getCurrentAt() < _transition.getEndAt()) {
                // Upward deltas advance the transition first: at 80 of 100 with y = 30, the
                // transition moves 20 to its end and the remaining 10 scroll the list.
                int value = Math.min(y, _transition.getEndAt() - _transition.getCurrentAt());
                _transition.moveBy(value); y -= value;
            }

            // Once the transition is ended, translate upward by scrolling
            // list y
            if(scrollable != null && y != 0) {
                // With no scrollable view the leftover delta is dropped.
                scrollable.scrollBy(0, y);
            }
        }

        // Handle downward scrolling
        else if(y < 0) {
            // Transition first mode
            if(_mode == Mode.TRANSITION_FIRST) {
                if(_transition.getCurrentAt() > _transition.getStartAt()) {
                    // TRANSITION_FIRST rewinds the transition before the list: at 30 from a start
                    // of 0 with y = -50, maxSteps is -30, the transition moves back 30 and the
                    // remaining -20 scroll the list.
                    int maxSteps = -(_transition.getCurrentAt() - _transition.getStartAt());
                    int value = Math.max(y, maxSteps);
                    _transition.moveBy(value); y += -value;
                }

                if(scrollable != null && y != 0) {
                    scrollable.scrollBy(0, (int)y);
                }
            }

            // List first mode
            else {
                // If list is scrolled, let's downscroll it
                if(scrollable != null && currScroll > 0) {
                    // LIST_FIRST scrolls the list back first: with an offset of 15 and y = -50,
                    // the list scrolls -15 and the remaining -35 go to the transition.
                    int downScrollable = Math.max((int)y, -currScroll);
                    scrollable.scrollBy(0, downScrollable);
                    y -= downScrollable;
                }

                if(y != 0) {
                    // moveBy clamps to the start, so any part of the remainder beyond it is
                    // dropped.
                    _transition.moveBy((int)y);
                }
            }
        }
    }

    /**
     * A pager whose adapter is not a FragmentStatePagerAdapter gives no container, so no
     * scrollable view is found and list scrolling is skipped.
     */
    private View _getCurrScrollable() {
        View container;
        View scrollable;

        // Retrieve the current visible fragment container
        if(_pager != null && _pager.getAdapter() instanceof FragmentStatePagerAdapter) {
            FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter)_pager.getAdapter();

            // The primary item is treated as a Fragment when it is one and as a View otherwise; a
            // Fragment without a view yields no scrollable.
            if(adapter.getPrimaryItem() instanceof Fragment)
                container = ((Fragment)adapter.getPrimaryItem()).getView();
            else container = (View)adapter.getPrimaryItem();
        }

        // Single pager mode
        else if(_pager == null) {
            // Without a pager the container itself is searched; findViewWithTag also matches the
            // container when it carries the tag.
            container = _container;
        }

        // Not supported
        else {container = null;}

        // Now lookup for the tagged scrollable view
        scrollable = (
            container != null ? container.findViewWithTag(_scrollableTag)
                              : null);

        return scrollable;
    }

    private int _getScrollY(View scrollable) {
        if(scrollable == null) {
            // Treating a missing view as offset 0 makes shouldInterceptTouchEvent and LIST_FIRST
            // behave as if the list were at its top.
            return 0;
        }
        else if(scrollable instanceof RecyclerView) {
            RecyclerView list = (RecyclerView)scrollable;

            // RecyclerView moves its children rather than its own scroll position, so getScrollY
            // would stay 0; computeVerticalScrollOffset gives the real offset.
            return (int)list.computeVerticalScrollOffset();
        }
        else {
            return scrollable.getScrollY();
        }
    }

    // ----------------------------------------------
    // > Animation listener
    // ----------------------------------------------

    private class ScrollerAnimation implements Runnable {
        public void run() {
            // When scrolled is finished, force transition to anchor, if any
            if(_scroller.isFinished()) {
                _transition.anchorToNearest(true);
                return;
            }

            // computeScrollOffset advances the Scroller to the current time before getCurrY is
            // read.
            _scroller.computeScrollOffset();
            // A positive, finger-down velocity makes the Scroller Y grow, so last minus current is
            // negative, matching the sign onScroll uses for a downward drag: going from 0 to 40 in
            // one frame feeds -40.
            _scrollYByDelta(_scrollerLastY - _scroller.getCurrY());
            _scrollerLastY = _scroller.getCurrY();
            // Reposting itself each frame keeps the fling running until the Scroller finishes or
            // is forced to finish.
            _container.postOnAnimation(this);
        }
    }

    // ----------------------------------------------
    // > Pager listener to enable/disable scrolling
    // ----------------------------------------------

    private class HandlePageChange implements ViewPager.OnPageChangeListener {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        /**
         * Selecting a page stops the fling, whose next frame then anchors the transition.
         */
        public void onPageSelected(int position) {interruptScrollAnimation();}
        public void onPageScrollStateChanged(int state) {
            // Interception is allowed only while the pager is idle, so dragging or settling
            // between pages turns it off.
            _canIntercept = (state == ViewPager.SCROLL_STATE_IDLE);
        }
    }

    // ----------------------------------------------
    // > Mode enum
    // ----------------------------------------------

    public enum Mode {
        LIST_FIRST, TRANSITION_FIRST
    }
}
