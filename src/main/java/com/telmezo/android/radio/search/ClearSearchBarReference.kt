/*
 * Wraps a SearchViewModel receiver as a zero-argument function; each invoke casts the receiver
 * back and calls clearSearchBar on it.
 */
package com.telmezo.android.radio.search

import kotlin.jvm.internal.FunctionReferenceImpl

private class ClearSearchBarReference(
    receiver: Any?
) : FunctionReferenceImpl(0, receiver, SearchViewModel::class.java, "clearSearchBar", "clearSearchBar()V", 0), () -> Unit {
    override fun invoke() {
        (this.receiver as SearchViewModel).clearSearchBar()
    }
}
