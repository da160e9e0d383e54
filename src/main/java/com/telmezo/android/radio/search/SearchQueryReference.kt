/*
 * Exposes a SearchViewModel's searchQuery as a (String) -> Unit function, forwarding each query
 * string unchanged to that method.
 */
package com.telmezo.android.radio.search

import kotlin.jvm.internal.FunctionReferenceImpl

private class SearchQueryReference(
    receiver: Any?
) : FunctionReferenceImpl(1, receiver, SearchViewModel::class.java, "searchQuery", "searchQuery(Ljava/lang/String;)V", 0), (String) -> Unit {
    override fun invoke(p1: String) {
        (this.receiver as SearchViewModel).searchQuery(p1)
    }
}
