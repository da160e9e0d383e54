/*
 * The stages of a create operation: in progress, then success or failure.
 */
package com.telmezo.data.events;

public enum CreateState {
    CREATING, CREATE_SUCCESS, CREATE_FAILURE
}
