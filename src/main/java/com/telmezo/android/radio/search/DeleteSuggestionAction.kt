/*
 * Binds one SearchSuggestion to a delete callback, so the resulting zero-argument action deletes
 * exactly that suggestion each time it runs.
 */
package com.telmezo.android.radio.search

import com.telmezo.data.models.SearchSuggestion
import kotlin.jvm.internal.Lambda

private class DeleteSuggestionAction(
    val deleteSearchSuggestion: (SearchSuggestion) -> Unit,
    val suggestion: SearchSuggestion,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        deleteSearchSuggestion(suggestion)
    }
}
