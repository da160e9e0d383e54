/*
 * Backs a settings screen: the screen sends each tap to handle as a SettingsViewAction, and this
 * class either navigates using the activity it was given or sets a flag in the SettingsUIState
 * exposed through uiState so that a dialog appears. Each choice dialog has two public methods: one
 * gives the index to preselect, and one takes the confirmed index, hides the dialog and writes the
 * matching value to PreferencesManager. Login state and statistics access are put into the UI
 * state at construction and again whenever an auth-change event reports a successful login or a
 * logout. The dependencies are injected inside init, and the bus subscription opened there lives
 * until onCleared disposes it.
 */
package com.telmezo.android.radio.settings

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModel
import com.telmezo.android.R
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.data.TelmezoUrlBuilder
import com.telmezo.android.radio.intercom.IntercomManager
import com.telmezo.android.radio.main.MainActivity
import com.telmezo.android.radio.support.ReportIssueActivity
import com.telmezo.android.radio.system.SystemNotificationHelper
import com.telmezo.data.analytics.AnalyticsUtil
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.AuthStateChangeEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.managers.AppReviewManager
import com.telmezo.data.managers.PreferencesManager
import com.telmezo.data.managers.SupportManager
import com.telmezo.data.managers.UserManager
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.DefaultObserver
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.data.storage.StorageType
import com.telmezo.data.util.LocaleUtil
import com.telmezo.data.util.StringUtil
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import org.slf4j.LoggerFactory

class SettingsViewModel : ViewModel() {
    private val logger = LoggerFactory.getLogger(SettingsViewModel::class.java)

    @Inject lateinit var preferencesManager: PreferencesManager

    @Inject lateinit var userManager: UserManager

    @Inject lateinit var appReviewManager: AppReviewManager

    @Inject lateinit var bus: EventBus

    @Inject lateinit var supportManager: SupportManager

    @Inject lateinit var intercomManager: IntercomManager

    /**
     * Every change goes through update with copy, so only the named fields change and all other
     * fields of the current state are kept.
     */
    private val _uiState = MutableStateFlow(SettingsUIState.empty)
    val uiState: StateFlow<SettingsUIState> = _uiState

    /**
     * Holds the auth-change subscription so onCleared can dispose it; it is reset to null after
     * disposal.
     */
    private var _subscription: CompositeDisposable? = null

    init {
        // Injection has to come first, because refreshUserState and bus.queue read lateinit
        // fields, and reading them before injection throws UninitializedPropertyAccessException.
        Application.injector().inject(this)
        refreshUserState()

        // Events are delivered on the main thread, so HandleAuthStateChange updates the state
        // there.
        _subscription = CompositeDisposable(
            bus.queue(EventQueues.AUTH_STATUS_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleAuthStateChange())
        )
    }

    /**
     * Index 0 is the localized "auto" entry and index i+1 is countries[i], the same layout that
     * settingsContentCountryCurrentSelection and onSettingsContentCountryConfirmation use; with
     * three countries the array has four entries. A null activity gives an empty array.
     */
    fun settingsContentCountryOptions(activity: BaseActivity?): Array<String> {
        if (activity == null) {
            return emptyArray()
        }

        val countries = LocaleUtil.getCountries()
        // The capacity is one more than the country count, to make room for the "auto" entry.
        val countryOptions = ArrayList<String>(countries.size + 1)

        countryOptions.add(activity.getString(R.string.settings_contents_country_auto))

        for (i in countries.indices) {
            countryOptions.add(StringUtil.capitalize(countries[i].displayCountry))
        }

        return countryOptions.toTypedArray<String>()
    }

    /**
     * Same layout as the country list: "auto" at 0 and languages[i] at i+1, but this one needs a
     * non-null activity.
     */
    fun settingsContentLanguageOptions(activity: BaseActivity): Array<String> {
        val languages = LocaleUtil.getLanguages()
        val languageOptions = ArrayList<String>(languages.size + 1)

        languageOptions.add(activity.getString(R.string.settings_contents_language_auto))

        for (i in languages.indices) {
            languageOptions.add(StringUtil.capitalize(languages[i].displayLanguage))
        }

        return languageOptions.toTypedArray<String>()
    }

