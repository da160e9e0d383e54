/*
 * Pairs a check that a dialog is due with the dialog's content and, optionally, a listener for its
 * buttons.
 */
package com.telmezo.android.radio.dialogs;

/**
 * Decides whether a dialog is due and describes it.
 */
public interface DialogTrigger {

    boolean shouldBeDisplayed();

    DialogLayoutModel getLayoutModel();

    /**
     * The listener told about the dialog's buttons; none by default.
     */
    default SimpleDialogFragment.SimpleDialogListener getDialogListener() {
        return null;
    }
}
