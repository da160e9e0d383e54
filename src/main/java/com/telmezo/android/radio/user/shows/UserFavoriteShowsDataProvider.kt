/*
 * Data provider for a user's favourite shows. The pages are supplied by a UserFavoriteShowsPager
 * built from the same API client, user and repository.
 */
package com.telmezo.android.radio.user.shows

import com.telmezo.data.api.ApiClient
import com.telmezo.data.dataproviders.PagerDataProvider
import com.telmezo.data.models.User
import com.telmezo.data.repositories.ShowRepository

class UserFavoriteShowsDataProvider(api: ApiClient, user: User, repository: ShowRepository) :
    PagerDataProvider(UserFavoriteShowsPager(api, user, repository))
