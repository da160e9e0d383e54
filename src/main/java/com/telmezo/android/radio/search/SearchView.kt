/*
 * Builds the search screen in Jetpack Compose. SearchScreen collects four state flows from
 * SearchViewModel and passes their values, along with method references, into the stateless
 * SearchView. SearchView shows a Material 3 SearchBar with a history of suggestions, then picks
 * one of three result layouts from uiState.showOnlyShows and the query text. Each layout hands
 * paging to LoadingGridView or LoadingListView through a loadData callback. Each episode row is a
 * SearchEpisodeItemView, which reads playback state from an EpisodeListItemViewModel and sends
 * play and menu actions to it.
 */
package com.telmezo.android.radio.search

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.VolumeUp
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.outlined.History
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SearchBar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastJoinToString
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.telmezo.android.R
import com.telmezo.android.radio.common.episode.EpisodeListItemViewMenu
import com.telmezo.android.radio.common.episode.EpisodeListItemViewModel
import com.telmezo.android.radio.common.episode.EpisodeListItemViewModelFactory
import com.telmezo.android.radio.common.list.LoadingListView
import com.telmezo.android.radio.common.list.LoadingGridView
import com.telmezo.android.radio.common.show.ShowCard
import com.telmezo.android.radio.common.show.ShowCardBadge
import com.telmezo.android.radio.common.show.ScrollableShowListView
import com.telmezo.android.radio.data.ColorPalette
import com.telmezo.android.radio.events.actions.UserActionFrom
import com.telmezo.android.radio.image.ThumbnailImage
import com.telmezo.android.radio.player.info.PlayerEpisodeInfoView
import com.telmezo.android.radio.player.minibar.PlayerMiniBarView
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.data.dataproviders.DataProviderUIState
import com.telmezo.data.models.Episode
import com.telmezo.data.models.Show
import com.telmezo.data.util.FormatUtil
import com.telmezo.playback.PlaybackManager
import java.util.EnumSet

@Composable
fun SearchScreen(
    viewModel: SearchViewModel = viewModel(),
) {
    // Reads the context from the hosting View rather than LocalContext because it is cast to
    // SearchActivity on the next line.
    val context = LocalView.current.context
    // Requires the screen to be hosted in SearchActivity; any other context makes this cast throw
    // ClassCastException.
    val activity = context as SearchActivity
    // Each collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so
    // these values only update while the screen is visible.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val searchResultsEpisodesState by viewModel.searchResultsEpisodesState.collectAsStateWithLifecycle()
    val searchResultsShowsState by viewModel.searchResultsShowsState.collectAsStateWithLifecycle()
    val searchResultsHashtagsState by viewModel.searchResultsHashtagsState.collectAsStateWithLifecycle()

    // The Unit key runs this once, when the screen enters composition, using the query from that
    // first composition. An empty query opens the search bar at once, while a screen that already
    // holds a query keeps its results visible.
    LaunchedEffect(Unit) {
        if (uiState.query.isEmpty()) {
            viewModel.updateSearchBarActive(true)
        }
    }

    // innerPadding keeps the column clear of the Scaffold's insets.
    Scaffold { innerPadding ->
        Column(
            modifier = Modifier.padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives SearchView all the height left after the mini player, so the player
            // stays pinned below the results.
            SearchView(
                uiState = uiState,
                onBackPressed = activity::onBackPressed,
                startVoiceSearch = viewModel::startVoiceSearch,
                deleteSearchSuggestion = viewModel::deleteSearchSuggestion,
                searchResultsEpisodesState = searchResultsEpisodesState,
                searchResultsShowsState = searchResultsShowsState,
                searchResultsHashtagsState = searchResultsHashtagsState,
                updateQuery = viewModel::updateQuery,
                searchQuery = viewModel::searchQuery,
                clearSearchBar = viewModel::clearSearchBar,
                updateSearchBarActive = viewModel::updateSearchBarActive,
                getEpisodeResults = viewModel::getEpisodeResults,
                getShowResults = viewModel::getShowResults,
                searchOnlyShows = viewModel::searchOnlyShows,
                modifier = Modifier.weight(1f),
            )

            // The mini bar slides in and out as uiState.showMiniPlayer changes.
            AnimatedVisibility(visible = uiState.showMiniPlayer) {
                PlayerMiniBarView()
            }
        }
    }
}

