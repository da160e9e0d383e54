package com.telmezo.android.radio.main.discovery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.telmezo.android.R
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.analytics.AnalyticsScreenVisitEffect
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.common.list.LoadingListView
import com.telmezo.android.radio.common.show.ScrollableShowListView
import com.telmezo.android.radio.common.show.supportersclub.SupportersClubOnlyInfo
import com.telmezo.android.radio.ui.findActivity
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.tokens.PaddingTokens
import com.telmezo.data.dataproviders.DataProviderUIState
import com.telmezo.data.models.DiscoverList
import com.telmezo.data.models.Episode
import com.telmezo.data.models.Show

@Composable
fun DiscoverScreen(model: DiscoverViewModel = viewModel()) {
    // Collection pauses while the lifecycle is below STARTED.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val discoverListsState by model.discoverListsState.collectAsStateWithLifecycle()
    AnalyticsScreenVisitEffect("discovery")

    DiscoverView(
        uiState = uiState,
        discoverListsState = discoverListsState,
        getDiscoverLists = model::getDiscoverLists,
        playEpisode = model::playEpisode,
    )
    // The sheet stays up while the flag is set; dismissing it clears the flag through the model
    // rather than locally.
    if (uiState.showEpisodeLockedSheet) {
        ModalBottomSheet(onDismissRequest={model.setEpisodeLockedSheetVisibility(false)}) {
            SupportersClubOnlyInfo(modifier = Modifier.padding(bottom = 24.dp))
        }
    }
}

@Composable
fun DiscoverView(
    uiState: DiscoverUIState,
    discoverListsState: DataProviderUIState,
    getDiscoverLists: () -> Unit,
    playEpisode: (episode: Episode) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The cast yields null when the context has no activity or it is not a BaseActivity; tapping
    // "see all" then does nothing.
    var baseActivity = LocalContext.current.findActivity() as? BaseActivity
    val listState = discoverListsState.listState
    // The reordering runs again on every recomposition of this view.
    val list = sortDiscoverLists(discoverListsState.elements.filterIsInstance<DiscoverList<*>>())

    LoadingListView(
        modifier = modifier,
        listState = listState,
        itemsState = list,
        loadMoreItems = getDiscoverLists
    ) { item ->
        val discoverList = item as DiscoverList<*>
        if (discoverList.type == DiscoverList.DiscoverListType.SHOWS) {
            ScrollableShowListView(
                title = discoverList.title.toString(),
                shows = discoverList.items as List<Show>,
                onOpenListClick = if (discoverList.hasMore) {
                    { baseActivity?.let { activity ->
                        NavigationHelper.openDiscoverList(activity, discoverList.listId, discoverList.title)
                    } }
                } else { null },
                openListButtonText = stringResource(id = R.string.common_see_all),
                modifier = Modifier.padding(bottom = 4.dp)
            )
        } else if (discoverList.type == DiscoverList.DiscoverListType.EPISODES) {
            DiscoverEpisodeList(uiState, discoverList.title.toString(), discoverList.items as List<Episode>, playEpisode)
        }
    }
}

@Composable
fun DiscoverEpisodeList(uiState: DiscoverUIState, listTitle: String, listEpisodes: List<Episode>, playEpisode: (episode: Episode) -> Unit, modifier: Modifier = Modifier) {
    val paddings = DimensionTokens

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            listTitle,
            style = ExtendedTheme.typography.titleMedium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            modifier = Modifier
                .padding(PaddingTokens.paddingSquishLarge)
        )
        LazyRow(
            modifier = modifier
                .padding(vertical = paddings.medium),
            contentPadding = PaddingValues(horizontal = paddings.large),
            horizontalArrangement = Arrangement.spacedBy(paddings.large)
        ) {
            items(listEpisodes.size, contentType = { null }) { index ->
                val episode = listEpisodes[index]
                DiscoverEpisodeView(uiState, episode, playEpisode)
            }
        }
    }
}

/**
 * Swaps the positions of the top_episodes and suggested_episodes lists when both are present
 */
private fun sortDiscoverLists(list: List<DiscoverList<*>>): List<DiscoverList<*>> {
    // Only the first list with each id is considered; the copy leaves the caller's list untouched.
    // Example: [A, top_episodes, B, suggested_episodes] becomes [A, suggested_episodes, B,
    // top_episodes].
    val indexOfTopEpisodes = list.indexOfFirst {  x: DiscoverList<*> -> x.listId == "top_episodes"}
    val indexOfSuggestedEpisodes = list.indexOfFirst { x: DiscoverList<*> -> x.listId == "suggested_episodes"}
    // With either id absent, the original list comes back unchanged, including when it is empty.
    if (indexOfTopEpisodes != -1 && indexOfSuggestedEpisodes != -1) {
        val returnList = list.toMutableList()
        val temp = returnList[indexOfTopEpisodes]
        returnList[indexOfTopEpisodes] = returnList[indexOfSuggestedEpisodes]
        returnList[indexOfSuggestedEpisodes] = temp
        return returnList
    }
    return list
}
