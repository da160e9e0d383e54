/*
 * Renders one row of a reorderable sections list. CreateSectionsItem builds a
 * CreateSectionsItemContent from the whole list and the shared drag state, then calls it with its
 * own LazyItemScope and the row index, which picks the section and wraps its view in a draggable
 * item.
 */
package com.telmezo.android.radio.create.sections

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.telmezo.android.radio.common.list.DragDropState
import com.telmezo.android.radio.common.list.DraggableItem
import com.telmezo.android.radio.create.models.ComposableSection

class CreateSectionsItemContent constructor(
    private val items: List<ComposableSection>,
    private val dragDropState: DragDropState,
    private val navController: NavHostController,
    private val uiState: CreateSectionsViewState,
    private val handler: (CreateSectionsViewAction) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The section is read from items by position, so index must lie within the list's bounds.
        val item = items[index]
        // The same index goes to DraggableItem, so the drag state tracks this row by its position.
        scope.DraggableItem(dragDropState, index) {
            CreateSectionView(navController, uiState, item, handler)
        }
    }
}

/**
 * One row of the sections list: the section at index, draggable to reorder.
 */
@Composable
internal fun LazyItemScope.CreateSectionsItem(
    index: Int,
    section: ComposableSection,
    sections: List<ComposableSection>,
    dragDropState: DragDropState,
    navController: NavHostController,
    uiState: CreateSectionsViewState,
    handler: (CreateSectionsViewAction) -> Unit,
) {
    // Each call builds a new content object and invokes it at once with this scope.
    CreateSectionsItemContent(sections, dragDropState, navController, uiState, handler)(this, index)
}
