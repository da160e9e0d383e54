/*
 * Exposes a SearchViewModel's startVoiceSearch as a zero-argument function, casting the stored
 * receiver back on each invoke.
 */
package com.telmezo.android.radio.search

import kotlin.jvm.internal.FunctionReferenceImpl

private class StartVoiceSearchReference(
    receiver: Any?
) : FunctionReferenceImpl(0, receiver, SearchViewModel::class.java, "startVoiceSearch", "startVoiceSearch()V", 0), () -> Unit {
    override fun invoke() {
        (this.receiver as SearchViewModel).startVoiceSearch()
    }
}
