/*
 * Shows and edits one show's per-show settings: auto-download and notification switches for
 * favourite shows, and a reverse-episode-order switch for every show. onCreate injects the
 * managers and bus, onViewCreated binds the layout, fills it from the held show and subscribes to
 * four bus queues, and onDestroyView disposes those subscriptions and drops the binding. Every bus
 * event and updateShowState funnel into hydrateView, which redraws all controls from the current
 * show. The auto-download and notification toggles are not applied at once: they go through
 * ensureLogin and are applied or rolled back in onEnsureLoginResult.
 */
package com.telmezo.android.radio.show

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton

import com.telmezo.android.R
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.common.Presenter
import com.telmezo.android.radio.databinding.ShowSettingsListBinding
import com.telmezo.android.radio.events.ApplicationEventQueues
import com.telmezo.android.radio.events.actions.EpisodesSortingActionEvent
import com.telmezo.android.radio.util.ActivityUtil
import com.telmezo.collections.favorites.FavoriteShowsManager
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
import com.telmezo.data.models.User
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.events.UserCollectionEventQueues

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import javax.inject.Inject

/**
 * Presenter for the show settings
 */
class ShowSettingsPresenter(private var show: Show) : Presenter(), ShowInnerActionsPresenter {

    /**
     * Request codes passed to ensureLogin so that onEnsureLoginResult can tell which toggle
     * started the login check.
     */
    companion object {
        private val REQUEST_AUTODOWNLOAD = ActivityUtil.nextRequestCode()
        private val REQUEST_NOTIFICATION = ActivityUtil.nextRequestCode()
    }

    /**
     * These fields are filled by the injector in onCreate, so they must not be read before
     * onCreate has run.
     */
    @set:Inject
    lateinit var favManager: FavoriteShowsManager
    @set:Inject
    lateinit var sortingManager: ShowSortingManager
    @set:Inject
    lateinit var bus: EventBus
    @set:Inject
    lateinit var preferencesManager: PreferencesManager
    @set:Inject
    lateinit var userManager: UserManager

    /**
     * Holds the four bus subscriptions as one CompositeDisposable, so onDestroyView can dispose
     * them with a single call.
     */
    private var busSubscription: Disposable? = null
    private var _binding: ShowSettingsListBinding? = null

    /**
     * Throws a NullPointerException if read before onViewCreated binds the layout or after
     * onDestroyView clears it.
     */
    private val viewBinding: ShowSettingsListBinding
        get() = _binding!!

    override fun onCreate(activity: BaseActivity, savedInstanceState: Bundle?) {
        super.onCreate(activity, savedInstanceState)
        Application.injector().inject(this)
    }

    override fun onViewCreated(activity: BaseActivity, view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(activity, view, savedInstanceState)
        // The binding must exist before hydrateView runs, because hydrateView reads every control
        // through viewBinding.
        _binding = ShowSettingsListBinding.bind(view)
        hydrateView(show)

        // Each queue is observed on the main thread because every handler ends up calling
        // hydrateView, which changes views.
        busSubscription = CompositeDisposable(
            bus.queue(UserCollectionEventQueues.FAVORITE_SHOW_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleFavoriteStateChange()),

            bus.queue(EventQueues.PREFERENCE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandlePreferencesChanges()),

            bus.queue(EventQueues.AUTH_STATUS_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleAuthStatusChange()),

            bus.queue(EventQueues.SHOW_EPISODES_SORTING_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleSortingChange())
        )
    }

    override fun onDestroyView(activity: BaseActivity) {
        // Disposing before the binding is cleared stops any later event from reaching hydrateView
        // while viewBinding is null.
        busSubscription?.dispose()
        busSubscription = null
        _binding = null
        super.onDestroyView(activity)
    }

