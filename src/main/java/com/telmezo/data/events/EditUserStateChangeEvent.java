/*
 * Immutable event for the progress of editing a user's profile. Every factory takes the user being
 * edited, and only editFailure adds an error.
 */
package com.telmezo.data.events;

import com.telmezo.data.models.User;

public class EditUserStateChangeEvent {
    private final User _user;
    private final EditState _state;
    private final Throwable _error;

    /**
     * No equals override here, so two events are equal only when they are the same object.
     */
    public EditUserStateChangeEvent (User user, EditState state, Throwable error) {
        _user = user;
        _state = state;
        _error = error;
    }
    
    public EditState getState () {
        return _state;
    }
    
    public Throwable getError () {
        return _error;
    }
    
    public static EditUserStateChangeEvent editing (User user) {
        return new EditUserStateChangeEvent(user, EditState.EDITING, null);
    }
    
    public static EditUserStateChangeEvent editSuccess (User user) {
        return new EditUserStateChangeEvent(user, EditState.EDIT_SUCCESS, null);
    }
    
    public static EditUserStateChangeEvent editFailure (User user, Throwable error) {
        return new EditUserStateChangeEvent(user, EditState.EDIT_FAILURE, error);
    }
}
