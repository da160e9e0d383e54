/*
 * Immutable event for one step of authentication or logout, holding the state, the channel used
 * and, depending on the step, the user, token, signup flag and error. The static factories fill
 * only the fields that fit each state and leave the others null or false.
 */
package com.telmezo.data.events;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.models.User;
import com.telmezo.data.util.ObjectUtil;

public class AuthStateChangeEvent {
    /**
     * Steps of an authentication attempt, plus LOGOUT for ending a session.
     */
    public enum State {
        AUTH_START,
        AUTH_SUCCESS,
        AUTH_FAILURE,
        LOGOUT;
    }
    
    /**
     * How the user is authenticating; logout events carry no channel.
     */
    public enum Channel {
        CREDENTIALS,
        SIGNUP,
        FACEBOOK,
        TWITTER,
        GOOGLE;
    }

    private final User _user;
    private final State _state;
    private final Channel _channel;
    private final ApiToken _token;
    private final boolean _isSignup;
    private final Throwable _error;
    
    public AuthStateChangeEvent (User user, ApiToken token, State state, Channel channel, boolean isSignup, Throwable error) {
        _user = user;
        _state = state;
        _channel = channel;
        _token = token;
        _isSignup = isSignup;
        _error = error;
    }
    
    /**
     * Used by the factories that need no signup flag, so the flag is always false here.
     */
    public AuthStateChangeEvent (User user, ApiToken token, State state, Channel channel, Throwable error) {
        this(user, token, state, channel, false, error);
    }
    
    public User getUser () {
        return _user;
    }
    
    public State getState () {
        return _state;
    }
    
    public Channel getChannel () {
        return _channel;
    }
    
    public boolean isSignup () {
        return _isSignup;
    }
    
    public Throwable getError () {
        return _error;
    }
    
    /**
     * Equality looks only at the state, so two AUTH_SUCCESS events for different users or channels
     * compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AuthStateChangeEvent)) {
            return false;
        }
        
        return ObjectUtil.safeEquals(_state, ((AuthStateChangeEvent) obj)._state);
    }
    
    public static AuthStateChangeEvent authStart (Channel channel) {
        return new AuthStateChangeEvent(null, null, State.AUTH_START, channel, null);
    }
    
    public static AuthStateChangeEvent authSuccess (User user, ApiToken token, Channel channel, boolean isSignup) {
        return new AuthStateChangeEvent(user, token, State.AUTH_SUCCESS, channel, isSignup, null);
    }
    
    public static AuthStateChangeEvent authFailure (Channel channel, Throwable error) {
        return new AuthStateChangeEvent(null, null, State.AUTH_FAILURE, channel, error);
    }
    
    /**
     * A logout keeps the user but has no token, channel or error, so getChannel returns null.
     */
    public static AuthStateChangeEvent logout (User user) {
        return new AuthStateChangeEvent(user, null, State.LOGOUT, null, null);
    }
}
