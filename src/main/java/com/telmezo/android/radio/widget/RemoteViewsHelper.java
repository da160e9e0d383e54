/*
 * Static helpers for the widgets' remote layouts.
 */
package com.telmezo.android.radio.widget;

import android.widget.RemoteViews;

/**
 * Helpers for the widgets' remote views.
 */
public abstract class RemoteViewsHelper {
    /**
     * Sets the background colour of a view of the remote layout.
     */
    public static void setBackgroundColor(RemoteViews remoteViews, int viewId, int color) {
        // When the layout is applied, RemoteViews calls the View method named here with the int,
        // so the name must match a View setter.
        remoteViews.setInt(viewId, "setBackgroundColor", color);
    }
}