    override fun onCleared() {
        super.onCleared()

        // After disposal the cleared ViewModel no longer receives auth-change events.
        if (_subscription != null) {
            _subscription!!.dispose()
            _subscription = null
        }
    }

    /**
     * Actions that carry an activity or context pass it on, and the others only set dialog flags.
     * Logout does not log out here; it only shows the confirmation dialog, and the logout itself
     * happens in onSettingsLogoutConfirm.
     */
    fun handle(action: SettingsViewAction) {
        when (action) {
            is SettingsViewAction.OpenProfile -> onSettingsProfileClick(action.activity)
            is SettingsViewAction.OpenBlockedUsers -> onSettingsBlockClick(action.activity)
            is SettingsViewAction.OpenStatistics -> onSettingsStatisticsClick(action.activity)
            is SettingsViewAction.DeleteAccount -> onSettingsDeleteAccountClick(action.activity)
            is SettingsViewAction.Login -> onSettingsLoginClick(action.activity)
            SettingsViewAction.Logout -> setShowLogoutDialog(true)
            SettingsViewAction.SetTheme -> onSettingsGeneralThemeClick()
            SettingsViewAction.SetContentCountry -> onSettingsContentCountryClick()
            SettingsViewAction.SetContentLanguage -> onSettingsContentLanguageClick()
            is SettingsViewAction.SetNewEpisodeNotification -> onSettingsNotificationNewEpisodesClick(
                action.activity,
                action.isChecked
            )
            SettingsViewAction.SetStorage -> onSettingsStorageClick()
            SettingsViewAction.SetDownloadMobile -> onSettingsDownloadMobileClick()
            is SettingsViewAction.SetAutoDownload -> onSettingsAutoDownload(action.activity)
            is SettingsViewAction.GetHelp -> onGetHelpTapped(action.context)
            is SettingsViewAction.Report -> onSettingsReportClick(action.activity)
            is SettingsViewAction.ReviewApp -> onReviewAppClick(action.activity)
            is SettingsViewAction.OpenAbout -> onSettingsAboutClick(action.activity)
            is SettingsViewAction.OpenPrivacy -> onSettingsPrivacyClick(action.activity)
        }
    }

    fun refreshNotificationsSettings(activity: BaseActivity) {
        // The checkbox shows as checked only when both the stored preference and the system "news"
        // channel are enabled, so a preference that is on while the channel is disabled in system
        // settings shows as unchecked.
        val isNotificationEnabled = preferencesManager.isNewEpisodeNotificationEnabled
                && SystemNotificationHelper.isNotificationChannelEnabled(activity, "news")
        _uiState.update {
            it.copy(isNewEpisodesNotificationsChecked = isNotificationEnabled)
        }
    }

    private fun refreshUserState() {
        val isUserLogged = userManager.isUserLogged
        // With no logged user both flags fall back to false, so canAccessStatistics is false;
        // otherwise either producer or pro status is enough.
        val isProducer = userManager.loggedUser?.isProducer ?: false
        val isPro = userManager.loggedUser?.isPro ?: false

        _uiState.update {
            it.copy(
                isLoggedIn = isUserLogged,
                canAccessStatistics = isProducer || isPro
            )
        }
    }

    // Profile management

    private fun onSettingsProfileClick(activity: BaseActivity?) {
        if (activity == null) {
            return
        }

        val loggedUser = userManager.loggedUser
        // When no user is logged in, the tap does nothing.
        if (loggedUser != null) {
            NavigationHelper.openUser(activity, loggedUser)
        }
    }

    // Blocked users management

    private fun onSettingsBlockClick(activity: BaseActivity?) {
        if (activity == null) {
            return
        }

        NavigationHelper.openBlockedUsers(activity)
    }

    // Statistics management

    private fun onSettingsStatisticsClick(activity: BaseActivity?) {
        if (activity == null) {
            return
        }

        // Build the url to open
        val url = TelmezoUrlBuilder(activity)
            .path("/cms/statistics")
            .params(
                AnalyticsUtil.createUtmParams(
                    AnalyticsUtil.SourceApp.RADIO,
                    "settings-statistics"
                )
            ).build()

        // Authenticate the url, then open it
        userManager.getAuthenticatedUrl(url)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(object : DefaultObserver<String?>() {
                override fun _onNext(url: String?) {
                    // A null authenticated URL opens nothing, and nothing is shown to the user.
                    if (url != null) {
                        NavigationHelper.openGenericUrl(activity, url)
                    }
                }
            })
    }

