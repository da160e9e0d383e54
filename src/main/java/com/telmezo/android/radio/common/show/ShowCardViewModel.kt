package com.telmezo.android.radio.common.show

import android.content.Context
import androidx.lifecycle.ViewModel
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.config.RadioAppConfig
import com.telmezo.android.radio.events.ApplicationEventQueues
import com.telmezo.android.radio.events.actions.CollectionActionEvent
import com.telmezo.android.radio.events.actions.UserActionFrom
import com.telmezo.collections.favorites.FavoriteShowsManager
import com.telmezo.data.autodownload.AutodownloadAction
import com.telmezo.data.bus.EventBus
import com.telmezo.data.managers.PreferencesManager
import com.telmezo.data.models.Show
import com.telmezo.data.models.UserCollection
import com.telmezo.data.supportersclub.SupportedShowsManager
import javax.inject.Inject

/**
 * With isPreview true, no injection runs, so any action touching the lateinit managers throws
 * UninitializedPropertyAccessException.
 */
class ShowCardViewModel(isPreview: Boolean) : ViewModel() {

    @Inject
    lateinit var favoriteShowsManager : FavoriteShowsManager

    @Inject
    lateinit var supportedShowsManager : SupportedShowsManager

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var appConfig: RadioAppConfig

    @Inject
    lateinit var preferencesManager: PreferencesManager

    init {
        // Skip dependency injection when used in previews
        if(!isPreview) {
            Application.injector().inject(this)
        }
    }

    // User actions
    fun openShow(context: Context?, show: Show) {
        // A null context makes this a silent no-op.
        context?.let {
            NavigationHelper.openShow(it, show)
        }
    }

    fun shareShow(context: Context?, show: Show) {
        context?.let {
            NavigationHelper.openShareShow(context, appConfig, show)
        }
    }

    /**
     * Returns true only when the caller must ask about auto-download. The show is not favorited
     * yet, and the answer goes to confirmAutodownloadSelection. Supporters club interest is
     * reported first, even on that path.
     */
    fun prepareAddFavoriteShow(show: Show): Boolean {
        if(show.supportersClubEnabled && !show.isSupported){
            // Report interest in the supporters club of this show
            supportedShowsManager.reportInterest(show)
        }

        // If the auto-download feature is allowed, check the stored user preference
        // to decide whether to ask the user or to apply the saved choice.
        // Otherwise, just add the show to favorites
        if (!favoriteShowsManager.canUseAutodownload()) {
            favoriteShow(show, false)
            return false
        } else {
            // Any stored value other than ENABLE or DO_NOTHING falls to the prompt.
            when (preferencesManager.autodownloadAction) {
                AutodownloadAction.ENABLE -> {
                    // Add show to favorites and enable autodownload
                    favoriteShow(show, true)
                }
                AutodownloadAction.DO_NOTHING -> {
                    // Do nothing, just toggle favorite without enabling autodowload
                    favoriteShow(show, false)
                }
                else -> {
                    // Prompt the user a dialog to ask if he wants to enable autodownload for this favorite show
                    return true
                }
            }
        }
        return false
    }

    /**
     * With remember set, the choice is stored, so later prepareAddFavoriteShow calls apply it
     * without prompting.
     */
    fun confirmAutodownloadSelection(show: Show, enable: Boolean, remember: Boolean) {
        favoriteShow(show, enable)
        if(remember) {
            preferencesManager.setAutodownloadAction(if(enable) AutodownloadAction.ENABLE else AutodownloadAction.DO_NOTHING)
        }
    }

    /**
     * Every add publishes a collection event, whether or not auto-download is enabled.
     */
    private fun favoriteShow(show: Show, enable: Boolean) {
        favoriteShowsManager.favoriteShow(show, enable)
        bus.publish(ApplicationEventQueues.USER_ACTION_COLLECTION, CollectionActionEvent.add(UserCollection.Type.FAVORITE_SHOWS, UserActionFrom.SHOW))
    }

    fun removeFavoriteShow(show: Show) {
        favoriteShowsManager.unfavoriteShow(show)
        bus.publish(ApplicationEventQueues.USER_ACTION_COLLECTION, CollectionActionEvent.remove(UserCollection.Type.FAVORITE_SHOWS, UserActionFrom.SHOW))
    }
}
