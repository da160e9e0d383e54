/*
 * Shows short Toast messages, first resolving a string resource when given an id; failures while
 * showing are swallowed so callers need not guard the call.
 */
package com.telmezo.data.util;

import android.content.Context;
import android.widget.Toast;

/**
 * User notification utilities.
 */
public abstract class NotificationUtil {
    /**
     * Show the provided message to the user.
     *
     * @param context
     * @param messageId
     */
    public static void notify(Context context, int messageId) {
        // The resource lookup runs outside the try block below, so an unknown id still throws to
        // the caller.
        notify(context, context.getString(messageId));
    }

    /**
     * Show the provided message to the user, currently impleted
     * with a basic Toast.
     *
     * @param context
     * @param message
     */
    public static void notify(Context context, String message) {
        try {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
        catch (Throwable e) {
            // Make sure a problem in notifying the user, to not
            // break anything sensible in the current thread
        }
    }
}
