/*
 * Drives the player's episode info screen by holding a PlayerEpisodeInfoUIState in a StateFlow
 * that the UI reads and that every handler replaces through copy. refreshEpisode shows the given
 * episode at once, then streams the locally stored and the repository versions into the state.
 * Follow and unfollow clicks go through login, the remembered autodownload choice or a dialog, and
 * change favorites while publishing collection events on the bus. Bus events about favorite
 * changes patch the shown show's favorite fields, and onCleared disposes both subscription groups.
 */
package com.telmezo.android.radio.player.info

import androidx.lifecycle.ViewModel

import com.telmezo.android.R
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.common.DialogBuilder
import com.telmezo.android.radio.events.ApplicationEventQueues
import com.telmezo.android.radio.events.actions.CollectionActionEvent
import com.telmezo.android.radio.events.actions.UserActionFrom
import com.telmezo.collections.favorites.FavoriteShowsManager
import com.telmezo.collections.favorites.events.FavoriteShowStateChangeEvent
import com.telmezo.data.autodownload.AutodownloadAction
import com.telmezo.data.bus.EventBus
import com.telmezo.data.managers.PreferencesManager
import com.telmezo.data.models.Episode
import com.telmezo.data.models.UserCollection
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.DefaultObserver
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.data.supportersclub.SupportedShowsManager
import com.telmezo.events.UserCollectionEventQueues

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * ViewModel for the player episode info screen.
 */
class PlayerEpisodeInfoViewModel constructor(isPreview: Boolean): ViewModel() {

    /**
     * Written only through update, which retries its lambda atomically, so changes to separate
     * fields don't overwrite each other.
     */
    private val _uiState = MutableStateFlow(PlayerEpisodeInfoUIState())
    val uiState: StateFlow<PlayerEpisodeInfoUIState> = _uiState

    // Disposables handlers
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * Holds only the current episode's fetch, so refreshEpisode can cancel it without dropping the
     * favorite-change subscription in disposables.
     */
    private val episodeDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    // App-level dependencies (injected)
    @Inject lateinit var repository: EpisodeRepository
    /**
     * These stay uninitialized when isPreview is true, so any method reaching them then throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var bus: EventBus
    @Inject lateinit var favoriteShowsManager: FavoriteShowsManager
    @Inject lateinit var preferencesManager: PreferencesManager
    @Inject lateinit var supportedShowsManager: SupportedShowsManager

    /**
     * In preview mode nothing is injected or subscribed; refreshEpisode and the follow flow need
     * the injected dependencies.
     */
    init {
        if (!isPreview) {

            // Inject dependencies
            Application.injector().inject(this)

            /*
             * Listen favorite shows state changes
             */
            disposables.add(bus
                .queue(UserCollectionEventQueues.FAVORITE_SHOW_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleFavoriteStateChange())
            );
        }
    }

    /**
     * ViewModel callbacks.
     */
    override fun onCleared() {
        // Stops delivery of pending episode results and bus events once the ViewModel is gone.
        disposables.clear()
        episodeDisposables.clear()
        super.onCleared()
    }

    /**
     * Refresh episode object.
     */
    fun refreshEpisode(newEpisode: Episode) {
        // Cancels any earlier fetch first, so a slow result for a previous episode cannot replace
        // this one.
        episodeDisposables.clear()

        _uiState.update { currentState ->
            currentState.copy(
                episode = newEpisode,

                // Force loading while fetching full object
                isLoading = true
            )
        }

        // Emit the locally stored episode first, then the updated one
        // from the repository
        var single = repository
            .getLocalEpisode(newEpisode.episodeId)
            .concatWith(
                repository.getEpisode(newEpisode.episodeId)
            )

        // Fetches on the io scheduler and delivers on the main thread. With concat, the repository
        // fetch starts only after the local source completes, and an error in the local source
        // ends the stream without fetching.
        episodeDisposables.add(
            single
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribeWith(HandleEpisodeUpdated())
        );
    }

    /**
     * Each emission replaces the shown episode, so the local copy shows first and the repository
     * copy wins; isLoading stays true until completion or error, and on error the last shown
     * episode remains.
     */
    private inner class HandleEpisodeUpdated : DefaultObserver<Episode>() {
        override fun _onNext(result: Episode) {
            _uiState.update { currentState ->
                currentState.copy(episode = result)
            }
        }

        override fun _onCompleted() {
            _uiState.update { currentState ->
                currentState.copy(isLoading = false)
            }
        }

        override fun _onError(e: Throwable) {
            _uiState.update { currentState ->
                currentState.copy(isLoading = false)
            }
        }
    }

