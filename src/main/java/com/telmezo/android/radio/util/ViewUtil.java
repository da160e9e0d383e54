/*
 * Static helpers that change a classic view's height and its enabled look.
 */
package com.telmezo.android.radio.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Small helpers for classic views.
 */
public abstract class ViewUtil {

    /**
     * Sets the layout height of the view in pixels.
     */
    public static void setHeight(View view, int height) {
        // The view must already have layout params, as it does once added to a parent, or this
        // throws.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        // Setting the params again makes the view request a new layout with the new height.
        view.setLayoutParams(params);
    }

    /**
     * Enables or disables the view; a disabled view is drawn half transparent.
     */
    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : 0.5f);
    }
}
