/*
 * Exposes a SearchViewModel's deleteSearchSuggestion as a (SearchSuggestion) -> Unit function
 * value.
 */
package com.telmezo.android.radio.search

import com.telmezo.data.models.SearchSuggestion
import kotlin.jvm.internal.FunctionReferenceImpl

private class DeleteSearchSuggestionReference(
    receiver: Any?
) : FunctionReferenceImpl(1, receiver, SearchViewModel::class.java, "deleteSearchSuggestion", "deleteSearchSuggestion(Lcom/telmezo/data/models/SearchSuggestion;)V", 0), (SearchSuggestion) -> Unit {
    /**
     * The receiver must be a SearchViewModel; any other object makes this cast throw
     * ClassCastException.
     */
    override fun invoke(p1: SearchSuggestion) {
        (this.receiver as SearchViewModel).deleteSearchSuggestion(p1)
    }
}