/**
 * Holds no search state of its own: every value comes in through uiState or the three
 * DataProviderUIState arguments, and every change goes out through a callback. Its only local
 * state is the focus requester.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchView(
    uiState: SearchUIState,
    onBackPressed: () -> Unit,
    startVoiceSearch: () -> Unit,
    deleteSearchSuggestion: (String) -> Unit,
    searchResultsEpisodesState: DataProviderUIState,
    searchResultsShowsState: DataProviderUIState,
    searchResultsHashtagsState: DataProviderUIState,
    updateQuery:(String) -> Unit,
    searchQuery: (String) -> Unit,
    clearSearchBar: () -> Unit,
    updateSearchBarActive: (Boolean) -> Unit,
    getEpisodeResults: (Boolean) -> Unit,
    getShowResults: () -> Unit,
    searchOnlyShows: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // remember keeps one FocusRequester across recompositions, so the clear button can move focus
    // back to the same search field.
    val focusRequester = remember { FocusRequester() }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Whether the bar is open is decided by uiState.searchBarActive. A tap or a back gesture
        // only reports the wanted value through updateSearchBarActive, so the bar stays as it is
        // until the view model changes that field. The content lambda holding the suggestions is
        // shown only while the bar is active.
        SearchBar(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DimensionTokens.medium)
                .testTag("searchBar")
                .focusRequester(focusRequester),
            query = uiState.query,
            onQueryChange = updateQuery,
            onSearch = searchQuery,
            active = uiState.searchBarActive,
            onActiveChange = updateSearchBarActive,
            placeholder = {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.search_bar_placeholder),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    softWrap = false
                )
            },
            leadingIcon = {
                Row(
                    horizontalArrangement = Arrangement
                        .spacedBy(DimensionTokens.medium, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .padding(horizontal = DimensionTokens.medium),
                ) {
                    // The back arrow has no contentDescription, so accessibility services give it
                    // no label.
                    Icon(
                        imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
                        contentDescription =  null,
                        modifier = Modifier.clickable(onClick = onBackPressed)
                    )
                }
            },
            trailingIcon = {
                Row(
                    horizontalArrangement = Arrangement
                        .spacedBy(DimensionTokens.medium, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .padding(horizontal = DimensionTokens.medium),
                ) {
                    // Clear search icon
                    AnimatedVisibility(visible = uiState.query.isNotEmpty()) {
                        // Clearing alone would leave focus wherever it was. Requesting focus
                        // afterwards puts the cursor back in the empty field so the user can type
                        // a new query.
                        Icon(
                            Icons.Filled.Clear,
                            contentDescription = stringResource(id = R.string.search_query_clear),
                            modifier = Modifier.clickable(onClick = {
                                clearSearchBar()
                                focusRequester.requestFocus()
                            })
                        )
                    }

                    // Search by voice button
                    Icon(
                        imageVector = ImageVector.vectorResource(id = com.telmezo.android.R.drawable.mic_solid_24),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .clickable(onClick = startVoiceSearch)
                    )
                }
            },
            content = {
                LazyColumn(
                    content = {
                        // Search suggestions
                        uiState.suggestions.forEach { suggestion ->
                            item {
                                // One lazy item per suggestion, added in list order with no key,
                                // so a deletion re-composes the items that follow it.
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    modifier = Modifier.fillMaxWidth()
                                ) {
                                    Icon(
                                        imageVector = Icons.Outlined.History,
                                        contentDescription = null,
                                        tint = Color.Gray,
                                        modifier = Modifier.padding(horizontal = DimensionTokens.medium)
                                    )
                                    // Tapping a suggestion runs a full search with that text; it
                                    // does not just copy the text into the field.
                                    Text(
                                        suggestion,
                                        modifier = Modifier
                                            .weight(1f)
                                            .clickable(onClick = {
                                                searchQuery(suggestion)
                                            }),
                                        maxLines = 1
                                    )
                                    // Modifier order matters here. Padding comes before clickable,
                                    // so the click target is only the 16dp icon, and the
                                    // DimensionTokens.medium padding around it does not react to
                                    // taps.
                                    Icon(
                                        imageVector = Icons.Filled.Clear,
                                        contentDescription = stringResource(id = R.string.search_suggestion_delete),
                                        tint = Color.Gray,
                                        modifier = Modifier
                                            .padding(DimensionTokens.medium)
                                            .clickable(onClick = {
                                                deleteSearchSuggestion(suggestion)
                                            })
                                            .size(16.dp)
                                    )
                                }
                            }
                        }
                    }
                )
            }
        )

        // Crossfade only animates changes of showOnlyShows, and that flag takes precedence over
        // the query. For example, with showOnlyShows false, "#jazz" shows the hashtag list and
        // loads with getEpisodeResults(true), while "jazz" shows the mixed list and loads with
        // getEpisodeResults(false). A switch between those two branches is not cross-faded.
        Crossfade(label = "searchContentAnimation", targetState = uiState.showOnlyShows) { showOnlyShows ->
            if (showOnlyShows) {
                // Show only the shows search results
                SearchResultsShowsOnly(
                    searchResultsShowsState = searchResultsShowsState,
                    getShowResults = getShowResults,
                    modifier = Modifier
                        .padding(DimensionTokens.large)
                )
            } else if (uiState.query.startsWith("#")) {
                // Show only the filtered by hashtag episodes search results
                SearchResultsHashtags(
                    uiState = uiState,
                    searchResultsHashtagsState = searchResultsHashtagsState,
                    getEpisodeResults = { getEpisodeResults(true) },
                )
            } else {
                // Show a mix of episodes and shows search results
                SearchResultsMixed(
                    uiState = uiState,
                    searchResultsEpisodesState = searchResultsEpisodesState,
                    searchResultsShowsState = searchResultsShowsState,
                    getEpisodeResults = { getEpisodeResults(false) },
                    searchOnlyShows = searchOnlyShows,
                )
            }
        }
    }
}

/**
 * Lays out show results as a grid. Which pages load is left to LoadingGridView, which calls
 * getShowResults when it needs more data.
 */
