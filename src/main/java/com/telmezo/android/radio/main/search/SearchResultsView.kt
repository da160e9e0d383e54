/*
 * Renders the search screen's result panes with Compose, each fed by a DataProviderUIState that
 * supplies the elements and the scroll state. Show and category results go into paged grids, while
 * episode and hashtag results go into paged lists. When a grid or list needs more items, it sends
 * a SearchViewAction through the shared handler. SearchResultsAll puts a shows strip and an
 * episodes heading in the list header, above the episode rows. Every episode row in this file is
 * drawn by SearchEpisodeItemView, which watches an EpisodeListItemViewModel for the current
 * episode and playback state and picks what its second text line shows.
 */
package com.telmezo.android.radio.main.search

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.VolumeUp
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastJoinToString
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.telmezo.android.R
import com.telmezo.android.radio.common.episode.EpisodeListItemViewModel
import com.telmezo.android.radio.common.episode.EpisodeListItemViewModelFactory
import com.telmezo.android.radio.common.episode.EpisodeMenuView
import com.telmezo.android.radio.common.list.LoadingGridView
import com.telmezo.android.radio.common.list.LoadingListView
import com.telmezo.android.radio.common.show.ScrollableShowListView
import com.telmezo.android.radio.data.ColorPalette
import com.telmezo.android.radio.events.actions.UserActionFrom
import com.telmezo.android.radio.image.ThumbnailImage
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.data.dataproviders.DataProviderUIState
import com.telmezo.data.models.Episode
import com.telmezo.data.models.Show
import com.telmezo.android.radio.common.show.ShowItemView
import com.telmezo.data.util.FormatUtil
import com.telmezo.playback.PlaybackManager

/**
 * Grid of show results; each element is cast with `as Show`, so the provider behind this state
 * must hold only Show items, or a ClassCastException is thrown when an item is drawn.
 */
