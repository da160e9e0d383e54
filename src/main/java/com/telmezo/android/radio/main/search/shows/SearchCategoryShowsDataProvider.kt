/*
 * Wraps a category-shows pager so that switching category sets the new permalink, empties the list
 * and reloads it from the first page.
 */
package com.telmezo.android.radio.main.search.shows

import com.telmezo.data.api.ApiClient
import com.telmezo.data.dataproviders.PagerDataProvider
import com.telmezo.data.repositories.ShowRepository

/**
 * Search category shows data provider
 */
class SearchCategoryShowsDataProvider(api: ApiClient, permalink: String, repository: ShowRepository) :
        PagerDataProvider(SearchCategoryShowsPager(apiClient = api, permalink = permalink, repository = repository)) {

    fun updateCategoryPermalink(permalink: String) {
        (pager as SearchCategoryShowsPager).updateCategoryPermalink(permalink)
        // Cleared first so shows from the previous category are not kept beside the new results.
        clearElements()
        refreshElements()
    }

}
