/*
 * Renders one segmented button per results type inside a single-choice segmented row, selecting
 * the type held in the state and sending an update action on click.
 */
package com.telmezo.android.radio.main.search

import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.runtime.Composable

class SearchViewSegmentsContent(private val uiState: SearchViewState,
                                private val handler: (SearchViewAction) -> Unit) {

    @Composable
    operator fun invoke(scope: SingleChoiceSegmentedButtonRowScope) {
        // Enum declaration order sets the button order and the index used for each shape.
        for ((index, type) in SearchViewState.ResultsType.values().withIndex()) {
            // Passing index and total count lets only the end buttons take the row's outer rounded
            // corners.
            scope.SegmentedButton(shape = SegmentedButtonDefaults.itemShape(index = index, count = SearchViewState.ResultsType.values().size), onClick = {
                handler(SearchViewAction.UpdateResultsType(type))

            }, selected = uiState.resultsType == type, label = {
                ResultsTypeLabel(type = type)
            }, icon = {})
        }
    }
}
