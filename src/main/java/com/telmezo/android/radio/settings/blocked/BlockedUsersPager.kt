/*
 * Supplies the first page of blocked users to the UrlPager base by asking the injected repository
 * for LIMIT_PER_CALL users of the given user's id.
 */
package com.telmezo.android.radio.settings.blocked

import com.telmezo.android.radio.Application
import com.telmezo.data.api.ApiClient
import com.telmezo.data.models.User
import com.telmezo.data.pager.UrlPager
import com.telmezo.data.parsers.UserJsonParser
import com.telmezo.data.repositories.UserRepository
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Pages the users blocked by the given user (route blocked_users).
 */
class BlockedUsersPager(api: ApiClient, private val user: User) : UrlPager(api, UserJsonParser.PARSER, null) {
    @Inject
    lateinit var repository: UserRepository

    init {
        // The repository is set only when this init block runs, which is after the UrlPager
        // constructor has returned.
        Application.injector().inject(this)
    }

    override fun _getFirstPageObservable(): Observable<*> = repository.getBlockedUsers(user.userId, LIMIT_PER_CALL)

    companion object {
        const val LIMIT_PER_CALL = 30
    }
}
