/*
 * Pages the shows of one discover list: responses are parsed with ShowJsonParser and mapped
 * through the show repository, while the first page is requested from the discover repository for
 * the current contents country.
 */
package com.telmezo.android.radio.main.discovery.providers

import com.telmezo.data.api.ApiClient
import com.telmezo.data.locale.LocaleService
import com.telmezo.data.pager.UrlPager
import com.telmezo.data.parsers.ShowJsonParser
import com.telmezo.data.repositories.DiscoverRepository
import com.telmezo.data.repositories.ShowRepository
import io.reactivex.Observable

class DiscoverListShowsPager(
    api: ApiClient,
    private val discoverRepository: DiscoverRepository,
    showRepository: ShowRepository,
    private val locale: LocaleService,
    private val discoverListId: String
): UrlPager(api, ShowJsonParser.PARSER, showRepository.MAP_SHOW_PAGER) {

    override fun _getFirstPageObservable(): Observable<*> {
        // Underscores in the list id become hyphens for the request, e.g. "top_news" becomes
        // "top-news".
        val urlSingleComponent = discoverListId.replace("_", "-")
        return discoverRepository.getDiscoverListShows(urlSingleComponent, locale.contentsCountry, 25)
    }
}
