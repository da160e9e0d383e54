/*
 * Renders one creation section as a draggable row in a lazy list, with the list index handed to
 * DragDropState for reordering. Each row callback passes the section's id on: tapping opens its
 * segment destination, and rename, duplicate and remove go to the matching handlers, while the
 * reorder flag comes from the UI state.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.telmezo.android.radio.common.list.DragDropState
import com.telmezo.android.radio.common.list.DraggableItem
import com.telmezo.android.radio.creationflow.models.CreationSection
import com.telmezo.android.radio.navigation.TelmezoDestinations

class CreationSectionItemLambda(
    private val items: List<Any>,
    private val dragDropState: DragDropState,
    private val uiState: CreationSectionsUIState,
    private val goToDestination: (String) -> Unit,
    private val renameSection: (String, String) -> Unit,
    private val duplicateSection: (String) -> Unit,
    private val removeSection: (String) -> Unit
) {
    @Composable
    fun invoke(item: LazyItemScope, index: Int) {
        // Every item reached through this lambda must be a CreationSection, or the cast throws.
        val section = items[index] as CreationSection
        item.DraggableItem(dragDropState, index) { _ ->
            CreationSectionView(
                section.title,
                {
                    goToDestination(TelmezoDestinations.createCreationFlowSegmentDestination(section.id))
                },
                { title -> renameSection(section.id, title) },
                { duplicateSection(section.id) },
                { removeSection(section.id) },
                uiState.reorderSections
            )
        }
    }
}
