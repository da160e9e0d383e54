/*
 * Draws the supported-shows section from uiState.supportedShows, with a see-all button that calls
 * openSupportersClubList with the stored context. Unlike the favorites and owned sections, it sets
 * no semantics label and uses its own show-all string.
 */
package com.telmezo.android.radio.main.library

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmezo.android.R
import com.telmezo.android.radio.common.show.ScrollableShowListView
import com.telmezo.android.radio.common.show.ShowCardBadge
import java.util.EnumSet

internal class LibrarySupportedShowsItem(
    private val uiState: LibraryUIState,
    private val openSupportersClubList: (context: Context) -> Unit,
    private val context: Context,
) {
    @Composable
    fun invoke(item: LazyGridItemScope) {
        val title = stringResource(R.string.user_library_supported_podcasts)
        val seeAllText = stringResource(R.string.user_library_supported_podcasts_show_all)
        val shows = uiState.supportedShows
        // Subtracting one EnumSet from another removes FAVORITE and SUPPORTERS_CLUB in a single
        // step, so a badge enum with N values leaves N−2 supported badges.
        val badges =
            EnumSet.allOf(ShowCardBadge::class.java) - EnumSet.of(
                ShowCardBadge.FAVORITE,
                ShowCardBadge.SUPPORTERS_CLUB
            )

        // Only padding is applied here, so screen readers get no section-level content description
        // for this list.
        ScrollableShowListView(
            modifier = Modifier.padding(bottom = 4.dp),
            title = title,
            shows = shows,
            supportedBadges = EnumSet.copyOf(badges),
            openListButtonText = seeAllText,
            onOpenListClick = {
                openSupportersClubList(context)
            }
        )
    }
}
