/*
 * Supplies paged blocked-user data for one user and reloads it whenever an unblock-state-change
 * event arrives on the bus. The constructor injects the bus and subscribes on the main thread. The
 * subscription stays active until clearDisposables is called.
 */
package com.telmezo.android.radio.settings.blocked

import com.telmezo.android.radio.Application
import com.telmezo.data.api.ApiClient
import com.telmezo.data.bus.EventBus
import com.telmezo.data.dataproviders.PagerDataProvider
import com.telmezo.data.events.EventQueues
import com.telmezo.data.events.UserUnblockStateChangeEvent
import com.telmezo.data.models.User
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class BlockedUsersDataProvider(api: ApiClient, user: User) :
    PagerDataProvider(BlockedUsersPager(api, user)) {

    @Inject
    lateinit var bus: EventBus
    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    init {
        // Injection has to come first: bus is lateinit, and reading it below before injection
        // would throw.
        Application.injector().inject(this)

        bus.queue(EventQueues.USER_UNBLOCK_STATE_CHANGE)
            .observeOn(RxSchedulers.mainThread()).subscribe(HandleBlockedUsersChange()).also {
                disposables.add(
                    it
                )
            }
    }

    /**
     * Ends the bus subscription so later events no longer trigger refreshElements; the owner calls
     * this when it is finished with the provider.
     */
    fun clearDisposables() {
        disposables.clear()
    }

    private inner class HandleBlockedUsersChange :
        DefaultConsumer<UserUnblockStateChangeEvent>() {
        override fun _accept(value: UserUnblockStateChangeEvent) {
            refreshElements()
        }
    }
}
