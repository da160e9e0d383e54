/*
 * Backs a show settings screen with a StateFlow of ShowSettingsUIState built from one Show. On
 * creation it injects its managers, fills the state from the show, then subscribes to four bus
 * queues. Each handler runs on the main thread and ends by calling hydrateUI, so the state is
 * rebuilt from the show's current fields. The favorite and sorting handlers first copy changed
 * fields onto the held Show object in place. User toggles update the state immediately, then
 * either go to the activity's login check with an "enable" extra or, for reverse order, call the
 * sorting manager and publish a user action event, and onCleared disposes all subscriptions.
 */
package com.telmezo.android.radio.show

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.telmezo.android.R
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.events.ApplicationEventQueues
import com.telmezo.android.radio.events.actions.EpisodesSortingActionEvent
import com.telmezo.collections.favorites.events.FavoriteShowStateChangeEvent
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.AuthStateChangeEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.events.PreferenceChangeEvent
import com.telmezo.data.events.ShowEpisodesSortingChangeEvent
import com.telmezo.data.managers.PreferencesManager
import com.telmezo.data.managers.ShowSortingManager
import com.telmezo.data.managers.UserManager
import com.telmezo.data.models.Show
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.events.UserCollectionEventQueues
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class ShowSettingsViewModel(show: Show) : ViewModel() {
    /**
     * These are set by the inject call in init; reading any of them before that call throws, since
     * they are lateinit.
     */
    @Inject lateinit var preferencesManager: PreferencesManager
    @Inject lateinit var userManager: UserManager
    @Inject lateinit var sortingManager: ShowSortingManager
    @Inject lateinit var bus: EventBus

    /**
     * Holds all four bus subscriptions so onCleared can dispose them together; it is null once
     * cleared.
     */
    private var subscription: CompositeDisposable? = null
    /**
     * Starts from the given show with every toggle false and the newest-to-oldest label until
     * hydrateUI runs.
     */
    private val _uiState =
        MutableStateFlow(ShowSettingsUIState(show))
    val uiState: StateFlow<ShowSettingsUIState> = _uiState


    init {
        // This must come first, because hydrateUI reads userManager and the subscriptions below
        // read bus, both lateinit.
        Application.injector().inject(this)
        hydrateUI()
        subscription =
            CompositeDisposable(
                // Listen for favorite state change
                bus.queue(UserCollectionEventQueues.FAVORITE_SHOW_STATE_CHANGE)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(HandleFavoriteStateChange()),
                // Listen for the preferences change
                bus.queue(EventQueues.PREFERENCE_CHANGE)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(HandlePreferencesChanges()),
                // Listen for auth status bus event
                bus.queue(EventQueues.AUTH_STATUS_CHANGE)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(HandleAuthStatusChange()),
                // Listen for sorting change
                bus.queue(EventQueues.SHOW_EPISODES_SORTING_CHANGE)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(HandleSortingChange())
            )
    }

    /**
     * Disposing stops the handlers from calling hydrateUI on a ViewModel that is no longer in use.
     */
    override fun onCleared() {
        super.onCleared()
        if (subscription != null) {
            subscription!!.dispose()
        }
        subscription = null
    }

    /**
     * Rebuilds derived fields from the held show. The auto download and notification toggles are
     * only refreshed when the show is a favorite; otherwise they keep their previous values.
     * Notifications show as on only when the user is logged in and the show has them enabled.
     */
    private fun hydrateUI() {
        if (_uiState.value.show.isFavorite) {
            _uiState.update { state ->
                state.copy(
                    autoDownloadNewEpisodes = _uiState.value.show.autoDownloadEnabled,
                    enableNotifications = userManager.isUserLogged && _uiState.value.show.notificationsEnabled
                )
            }
        }

        // Sync user episode sorting dropdown text
        var userEpisodesSortingStringRes = R.string.show_options_episodes_sorting_newest_to_oldest
        // Maps the stored sorting to a label: "oldest" gives oldest-to-newest, while "newest" or
        // any other value gives newest-to-oldest.
        val userEpisodesSorting = _uiState.value.show.userEpisodesSorting
        if (userEpisodesSorting == "oldest") {
            userEpisodesSortingStringRes = R.string.show_options_episodes_sorting_oldest_to_newest
        } else if (userEpisodesSorting == "newest") {
            userEpisodesSortingStringRes = R.string.show_options_episodes_sorting_newest_to_oldest
        }

        // reverseOrder mirrors the show's reversed flag whether or not the show is a favorite.
        _uiState.update { state ->
            state.copy(
                reverseOrder =  _uiState.value.show.isEpisodesSortingReversed,
                userEpisodesSortingStringRes = userEpisodesSortingStringRes
                )
        }
    }

    /**
     * Read from preferences on every access rather than stored in the state.
     */
    val autoDownloadLocalEpisodes: Int
        get() = preferencesManager.autodownloadLocalEpisodes

    /**
     * Updates the toggle at once, then hands the choice to ShowActivity.ensureLogin as the
     * "enable" extra under REQUEST_AUTODOWNLOAD; the show itself is not changed here.
     */
    fun changeAutoDownloadNewEpisode(activity: ShowActivity, enabled: Boolean) {
        _uiState.update { it.copy(autoDownloadNewEpisodes = enabled) }

        val extras = Bundle()
        extras.putBoolean("enable", enabled)
        activity.ensureLogin(ShowActivity.REQUEST_AUTODOWNLOAD, extras)
    }

    /**
     * Same flow as changeAutoDownloadNewEpisode, but with REQUEST_NOTIFICATION.
     */
    fun changeEnableNotifications(activity: ShowActivity, enabled: Boolean) {
        _uiState.update { it.copy(enableNotifications = enabled) }

        val extras = Bundle()
        extras.putBoolean("enable", enabled)
        activity.ensureLogin(ShowActivity.REQUEST_NOTIFICATION, extras)
    }

    /**
     * true asks the sorting manager to reverse the show's episode sorting and false to reset it;
     * either way a reverse sorting action event is published on USER_ACTION_SORTING.
     */
    fun changeReverseOrder(enabled: Boolean) {
        _uiState.update { it.copy(reverseOrder = enabled) }

        // Enable/disable reverse sorting
        if (enabled == true) {
            sortingManager.reverseEpisodesSorting(_uiState.value.show)
        } else {
            sortingManager.resetEpisodesSorting(_uiState.value.show)
        }

        // Publish sorting changed event
        bus.publish(
            ApplicationEventQueues.USER_ACTION_SORTING,
            EpisodesSortingActionEvent.reverse(_uiState.value.show)
        )
    }

    /**
     * Reacts to favorite changes by copying favoritedAt and the auto download and notification
     * flags onto the held show, then refreshing the state.
     */
    private inner class HandleFavoriteStateChange : DefaultConsumer<FavoriteShowStateChangeEvent>() {
        override fun _accept(event: FavoriteShowStateChangeEvent) {
            // Get the updated show instance and copy attributes we're interested in
            val updatedShow =
                event.getShow(_uiState.value.show.showId)

            // When the event has no show for this id, nothing changes.
            if (updatedShow == null) {
                return
            }

            // Mutates the Show instance held in the state in place; hydrateUI then reads these new
            // values.
            val show = _uiState.value.show
            show.favoritedAt = updatedShow.favoritedAt
            show.autoDownloadEnabled = updatedShow.autoDownloadEnabled
            show.notificationsEnabled = updatedShow.notificationsEnabled

            // Sync UI
            hydrateUI()

        }
    }

    /**
     * Login or logout changes whether notifications can show as enabled, so the state is rebuilt.
     */
    private inner class HandleAuthStatusChange : DefaultConsumer<AuthStateChangeEvent>() {
        override fun _accept(event: AuthStateChangeEvent) {
            hydrateUI()
        }
    }

    /**
     * Rebuilds the state on any preference change, whatever key changed.
     */
    private inner class HandlePreferencesChanges : DefaultConsumer<PreferenceChangeEvent>() {
        override fun _accept(event: PreferenceChangeEvent) {
            hydrateUI()
        }
    }

    /**
     * Only events for this show's id are applied; the override sorting is copied onto the held
     * show before the state is rebuilt.
     */
    private inner class HandleSortingChange : DefaultConsumer<ShowEpisodesSortingChangeEvent>() {
        override fun _accept(event: ShowEpisodesSortingChangeEvent) {
            // Check if it's the episodes sorting event for the watched show
            if (event.show.showId != _uiState.value.show.showId) {
                return
            }

            // Update the overrideEpisodesSorting property
            _uiState.update { state ->
                val show = _uiState.value.show
                // The show is the same instance already in the state, so this writes in place and
                // copy keeps that reference.
                show.overrideEpisodesSorting = event.show.overrideEpisodesSorting
                state.copy(show = show)
            }

            // Sync UI
            hydrateUI()
        }
    }
}
