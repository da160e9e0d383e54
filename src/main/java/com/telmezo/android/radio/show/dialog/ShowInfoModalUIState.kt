/*
 * Holds the dialog's current show and whether a refresh is still running.
 */
package com.telmezo.android.radio.show.dialog

import com.telmezo.data.models.Show

data class ShowInfoModalUIState (
    val show: Show? = null,
    val isLoading: Boolean = false
)
