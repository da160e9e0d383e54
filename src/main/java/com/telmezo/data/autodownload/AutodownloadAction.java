/*
 * Lists three choices: ask the user, enable, or do nothing.
 */
package com.telmezo.data.autodownload;

public enum AutodownloadAction {
    ASK_USER,
    ENABLE,
    DO_NOTHING;
}
