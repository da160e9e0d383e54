/*
 * Immutable event announcing that the logged-in user's data was updated, carrying the new User.
 */
package com.telmezo.data.events;

import com.telmezo.data.models.User;

public class LoggedUserUpdatedEvent {
    
    private final User _user;
    
    public LoggedUserUpdatedEvent (User user) {
        _user = user;
    }
    
    public User getUser () {
        return _user;
    }
    
    public static LoggedUserUpdatedEvent create (User user) {
        return new LoggedUserUpdatedEvent(user);
    }
    
    @Override
    public boolean equals (Object other) {
        if (!(other instanceof LoggedUserUpdatedEvent)) {
            return false;
        }
        
        return equals((LoggedUserUpdatedEvent) other);
    }
    
    /**
     * Matches by user id only, so two updates of the same user with different field values are
     * equal.
     */
    public boolean equals (LoggedUserUpdatedEvent other) {
        return getUser().equalsById(other.getUser());
    }
}
