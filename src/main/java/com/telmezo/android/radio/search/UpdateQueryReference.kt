/*
 * Exposes a SearchViewModel's updateQuery as a (String) -> Unit function, passing each new query
 * text straight to that method.
 */
package com.telmezo.android.radio.search

import kotlin.jvm.internal.FunctionReferenceImpl

private class UpdateQueryReference(
    receiver: Any?
) : FunctionReferenceImpl(1, receiver, SearchViewModel::class.java, "updateQuery", "updateQuery(Ljava/lang/String;)V", 0), (String) -> Unit {
    override fun invoke(p1: String) {
        (this.receiver as SearchViewModel).updateQuery(p1)
    }
}
