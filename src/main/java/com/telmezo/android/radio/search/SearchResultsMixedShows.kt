/*
 * Composable content for an animated-visibility scope. It renders the elements of the given
 * show-results state in SearchResultsShowsScrollingList under the localized shows title. A see-all
 * click on that list runs searchOnlyShows.
 */
package com.telmezo.android.radio.search

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import com.telmezo.android.R
import com.telmezo.data.dataproviders.DataProviderUIState
import kotlin.jvm.internal.Lambda

private class SearchResultsMixedShows(
    val searchResultsShowsState: DataProviderUIState,
    val searchOnlyShows: () -> Unit
) : Lambda<Unit>(3), Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
        composer: Composer,
        int: Int
    ) {
        // The elements come from the state captured at construction, not from any parameter of
        // invoke.
        SearchResultsShowsScrollingList(
            stringResource(R.string.search_results_shows),
            searchResultsShowsState.elements,
            onSeeAllClicked = searchOnlyShows,
        )
    }
}
