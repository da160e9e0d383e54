/*
 * Builds the search screen in Compose. SearchScreen collects the view model's UI state and four
 * data-provider states as lifecycle-aware state, then passes them, a back handler and the model's
 * handle function to the stateless SearchView. In SearchView, every query edit, search submit,
 * expansion change and suggestion tap becomes a SearchViewAction sent to the handler, and the
 * resulting changes come back as a new uiState. Below the search bar, a segmented row and a
 * crossfading content area choose what to show from the query text, the selected category and the
 * results type.
 */
package com.telmezo.android.radio.main.search

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SearchBar
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.telmezo.android.radio.analytics.AnalyticsScreenVisitEffect
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.ui.findActivity
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.data.dataproviders.DataProviderUIState
import com.telmezo.data.models.SearchCategory

@Composable
fun SearchScreen(
    model: SearchViewModel = viewModel(),
) {
    val context = LocalContext.current
    // The safe cast yields null when the found activity is not a BaseActivity, and then an
    // unhandled back press does nothing.
    val activity = context.findActivity() as? BaseActivity
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val searchCategoryShowsState by model.searchCategoryShowsState.collectAsStateWithLifecycle()
    val searchResultsEpisodesState by model.searchResultsEpisodesState.collectAsStateWithLifecycle()
    val searchResultsShowsState by model.searchResultsShowsState.collectAsStateWithLifecycle()
    val searchResultsHashtagsState by model.searchResultsHashtagsState.collectAsStateWithLifecycle()

    AnalyticsScreenVisitEffect(screenName = "search")

    // Keyed on Unit, so the categories are refreshed once each time this screen enters
    // composition, not on every recomposition.
    LaunchedEffect(Unit) {
        model.refreshSearchCategories(context)
    }

    // The model gets the back press first; only when handleOnBackPressed returns false is it
    // passed on to the activity's dispatcher.
    val onBackPressed: () -> Unit = {
        if (!model.handleOnBackPressed()) {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    SearchView(
        uiState = uiState,
        onBackPressed = onBackPressed,
        searchCategoryShowsState = searchCategoryShowsState,
        searchResultsEpisodesState = searchResultsEpisodesState,
        searchResultsShowsState = searchResultsShowsState,
        searchResultsHashtagsState = searchResultsHashtagsState,
        handler = model::handle,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchView(
    uiState: SearchViewState,
    onBackPressed: () -> Unit,
    searchCategoryShowsState: DataProviderUIState,
    searchResultsEpisodesState: DataProviderUIState,
    searchResultsShowsState: DataProviderUIState,
    searchResultsHashtagsState: DataProviderUIState,
    handler: (SearchViewAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered so the same requester survives recompositions; this one instance is attached to
    // the search bar and also handed to the trailing icon.
    val focusRequester = remember { FocusRequester() }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(DimensionTokens.large),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        SearchBar(
            inputField = {
                SearchBarDefaults.InputField(
                    query = uiState.query,
                    onQueryChange = { handler(SearchViewAction.UpdateQuery(it)) },
                    onSearch = { handler(SearchViewAction.SearchQuery(it)) },
                    expanded = uiState.searchBarExpanded,
                    onExpandedChange = { handler(SearchViewAction.UpdateSearchBarExpanded(it)) },
                    placeholder = { searchViewPlaceholder() },
                    leadingIcon = { SearchLeadingIcon(uiState, onBackPressed) },
                    trailingIcon = { SearchTrailingIcon(uiState, handler, focusRequester) }
                )
            },
            expanded = uiState.searchBarExpanded,
            onExpandedChange = { handler(SearchViewAction.UpdateSearchBarExpanded(it)) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DimensionTokens.medium)
                .testTag("searchBar")
                .focusRequester(focusRequester),
            // no vertical insets, the search bar sits inside the screen content
            windowInsets = WindowInsets(top = 0.dp, bottom = 0.dp),
            content = {
                LazyColumn {
                    // Suggestion text is the LazyColumn item key, so texts must be unique within
                    // searchSuggestions, because the lazy list requires distinct keys.
                    for (suggestion in uiState.searchSuggestions) {
                        item(key = suggestion.text) {
                            SuggestionItem(handler, suggestion)
                        }
                    }
                }
            }
        )

        // The segment row appears only for a plain-text query. For example, "jazz" shows it, while
        // "" and "#jazz" hide it, matching the content branches below where empty and hashtag
        // queries ignore resultsType.
        AnimatedVisibility(visible = uiState.query.isNotEmpty() && !uiState.query.startsWith("#")) {
            SingleChoiceSegmentedButtonRow {
                // SearchViewSegmentsContent returns a function that takes the row's scope, and it
                // is invoked here with this so its buttons are built inside the segmented row.
                SearchViewSegmentsContent(uiState, handler)(this)
            }
        }

        // Only a change of resultsType triggers the crossfade; the other conditions read uiState
        // directly. Branch order sets priority: an empty query with no category shows the
        // categories, any selected category comes next even when a query is typed, then a "#"
        // query, then the results type. For example, query "#rock" with a category selected shows
        // that category's shows.
        Crossfade(targetState = uiState.resultsType, label = "searchContentAnimation") { resultsType ->
            if (uiState.query.isEmpty() && uiState.categorySelected == SearchCategory.empty) {
                SearchShowCategories(
                    uiState,
                    handler,
                    modifier = Modifier.padding(horizontal = DimensionTokens.large)
                )
            } else if (uiState.categorySelected != SearchCategory.empty) {
                SearchCategoryShows(
                    searchCategoryShowsState,
                    handler,
                    modifier = Modifier.padding(horizontal = DimensionTokens.large)
                )
            } else if (uiState.query.startsWith("#")) {
                SearchResultsHashtags(
                    uiState,
                    searchResultsHashtagsState,
                    handler,
                    modifier = Modifier.padding(horizontal = DimensionTokens.large)
                )
            } else if (resultsType === SearchViewState.ResultsType.ALL) {
                // Unlike the other branches, the combined results view gets no horizontal padding
                // modifier here.
                SearchResultsAll(uiState, searchResultsEpisodesState, searchResultsShowsState, handler)
            } else if (resultsType === SearchViewState.ResultsType.PODCASTS) {
                SearchResultsShows(
                    searchResultsShowsState,
                    handler,
                    modifier = Modifier.padding(horizontal = DimensionTokens.large)
                )
            } else if (resultsType === SearchViewState.ResultsType.EPISODES) {
                SearchResultsEpisodes(
                    uiState,
                    searchResultsEpisodesState,
                    handler,
                    modifier = Modifier.padding(horizontal = DimensionTokens.large)
                )
            }
        }

    }
}
