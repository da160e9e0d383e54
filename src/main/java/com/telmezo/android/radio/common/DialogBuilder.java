/*
 * Builds and shows a two-button confirmation AlertDialog, passing only the positive click on to a
 * one-method listener.
 */
package com.telmezo.android.radio.common;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builds the app's simple dialogs.
 */
public abstract class DialogBuilder {

    /**
     * Called when the user confirms.
     */
    public interface ConfirmationDialogListener {
        void onYes();
    }

    /**
     * Shows a dialog asking to confirm an action: the yes button calls the listener, cancel only
     * closes the dialog.
     */
    public static AlertDialog confirmation(Context context, String title, String yesText, final ConfirmationDialogListener listener) {
        // show() creates and displays the dialog at once, so the AlertDialog returned is already
        // on screen and may be kept to dismiss it later.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setPositiveButton(yesText, (dialog, which) -> listener.onYes())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
