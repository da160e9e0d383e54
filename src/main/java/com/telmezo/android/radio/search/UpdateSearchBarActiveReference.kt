/*
 * Exposes a SearchViewModel's updateSearchBarActive as a (Boolean) -> Unit function. On each
 * invoke the flag goes to that method unchanged.
 */
package com.telmezo.android.radio.search

import kotlin.jvm.internal.FunctionReferenceImpl

private class UpdateSearchBarActiveReference(
    receiver: Any?
) : FunctionReferenceImpl(1, receiver, SearchViewModel::class.java, "updateSearchBarActive", "updateSearchBarActive(Z)V", 0), (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        (this.receiver as SearchViewModel).updateSearchBarActive(p1)
    }
}