@Composable
fun SearchResultsShows(
    searchResultsShowsState: DataProviderUIState,
    handler: (SearchViewAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // Reaching the end of the grid sends FetchShowResults; the emptyView text is what appears when
    // the provider has no elements.
    LoadingGridView(
        itemsState = searchResultsShowsState.elements,
        listState = searchResultsShowsState.listState,
        loadMoreItems = { handler(SearchViewAction.FetchShowResults) },
        modifier = modifier,
        emptyView = {
            Text(
                stringResource(id = R.string.search_no_shows_results),
                modifier = Modifier.padding(24.dp),
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.SemiBold
            )
        }
    ) { show ->
        ShowItemView(show = show as Show)
    }
}

/**
 * Plain episode results; paging sends GetEpisodeResults with fromHashtags = false, the same action
 * SearchResultsAll sends, and each row gets the whole SearchViewState so it can read the query.
 */
@Composable
fun SearchResultsEpisodes(
    uiState: SearchViewState,
    searchResultsEpisodesState: DataProviderUIState,
    handler: (SearchViewAction) -> Unit,
    modifier: Modifier = Modifier
) {
    LoadingListView(
        itemsState = searchResultsEpisodesState.elements,
        listState = searchResultsEpisodesState.listState,
        loadMoreItems = {
            handler(SearchViewAction.GetEpisodeResults(fromHashtags = false))
        },
        modifier = modifier,
        emptyView = {
            Text(
                stringResource(id = R.string.search_no_episodes_results),
                modifier = Modifier.padding(start = DimensionTokens.large),
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.SemiBold
            )
        }
    ) { episode ->
        SearchEpisodeItemView(
            episode = episode as Episode,
            searchViewState = uiState
        )
    }
}

/**
 * Same layout as SearchResultsEpisodes, but both the paging action and every row pass fromHashtags
 * = true, so rows list duration, query and the episode's other tags instead of the show title.
 */
@Composable
fun SearchResultsHashtags(
    uiState: SearchViewState,
    searchResultsHashtagsState: DataProviderUIState,
    handler: (SearchViewAction) -> Unit,
    modifier: Modifier = Modifier
) {
    LoadingListView(
        itemsState = searchResultsHashtagsState.elements,
        listState = searchResultsHashtagsState.listState,
        loadMoreItems = {
            handler(SearchViewAction.GetEpisodeResults(fromHashtags = true))
        },
        modifier = modifier,
        emptyView = {
            Text(
                stringResource(id = R.string.search_no_episodes_results),
                modifier = Modifier.padding(start = DimensionTokens.large),
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.SemiBold
            )
        }
    ) { episode ->
        SearchEpisodeItemView(
            episode = episode as Episode,
            searchViewState = uiState,
            fromHashtags = true
        )
    }
}

/**
 * Shows within a chosen category; paging sends FetchCategoryResults, and items are cast to Show
 * like in SearchResultsShows.
 */
@Composable
fun SearchCategoryShows(
    searchCategoryShowsState: DataProviderUIState,
    handler: (SearchViewAction) -> Unit,
    modifier: Modifier = Modifier
) {
    LoadingGridView(
        itemsState = searchCategoryShowsState.elements,
        listState = searchCategoryShowsState.listState,
        loadMoreItems = { handler(SearchViewAction.FetchCategoryResults) },
        modifier = modifier,
        emptyView = {
            Text(
                stringResource(id = R.string.search_no_show_in_category_results),
                modifier = Modifier.padding(start = DimensionTokens.large),
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.SemiBold
            )
        }
    ) { show ->
        ShowItemView(show = show as Show)
    }
}

/**
 * Combined results: the list's items, scroll state and paging all come from the episodes state,
 * while the shows state only feeds the header, so scrolling to the end loads more episodes but
 * never more shows.
 */
@Composable
fun SearchResultsAll(
    uiState: SearchViewState,
    searchResultsEpisodesState: DataProviderUIState,
    searchResultsShowsState: DataProviderUIState,
    handler: (SearchViewAction) -> Unit,
    modifier: Modifier = Modifier
) {
    LoadingListView(
        itemsState = searchResultsEpisodesState.elements,
        listState = searchResultsEpisodesState.listState,
        loadMoreItems = { handler(SearchViewAction.GetEpisodeResults(fromHashtags = false)) },
        modifier = modifier,
        header = {
            Column(
                verticalArrangement = Arrangement.spacedBy(DimensionTokens.large)
            ) {
                // The shows strip animates in only once show results are non-empty;
                // filterIsInstance drops any non-Show element here instead of casting.
                AnimatedVisibility(
                    visible = searchResultsShowsState.elements.isEmpty().not()
                ) {
                    // The open-list action switches the results type to PODCASTS, moving the user
                    // from this combined pane to the shows-only pane.
                    ScrollableShowListView(
                        shows = searchResultsShowsState.elements.filterIsInstance<Show>(),
                        title = stringResource(id = R.string.search_results_shows),
                        padding = DimensionTokens.large,
                        onOpenListClick = {
                            handler(
                                SearchViewAction.UpdateResultsType(
                                    SearchViewState.ResultsType.PODCASTS
                                )
                            )
                        }
                    )
                }

                // The episodes heading appears only when there is at least one episode, so it
                // never sits above an empty episode list.
                AnimatedVisibility(
                    visible = searchResultsEpisodesState.elements.isEmpty().not()
                ) {
                    Column {
                        Text(
                            stringResource(R.string.search_results_episodes),
                            color = Color.Gray,
                            modifier = Modifier.padding(horizontal = DimensionTokens.large),
                            style = MaterialTheme.typography.labelLarge,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }
        },
        emptyView = {
            Text(
                stringResource(id = R.string.search_no_episodes_results),
                modifier = Modifier.padding(start = DimensionTokens.large),
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.SemiBold
            )
        }
    ) { episode ->
        SearchEpisodeItemView(
            modifier = Modifier.padding(horizontal = DimensionTokens.large),
            episode = episode as Episode,
            searchViewState = uiState
        )
    }
}

/**
 * One episode row plus a divider below it. The default model comes from viewModel() with no key,
 * so rows under the same ViewModelStoreOwner share one EpisodeListItemViewModel. The factory runs
 * only when that instance is first created. fromHashtags chooses which summary line is built.
 */
@Composable
fun SearchEpisodeItemView(
    modifier: Modifier = Modifier,
    episode: Episode,
    model: EpisodeListItemViewModel = viewModel(
        factory = EpisodeListItemViewModelFactory(
            LocalInspectionMode.current,
            UserActionFrom.SEARCH
        )
    ),
    searchViewState: SearchViewState,
    fromHashtags: Boolean = false
) {
    val context = LocalContext.current
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED and
    // recomposes the row when the current episode or playback state changes.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // True only if this episode matches the current one by id and playback is PLAYING or
    // BUFFERING; for example, the current episode while paused still shows its summary line, not
    // the playing badge.
    val isPlaying = episode.equalsById(uiState.currentlyPlayingEpisode) && setOf(
        PlaybackManager.State.PLAYING,
        PlaybackManager.State.BUFFERING
    ).contains(uiState.playbackState)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable {
                // Tapping anywhere on the row except the menu asks the model to play this episode;
                // the padding comes after clickable, so the padded area is tappable too.
                model.playEpisode(episode)
            }
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null image URL or title becomes an empty string; the background color derived from the
        // show id sits under the clipped thumbnail, visible while the placeholder or image does
        // not cover it.
        ThumbnailImage(
            imageUrl = episode.imageOriginalUrl ?: "",
            contentDescription = episode.title ?: "",
            placeholderResId = R.drawable.thumbnail_loading_placeholder,
            modifier = Modifier
                .size(40.dp)
                .aspectRatio(1f)
                .clip(RoundedCornerShape(8.dp))
                .background(Color(ColorPalette.getMaterialColor(context, episode.showId)))
        )

        // weight(1f) gives the text column all width left after the 40dp thumbnail and 40dp menu
        // box, so both text lines ellipsize rather than push the menu out.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(3.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = episode.title.toString(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge
            )

            // The playing badge replaces the summary line entirely while this episode is playing
            // or buffering.
            if (isPlaying) {
                Row(verticalAlignment = Alignment.Top) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Outlined.VolumeUp,
                        contentDescription = "playing",
                        modifier = Modifier.size(16.dp),
                        tint = Color.Gray
                    )
                    Text(
                        text = stringResource(R.string.episode_playing_badge),
                        color = Color.Gray,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            } else {
                // In hashtag results, list the episode's other tags after the searched one
                val additionalInfoText = if (fromHashtags) {
                    // Example: query "#jazz", tags [jazz, live, blues] gives "<duration> | #jazz
                    // #live #blues"; the tag equal to the query without its leading '#' is
                    // dropped, so the searched tag appears once, via the query. The comparison is
                    // exact, so "Jazz" would not be dropped.
                    FormatUtil.formatRoundedHumanLength(context, episode.duration) +
                            " | " + searchViewState.query +
                            " " +
                            episode
                                .tags
                                ?.filterNot {
                                    it == searchViewState.query.removePrefix("#")
                                }?.fastJoinToString(separator = " ") { "#$it" }
                } else {
                    // Non-hashtag rows read "<show title> | <duration>", with the duration
                    // formatted by FormatUtil from episode.duration.
                    episode.show?.title +
                            " | " +
                            FormatUtil.formatRoundedHumanLength(
                                context,
                                episode.duration
                            )
                }
                Text(
                    text = additionalInfoText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelMedium
                )
            }
        }

        // A fixed 40dp box keeps the overflow menu in the same column on every row; the menu
        // reports its actions as coming from SEARCH.
        Box(modifier = Modifier.width(40.dp), contentAlignment = Alignment.Center) {
            EpisodeMenuView(episode = episode, from = UserActionFrom.SEARCH)
        }
    }

    // The divider reuses the row's modifier, so the horizontal padding that SearchResultsAll
    // passes in also insets the divider to match the row.
    HorizontalDivider(
        modifier = modifier
    )
}
