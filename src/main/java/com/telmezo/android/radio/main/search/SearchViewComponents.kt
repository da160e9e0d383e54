/*
 * Small composables for the search bar and its suggestion list. They hold no state of their own:
 * they read a SearchViewState and report every tap as a SearchViewAction through one handler
 * lambda, which owns all changes. The leading and trailing icons pick their look from that state.
 * Each suggestion row can emit either a search or a delete for its own text.
 */
package com.telmezo.android.radio.main.search

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.clickable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource

import com.telmezo.android.R
import com.telmezo.data.models.SearchSuggestion

/**
 * One function type carries every action, so the search screen's owner handles all of them in a
 * single place.
 */
typealias SearchViewActionsHandler = (SearchViewAction) -> Unit

@Composable
fun searchViewPlaceholder() {
    Text(stringResource(R.string.search_bar_placeholder))
}

/**
 * Back arrow while there is something to go back from (expanded bar, query or category), else the
 * search glyph.
 */
@Composable
fun SearchLeadingIcon(uiState: SearchViewState, onBackPressed: () -> Unit) {
    if (uiState.shouldShowBackButton()) {
        IconButton(onClick = onBackPressed) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back))
        }
    } else {
        // With a null content description, accessibility services skip this glyph; here it marks
        // the field rather than acting as a button.
        Icon(Icons.Filled.Search, null)
    }
}

/**
 * Clears the query when there is one (keeping the focus in the field), else starts voice search.
 */
@Composable
fun SearchTrailingIcon(uiState: SearchViewState, handler: SearchViewActionsHandler, focusRequester: FocusRequester) {
    // Only an empty query counts as no query, so a query of a single space still shows the clear
    // button instead of the microphone.
    if (uiState.query.isNotEmpty()) {
        // The action is sent first and focus requested afterwards, so after the query is emptied
        // the cursor stays in the field and the keyboard can keep typing.
        IconButton(onClick = {
            handler(SearchViewAction.ClearSearchBar)
            focusRequester.requestFocus()
        }) {
            Icon(Icons.Filled.Close, stringResource(R.string.search_query_clear))
        }
    } else {
        IconButton(onClick = { handler(SearchViewAction.StartVoiceSearch) }) {
            Icon(Icons.Filled.Mic, null)
        }
    }
}

/**
 * A past query: tap searches it again, the cross deletes it.
 */
@Composable
fun SuggestionItem(handler: SearchViewActionsHandler, suggestion: SearchSuggestion) {
    // The trailing IconButton takes its own clicks, so tapping the cross deletes the suggestion
    // without also firing the row's click that searches it.
    ListItem(
        headlineContent = { Text(suggestion.text) },
        leadingContent = { Icon(Icons.Filled.History, null) },
        trailingContent = {
            IconButton(onClick = { handler(SearchViewAction.DeleteSearchSuggestion(suggestion)) }) {
                Icon(Icons.Filled.Close, stringResource(R.string.search_suggestion_delete))
            }
        },
        modifier = Modifier.clickable { handler(SearchViewAction.SearchQuery(suggestion.text)) }
    )
}

@Composable
fun ResultsTypeLabel(type: SearchViewState.ResultsType) {
    // The when covers every ResultsType value, so adding a new value fails to compile until it
    // gets a label here.
    Text(
        stringResource(
            when (type) {
                // The "all" results label reuses the newsfeed filter's string.
                SearchViewState.ResultsType.ALL -> R.string.newsfeed_filter_all
                SearchViewState.ResultsType.PODCASTS -> R.string.search_results_shows
                SearchViewState.ResultsType.EPISODES -> R.string.search_results_episodes
            }
        )
    )
}