    // Delete Account management

    private fun onSettingsDeleteAccountClick(activity: BaseActivity?) {
        // Follows the same flow as the statistics entry, with a different path and campaign label.
        if (activity == null) {
            return
        }

        // Build the url to open
        val url = TelmezoUrlBuilder(activity)
            .path("/account/delete")
            .params(
                AnalyticsUtil.createUtmParams(
                    AnalyticsUtil.SourceApp.RADIO,
                    "settings-delete-account"
                )
            ).build()

        // Authenticate the url, then open it
        userManager.getAuthenticatedUrl(url)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(object : DefaultObserver<String?>() {
                override fun _onNext(url: String?) {
                    if (url != null) {
                        NavigationHelper.openGenericUrl(activity, url)
                    }
                }
            })
    }

    // Storage management

    private fun onSettingsStorageClick() {
        _uiState.update {
            it.copy(showStorageDialog = true)
        }
    }

    fun settingsStorageCurrentSelection(): Int {
        // Index 0 stands for no preferred storage (null), and any other index is ordinal + 1, so
        // the first StorageType constant is index 1. onSettingsStorageConfirmation reverses this
        // mapping.
        val storageType = preferencesManager.preferredStorage
        return if (storageType == null) {
            0
        } else {
            storageType.ordinal + 1
        }
    }

    fun onSettingsStorageConfirmation(selection: Int?) {
        _uiState.update {
            // The dialog is hidden whatever the outcome; a null selection means it was dismissed
            // and leaves the preference unchanged.
            it.copy(showStorageDialog = false)
        }

        if (selection != null) {
            // Selection 2 maps to StorageType.values()[1]. The selection must be between 0 and the
            // number of constants, or the array access throws.
            val storageType = if (selection == 0) null else StorageType.values()[selection - 1]
            preferencesManager.setPreferredStorage(storageType)
        }
    }

    // Download on mobile networks

    private fun onSettingsDownloadMobileClick() {
        _uiState.update {
            it.copy(showDownloadMobileDialog = true)
        }
    }

    fun settingsDownloadMobileCurrentSelection(): Int {
        // The dialog index is the stored count itself, and onSettingsDownloadMobileConfirmation
        // stores the chosen index unchanged.
        return preferencesManager.parallelDownloadsMobile
    }

    // Contents country management

    private fun onSettingsContentCountryClick() {
        _uiState.update {
            it.copy(showContentCountryDialog = true)
        }
    }

    // Contents language management

    private fun onSettingsContentLanguageClick() {
        _uiState.update {
            it.copy(showContentLanguageDialog = true)
        }
    }

    // General Theme

    private fun onSettingsGeneralThemeClick() {
        _uiState.update {
            it.copy(showGeneralThemeDialog = true)
        }
    }

    // New episode notifications

    private fun onSettingsNotificationNewEpisodesClick(activity: BaseActivity?, isChecked: Boolean) {
        // A null activity ignores the tap before any preference is touched.
        if (activity == null) {
            return
        }

        // Check if the user is logged or not
        if (userManager.isUserLogged) {
            _uiState.update {
                it.copy(isNewEpisodesNotificationsChecked = isChecked)
            }
        } else {
            activity.ensureLogin(MainActivity.LOGIN_AUTODOWNLOAD_REQUEST_ID, null)
        }

        // This runs in both branches, so the preference is written even when a login was only
        // requested.
        handleNotificationCheckChange(activity, isChecked)
    }

    // Report

