package com.telmezo.android.radio.main

import android.app.SearchManager
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.speech.RecognizerIntent
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLinkResult
import com.telmezo.android.R
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.dialogs.DialogPresentationManager
import com.telmezo.android.radio.main.search.SearchViewAction
import com.telmezo.android.radio.main.search.SearchViewModel
import com.telmezo.android.radio.ui.theme.RadioTheme
import com.telmezo.android.radio.util.ActivityUtil
import com.telmezo.data.managers.PreferencesManager
import com.telmezo.data.models.User
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Main activity i.e. the app's shell.
 */
class MainActivity : BaseActivity() {
    companion object {
        val ENSURE_LOGIN_REQUEST_ID = ActivityUtil.nextRequestCode()
        val POST_NOTIFICATION_REQUEST_CODE = ActivityUtil.nextRequestCode()
        val NEW_EPISODES_NOTIFICATION_REQUEST_ID = ActivityUtil.nextRequestCode()
        val LOGIN_AUTODOWNLOAD_REQUEST_ID = ActivityUtil.nextRequestCode()
        private val LOGIN_FOR_OPEN_YOU_REQUEST_ID = ActivityUtil.nextRequestCode()
    }

    private val logger: Logger = LoggerFactory.getLogger(javaClass)

    // injected
    lateinit var preferencesManager: PreferencesManager

    val viewModel: MainViewModel by viewModels()
    val searchViewModel: SearchViewModel by viewModels()

    /**
     * installSplashScreen must run before super.onCreate, as the splash screen library requires,
     * so the splash theme is replaced in time.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Splash screen
        installSplashScreen()

        super.onCreate(savedInstanceState)

        // Main screen content
        setContent {
            RadioTheme {
                MainScreen(viewModel, searchViewModel)
            }
        }

        // Inject dependencies
        Application.injector().inject(this)

        // Setup the speech request launcher
        initSpeechToText()

        // Init AppsFlyer deferred deep linking
        initDeferredDeepLink()

        // Handle the current intent
        val intent = this.intent

        // The launch intent goes through the same path as later intents. This must run after
        // injection and after the speech launcher is registered.
        onNewIntent(intent)

        // Eventually display the "whats new" dialog
        DialogPresentationManager.displayWhatsNewDialog(this, preferencesManager, supportFragmentManager)
    }

    /**
     * The page is saved before super.onStop so it is stored on every stop, not only on destroy.
     */
    override fun onStop() {
        // Persist the last selected page
        viewModel.saveLastSelectedPage()

        super.onStop()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // An intent with no extras is ignored completely: no error dialog, no deep link and no
        // search.
        if (intent.extras == null) return

        // Display any pending error dialog
        displayPendingErrorDialog(intent)

        // Process the deep link and navigate to the app's main page
        viewModel.processMainPageDeeplink(intent)

        // Process any eventual search based intent
        this.handleSearchIntent(intent)
    }

