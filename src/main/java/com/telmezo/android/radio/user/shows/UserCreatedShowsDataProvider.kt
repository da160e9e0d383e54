/*
 * Data provider for the shows a user created. The paging is done by a UserCreatedShowsPager, which
 * also receives isOwnShows.
 */
package com.telmezo.android.radio.user.shows

import com.telmezo.data.api.ApiClient
import com.telmezo.data.dataproviders.PagerDataProvider
import com.telmezo.data.models.User
import com.telmezo.data.repositories.ShowRepository

class UserCreatedShowsDataProvider(api: ApiClient, user: User, repository: ShowRepository, isOwnShows: Boolean) :
    PagerDataProvider(UserCreatedShowsPager(api, user, repository, isOwnShows))
