/*
 * Renders the user's library screen. LibraryScreen collects the view model's state, reports a
 * screen visit for analytics, and hands the state plus view-model callbacks to LibraryView.
 * LibraryView shows either an empty-library illustration or an adaptive grid. The grid holds
 * full-width rows for supported, favorite and owned shows, then one cell for each user collection
 * that has items. LibraryPlaylist draws one collection row as a coloured icon tile beside a title
 * and a localized episode count.
 */
package com.telmezo.android.radio.main.library

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.telmezo.android.R
import com.telmezo.android.radio.analytics.AnalyticsScreenVisitEffect
import com.telmezo.android.radio.common.EmptyView
import com.telmezo.android.radio.data.UserCollectionResources
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.data.models.UserCollection
import java.text.NumberFormat

@Composable
fun LibraryScreen(model: LibraryViewModel = viewModel()) {
    // Collects only while the lifecycle is at least STARTED; each new state recomposes the screen
    // through the delegated value.
    val uiState by model.uiState.collectAsStateWithLifecycle()

    AnalyticsScreenVisitEffect(
        screenName = "your-library"
    )
    // LibraryView takes plain function values, not the view model, so any state and callbacks can
    // drive it.
    LibraryView(
        uiState,
        model::openSupportersClubList,
        model::openFavorites,
        model::openOwnedShows,
        model::openUserPlaylist
    )
}

@Composable
fun LibraryPlaylist(
    collection: UserCollection,
    color: Color,
    @DrawableRes icon: Int,
    onPlaylistClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Used to look up the collection title for its type.
    val context = LocalContext.current

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onPlaylistClick() },
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Clip comes before background so the fill takes the rounded 96dp square shape; swapping
        // them would paint square corners.
        Box(modifier = Modifier
            .width(96.dp)
            .height(96.dp)
            .clip(RoundedCornerShape(DimensionTokens.medium))
            .background(color = color), contentAlignment = Alignment.TopStart) {
            // A null contentDescription leaves the 40dp centred icon out of accessibility, since
            // the title text already names the row.
            Image(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(40.dp)
                    .height(40.dp),
                contentScale = ContentScale.Fit
            )
        }

        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically)
        ) {
            Text(
                text = UserCollectionResources.getTitle(context, collection.type),
                style = ExtendedTheme.typography.titleMedium
            )

            // The raw count picks the plural form, while the formatted count is the displayed
            // number. For example, 1234 shows as "1,234" in a US locale.
            Text(
                text = pluralStringResource(
                    R.plurals.collection_episodes_count,
                    collection.itemsCount,
                    NumberFormat.getInstance().format(collection.itemsCount)
                ),
                style = ExtendedTheme.typography.bodyMedium
            )
        }
    }
}

@Composable
fun LibraryView(
    uiState: LibraryUIState,
    openSupportersClubList: (context: Context) -> Unit,
    openFavoritesList: (context: Context) -> Unit,
    openOwnedList: (context: Context) -> Unit,
    openUserPlaylist: (context: Context, collection: UserCollection) -> Unit,
    modifier: Modifier = Modifier
) {
    // Passed to every section and collection callback so they can act with the current Context.
    val context = LocalContext.current

    // When the state reports every collection empty, the centred empty view replaces the grid
    // entirely.
    if (uiState.areAllCollectionsEmpty()) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            EmptyView(
                // Drawable resource id of the empty library illustration
                imageRes = R.drawable.empty_user_library,
                titleRes = R.string.user_library_empty_title,
                messageRes = R.string.user_library_empty_description,
            )
        }

    } else {
        LazyVerticalGrid(
            modifier = modifier
                .fillMaxSize()
                .testTag("mainLibrary_ScrollList"),
            columns = GridCells.Adaptive(350.dp)

        ) {
            if (!uiState.supportedShows.isEmpty()) {
                // maxLineSpan makes each show section fill a whole row whatever the column count.
                item(span = { GridItemSpan(maxLineSpan) }) {
                    // The builder's result is invoked with this item's grid scope, which draws the
                    // section inside the item.
                    LibrarySupportedShowsItem(uiState, openSupportersClubList, context).invoke(this)
                }
            }

            if (!uiState.favoriteShows.isEmpty()) {
                item(span = { GridItemSpan(maxLineSpan) }) {
                    LibraryFavoritesItem(uiState, openFavoritesList, context).invoke(this)
                }
            }

            if (!uiState.ownedShows.isEmpty()) {
                item(span = { GridItemSpan(maxLineSpan) }) {
                    LibraryOwnedShowsItem(uiState, openOwnedList, context).invoke(this)
                }
            }

            // Empty collections are not listed
            for (collection in listOf(
                uiState.recentReleasedCollection,
                uiState.listenLaterCollection,
                uiState.likesCollection,
                uiState.downloadsCollection,
                uiState.historyCollection
            )) {
                if (collection.itemsCount != 0) {
                    // No span is given, so each collection takes one column and collections sit
                    // side by side on wide screens.
                    item {
                        LibraryUserPlaylistItem(collection, openUserPlaylist, context).invoke(this)
                    }
                }
            }
        }
    }
}
