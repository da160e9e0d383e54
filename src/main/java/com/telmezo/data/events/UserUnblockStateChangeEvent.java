/*
 * Counterpart of the block event for unblocking a user, with UNBLOCKING, UNBLOCK_SUCCESS and
 * UNBLOCK_FAILURE states. It has no getters, so the user and state are reachable only through
 * equals.
 */
package com.telmezo.data.events;

import com.telmezo.data.models.User;
import com.telmezo.data.util.ObjectUtil;

public class UserUnblockStateChangeEvent {
    public enum State {
        UNBLOCKING,
        UNBLOCK_SUCCESS,
        UNBLOCK_FAILURE
    }
    
    private final User _user;
    private final State _state;

    public UserUnblockStateChangeEvent (User user, State state) {
        _user = user;
        _state = state;
    }
    
    /**
     * Equal when both the state and the user id match; for example, unblocking and unblocked for
     * one user are not equal.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof UserUnblockStateChangeEvent)) {
            return false;
        }
        
        return 
            ObjectUtil.safeEquals(_state, ((UserUnblockStateChangeEvent) other)._state) &&
            _user.equalsById(((UserUnblockStateChangeEvent) other)._user);
    }
    
    public static UserUnblockStateChangeEvent unblocking (User user) {
        return new UserUnblockStateChangeEvent(user, State.UNBLOCKING);
    }
    
    public static UserUnblockStateChangeEvent unblocked (User user) {
        return new UserUnblockStateChangeEvent(user, State.UNBLOCK_SUCCESS);
    }
    
    public static UserUnblockStateChangeEvent unblockFailure (User user) {
        return new UserUnblockStateChangeEvent(user, State.UNBLOCK_FAILURE);
    }
}
