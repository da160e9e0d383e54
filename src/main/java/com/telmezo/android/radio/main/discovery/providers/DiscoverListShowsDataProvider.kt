/*
 * Wraps a DiscoverListShowsPager for a single discover list in the generic PagerDataProvider, so
 * callers get the shows of that list through the PagerDataProvider interface.
 */
package com.telmezo.android.radio.main.discovery.providers

import com.telmezo.data.api.ApiClient
import com.telmezo.data.dataproviders.PagerDataProvider
import com.telmezo.data.locale.LocaleService
import com.telmezo.data.repositories.DiscoverRepository
import com.telmezo.data.repositories.ShowRepository

class DiscoverListShowsDataProvider(
    api: ApiClient,
    discoverRepository: DiscoverRepository,
    showRepository: ShowRepository,
    locale: LocaleService,
    discoverListId: String
): PagerDataProvider(DiscoverListShowsPager(api, discoverRepository, showRepository, locale, discoverListId))
