/*
 * Exposes a SearchViewModel's getEpisodeResults as a (Boolean) -> Unit function; each call passes
 * its flag straight through to that method.
 */
package com.telmezo.android.radio.search

import kotlin.jvm.internal.FunctionReferenceImpl

private class GetEpisodeResultsReference(
    receiver: Any?
) : FunctionReferenceImpl(1, receiver, SearchViewModel::class.java, "getEpisodeResults", "getEpisodeResults(Z)V", 0), (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        (this.receiver as SearchViewModel).getEpisodeResults(p1)
    }
}
