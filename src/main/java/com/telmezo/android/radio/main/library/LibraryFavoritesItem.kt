/*
 * Draws the favorites section of the library as a ScrollableShowListView filled from
 * uiState.favoriteShows. Tapping the see-all button hands the stored context to openFavoritesList.
 * The title and button text are read from resources during composition, so invoke must be called
 * from inside a composable.
 */
package com.telmezo.android.radio.main.library

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.telmezo.android.R
import com.telmezo.android.radio.common.show.ScrollableShowListView
import com.telmezo.android.radio.common.show.ShowCardBadge
import java.util.EnumSet

/**
 * The state, callback and context are fixed at construction, but favoriteShows is read again on
 * each composition of invoke.
 */
internal class LibraryFavoritesItem(
    private val uiState: LibraryUIState,
    private val openFavoritesList: (context: Context) -> Unit,
    private val context: Context,
    ) {
    @Composable
    fun invoke(item: LazyGridItemScope) {
        val title = stringResource(R.string.main_tab_favorites)
        val seeAllText = stringResource(R.string.common_see_all)
        val shows = uiState.favoriteShows
        // Kotlin's minus on a Set gives a plain Set holding every badge except FAVORITE, so it is
        // turned back into an EnumSet further down.
        val badges = EnumSet.allOf(ShowCardBadge::class.java) - ShowCardBadge.FAVORITE

        ScrollableShowListView(
            modifier = Modifier
                .padding(bottom = 4.dp)
                .semantics {
                    // This accessibility label is a fixed English string, so it does not follow
                    // the localized title.
                    contentDescription = "Following Section"
                },
            title = title,
            shows = shows,
            supportedBadges = EnumSet.copyOf(badges),
            openListButtonText = seeAllText,
            onOpenListClick = {
                openFavoritesList(context)
            }
        )
    }
}
