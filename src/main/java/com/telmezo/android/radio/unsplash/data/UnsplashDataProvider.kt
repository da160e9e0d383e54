/*
 * Pages Unsplash photos into the inherited internalUiState, using the search endpoint when the
 * query is non-blank and the plain list otherwise. The paging state (nextPhotosPage, hasNextPage,
 * searchQuery) is shared by setSearchQuery, refreshElements and fetchElements. The first two reset
 * it to page 1. fetchElements empties the list on page 1, subscribes on RxSchedulers.io() and
 * appends results on RxSchedulers.mainThread(). A response with no items stops further paging
 * until a reset, and errors set the list state to ERROR.
 */
package com.telmezo.android.radio.unsplash.data

import com.telmezo.android.radio.unsplash.models.UnsplashPhoto
import com.telmezo.data.dataproviders.DataProviderImpl
import com.telmezo.data.dataproviders.LoadingListState
import com.telmezo.data.rx.RxSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.update
import org.slf4j.LoggerFactory

class UnsplashDataProvider(private val repository: UnsplashRepository) : DataProviderImpl() {
    private val logger = LoggerFactory.getLogger(UnsplashDataProvider::class.java)

    private var hasNextPage = true
    private var nextPhotosPage = 1
    private var searchQuery: String = ""

    /**
     * Both requests share this consumer. It marks the list ERROR without touching elements or the
     * page counter, so the next fetchElements retries the same page.
     */
    private val elementsErrorConsumer : (Throwable) -> Unit = {
        logger.error(it.localizedMessage)
        internalUiState.update {
            it.copy(listState = LoadingListState.ERROR)
        }
    }

    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Elements are not cleared here. fetchElements clears them when it starts again at page 1.
     */
    fun setSearchQuery(query: String) {
        this.searchQuery = query
        hasNextPage = true
        nextPhotosPage = 1
    }

    fun fetchElements() {
        // After an empty page nothing is requested until setSearchQuery or refreshElements sets
        // hasNextPage back to true.
        if (!hasNextPage) {
            return
        }

        internalUiState.update {
            it.copy(listState = LoadingListState.PAGINATING)
        }

        // A new search, or the unfiltered list again, starts from an empty list
        if (nextPhotosPage == 1) {
            internalUiState.update {
                it.copy(elements = listOf())
            }
        }

        // Because the check is isNotBlank, a query made only of spaces fetches the unfiltered
        // list.
        if (searchQuery.isNotBlank()) {
            searchPhotos()
        } else {
            fetchPhotos()
        }
    }

    fun refreshElements() {
        internalUiState.update {
            it.copy(elements = listOf(), listState = LoadingListState.PAGINATING)
        }

        hasNextPage = true
        nextPhotosPage = 1

        fetchElements()
    }

    private fun fetchPhotos() {
        disposables.add(repository.getPhotosList(page = nextPhotosPage)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(
                { photos ->
                    nextPhotosPage++
                    hasNextPage = photos.isNotEmpty()

                    // Appends the page and drops repeats by id, so a photo returned on two pages
                    // is kept once: pages [a,b] then [b,c] give [a,b,c].
                    internalUiState.update {
                        it.copy(
                            elements = internalUiState.value.elements
                                .plus(photos)
                                .distinctBy { p -> (p as UnsplashPhoto).id },
                            listState = LoadingListState.IDLE
                        )
                    }
                },
                elementsErrorConsumer
            )
        )
    }

    private fun searchPhotos() {
        disposables.add(repository.searchPhotos(query = searchQuery, page = nextPhotosPage)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(
                { searchResult ->
                    nextPhotosPage++
                    hasNextPage = searchResult.results.isNotEmpty()

                    // Same merge as in fetchPhotos, applied to searchResult.results.
                    internalUiState.update {
                        it.copy(
                            elements = internalUiState.value.elements
                                .plus(searchResult.results)
                                .distinctBy { p-> (p as UnsplashPhoto).id },
                            listState = LoadingListState.IDLE
                        )
                    }
                },
                elementsErrorConsumer
            )
        )
    }
}