    private fun onSettingsReportClick(activity: BaseActivity?) {
        if (activity == null) {
            return
        }

        // Check if we should report to in-app support
        if (supportManager.supportInAppReporting()) {
            ReportIssueActivity.show(activity)
            return
        }

        // The report entry stays disabled while the email intent is built on the computation
        // scheduler; both the error and the success callbacks enable it again.
        _uiState.update {
            it.copy(isReportEnabled = false)
        }

        supportManager.createSupportEmailIntent()
            .subscribeOn(RxSchedulers.computation())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(object : DefaultObserver<Intent>() {
                override fun _onError(e: Throwable) {
                    _uiState.update {
                        it.copy(isReportEnabled = true)
                    }

                    // The error's localized message is shown as a short toast.
                    Toast.makeText(activity, e.localizedMessage, Toast.LENGTH_SHORT).show()
                }

                override fun _onNext(intent: Intent) {
                    _uiState.update {
                        it.copy(isReportEnabled = true)
                    }

                    // Start the chooser (starting the activity may throw)
                    try {
                        val title = activity.getString(R.string.settings_report_action_title)
                        activity.startActivity(Intent.createChooser(intent, title))
                    } catch (e: Exception) {
                        // Failure is only logged; the user gets no feedback.
                        logger.error("Unable to start support email intent: ${e.message}")
                    }
                }
            })
    }

    // Content country
    fun settingsContentCountryCurrentSelection(): Int {
        // Finds the stored country code in LocaleUtil.getCountries(): a match at position i gives
        // i+1, and no match or no stored code gives 0 ("auto"). This assumes getCountries returns
        // the same order as when the option list was built.
        val contentsCountry = preferencesManager.contentsCountry
        val countries = LocaleUtil.getCountries()
        for (i in countries.indices) {
            if (countries[i].country == contentsCountry) {
                return i + 1
            }
        }

        return 0
    }

    fun onSettingsContentCountryConfirmation(selection: Int?) {
        _uiState.update {
            it.copy(showContentCountryDialog = false)
        }

        // 0 clears the country so it is chosen automatically; any other index picks entry
        // selection-1, so selection 3 stores the code of countries[2].
        if (selection != null) {
            if (selection == 0) {
                preferencesManager.setContentsCountry(null)
            } else {
                preferencesManager.setContentsCountry(LocaleUtil.getCountries()[selection - 1].country)
            }
        }
    }

    // Content language
    fun settingsContentLanguageCurrentSelection(): Int {
        // Same lookup as for the country, matching on the language code: position i gives i+1, and
        // no match gives 0.
        val contentsLanguage = preferencesManager.contentsLanguage
        val languages = LocaleUtil.getLanguages()
        for (i in languages.indices) {
            if (languages.get(i).language == contentsLanguage) {
                return i + 1
            }
        }

        return 0
    }

    fun onSettingsContentLanguageConfirmation(selection: Int?) {
        _uiState.update {
            it.copy(showContentLanguageDialog = false)
        }

        // 0 stores null, and selection n stores languages[n-1].language.
        if (selection != null) {
            if (selection == 0) {
                preferencesManager.setContentsLanguage(null)
            } else {
                preferencesManager.setContentsLanguage(LocaleUtil.getLanguages()[selection - 1].language)
            }
        }
    }

    // Download mobile.

    fun onSettingsDownloadMobileConfirmation(selection: Int?) {
        _uiState.update {
            it.copy(showDownloadMobileDialog = false)
        }

        if (selection != null) {
            preferencesManager.setParallelDownloadsMobile(selection)
        }
    }

    // General Theme

    fun settingsGeneralThemeCurrentSelection(): Int {
        val theme = preferencesManager.generalTheme

        // Any value other than light or dark (eg. the default
        // MODE_NIGHT_FOLLOW_SYSTEM) is shown as the system option.
        when (theme) {
            // Light is 0, dark is 1 and system is 2; this order must match the dialog's options
            // and onSettingsGeneralThemeConfirmation.
            AppCompatDelegate.MODE_NIGHT_NO -> return 0
            AppCompatDelegate.MODE_NIGHT_YES -> return 1
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> return 2
            else -> return 2
        }
    }

    fun onSettingsGeneralThemeConfirmation(selection: Int?) {
        _uiState.update {
            it.copy(showGeneralThemeDialog = false)
        }

        if (selection != null) {
            // Starts at follow-system, so an index other than 0 or 1 stores the system mode. After
            // storing, the night mode applied to the app is the one read back from preferences,
            // not the local variable.
            var theme = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM

            when (selection) {
                0 -> theme = AppCompatDelegate.MODE_NIGHT_NO // light
                1 -> theme = AppCompatDelegate.MODE_NIGHT_YES // dark
                2 -> theme = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM // system
            }

            // Store the selection within preferences
            preferencesManager.setGeneralTheme(theme)

            // Update the theme within the app
            AppCompatDelegate.setDefaultNightMode(preferencesManager.generalTheme)
        }
    }

