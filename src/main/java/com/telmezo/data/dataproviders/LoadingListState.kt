/*
 * Paging status of a list: idle, loading a page, or failed.
 */
package com.telmezo.data.dataproviders

enum class LoadingListState {
    IDLE, PAGINATING, ERROR
}
