/*
 * Zero-argument action that only calls the startVoiceSearch callback it holds.
 */
package com.telmezo.android.radio.search

import kotlin.jvm.internal.Lambda

private class StartVoiceSearchAction(
    val startVoiceSearch: () -> Unit,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        startVoiceSearch.invoke()
    }
}
