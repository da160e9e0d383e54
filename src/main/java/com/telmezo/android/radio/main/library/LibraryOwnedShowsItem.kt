/*
 * Draws the owned-shows section of the library as a ScrollableShowListView filled from
 * uiState.ownedShows, with a see-all button that calls openOwnedList with the stored context. It
 * is built the same way as the favorites section, and only the strings, the data source and the
 * accessibility label differ.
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
 * The callback and context are held for the click lambda, and ownedShows is read again on each
 * composition.
 */
internal class LibraryOwnedShowsItem(
    private val uiState: LibraryUIState,
    private val openOwnedList: (context: Context) -> Unit,
    private val context: Context,
) {
    @Composable
    fun invoke(item: LazyGridItemScope) {
        val title = stringResource(R.string.owned_shows_view_title)
        val seeAllText = stringResource(R.string.common_see_all)
        val shows = uiState.ownedShows

        // The FAVORITE badge is left out here just as in the favorites section, and the result is
        // a plain Set until EnumSet.copyOf turns it back into an EnumSet.
        val badges =
            EnumSet.allOf(ShowCardBadge::class.java) - ShowCardBadge.FAVORITE

        ScrollableShowListView(
            modifier = Modifier
                .padding(bottom = 4.dp)
                .semantics {
                    // This is a fixed, unlocalized label that screen readers announce for the
                    // whole section.
                    contentDescription = "Owned Section"
                },
            title = title,
            shows = shows,
            supportedBadges = EnumSet.copyOf(badges),
            openListButtonText = seeAllText,
            onOpenListClick = {
                openOwnedList(context)
            }
        )
    }
}
