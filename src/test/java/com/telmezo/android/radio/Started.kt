/*
 * Test helpers for navigation. startedBy passes a call a ContextWrapper whose two startActivity
 * overloads record the intent instead of launching anything. isFinished counts a scenario as
 * finished when it is destroyed or its activity is finishing, and also when onActivity cannot
 * reach the activity.
 */
package com.telmezo.android.radio

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider

/** The intent a NavigationHelper call starts, caught from a context that stands for the calling screen. */
fun startedBy(open: (Context) -> Unit): Intent {
    var started: Intent? = null
    open(object : ContextWrapper(ApplicationProvider.getApplicationContext()) {
        override fun startActivity(intent: Intent) { started = intent }
        override fun startActivity(intent: Intent, options: Bundle?) { started = intent }
    })
    // Throws NullPointerException if the call started nothing; with two starts, the last intent
    // wins.
    return started!!
}

/** Whether the screen of [scenario] has finished (Robolectric keeps a finished activity until it is destroyed). */
fun isFinished(scenario: androidx.test.core.app.ActivityScenario<*>): Boolean =
    scenario.state == androidx.lifecycle.Lifecycle.State.DESTROYED ||
        runCatching { var finishing = false; scenario.onActivity { finishing = it.isFinishing }; finishing }.getOrDefault(true)
