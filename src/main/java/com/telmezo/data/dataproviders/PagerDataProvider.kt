/*
 * Fills the shared list state from a Pager, loading the first page as soon as the provider is
 * built. fetchElements appends the next page when the pager reports one, and refreshElements
 * replaces the whole list with the pager's refreshed result. Both set PAGINATING first, do the
 * work on the io scheduler and apply the result on the main thread, setting IDLE on success or
 * ERROR on failure.
 */
package com.telmezo.data.dataproviders

import com.telmezo.data.pager.Pager
import com.telmezo.data.rx.RxSchedulers
import io.reactivex.functions.Consumer
import kotlinx.coroutines.flow.update
import org.slf4j.LoggerFactory

abstract class PagerDataProvider(
    protected val pager: Pager,
) : DataProviderImpl() {

    private val logger = LoggerFactory.getLogger(PagerDataProvider::class.java)
    /**
     * Logs the error and sets ERROR, leaving the current elements in place.
     */
    private val elementsErrorConsumer: (Throwable) -> Unit = { error ->
        logger.error(error.localizedMessage)
        internalUiState.update { it.copy(listState = LoadingListState.ERROR) }
    }

    /**
     * Placed after the property initializers above, so elementsErrorConsumer is set before the
     * first fetch subscribes.
     */
    init {
        /*
         * Load initial data
         */
        fetchElements()
    }

    fun fetchElements() {

        // With no next page, nothing happens and the status is left unchanged.
        if (pager.hasNextPage()) {
            internalUiState.update { it.copy(listState = LoadingListState.PAGINATING) }

            pager
                .nextPage()
                ?.subscribeOn(RxSchedulers.io())
                ?.observeOn(RxSchedulers.mainThread())
                ?.subscribe(
                    Consumer {
                        // Adds the emitted page after the current elements, e.g. [a, b] followed
                        // by [c] gives [a, b, c].
                        internalUiState.update { uiState ->
                            uiState.copy(
                                elements = internalUiState.value.elements + it,
                                listState = LoadingListState.IDLE
                            )
                        }
                    },
                    elementsErrorConsumer
                )
        }
    }

    open fun refreshElements() {
        // Unlike fetchElements, this does not check hasNextPage first.
        internalUiState.update { it.copy(listState = LoadingListState.PAGINATING) }

        pager
            .refresh()
            ?.subscribeOn(RxSchedulers.io())
            ?.observeOn(RxSchedulers.mainThread())
            ?.subscribe(
                Consumer {
                    // Replaces the list with the emitted result instead of appending to it.
                    internalUiState.update { uiState ->
                        uiState.copy(
                            elements = it,
                            listState = LoadingListState.IDLE
                        )
                    }
                },
                elementsErrorConsumer
            )
    }

}