@Composable
fun SearchResultsShowsOnly(
    searchResultsShowsState: DataProviderUIState,
    getShowResults: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The grid reads its scroll position and items from the same DataProviderUIState. An empty
    // result list draws nothing, because emptyListView is an empty lambda.
    LoadingGridView(
        listState = searchResultsShowsState.listState,
        elements = searchResultsShowsState.elements,
        itemContent = { show ->
            ShowCard(
                show = show,
                onShowClick = {},
                onEpisodePlayClick = {  }
            )
        },
        loadData = getShowResults,
        modifier = modifier,
        emptyListView = { },
    )
}

/**
 * Lists episodes that match a hashtag query. It passes showHashtags = true, so each row's subtitle
 * lists the episode's other tags instead of its show title.
 */
@Composable
fun SearchResultsHashtags(
    uiState: SearchUIState,
    searchResultsHashtagsState: DataProviderUIState,
    getEpisodeResults: () -> Unit,
    modifier: Modifier = Modifier,
    ) {
    // fillMaxSize is added after the caller's modifier, so the list always takes all the space it
    // is given.
    LoadingListView(
        listState = searchResultsHashtagsState.listState,
        elements = searchResultsHashtagsState.elements,
        itemContent = { episode ->
            SearchEpisodeItemView(episode = episode, searchUIState = uiState, showHashtags = true)
        },
        loadData = getEpisodeResults,
        modifier = modifier.fillMaxSize(),
        emptyListView = { },
    )
}

/**
 * Uses a single lazy list, so the show strip and the episodes scroll together. The shows are drawn
 * in the list header, and only episodes page in through getEpisodeResults; show results come fully
 * formed from searchResultsShowsState.
 */
