/*
 * Immutable snapshot of a user profile screen: the user, their shows with paging and error flags,
 * layout column count, and app-bar menu and login flags.
 */
package com.telmezo.android.radio.user

import com.telmezo.data.models.Show
import com.telmezo.data.models.UserModel

data class UserUIState(
    val user: UserModel,

    val userLoading: Boolean = false,

    val userShows: List<Show> = emptyList(),

    val userShowsColumns: Int,

    val userHasMoreShows: Boolean = false,

    val userShowsLoadingError: Boolean = false,

    val isAppBarMenuExpanded: Boolean = false,

    val isUserLoggedIn: Boolean = false,

    val isLoggedUser: Boolean = false,
)