    // Logout

    fun setShowLogoutDialog(visible: Boolean) {
        // Public so the screen can also hide the dialog; handle and onSettingsLogoutConfirm call
        // it as well.
        _uiState.update {
            it.copy(showLogoutDialog = visible)
        }
    }

    // Auto download

    private fun onSettingsAutoDownload(activity: BaseActivity?) {
        if (activity == null) {
            return
        }

        // Check if the user is logged or not
        if (userManager.isUserLogged) {
            NavigationHelper.openAutodownloadSettings(activity)
            return
        }

        activity.ensureLogin(MainActivity.LOGIN_AUTODOWNLOAD_REQUEST_ID, null)
    }

    // Login

    private fun onSettingsLoginClick(activity: BaseActivity?) {
        if (activity == null) {
            return
        }

        // Uses the general login request id, unlike the autodownload and notification paths.
        activity.ensureLogin(MainActivity.ENSURE_LOGIN_REQUEST_ID, null)
    }

    fun onSettingsLogoutConfirm() {
        // isLoggedIn in uiState does not change here; it changes only when a LOGOUT event arrives
        // on the auth queue and HandleAuthStateChange refreshes the user state.
        setShowLogoutDialog(false)

        userManager.logout()
    }

    // Help
    private fun onGetHelpTapped(context: Context?) {
        // A null context ignores the tap. With Intercom active its messenger opens; otherwise the
        // help center page opens in the generic URL handler.
        if (context == null) {
            return
        }

        // Check if intercom is enabled
        if (intercomManager.isActive) {
            // Open intercom
            intercomManager.openMessenger()
        } else {
            // Open help center
            NavigationHelper.openGenericUrl(context, "https://help.example/collections/podcasts-app")
        }
    }

    // About
    private fun onSettingsAboutClick(activity: BaseActivity?) {
        if (activity == null) {
            return
        }

        NavigationHelper.openAbout(activity)
    }

    // Review

    private fun onReviewAppClick(activity: BaseActivity?) {
        if (activity == null) {
            return
        }

        // The review flow is left entirely to AppReviewManager, which gets the activity.
        appReviewManager.openPlayStoreReview(activity)
    }

    // Privacy

    private fun onSettingsPrivacyClick(activity: BaseActivity?) {
        if (activity == null) {
            return
        }

        NavigationHelper.openPrivacyConsent(activity)
    }

    private fun handleNotificationCheckChange(activity: BaseActivity, isChecked: Boolean) {
        // Update the value
        preferencesManager.setNewEpisodeNotificationEnabled(isChecked)

        // Check if the notification is enabled
        val isNotificationActive = SystemNotificationHelper.isNotificationChannelEnabled(activity, "news")
        // System settings open only when the option was turned on while the channel is disabled;
        // turning it off never leaves the app.
        if (!isNotificationActive && isChecked) {
            openNotificationsSystemSettings(activity)
        }
    }

    private fun openNotificationsSystemSettings(activity: BaseActivity) {
        // Open the channel notification settings
        val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
        // Targets the "news" channel of this package, so the system opens that channel's page
        // directly.
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, "news")
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName())

        // Start the activity
        activity.startActivityForResult(intent, MainActivity.NEW_EPISODES_NOTIFICATION_REQUEST_ID)
    }

    /**
     * Ignores events with a null state. Only AUTH_SUCCESS and LOGOUT refresh the login and
     * statistics flags, and other states leave uiState unchanged. The identity check works because
     * enum constants are single instances.
     */
    private inner class HandleAuthStateChange : DefaultConsumer<AuthStateChangeEvent>() {
        protected override fun _accept(event: AuthStateChangeEvent) {
            val state = event.state
            if (state == null) {
                return
            }

            if (state === AuthStateChangeEvent.State.AUTH_SUCCESS || state === AuthStateChangeEvent.State.LOGOUT) {
                refreshUserState()
            }
        }
    }
}
