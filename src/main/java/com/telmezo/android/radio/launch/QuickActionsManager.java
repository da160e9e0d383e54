/*
 * Keeps the context it is built with and publishes no launcher quick actions.
 */
package com.telmezo.android.radio.launch;

import android.content.Context;

/**
 * Holds the launcher quick actions of the app; the app defines none (no shortcut is published).
 */
public class QuickActionsManager {

    private final Context _context;

    public QuickActionsManager(Context context) {
        _context = context;
    }
}
