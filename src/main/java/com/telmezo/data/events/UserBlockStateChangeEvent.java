/*
 * Event for the progress of blocking a user, pairing the user with a BLOCKING, BLOCK_SUCCESS or
 * BLOCK_FAILURE state set by the matching factory.
 */
package com.telmezo.data.events;

import com.telmezo.data.models.User;
import com.telmezo.data.util.ObjectUtil;

public class UserBlockStateChangeEvent {
    public enum State {
        BLOCKING,
        BLOCK_SUCCESS,
        BLOCK_FAILURE
    }
    
    private final User _user;
    private final State _state;

    public UserBlockStateChangeEvent (User user, State state) {
        _user = user;
        _state = state;
    }
    
    public User getUser () {
        return _user;
    }
    
    public State getState () {
        return _state;
    }
    
    /**
     * Two events are equal only with the same state and the same user id. So BLOCKING and
     * BLOCK_SUCCESS for one user differ, while two BLOCK_SUCCESS events for that user match even
     * if the User objects hold different data.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof UserBlockStateChangeEvent)) {
            return false;
        }
        
        return 
            ObjectUtil.safeEquals(_state, ((UserBlockStateChangeEvent) other)._state) &&
            _user.equalsById(((UserBlockStateChangeEvent) other)._user);
    }
    
    public static UserBlockStateChangeEvent blocking (User user) {
        return new UserBlockStateChangeEvent(user, State.BLOCKING);
    }
    
    public static UserBlockStateChangeEvent blocked (User user) {
        return new UserBlockStateChangeEvent(user, State.BLOCK_SUCCESS);
    }
    
    public static UserBlockStateChangeEvent blockFailure (User user) {
        return new UserBlockStateChangeEvent(user, State.BLOCK_FAILURE);
    }
}
