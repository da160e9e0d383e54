/*
 * Drives a user profile screen by holding a UserUIState in a StateFlow that each callback replaces
 * through copy-based updates. Construction injects dependencies, records whether the shown user is
 * the logged-in one, subscribes to bus events, then loads the profile and the user's shows on io
 * threads, with results delivered on the main thread. A favorite change that touches a listed show
 * triggers a shows reload, and a logged-user update replaces the shown user. Subscriptions live in
 * a composite disposable plus a separate profile subscription, both released in onCleared.
 */
package com.telmezo.android.radio.user

import androidx.lifecycle.ViewModel

import com.telmezo.android.radio.Application
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.events.ApplicationEventQueues
import com.telmezo.android.radio.events.actions.UserActionShareEvent
import com.telmezo.android.radio.share.content.ShareClickBuilder
import com.telmezo.collections.favorites.events.FavoriteShowStateChangeEvent
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.EventQueues
import com.telmezo.data.events.LoggedUserUpdatedEvent
import com.telmezo.data.managers.UserManager
import com.telmezo.data.models.ApiPager
import com.telmezo.data.models.Show
import com.telmezo.data.models.User
import com.telmezo.data.repositories.ShowRepository
import com.telmezo.data.repositories.UserRepository
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.DefaultObserver
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.events.UserCollectionEventQueues

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class UserViewModel(user: User, userShowsColumns: Int) : ViewModel() {

    /**
     * Set by the injector in init; reading any of these before injection throws.
     */
    lateinit var bus: EventBus
    lateinit var userManager: UserManager
    lateinit var userRepository: UserRepository
    lateinit var showRepository: ShowRepository

    private val _uiState = MutableStateFlow(
        UserUIState(
            user = user.toNewModel(),
            userShowsColumns = userShowsColumns
        )
    )
    val uiState: StateFlow<UserUIState> = _uiState

    private val disposables by lazy { CompositeDisposable() }
    /**
     * Non-null only while a profile request is in flight; refreshUser checks it as a guard, and
     * the observer resets it when the request ends.
     */
    private var profileSubscription : Disposable? = null

    init {
        // Must run first, because the isLoggedUser check and the bus subscriptions below read the
        // injected fields.
        Application.injector().inject(this)

        // Precalculate is current logged user
        _uiState.update { it.copy(isLoggedUser = isLoggedUser()) }

        // Subscribe to events
        disposables.add(bus.queue(UserCollectionEventQueues.FAVORITE_SHOW_STATE_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(HandleFavoriteStateChange()))

        // Decided once at construction, so the update subscription exists only if the shown user
        // was the logged-in user at that moment.
        if (isLoggedUser()) {
            disposables.add(bus.queue(EventQueues.LOGGED_USER_UPDATE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleLoggedUserUpdatedEvent()))
        }

        // Fetch user information
        refreshData()
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
        // The profile request is kept outside the composite, so it has to be disposed separately.
        profileSubscription?.dispose()
        profileSubscription = null
    }

    fun setAppBarMenuExpanded(isExpanded: Boolean) {
        // The login flag is re-read on every menu toggle, so the menu reflects the current session
        // rather than the state at construction.
        _uiState.update { it.copy(
            isAppBarMenuExpanded = isExpanded,
            isUserLoggedIn = userManager.isUserLogged
        ) }
    }

    fun editUser(activity: BaseActivity) {
        NavigationHelper.openEditProfile(activity)
    }

    fun shareUser(activity: BaseActivity) {
        // Share user
        ShareClickBuilder.shareUser(activity, _uiState.value.user.toOldModel()).onClick(null)
        bus.publish(ApplicationEventQueues.USER_ACTION_SHARE, UserActionShareEvent.create(
            UserActionShareEvent.Resource.USER,
            UserActionShareEvent.Destination.OTHER))
    }

    /**
     * Example: loading finished, no description and no shows gives false; a description or a
     * single show makes it true.
     */
    fun shouldDisplayUserInfo(): Boolean {
        return !_uiState.value.userLoading &&
            (_uiState.value.user.description != null || _uiState.value.userShows.isNotEmpty())
    }

    private fun isLoggedUser(): Boolean {
        // && short-circuits, so loggedUser is dereferenced only after isUserLogged returns true.
        return userManager.isUserLogged &&
            _uiState.value.user.userId == userManager.loggedUser!!.userId
    }

    fun refreshData() {
        refreshUser()
        fetchShows()
    }


    private fun refreshUser() {
        // Prevent performing two requests in parallel
        if (profileSubscription != null)
            // A call made while a request is pending does nothing here, while refreshData still
            // runs fetchShows.
            return

        _uiState.update { it.copy(userLoading = true) }

        profileSubscription =
            userRepository.getUser(_uiState.value.user.userId, true)
                .cache()
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribeWith(UserLoadingObserver())
    }

    /**
     * There is no in-flight guard here, so repeated calls run overlapping requests that each add
     * to disposables, and whichever emits last sets the list.
     */
    private fun fetchShows() {
        disposables.add(showRepository
            .getUserShows(_uiState.value.user.toOldModel(), _uiState.value.userShowsColumns)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribeWith(UserShowsLoadingObserver()))
    }

    fun onMoreShowsClick(activity: BaseActivity) {
        // Open the "shows created by this user"
        NavigationHelper.openUserCreatedShows(activity, _uiState.value.user.toOldModel())
    }

    /**
     * Each emission replaces the shown user. Completion and error both clear profileSubscription,
     * so refreshUser can run again, and both end the loading flag.
     */
    private inner class UserLoadingObserver: DefaultObserver<User>() {
        override fun _onNext(user: User) {
            _uiState.update { it.copy(
                user = user.toNewModel()
            ) }
        }

        override fun _onCompleted() {
            profileSubscription = null
            _uiState.update { it.copy(
                userLoading = false
            ) }
        }

        override fun _onError(error: Throwable) {
            profileSubscription = null
            _uiState.update { it.copy(
                userLoading = false
            ) }
        }
    }

    private inner class UserShowsLoadingObserver: DefaultObserver<ApiPager<Show>>() {
        override fun _onNext(pager: ApiPager<Show>) {
            // userHasMoreShows is true when the pager has a next page URL, and a successful load
            // also clears an earlier error.
            _uiState.update { it.copy(
                userShows = pager.items,
                userHasMoreShows = pager.nextUrl != null,
                userShowsLoadingError = false
            ) }
        }

        /**
         * Emptying the list also makes the favorite handler ignore later events until a load
         * succeeds.
         */
        override fun _onError(error: Throwable) {
            // Set an error
            _uiState.update { it.copy(
                userShows = emptyList(),
                userShowsLoadingError = true
            ) }
        }
    }

    private inner class HandleFavoriteStateChange : DefaultConsumer<FavoriteShowStateChangeEvent>() {
        override fun _accept(event: FavoriteShowStateChangeEvent) {
            // An empty list cannot contain a changed show, so nothing is reloaded.
            if (_uiState.value.userShows.isEmpty())
                return

            // Check if any favorited show is available in the user shows list. If yes,
            // we do a refresh on that list (otherwise we can just ignore it)
            for (updatedShow in event.shows) {
                // Example: event shows with ids 3 and 9 and listed ids 1 and 9 match at 9, which
                // gives one reload. The loop then stops, so several matches never cause more than
                // one fetch.
                if (_uiState.value.userShows.any { it.showId == updatedShow.showId }) {
                    fetchShows()
                    return
                }
            }
        }
    }

    private inner class HandleLoggedUserUpdatedEvent : DefaultConsumer<LoggedUserUpdatedEvent>() {
        override fun _accept(event: LoggedUserUpdatedEvent) {
            // This handler is subscribed only for the logged-in user's own profile, so the event's
            // user replaces the shown one directly.
            _uiState.update { it.copy(
                user = event.user.toNewModel()
            ) }
        }
    }
}
