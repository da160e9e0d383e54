/*
 * Immutable event for the progress of creating a discussion, moving through the CREATING,
 * CREATE_SUCCESS and CREATE_FAILURE states of CreateState; only the failure factory attaches an
 * error.
 */
package com.telmezo.data.events;

import com.telmezo.data.util.ObjectUtil;

public class CreateDiscussionStateChangeEvent {
    private final CreateState _state;
    /**
     * Null except in events built by createFailure.
     */
    private final Throwable _error;

    public CreateDiscussionStateChangeEvent (CreateState state, Throwable error) {
        _state = state;
        _error = error;
    }
    
    public CreateState getState () {
        return _state;
    }
    
    public static CreateDiscussionStateChangeEvent creating () {
        return new CreateDiscussionStateChangeEvent(CreateState.CREATING, null);
    }
    
    public static CreateDiscussionStateChangeEvent createSuccess () {
        return new CreateDiscussionStateChangeEvent(CreateState.CREATE_SUCCESS, null);
    }
    
    public static CreateDiscussionStateChangeEvent createFailure (Throwable error) {
        return new CreateDiscussionStateChangeEvent(CreateState.CREATE_FAILURE, error);
    }
    
    /**
     * Compares the state alone and ignores the error, so two failures with different errors are
     * equal.
     */
    @Override
    public boolean equals (Object obj) {
        if (!(obj instanceof CreateDiscussionStateChangeEvent)) {
            return false;
        }
        
        CreateDiscussionStateChangeEvent other = (CreateDiscussionStateChangeEvent) obj;
        return ObjectUtil.safeEquals(getState(), other.getState());
    }
}
