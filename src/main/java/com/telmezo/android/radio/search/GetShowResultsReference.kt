/*
 * Exposes a SearchViewModel's getShowResults as a zero-argument function, casting the stored
 * receiver back on every invoke.
 */
package com.telmezo.android.radio.search

import kotlin.jvm.internal.FunctionReferenceImpl

private class GetShowResultsReference(
    receiver: Any?
) : FunctionReferenceImpl(0, receiver, SearchViewModel::class.java, "getShowResults", "getShowResults()V", 0), () -> Unit {
    override fun invoke() {
        (this.receiver as SearchViewModel).getShowResults()
    }
}
