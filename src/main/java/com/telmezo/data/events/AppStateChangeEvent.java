/*
 * Immutable event carrying the new and the previous app state when the app state changes.
 */
package com.telmezo.data.events;

import com.telmezo.data.appstate.AppStateManager;

public class AppStateChangeEvent {
    
    private final AppStateManager.State _currentState;
    private final AppStateManager.State _prevState;
    
    public AppStateChangeEvent (AppStateManager.State currentState, AppStateManager.State prevState) {
        _currentState = currentState;
        _prevState = prevState;
    }
    
    public AppStateManager.State getCurrentState () {
        return _currentState;
    }
    
    /**
     * True only when leaving INACTIVE. INACTIVE to any other state gives true, while INACTIVE to
     * INACTIVE, or any move between two other states, gives false.
     */
    public boolean becameActive () {
        return _prevState == AppStateManager.State.INACTIVE && _currentState != AppStateManager.State.INACTIVE;
    }
    
    public static AppStateChangeEvent changed (AppStateManager.State currentState, AppStateManager.State prevState) {
        return new AppStateChangeEvent(currentState, prevState);
    }
}
