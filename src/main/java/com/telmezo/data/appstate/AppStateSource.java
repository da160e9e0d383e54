/*
 * Base for whatever the app state manager watches: a subclass reports its activity through
 * isSourceActive and calls notifySourceStateChanged after that changes.
 */
package com.telmezo.data.appstate;

/**
 * Something that keeps the app active (a visible activity, a playing service...). It tells its
 * manager when its state changes so the manager recomputes the app state.
 */
public abstract class AppStateSource {
    private AppStateManager _manager;

    public void onAttached(AppStateManager manager) {
        // The manager is stored before the hook runs, so _onAttached may already notify it.
        _manager = manager;
        _onAttached();
    }

    protected void _onAttached() {
    }

    public abstract boolean isSourceActive();

    protected void notifySourceStateChanged() {
        // Before attachment, the notification is dropped.
        if (_manager != null) {
            _manager.updateState();
        }
    }
}