@Composable
fun SearchResultsMixed(
    uiState: SearchUIState,
    searchResultsEpisodesState: DataProviderUIState,
    searchResultsShowsState: DataProviderUIState,
    getEpisodeResults: () -> Unit,
    searchOnlyShows: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header content is composed as part of the list, above the first episode row.
        LoadingListView(
            listState = searchResultsEpisodesState.listState,
            elements = searchResultsEpisodesState.elements,
            itemContent = { episode ->
                SearchEpisodeItemView(
                    episode = episode,
                    searchUIState = uiState
                )
            },
            headerContent = {
                AnimatedVisibility(visible = !searchResultsShowsState.elements.isEmpty()) {
                    // The show strip only appears once at least one show result exists, so an
                    // empty show search leaves no blank section.
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // onOpenListClick is wired to searchOnlyShows, which is expected to switch
                        // the screen to the shows-only grid through uiState.showOnlyShows.
                        SearchResultsShowsScrollingList(
                            listTitle = stringResource(id = R.string.search_resultsList_shows_title),
                            openListButtonText = stringResource(id = R.string.list_action_more),
                            listShows = searchResultsShowsState.elements,
                            onOpenListClick = searchOnlyShows
                        )
                    }
                }

                AnimatedVisibility(visible = !searchResultsEpisodesState.elements.isEmpty()) {
                    // List header
                    Text(
                        text = stringResource(id = R.string.search_results_episodes_title),
                        style = MaterialTheme.typography.titleMedium,
                        modifier = Modifier.padding(horizontal = DimensionTokens.large, vertical = DimensionTokens.medium)
                    )
                }
            },
            loadData = getEpisodeResults,
            emptyListView = { },
        )
    }
}

/**
 * Draws a titled, horizontally scrolling strip of shows. By default every ShowCardBadge value is
 * allowed, because EnumSet.allOf builds the full set.
 */
@Composable
fun SearchResultsShowsScrollingList(
    listTitle : String,
    listShows: List<Show>,
    modifier: Modifier = Modifier,
    openListButtonText: String = stringResource(id = R.string.list_action_more),
    supportedBadges: EnumSet<ShowCardBadge> = EnumSet.allOf(ShowCardBadge::class.java),
    onOpenListClick: () -> Unit
) {
    // A header row sits above the scrolling list and opens the full list.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Open full list header
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DimensionTokens.large, vertical = DimensionTokens.medium)
        ) {
            // The title and the button both call onOpenListClick, so the whole header width acts
            // as one target; weight(1f) pushes the button to the end.
            Text(
                text = listTitle,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier
                    .weight(1f)
                    .clickable(onClick = onOpenListClick),
            )

            // wrapContentWidth keeps the button only as wide as its label, and the secondary
            // container colour sets it apart from the title.
            Button(
                onClick = onOpenListClick,
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.secondary),
                modifier = Modifier.wrapContentWidth()
            ) {
                // The label defaults to the list_action_more string unless the caller passes
                // openListButtonText.
                Text(openListButtonText)
            }
        }

        // Scrollable shows list
        ScrollableShowListView(
            listShows = listShows,
            modifier = Modifier.padding(bottom = 4.dp),
            supportedBadges = supportedBadges,
        )
    }
}

