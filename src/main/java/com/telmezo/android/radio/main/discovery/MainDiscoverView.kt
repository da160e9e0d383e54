/*
 * Shows the discovery tab. MainDiscoverScreen collects two state flows from DiscoverViewModel and
 * passes them, along with the model's methods as callbacks, to MainDiscoverView. MainDiscoverView
 * feeds the discover lists into LoadingListView and picks a layout for each list by its type: show
 * lists go to DiscoverShowList, and episode lists go to DiscoverEpisodeList, which lays out
 * DiscoverEpisodeView cards in a horizontal LazyRow. The screen also shows a modal bottom sheet
 * while the locked-episode flag in the UI state is set, and clears that flag through the model
 * when the sheet is dismissed.
 */
package com.telmezo.android.radio.main.discovery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.telmezo.android.radio.common.list.LoadingListView
import com.telmezo.android.radio.common.show.ScrollableShowListView
import com.telmezo.android.radio.common.show.ShowCardBadge
import com.telmezo.data.dataproviders.DataProviderUIState
import com.telmezo.data.models.DiscoverList
import com.telmezo.data.models.Episode
import com.telmezo.data.models.Show

import java.util.EnumSet

@Composable
fun MainDiscoverView(
  uiState: DiscoverUIState,
  discoverListsState: DataProviderUIState,
  getDiscoverLists: () -> Unit,
  playEpisode: (episode: Episode) -> Unit,
  toggleEpisodeQueue: (episode: Episode) -> Unit,
  modifier: Modifier = Modifier
) {
  val listState = discoverListsState.listState
  // This cast is unchecked, so elements are only assumed to be discover lists. A null value is
  // passed on as null rather than as an empty list.
  val elements = discoverListsState.elements as List<DiscoverList<Any>>?

  LoadingListView(
    // Modifier
    modifier = modifier,

    // List and query state
    listState = listState,
    elements = elements,

    // Callbacks
    loadMore = { getDiscoverLists() },

    // Empty state
    emptyView = {}
  ) {
    // Each list's items are cast to Show or Episode according to its type tag, so the tag must
    // match what the list holds. Any other type renders nothing.
    when (it.type) {
      DiscoverList.DiscoverListType.SHOWS -> {
        DiscoverShowList(
          it.title.toString(),
          it.items as List<Show>
        )
      }

      DiscoverList.DiscoverListType.EPISODES -> {
        DiscoverEpisodeList(
          uiState,
          it.title.toString(),
          it.items as List<Episode>,
          playEpisode,
          toggleEpisodeQueue
        )
      }

      else -> {}
    }
  }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainDiscoverScreen(
  model: DiscoverViewModel = viewModel()
) {
  // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, and each
  // new value recomposes this screen.
  val uiState by model.uiState.collectAsStateWithLifecycle()
  val discoverListsState by model.discoverListsState.collectAsStateWithLifecycle()

  // Method references hand the model's functions to the view, which keeps MainDiscoverView free of
  // any reference to the model.
  MainDiscoverView(
    uiState,
    discoverListsState,
    model::getDiscoverLists,
    model::playEpisode,
    model::toggleEpisodeQueue
  )

  // Modal Bottom Sheet
  val showEpisodeLockedSheet = uiState.showEpisodeLockedSheet

  // The sheet exists only while the flag is true. Dismissing it sets the flag to false through the
  // model, and the next emitted state removes the sheet.
  if (showEpisodeLockedSheet) {
    ModalBottomSheet(
      onDismissRequest = {
        model.setEpisodeLockedSheetVisibility(false)
      }
    ) {
      LockedEpisodeBottomSheet(modifier = Modifier.padding(16.dp))
    }
  }
}

@Composable
fun DiscoverEpisodeList(
  uiState: DiscoverUIState,
  listTitle: String,
  listEpisodes: List<Episode>,
  playEpisode: (episode: Episode) -> Unit,
  toggleEpisodeQueue: (episode: Episode) -> Unit,
  modifier: Modifier = Modifier
) {
  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // List title
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .padding(
          horizontal = 16.dp,
          vertical = 8.dp
        ),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.Start
    ) {
      // weight(1f) gives the title the rest of the row's width. With maxLines 2 and Ellipsis, a
      // longer title is cut off after its second line.
      Text(
        modifier = Modifier.weight(1f),
        text = listTitle,
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2
      )
    }

    // contentPadding insets the first and last cards by 16dp while the row still scrolls to its
    // edges. spacedBy puts 16dp between neighbouring cards.
    LazyRow(
      modifier = modifier.padding(vertical = 8.dp),
      contentPadding = PaddingValues(horizontal = 16.dp),
      horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
      // Every card gets the same uiState and the same callbacks. No key is given, so items are
      // tracked by their position in the list.
      items(listEpisodes) {
        DiscoverEpisodeView(
          uiState,
          it,
          playEpisode,
          toggleEpisodeQueue
        )
      }
    }
  }
}

@Composable
fun DiscoverShowList(
  listTitle: String,
  listShows: List<Show>,
  modifier: Modifier = Modifier
) {
  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // List title
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .padding(
          horizontal = 16.dp,
          vertical = 8.dp
        ),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.Start
    ) {
      Text(
        modifier = Modifier.weight(1f),
        text = listTitle,
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2
      )
    }

    // List shows
    ScrollableShowListView(
      modifier = Modifier.padding(bottom = 4.dp),
      shows = listShows,
      showCardBadges = EnumSet.allOf(ShowCardBadge::class.java)
    )
  }
}
