/*
 * The same three stages, applied to an edit: in progress, then success or failure.
 */
package com.telmezo.data.events;

public enum EditState {
    EDITING, EDIT_SUCCESS, EDIT_FAILURE
}