/**
 * Draws one episode row: thumbnail, title, a playing badge or a subtitle, and an overflow menu,
 * with a divider below and an info sheet that opens on demand. The default viewModel() call has no
 * key, so all rows under the same ViewModelStoreOwner share one EpisodeListItemViewModel, and the
 * factory runs only when none exists yet. In previews, LocalInspectionMode sets isInEditMode to
 * true.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchEpisodeItemView(
    modifier: Modifier = Modifier,
    episode: Episode,
    viewModel: EpisodeListItemViewModel = viewModel(
        factory = EpisodeListItemViewModelFactory(
            isInEditMode = LocalInspectionMode.current,
            from = UserActionFrom.SEARCH
        )
    ),
    searchUIState: SearchUIState,
    showHashtags: Boolean = false,
) {
    // The context is kept for duration formatting and for the share action outside composable
    // scope.
    val context = LocalContext.current
    // The state holds the currently playing episode and the playback state, both of which the
    // shared view model serves to every row.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // A row counts as playing only when its id matches the current episode and playback is PLAYING
    // or BUFFERING. The same episode while paused gives false, so it shows its subtitle instead of
    // the badge.
    val playing = episode.equalsById(state.currentlyPlayingEpisode) && setOf(
        PlaybackManager.State.PLAYING,
        PlaybackManager.State.BUFFERING
    ).contains(state.playbackState)

    // Each row remembers its own sheet flag, so opening info on one row does not affect the
    // others.
    var showInfoModal by remember { mutableStateOf(false) }

    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .fillMaxWidth()
            .clickable(enabled = true) {
                // Tapping anywhere on the row outside the menu asks the view model to play this
                // episode.
                viewModel.onEpisodeActionPlay(episode = episode)
            }
            .padding(8.dp),
    ) {
        // The thumbnail is clipped to a rounded 40dp square. Its background colour comes from
        // ColorPalette keyed by showId, so episodes of the same show share a tint behind the
        // placeholder or a transparent image.
        ThumbnailImage(
            path = episode.imageOriginalUrl,
            contentDescription = episode.title,
            placeholderResourceId = R.drawable.episode_placeholder,
            modifier = Modifier
                .size(40.dp)
                .aspectRatio(1f)
                .clip(RoundedCornerShape(8.dp))
                .background(Color(ColorPalette.getMaterialColor(LocalContext.current, episode.showId))),
        )

        // weight(1f) lets the text column take the width left between the thumbnail and the 40dp
        // menu box.
        Column(
            verticalArrangement = Arrangement.spacedBy(3.dp),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp, vertical = 8.dp)
        ) {
            // Titles are cut to one line with an ellipsis.
            Text(
                text = episode.title.toString(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge
            )

            // While playing, the badge replaces the subtitle, so the row keeps the same two-line
            // height.
            if (playing) {
                Row(
                    verticalAlignment = Alignment.Top,
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Outlined.VolumeUp,
                        contentDescription = "playing",
                        modifier = Modifier.size(16.dp),
                        tint = Color.Gray
                    )

                    Text(
                        text = stringResource(id = R.string.episode_playing_badge),
                        color = Color.Gray,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            } else {
                // In hashtag mode, tags equal to the query without its "#" are dropped, using a
                // case-sensitive match. The rest are lowercased and reduced to letters. For
                // example, query "#jazz" with tags ["jazz", "Live-Set", "80s"] gives "<duration> |
                // #jazz #liveset #s". In normal mode the subtitle is the show title, then the
                // duration.
                Text(
                    text = if (showHashtags) {
                        "${FormatUtil.formatRoundedHumanLength(context, episode.duration)} | ${searchUIState.query} ${episode
                            .tags
                            ?.filter { it != searchUIState.query.removePrefix("#") }
                            ?.fastJoinToString(" ") { "#" + it.lowercase().filter { char -> char.isLetter() } }}"
                    } else {
                        "${episode.show?.title} | ${FormatUtil.formatRoundedHumanLength(context, episode.duration)}"
                    },
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }

        // A fixed 40dp width keeps the menu button lined up across rows whatever the title length.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier.width(40.dp)
        ) {
            // Every menu action goes to the shared view model with this row's episode. The share
            // action also needs the context, and the info action only flips the local sheet flag.
            EpisodeListItemViewMenu(
                episode = episode,
                onBookmark = { viewModel.onEpisodeActionBookmark(episode = episode) },
                onRemoveBookmark = { viewModel.onEpisodeActionRemoveBookmark(episode = episode) },
                onDownload = { viewModel.onEpisodeActionOffline(episode = episode) },
                onRemoveDownload = { viewModel.onEpisodeActionRemoveOffline(episode = episode) },
                onLike = { viewModel.onEpisodeActionLike(episode = episode) },
                onRemoveLike = { viewModel.onEpisodeActionRemoveLike(episode = episode) },
                onShare = { viewModel.onEpisodeActionShare(context = context, episode = episode) },
                onViewInfo = { showInfoModal = true },
            )
        }
    }

    // The divider sits outside the Row, so it is emitted as a sibling below each row in the
    // caller's list item.
    HorizontalDivider()

    // The sheet stays composed while the flag is true, and dismissing it sets the flag back to
    // false.
    if (showInfoModal) {
        ModalBottomSheet(
            onDismissRequest = { showInfoModal = false }
        ) {
            // The sheet shows the full episode details for this row.
            PlayerEpisodeInfoView(
                episode = episode,
            )
        }
    }
}
