package com.telmezo.data.dataproviders

/**
 * Snapshot of loaded elements, paging status and next page URL, defaulting to empty and idle.
 */
data class DataProviderUIState(
    val elements: List<Any?> = emptyList(),
    val listState: LoadingListState = LoadingListState.IDLE,
    val nextUrl: String? = null
)
