package com.telmezo.android.radio.util;

/**
 * A tool used to track the screen visibility, notifying a change only when the screen
 * is both resumed and visible, or stops being so.
 */
public abstract class ScreenTracker {
    /**
     * _tracked holds the last reported state, so the callback only ever alternates between true
     * and false.
     */
    private boolean _resumed = false;
    private boolean _visible = false;
    private boolean _tracked = false;

    /**
     * Nothing is reported here. The first report comes from onResume, even when the screen starts
     * visible.
     */
    public ScreenTracker(boolean initialVisibility) {
        _visible = initialVisibility;
        _tracked = false;
    }

    /**
     * To be called when the screen is resumed
     */
    public void onResume() {
        _resumed = true;

        _trackIfNeeded();
    }

    /**
     * To be called when the screen is paused
     */
    public void onPause() {
        _resumed = false;

        _trackIfNeeded();
    }

    /**
     * To be called when the screen is shown or hidden
     */
    public void setVisible(boolean visible) {
        _visible = visible;

        _trackIfNeeded();
    }

    /**
     * Calls _onVisibilityChanged when the tracked state no longer matches the screen state
     */
    private void _trackIfNeeded() {
        // A false is reported only after a true, so pausing a screen that was never tracked stays
        // silent.
        if(_resumed && _visible) {
            if (!_tracked) {
                _onVisibilityChanged(true);

                _tracked = true;
            }

        } else if(_tracked) {
            _onVisibilityChanged(false);

            _tracked = false;
        }
    }

    /**
     * Callback to perform on actual visibility change
     */
    protected abstract void _onVisibilityChanged(boolean visible);
}
