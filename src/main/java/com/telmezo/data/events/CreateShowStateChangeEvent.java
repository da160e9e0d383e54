/*
 * Immutable event for the progress of creating a show. The created show is set only by
 * createSuccess and the error only by createFailure, and the rest stay null.
 */
package com.telmezo.data.events;

import com.telmezo.data.models.Show;
import com.telmezo.data.util.ObjectUtil;

public class CreateShowStateChangeEvent {
    private final CreateState _state;
    private final Show _show;
    private final Throwable _error;

    /**
     * Note the argument order: show first, then state and error, unlike the discussion event.
     */
    public CreateShowStateChangeEvent (Show show, CreateState state, Throwable error) {
        _state = state;
        _show = show;
        _error = error;
    }
    
    public CreateState getState () {
        return _state;
    }
    
    public Show getShow () {
        return _show;
    }
    
    public static CreateShowStateChangeEvent creating () {
        return new CreateShowStateChangeEvent(null, CreateState.CREATING, null);
    }
    
    public static CreateShowStateChangeEvent createSuccess (Show show) {
        return new CreateShowStateChangeEvent(show, CreateState.CREATE_SUCCESS, null);
    }
    
    public static CreateShowStateChangeEvent createFailure (Throwable error) {
        return new CreateShowStateChangeEvent(null, CreateState.CREATE_FAILURE, error);
    }
    
    /**
     * Equality needs the same state and the same show; the error is not compared.
     */
    @Override
    public boolean equals (Object obj) {
        if (!(obj instanceof CreateShowStateChangeEvent)) {
            return false;
        }
        
        CreateShowStateChangeEvent other = (CreateShowStateChangeEvent) obj;
        return ObjectUtil.safeEquals(getState(), other.getState()) && ObjectUtil.safeEquals(getShow(), other.getShow());
    }
}
