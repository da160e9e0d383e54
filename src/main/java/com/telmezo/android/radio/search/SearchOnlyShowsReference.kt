package com.telmezo.android.radio.search

import kotlin.jvm.internal.AdaptedFunctionReference

/**
 * Adapted to take no arguments, so callers cannot supply a query, unlike the String-taking method.
 */
private class SearchOnlyShowsReference(
    receiver: Any?
) : AdaptedFunctionReference(0, receiver, SearchViewModel::class.java, "searchOnlyShows", "searchOnlyShows(Ljava/lang/String;)V", 0), () -> Unit {
    override fun invoke() {
        // Relies on the default value of searchOnlyShows' query parameter
        (this.receiver as SearchViewModel).searchOnlyShows()
    }
}
