/*
 * Renders recent search suggestions as lazy list rows, one for each suggestion, in the order held
 * by uiState. Tapping a row runs that suggestion as a query. Its trailing delete icon passes the
 * suggestion to the delete callback. In SearchViewModel, deleteSearchSuggestion deletes the
 * suggestion and then refreshes searchSuggestions, and the new state recomposes these rows without
 * the deleted one.
 */
package com.telmezo.android.radio.search

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DeleteForever
import androidx.compose.material.icons.outlined.History
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.data.models.SearchSuggestion

/**
 * Implements a function over LazyListScope, so an instance can be passed wherever list content is
 * added to a lazy list scope.
 */
class SearchSuggestionItems(
    private val uiState: SearchUIState,
    private val searchQuery: (String) -> Unit,
    private val deleteSearchSuggestion: (SearchSuggestion) -> Unit)
    : (LazyListScope) -> Unit {

    @OptIn(ExperimentalFoundationApi::class)
    override operator fun invoke(scope: LazyListScope) =
        scope.run {
            uiState.searchSuggestions.forEach { suggestion ->
                item(key = suggestion.text) {
                    Row(
                        modifier = Modifier
                            .padding(DimensionTokens.medium)
                            .fillMaxWidth()
                            .clickable(onClick = SuggestionClickAction(searchQuery, suggestion))
                            .animateItemPlacement(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            imageVector = Icons.Outlined.History,
                            contentDescription = null,
                            modifier = Modifier.padding(DimensionTokens.medium))
                        Text(suggestion.text)
                        // The weighted spacer takes all leftover width, which pushes the delete
                        // icon to the end of the row.
                        Spacer(Modifier.weight(1F))
                        Icon(
                            imageVector = Icons.Outlined.DeleteForever,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(DimensionTokens.medium)
                                .clickable(onClick = SuggestionDeleteAction(deleteSearchSuggestion, suggestion))
                        )
                    }
                }
            }
        }
}
