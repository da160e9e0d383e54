/*
 * Defines a closed set of main-screen actions, each of which carries a Context.
 */
package com.telmezo.android.radio.main

import android.content.Context

sealed class MainViewAction {
    data class OpenNotifications(val context: Context) : MainViewAction()
    data class OpenSettings(val context: Context) : MainViewAction()
    data class OpenUserProfile(val context: Context) : MainViewAction()
}