    fun setShowAutodownloadDialog(visible: Boolean) {
        _uiState.update { currentState ->
            currentState.copy(showAutodownloadDialog = visible)
        }
    }

    /**
     * Follow the show (will also ask for enabling autodownload).
     */
    fun onFollowClick(activity: BaseActivity?) {

        // Without a loaded show or an activity the click is ignored; the show is captured here, so
        // later state changes don't affect this click.
        val show = _uiState.value.episode?.show ?: return
        val safeActivity = activity ?: return

        // When ensureLogin passes a null user, the click is dropped.
        activity.ensureLogin { user ->
            if (user == null) {
                return@ensureLogin
            }

            if (!show.isFavorite) {
                // Show an interest on joining supporters club
                if (show.supportersClubEnabled && !show.isSupported) {
                    supportedShowsManager.reportInterest(show)
                }

                // Apply the remembered autodownload action, or ask the user
                val autodownloadAction = preferencesManager.autodownloadAction
                // ENABLE and DO_NOTHING follow at once with notify true or false; any other value
                // opens the dialog and defers following to confirmAutodownloadSelection.
                when (autodownloadAction) {
                    AutodownloadAction.ENABLE -> followShow(true)
                    AutodownloadAction.DO_NOTHING -> followShow(false)
                    else -> setShowAutodownloadDialog(true)
                }
            } else { // Unfollow the show

                // Only onYes removes the favorite and publishes the remove event; declining
                // changes nothing.
                DialogBuilder.confirmation(
                    safeActivity,
                    safeActivity.getString(R.string.collection_favorites_confirm_remove_title),
                    safeActivity.getString(R.string.common_remove),
                    object : DialogBuilder.ConfirmationDialogListener {
                        override fun onYes() {
                            favoriteShowsManager.unfavoriteShow(show)
                            bus.publish(
                                ApplicationEventQueues.USER_ACTION_COLLECTION,
                                CollectionActionEvent.remove(
                                    UserCollection.Type.FAVORITE_SHOWS,
                                    UserActionFrom.SHOW
                                )
                            )
                        }
                    })
            }
        }
    }

    // Apply the selected action for autodownload processing
    fun confirmAutodownloadSelection(enable: Boolean, remember: Boolean) {
        // Example: enable true with remember true follows with notify true and stores ENABLE, so
        // the next follow click skips the dialog.
        followShow(enable)

        if (remember) {
            preferencesManager.autodownloadAction = if (enable) AutodownloadAction.ENABLE else AutodownloadAction.DO_NOTHING
        }

        setShowAutodownloadDialog(false)
    }

    // Implement the follow logic
    private fun followShow(notify: Boolean) {
        // Reads the show from the state at call time, not from the click, and returns if none is
        // loaded.
        val show = _uiState.value.episode?.show ?: return

        // Favorite show
        favoriteShowsManager.favoriteShow(show, notify)
        bus.publish(
            ApplicationEventQueues.USER_ACTION_COLLECTION, CollectionActionEvent.add(
                UserCollection.Type.FAVORITE_SHOWS,
                UserActionFrom.SHOW
            )
        )
    }

    /**
     * Open the show of the episode.
     */
    fun onShowClick(activity: BaseActivity?) {
        if (activity == null) return

        val show = _uiState.value.episode?.show ?: return
        NavigationHelper.openShow(activity, show)
    }

    /**
     * React to favorite show state change events, in order to keep the episode's
     * show favorite state updated.
     */
    private fun handleFavoriteStateChange(event: FavoriteShowStateChangeEvent) {
        // Ignored unless a show is loaded and the event yields a show for it; shows with another
        // id stop at equalsById.
        _uiState.value.episode?.show?.let { currentShow ->
            event.getShow(currentShow)?.let { newShow ->
                // Ensure it's the same show we're currently displaying
                if (!currentShow.equalsById(newShow)) {
                    return
                }

                // Replace the favorite and notification states with the new updated values
                val updatedShow = currentShow.copy(
                    favoritedAt = newShow.favoritedAt,
                    notificationsEnabled = newShow.notificationsEnabled
                )

                // Only favoritedAt and notificationsEnabled come from the event; other show fields
                // keep the loaded values, and a null episode stays null.
                _uiState.update { currentState ->
                    currentState.copy(
                        episode = currentState.episode?.copy(show = updatedShow)
                    )
                }
            }
        }
    }

    /**
     * Subscribed in init with main-thread delivery, so these state patches run there.
     */
    private inner class HandleFavoriteStateChange : DefaultConsumer<FavoriteShowStateChangeEvent>() {
        override fun _accept(event: FavoriteShowStateChangeEvent) {
            handleFavoriteStateChange(event)
        }
    }
}
