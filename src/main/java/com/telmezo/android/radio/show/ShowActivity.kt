/*
 * Hosts the show screen: it decodes the show and an optional episode from the launching intent
 * into a ShowViewModel, then renders ShowScreen from that view model inside the app theme.
 * Dependency injection runs in onCreate before any injected manager is used. After a login check
 * finishes, onEnsureLoginResult dispatches on the request code. Following a show either asks to
 * confirm unfollowing or favorites it according to the autodownload preference. Autodownload and
 * notification requests switch the show's setting on or off.
 */
package com.telmezo.android.radio.show

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.telmezo.android.R
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.common.DialogBuilder
import com.telmezo.android.radio.events.ApplicationEventQueues
import com.telmezo.android.radio.events.actions.CollectionActionEvent
import com.telmezo.android.radio.events.actions.UserActionFrom
import com.telmezo.android.radio.ui.theme.RadioTheme
import com.telmezo.android.radio.util.ActivityUtil
import com.telmezo.collections.favorites.FavoriteShowsManager
import com.telmezo.data.autodownload.AutodownloadAction
import com.telmezo.data.managers.PreferencesManager
import com.telmezo.data.models.Episode
import com.telmezo.data.models.Show
import com.telmezo.data.models.User
import com.telmezo.data.models.UserCollection
import com.telmezo.data.parsers.EpisodeJsonParser
import com.telmezo.data.parsers.ShowJsonParser
import com.telmezo.data.supportersclub.SupportedShowsManager
import com.telmezo.data.util.JsonUtil
import javax.inject.Inject

/**
 * The injected managers are only touched in onEnsureLoginResult, so they are filled by the inject
 * call in onCreate before they are needed.
 */
class ShowActivity : BaseActivity() {

    @Inject
    lateinit var preferencesManager: PreferencesManager

    @Inject
    lateinit var favoriteShowsManager: FavoriteShowsManager

    @Inject
    lateinit var supportedShowsManager: SupportedShowsManager

    /**
     * The provider lambda decodes the intent extras, but its factory only matters when no
     * ShowViewModel exists yet in this activity's store, so a surviving view model keeps its own
     * show.
     */
    val viewModel: ShowViewModel by viewModels {
        val show: Show =
            JsonUtil.safeJsonDecode(intent.extras?.getString("show"), ShowJsonParser.DECODER)
        // The cast is to a nullable Episode, so a null decode result for the "post" extra passes
        // through as null instead of failing.
        val post =
            JsonUtil.safeJsonDecode(
                intent.extras?.getString("post"),
                EpisodeJsonParser.DECODER
            ) as Episode?

        ShowViewModelFactory(show, post)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection runs after super.onCreate and before setContent, so the managers are set
        // before any result callback can arrive.
        Application.injector().inject(this)

        setContent {
            RadioTheme {
                ShowScreen(viewModel = viewModel)
            }
        }
    }

    override fun _getAnalyticsScreenName(): String {
        return "/show"
    }

    override fun onEnsureLoginResult(
        requestCode: Int,
        loginRequestPayload: Bundle,
        success: Boolean,
        user: User?
    ) {
        super.onEnsureLoginResult(requestCode, loginRequestPayload, success, user)

        // This is an unchecked cast: a uiState value of any other type throws ClassCastException
        // here.
        val state = (viewModel.uiState.value as ShowUIState)
        val show = state.show.copy() // the managers mark the show they get; the state follows through the refresh

        // A failed login for a follow request does nothing. A successful one toggles on the show's
        // current isFavorite flag.
        if (requestCode == LOGIN_FOR_FOLLOW_SHOW) {
            if (success) {
                // Proceed to follow / unfollow the show
                if (show.isFavorite) {
                    // Unfollowing waits for confirmation. Only onYes removes the favorite and
                    // publishes the remove event, so declining leaves everything unchanged.
                    DialogBuilder.confirmation(
                        this,
                        resources.getString(R.string.collection_favorites_confirm_remove_title),
                        resources.getString(R.string.common_remove),
                        object : DialogBuilder.ConfirmationDialogListener {
                            override fun onYes() {
                                favoriteShowsManager.unfavoriteShow(show)

                                _bus.publish(
                                    ApplicationEventQueues.USER_ACTION_COLLECTION,
                                    CollectionActionEvent.remove(
                                        UserCollection.Type.FAVORITE_SHOWS,
                                        UserActionFrom.SHOW
                                    )
                                )
                            }
                        }
                    )

                } else {
                    // Report interest in the show's Supporters Club
                    if (show.supportersClubEnabled && !show.isSupported) {
                        // Interest is reported only for shows whose Supporters Club is enabled and
                        // not already supported, before favoriting begins.
                        supportedShowsManager.reportInterest(show)
                    }

                    // Proceed with default behavior for favoriting
                    when (preferencesManager.autodownloadAction) {

                        // The stored preference decides the favoriting flag, and both fixed
                        // choices publish the same add event. For ENABLE the flag is true; for
                        // DO_NOTHING (next branch) it is false.
                        AutodownloadAction.ENABLE -> {
                            favoriteShowsManager.favoriteShow(show, true)

                            _bus.publish(
                                ApplicationEventQueues.USER_ACTION_COLLECTION,
                                CollectionActionEvent.add(
                                    UserCollection.Type.FAVORITE_SHOWS,
                                    UserActionFrom.SHOW
                                )
                            )
                        }

                        AutodownloadAction.DO_NOTHING -> {
                            favoriteShowsManager.favoriteShow(show, false)

                            _bus.publish(
                                ApplicationEventQueues.USER_ACTION_COLLECTION,
                                CollectionActionEvent.add(
                                    UserCollection.Type.FAVORITE_SHOWS,
                                    UserActionFrom.SHOW
                                )
                            )
                        }

                        else -> {
                            // Ask whether to autodownload episodes
                            viewModel.setShowAutodownloadDialog(true)
                        }
                    }

                }
            }

        } else if (requestCode == REQUEST_AUTODOWNLOAD) {
            // Handling the result of enabling / disabling autodownload on a show
            val enable = loginRequestPayload.getBoolean("enable")
            // Any failure turns the setting off. For example, success false with enable true still
            // calls disableAutoDownload, and only success and enable both true turn it on.
            if (success && enable) {
                favoriteShowsManager.enableAutoDownload(show, true)
            } else {
                favoriteShowsManager.disableAutoDownload(show)
            }

        } else if (requestCode == REQUEST_NOTIFICATION) {
            // Handling the result of enabling / disabling notifications on a show
            val enable = loginRequestPayload.getBoolean("enable")
            // This follows the same rule as autodownload: success false or an "enable" of false
            // both end in disableNotifications.
            if (success && enable) {
                favoriteShowsManager.enableNotifications(show)
            } else {
                favoriteShowsManager.disableNotifications(show)
            }
        }
    }

    /**
     * The three codes are taken from ActivityUtil.nextRequestCode once, in declaration order, when
     * the companion object is first initialized.
     */
    companion object {
        val LOGIN_FOR_FOLLOW_SHOW = ActivityUtil.nextRequestCode()
        val REQUEST_AUTODOWNLOAD = ActivityUtil.nextRequestCode()
        val REQUEST_NOTIFICATION = ActivityUtil.nextRequestCode()
    }
}
