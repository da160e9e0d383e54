/*
 * Holds a screen's list, paging status and next page URL in one StateFlow, and changes them by
 * replacing the state with a modified copy. Subclasses write through internalUiState, while
 * observers read uiState. Elements can be added at the front, removed by equality, or matched,
 * replaced and removed by id through Model.equalsById. The id-based methods cast every stored
 * element to Model, so they assume the list holds only models.
 */
package com.telmezo.data.dataproviders

import com.telmezo.data.models.Model
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * Keeps a single UI state in a StateFlow.
 *
 * Since we are using StateFlow, the state is changed with the .copy() method so that a new instance triggers the UI change.
 *
 * The mutable state is kept internal and exposed read-only through [uiState].
 */
abstract class DataProviderImpl {

    protected val internalUiState: MutableStateFlow<DataProviderUIState> =
        MutableStateFlow(DataProviderUIState())

    /**
     * The same flow seen through its read-only type, so observers see every update made to
     * internalUiState.
     */
    val uiState: StateFlow<DataProviderUIState> = internalUiState


    open fun clearElements() {
        // Also resets the paging status and drops the next page URL, so paging starts over.
        internalUiState.update { it.copy(elements = emptyList(), listState = LoadingListState.IDLE, nextUrl = null) }
    }

    open fun addFirstElement(element: Any?) {
        // Prepends, e.g. [a, b] with c gives [c, a, b].
        internalUiState.update { it.copy(elements = listOf(element) + internalUiState.value.elements) }
    }

    open fun addFirstElements(elements: List<Any?>) {
        internalUiState.update { it.copy(elements = elements + internalUiState.value.elements) }
    }

    open fun removeElement(element: Any?) {
        // List minus an element removes only its first equal occurrence.
        internalUiState.update { it.copy(elements = internalUiState.value.elements - element) }
    }

    open fun removeElements(elements: List<Any?>) {
        // Minus a set removes every occurrence of each listed element.
        internalUiState.update { it.copy(elements = internalUiState.value.elements - elements.toSet()) }
    }

    open fun hasElementById(model: Any?): Boolean {
        // A non-Model argument always gives false, without looking at the list.
        return when (model) {
            is Model<*> -> internalUiState.value.elements.find { (it as Model<*>).equalsById(model) } != null
            else -> false
        }
    }

    open fun updateElementById(model: Any?) {
        when (model) {
            is Model<*> -> {
                // Each stored element whose id matches is replaced by the given model, and list
                // order is kept.
                internalUiState.update { uiState ->
                    uiState.copy(elements = uiState.elements.map { listModel ->
                        if ((listModel as Model<*>).equalsById(model)) {
                            model
                        } else {
                            listModel
                        }
                    })
                }
            }
        }
    }

    open fun updateElementsById(elements: List<Any?>) {
        // If any argument is not a Model, the whole call changes nothing.
        if (elements.all { it is Model<*> }) {
            internalUiState.update { uiState ->
                uiState.copy(elements = uiState.elements.map { listModel ->
                    elements.find { (it as Model<*>).equalsById(listModel) } ?: listModel
                })
            }
        }
    }

    open fun removeElementById(model: Any?) {
        when (model) {
            is Model<*> -> {
                internalUiState.update { uiState ->
                    uiState.copy(elements = uiState.elements.filter {
                        // Keeps only elements whose id differs from the given model.
                        !(it as Model<*>).equalsById(model)
                    })
                }
            }
        }
    }

    open fun removeElementsById(elements: List<Any?>) {
        if (elements.all { it is Model<*> }) {
            // Works on a mutable copy and then publishes it in one update.
            val newList = internalUiState.value.elements.toMutableList()
            newList.removeAll { listElement ->
                if (elements.isEmpty()) {
                    false
                } else {
                    elements.any { destroyElement ->
                        (destroyElement as Model<*>).equalsById(
                            listElement
                        )
                    }
                }
            }
            internalUiState.update { it.copy(elements = newList) }
        }
    }
}
