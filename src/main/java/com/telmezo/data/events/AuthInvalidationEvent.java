/*
 * The event carries no data. create returns a new instance on every call, so listeners react to
 * the event type alone.
 */
package com.telmezo.data.events;

/**
 * The API refused the current token (401): the user must be logged out.
 */
public class AuthInvalidationEvent {
    public static AuthInvalidationEvent create() {
        return new AuthInvalidationEvent();
    }
}
