/*
 * Pages discover lists from the API, parsing each response with DiscoverListJsonParser and mapping
 * it through the repository. The first page comes from the repository for the current contents
 * country and page size.
 */
package com.telmezo.android.radio.main.discovery

import com.telmezo.data.api.ApiClient
import com.telmezo.data.locale.LocaleService
import com.telmezo.data.pager.UrlPager
import com.telmezo.data.parsers.DiscoverListJsonParser
import com.telmezo.data.repositories.DiscoverRepository

import io.reactivex.Observable

class DiscoverListsPager(api: ApiClient, private val repository: DiscoverRepository, private val locale: LocaleService, private val pageSize: Int) :
    UrlPager(api, DiscoverListJsonParser.PARSER, repository.MAP_LIST_PAGER) {
    override fun _getFirstPageObservable(): Observable<*> {
        return repository.getDiscoverLists(locale.getContentsCountry(), pageSize)
    }
}
