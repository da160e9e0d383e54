/*
 * Holds the settings screen state for one show and keeps it in step with app-wide events. The
 * state flow starts from the empty state with the given show and is filled by hydrateUI. It then
 * changes either through handle, which receives user actions, or through four event-bus
 * subscriptions that each end by calling hydrateUI again. The subscriptions live until onCleared
 * disposes them.
 */
package com.telmezo.android.radio.show.settings

import android.os.Bundle

import androidx.lifecycle.ViewModel

import com.telmezo.android.radio.Application
import com.telmezo.android.radio.events.ApplicationEventQueues
import com.telmezo.android.radio.events.actions.EpisodesSortingActionEvent
import com.telmezo.android.radio.show.ShowActivity
import com.telmezo.collections.favorites.events.FavoriteShowStateChangeEvent
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.EventQueues
import com.telmezo.data.events.ShowEpisodesSortingChangeEvent
import com.telmezo.data.managers.PreferencesManager
import com.telmezo.data.managers.ShowSortingManager
import com.telmezo.data.managers.UserManager
import com.telmezo.data.models.Show
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.events.UserCollectionEventQueues

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class ShowSettingsViewModel(show: Show) : ViewModel() {

    private val _uiState = MutableStateFlow(ShowSettingsViewState.empty.copy(show = show))
    val uiState: StateFlow<ShowSettingsViewState> = _uiState
    /**
     * Collects the four bus subscriptions made in init so onCleared can dispose them together.
     */
    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Set by the injector in init; hydrateUI and the handlers read these fields.
     */
    lateinit var sortingManager: ShowSortingManager
    lateinit var preferencesManager: PreferencesManager
    lateinit var userManager: UserManager
    lateinit var bus: EventBus

    init {
        // Must run before hydrateUI and the subscriptions, which read the lateinit managers and
        // bus; reading them earlier throws UninitializedPropertyAccessException.
        Application.injector().inject(this)
        hydrateUI()
        // Each subscription observes on the main thread; preference and login changes only
        // recompute the state, while favorite and sorting events first copy fields into the show.
        disposables.addAll(
            bus.queue(UserCollectionEventQueues.FAVORITE_SHOW_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleFavoriteStateChange()),

            bus.queue(EventQueues.PREFERENCE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    hydrateUI()
                },

            bus.queue(EventQueues.AUTH_STATUS_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe { hydrateUI() },

            bus.queue(EventQueues.SHOW_EPISODES_SORTING_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleSortingChange())
        )

    }

    override fun onCleared() {
        // Disposes every subscription so the bus stops calling into a cleared view model.
        disposables.clear()
        super.onCleared()
    }

    /**
     * The per-show toggles are refreshed only for a favorite show; for any other show they keep
     * whatever the state already holds, which is false from the empty state unless the user
     * toggled them.
     */
    private fun hydrateUI() {
        if (_uiState.value.show.isFavorite) {
            _uiState.update {
                // A favorite show with notificationsEnabled true still yields enableNotifications
                // false when no user is logged in.
                it.copy(
                    autoDownloadNewEpisodes = _uiState.value.show.autoDownloadEnabled,
                    enableNotifications = userManager.isUserLogged() && _uiState.value.show.notificationsEnabled
                )
            }
        }

        // Runs for every show, favorite or not, so the local episode count and the sort direction
        // are always refreshed.
        _uiState.update {
            it.copy(
                autoDownloadLocalEpisodes = preferencesManager.autodownloadLocalEpisodes,
                reverseOrder = _uiState.value.show.isEpisodesSortingReversed,
            )
        }
    }

    fun handle(action: ShowSettingsViewAction) {
        when (action) {
            is ShowSettingsViewAction.ToggleAutoDownloadNewEpisodes -> {
                changeAutoDownloadNewEpisode(
                    activity = action.activity,
                    enabled = action.enabled
                )
            }
            is ShowSettingsViewAction.ToggleNotifications -> {
                changeEnableNotifications(
                    activity = action.activity,
                    enabled = action.enabled
                )
            }
            is ShowSettingsViewAction.ReverseOrder -> {
                changeReverseOrder(enabled = action.enabled)
            }
        }
    }

    private fun changeAutoDownloadNewEpisode(activity: ShowActivity?, enabled: Boolean) {
        // A null activity makes the toggle a no-op: the state is not updated and no login check
        // runs.
        activity?.let {
            // The state changes before the login check, so the switch reflects the choice
            // immediately; the request code and the enable flag in the bundle identify the action
            // passed to ensureLogin.
            _uiState.update {
                it.copy(autoDownloadNewEpisodes = enabled)
            }

            activity.ensureLogin(ShowActivity.REQUEST_AUTODOWNLOAD, Bundle().apply {
                putBoolean("enable", enabled)
            })
        }
    }

    private fun changeEnableNotifications(activity: ShowActivity?, enabled: Boolean) {
        // Same pattern as the auto-download toggle, with REQUEST_NOTIFICATION as the request code.
        activity?.let {
            _uiState.update {
                it.copy(enableNotifications = enabled)
            }

            activity.ensureLogin(ShowActivity.REQUEST_NOTIFICATION, Bundle().apply {
                putBoolean("enable", enabled)
            })
        }
    }

    /**
     * Updates the state, stores the direction through the sorting manager, then publishes a
     * user-action event; the same reverse event is published whether sorting is reversed or reset.
     */
    private fun changeReverseOrder(enabled: Boolean) {
        _uiState.update {
            it.copy(reverseOrder = enabled)
        }

        if (enabled) {
            sortingManager.reverseEpisodesSorting(_uiState.value.show)
        } else {
            sortingManager.resetEpisodesSorting(_uiState.value.show)
        }

        bus.publish(
            ApplicationEventQueues.USER_ACTION_SORTING,
            EpisodesSortingActionEvent.reverse(_uiState.value.show)
        )
    }

    private inner class HandleFavoriteStateChange : DefaultConsumer<FavoriteShowStateChangeEvent>() {
        override fun _accept(event: FavoriteShowStateChangeEvent) {
            // A null result from getShow ends handling without touching the state.
            val updateShow: Show = event.getShow(_uiState.value.show) ?: return

            // Update local show from the event
            val newShow = _uiState.value.show

            // These writes mutate the Show instance already held in the state, so no new state is
            // emitted until hydrateUI copies the flags into a new state object.
            newShow.favoritedAt = updateShow.favoritedAt
            newShow.autoDownloadEnabled = updateShow.autoDownloadEnabled
            newShow.notificationsEnabled = updateShow.notificationsEnabled

            hydrateUI()
        }
    }

    private inner class HandleSortingChange : DefaultConsumer<ShowEpisodesSortingChangeEvent>() {
        override fun _accept(event: ShowEpisodesSortingChangeEvent) {
            // Events for any other show are ignored.
            if (event.show.showId != _uiState.value.show.showId) return

            // Update local show from the event
            _uiState.update {
                val newShow = _uiState.value.show
                newShow.overrideEpisodesSorting = event.show.overrideEpisodesSorting

                it.copy(show = newShow)
            }

            // Recomputes reverseOrder from isEpisodesSortingReversed now that the override has
            // been copied in.
            hydrateUI()
        }
    }
}