    private fun initSpeechToText() {
        // registerForActivityResult must be called before the activity is started, which is why
        // this runs from onCreate.
        val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                if (data != null) {
                    val results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                    // A missing result list gives an empty query, and that empty query is still
                    // submitted.
                    val query = results?.get(0) ?: ""

                    searchViewModel.handle(SearchViewAction.SearchQuery(query))
                }
            }
        }

        searchViewModel.setSpeechToTextLauncher(launcher)
    }

    private fun initDeferredDeepLink() {
        // The listener is registered before start() below, so the deferred link result has a
        // receiver.
        AppsFlyerLib.getInstance().subscribeForDeepLink { result ->
            when (result.status) {
                DeepLinkResult.Status.NOT_FOUND -> logger.info("AppsFlyerLib: deferred deep link not found")
                DeepLinkResult.Status.ERROR -> logger.warn("AppsFlyerLib: error getting deferred deep link: ${result.error}")
                DeepLinkResult.Status.FOUND -> {
                    logger.debug("AppsFlyerLib: deferred deep link found")

                    try {
                        val deepLink = result.deepLink.deepLinkValue
                        logger.info("AppsFlyerLib: deferred deep link to $deepLink")

                        // A null deepLinkValue throws here, and the catch below logs it instead of
                        // navigating.
                        NavigationHelper.openInAppUrl(this, deepLink!!)
                    } catch (e: Exception) {
                        logger.warn("AppsFlyerLib: unable to get valid deferred deep link", e)
                    }
                }
            }
        }

        AppsFlyerLib.getInstance().start(this)
    }

    private fun displayPendingErrorDialog(intent: Intent) {
        // Zero means no resource. contentNotFoundError wins when both flags are set.
        var title = 0
        var description = 0

        if (intent.getBooleanExtra("contentNotFoundError", false)) {
            title = R.string.content_not_found_title
            description = R.string.content_not_found_description
        } else if (intent.getBooleanExtra("deeplinkError", false)) {
            title = R.string.common_error
            description = R.string.deeplink_error_description
        }

        if (title != 0 && description != 0) {
            viewModel.showPendingErrorDialog(title, description)
        }
    }

    /**
     * Handle activity result which is not handled by super classes.
     */
    override fun onEnsureLoginResult(requestCode: Int, loginRequestPayload: Bundle, success: Boolean, user: User?) {
        super.onEnsureLoginResult(requestCode, loginRequestPayload, success, user)

        if (success) {
            if (requestCode == LOGIN_FOR_OPEN_YOU_REQUEST_ID) {
                // The user is read again here. If nobody is logged in despite success, nothing is
                // opened.
                val loggedUser = _userManager.getLoggedUser()
                if (loggedUser != null) {
                    NavigationHelper.openUser(this, loggedUser)
                }

            } else if (requestCode == LOGIN_AUTODOWNLOAD_REQUEST_ID) {
                NavigationHelper.openAutodownloadSettings(this)
            }
        }
    }

    private fun handleSearchIntent(intent: Intent) {
        // Without a QUERY extra, no action is handled, even a matching one.
        val query = intent.getStringExtra(SearchManager.QUERY) ?: return

        when (intent.action) {
            // Search request
            Intent.ACTION_SEARCH,
            "com.google.android.gms.actions.SEARCH_ACTION",
            // Voice command
            Intent.ACTION_VIEW
            -> {
                searchViewModel.handle(SearchViewAction.SearchQuery(query))
                return
            }

            // Play (voice) command
            MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH -> {
                handleMediaSearch(intent, query)
                return
            }

            else -> return
        }
    }

    private fun handleMediaSearch(intent: Intent, query: String) {
        // The MEDIA_FOCUS constant defines the music type that the search is for
        val focus = intent.getStringExtra(MediaStore.EXTRA_MEDIA_FOCUS)

        // Indicate launching the equivalent search intent and handing over the currently playing music info
        if (focus != null) {
            // These branches only log. Every path, including an unknown focus, ends in the same
            // search below.
            when (focus) {
                MediaStore.Audio.Albums.ENTRY_CONTENT_TYPE ->
                    // speaking: "play songs on the album <name> of artist <artist>"
                    logger.info("playAlbum(album, artist);")

                MediaStore.Audio.Artists.ENTRY_CONTENT_TYPE ->
                    // speaking: "play music by <name of artist>"
                    logger.info("playArtist(artist, genre);")

                MediaStore.Audio.Genres.ENTRY_CONTENT_TYPE ->
                    // speaking: "play music by genre <name of the genre>"
                    logger.info("playGenre(genre);")

                MediaStore.Audio.Playlists.ENTRY_CONTENT_TYPE ->
                    // speaking: "play music from the album <name of the album> by <name of the artist>"
                    logger.info("playPlaylist(album, artist, genre, playlist, title);")

                MediaStore.Audio.Media.ENTRY_CONTENT_TYPE ->
                    // speaking: "play the song <name of song> by <name of the artist>"
                    logger.info("playSong(album, artist, genre, title);")

                "vnd.android.cursor.item/*" ->
                    if (query.isEmpty()) {
                        // speaking: "play music"
                        logger.info("playResumeLastPlaylist();")
                    } else {
                        // speaking: "play <query> on <app name>"
                        logger.info("playUnstructuredSearch(query);")
                    }
            }
        } else {
            // speaking: "play <query> on <app name>"
            logger.info("playUnstructuredSearch(query);")
        }

        // This runs even for an empty query, for example the spoken command "play music".
        searchViewModel.handle(SearchViewAction.SearchQuery(query))
    }
}