    /**
     * Hydrate views
     */
    private fun hydrateView(show: Show) {
        // Autodownload is visible only for favourite shows
        if (show.isFavorite) {
            viewBinding.showAutodownloadContainer.visibility = View.VISIBLE
            // The listener is detached while isChecked is set from code, so redrawing does not
            // count as a user toggle and start ensureLogin; it is attached again right after.
            viewBinding.showAutodownloadSwitch.setOnCheckedChangeListener(null)
            viewBinding.showAutodownloadSwitch.isChecked = show.isFavoriteAutodownloadEnabled
            viewBinding.showAutodownloadSwitch.setOnCheckedChangeListener(ChangeAutodownloadSetting())

            // Open autodownload settings
            viewBinding.showAutodownloadText.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    NavigationHelper.openAutodownloadSettings(activity)
                }
            })

            // Update autodownload description
            viewBinding.showAutodownloadDescription.text = resources.getQuantityString(
                R.plurals.settings_autodownload_episodes_limit_format,
                preferencesManager.autodownloadLocalEpisodes,
                preferencesManager.autodownloadLocalEpisodes
            )

            // Notifications are visible only for favourite shows
            viewBinding.showNotificationContainer.visibility = View.VISIBLE
            // The same detach, set and reattach order as the auto-download switch applies here.
            viewBinding.showNotificationSwitch.setOnCheckedChangeListener(null)
            // The switch shows on only when a user is logged in and the show has notifications
            // enabled; a logged-out user sees it off even if the show flag is true.
            viewBinding.showNotificationSwitch.isChecked = userManager.isUserLogged && show.isFavoriteNotificationsEnabled
            viewBinding.showNotificationSwitch.setOnCheckedChangeListener(ChangeNotificationSetting())
        } else {
            // For a show that is not a favourite, both favourite-only rows are hidden, and their
            // switches keep whatever listeners they had.
            viewBinding.showAutodownloadContainer.visibility = View.GONE
            viewBinding.showNotificationContainer.visibility = View.GONE
        }

        // Reverse sorting setting visible always
        viewBinding.showReverseEpisodesSwitch.isChecked = show.isEpisodesSortingReversed
        viewBinding.showReverseEpisodesSwitch.setOnCheckedChangeListener(ChangeReverseEpisodesSetting())
        // The description follows the show's userEpisodesSorting value rather than the switch's
        // checked state.
        viewBinding.showReverseEpisodesDescription.text = getSortingDescription(show.userEpisodesSorting)
    }

    /**
     * Only the exact value "oldest" selects the oldest-to-newest text; any other string, and null,
     * give newest-to-oldest.
     */
    private fun getSortingDescription(sorting: String?): String {
        return when (sorting) {
            "oldest" -> resources.getString(R.string.show_options_episodes_sorting_oldest_to_newest)
            else     -> resources.getString(R.string.show_options_episodes_sorting_newest_to_oldest)
        }
    }

    /**
     * Handle login result for favourite display settings changes
     */
    override fun onEnsureLoginResult(requestCode: Int, requestPayload: Bundle, isLogged: Boolean, user: User?) {
        // Codes other than the two defined in the companion object are passed to the superclass at
        // the end.
        if (requestCode == REQUEST_AUTODOWNLOAD) {
            // Reads the "enable" flag that ChangeAutodownloadSetting wrote into the payload before
            // calling ensureLogin.
            val enabled = requestPayload.getBoolean("enable")

            // Without a login the switch is forced back off, with its listener detached so the
            // reset does not start another login check.
            if (!isLogged) {
                // Reset the original state
                viewBinding.showAutodownloadSwitch.setOnCheckedChangeListener(null)
                viewBinding.showAutodownloadSwitch.isChecked = false
                viewBinding.showAutodownloadSwitch.setOnCheckedChangeListener(ChangeAutodownloadSetting())
                return
            }

            // Update the autodownload setting
            if (enabled) {
                // The setting is applied through favManager only after a login is confirmed.
                favManager.enableAutoDownload(show, true)
            } else {
                favManager.disableAutoDownload(show)
            }
        } else if (requestCode == REQUEST_NOTIFICATION) {
            val enabled = requestPayload.getBoolean("enable")

            // Same rollback as for auto-download: the notification switch is forced off without
            // firing its listener.
            if (!isLogged) {
                // Reset the original state
                viewBinding.showNotificationSwitch.setOnCheckedChangeListener(null)
                viewBinding.showNotificationSwitch.isChecked = false
                viewBinding.showNotificationSwitch.setOnCheckedChangeListener(ChangeNotificationSetting())
                return
            }

            // Update the notifications setting
            if (enabled) {
                favManager.enableNotifications(show)
            } else {
                favManager.disableNotifications(show)
            }
        } else {
            super.onEnsureLoginResult(requestCode, requestPayload, isLogged, user)
        }
    }

    /**
     * Override methods from ShowInnerActionsPresenter
     */
    override fun updateShowState(show: Show) {
        // The new show replaces the held one, so later bus events and toggles act on it.
        this.show = show
        hydrateView(show)
    }

    /**
     * This presenter handles its actions itself, so the listener is ignored and not stored.
     */
    override fun setActionsRequestListener(listener: ShowInnerActionsPresenter.OnActionRequestListener?) {
        // Do nothing when user action is requested
    }

    /**
     * Handle favorite show state changes
     */
    private inner class HandleFavoriteStateChange : DefaultConsumer<FavoriteShowStateChangeEvent>() {
        override fun _accept(event: FavoriteShowStateChangeEvent) {
            // A null result means the event does not apply to this show, and it is ignored.
            val updatedShow = event.getShow(show)

            if (updatedShow != null) {
                // The three favourite fields are copied into the held show instead of replacing
                // it, so its other fields, such as the sorting override, stay as they are.
                show.setFavoritedAt(updatedShow.favoriteAt)
                show.setFavoritedAutodownloadEnabled(updatedShow.isFavoriteAutodownloadEnabled)
                show.setFavoritedNotificationsEnabled(updatedShow.isFavoriteNotificationsEnabled)
                hydrateView(show)
            }
        }
    }

    /**
     * Handle change autodownload setting
     */
    private inner class ChangeAutodownloadSetting : CompoundButton.OnCheckedChangeListener {
        /**
         * The toggle is only recorded in a Bundle under "enable"; onEnsureLoginResult applies it
         * or rolls it back once the login check returns.
         */
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            val args = Bundle()
            args.putBoolean("enable", isChecked)
            ensureLogin(REQUEST_AUTODOWNLOAD, args)
        }
    }

    /**
     * Handle notification setting change
     */
    private inner class ChangeNotificationSetting : CompoundButton.OnCheckedChangeListener {
        /**
         * Works like ChangeAutodownloadSetting but uses REQUEST_NOTIFICATION, so the result goes
         * to the notification branch.
         */
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            val args = Bundle()
            args.putBoolean("enable", isChecked)
            ensureLogin(REQUEST_NOTIFICATION, args)
        }
    }

    /**
     * Handle reverse episodes sorting
     */
    private inner class ChangeReverseEpisodesSetting : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // Checked reverses the show's episode order, and unchecked resets it to the default.
            if (isChecked) {
                sortingManager.reverseEpisodesSorting(show)
            } else {
                sortingManager.resetEpisodesSorting(show)
            }

            // This event is published in both cases, whether the order was reversed or reset.
            bus.publish(
                ApplicationEventQueues.USER_ACTION_SORTING,
                EpisodesSortingActionEvent.reverse(show)
            )
        }
    }

    /**
     * Handle auth status change
     */
    private inner class HandleAuthStatusChange : DefaultConsumer<AuthStateChangeEvent>() {
        /**
         * A login state change can change the notification switch, because its checked state
         * depends on isUserLogged.
         */
        override fun _accept(authStateChangeEvent: AuthStateChangeEvent) {
            hydrateView(show)
        }
    }

    /**
     * Handle preferences change
     */
    private inner class HandlePreferencesChanges : DefaultConsumer<PreferenceChangeEvent>() {
        /**
         * A preference change can change the episode count shown in the auto-download description,
         * so the view is redrawn.
         */
        override fun _accept(preferenceChangeEvent: PreferenceChangeEvent) {
            hydrateView(show)
        }
    }

    /**
     * Handle show episodes sorting change
     */
    private inner class HandleSortingChange : DefaultConsumer<ShowEpisodesSortingChangeEvent>() {
        override fun _accept(sortingChangeEvent: ShowEpisodesSortingChangeEvent) {
            // Events about other shows are ignored; matching relies on Show.equals, not on
            // reference identity.
            if (!sortingChangeEvent.show.equals(show)) {
                return
            }

            // Update the local show
            show.overrideEpisodesSorting = sortingChangeEvent.show.overrideEpisodesSorting

            // Hydrate the view
            hydrateView(show)
        }
    }
}
