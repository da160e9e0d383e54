/*
 * Hosts the search screen and feeds queries to SearchViewModel from speech recognition, search or
 * media-play intents, and the Compose UI. The speech launcher is registered during onCreate and
 * handed to the view model, which launches it later. Each resume rereads the current intent,
 * searches its query and then strips the query extra. Back presses go to the view model first. The
 * analytics screen name comes from which result lists are non-empty.
 */
package com.telmezo.android.radio.search

import android.app.Activity
import android.app.SearchManager
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.speech.RecognizerIntent
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.ui.theme.RadioTheme
import com.telmezo.data.dataproviders.DataProviderUIState
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class SearchActivity : BaseActivity() {
    private val LOGGER: Logger = LoggerFactory.getLogger(SearchActivity::class.java)

    private val viewModel: SearchViewModel by viewModels<SearchViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Speech to Text support
        initSpeechToText()

        // Render the content
        setContent {
            RadioTheme {
                SearchScreen(viewModel)
            }
        }
    }

    /**
     * This runs on every resume; a query carried by the intent is removed once handled, so it is
     * not searched again when the activity returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        handleIntent(intent)
        intent?.removeExtra(SearchManager.QUERY)
    }

    override fun onBackPressed() {
        // A false return means the view model did not consume the press, so default back handling
        // runs.
        if (!viewModel.handleOnBackPressed()) {
            super.onBackPressed()
        }
    }

    // Speech to text
    private fun initSpeechToText() {
        // Create the Activity Result Launcher for Speech to Text
        val speechToTextLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only a successful result with a data intent is searched; the first recognizer
                // candidate is used, and a missing list or entry becomes an empty query.
                result.data?.let { data ->
                    val spokenText: String? =
                        data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).let { text ->
                            text?.get(0)
                        }

                    // Search the spoken text
                    viewModel.searchQuery(spokenText ?: "")
                }
            }
        }

        // Set the launcher to the view model, for later use
        viewModel.setSpeechToTextLauncher(speechToTextLauncher)
    }

    // Search Intent Support
    private fun handleIntent(intent: Intent?) {
        // Both a null intent and a missing query return without touching the view model, so an
        // ordinary launch does nothing here.
        intent ?: return

        // Check for the query, if not set there is nothing to do
        val query = intent.getStringExtra(SearchManager.QUERY) ?: return

        // Search query
        when (intent.action) {
            // These actions search the query directly with no further inspection of extras.
            Intent.ACTION_SEARCH, Intent.ACTION_VIEW, "com.google.android.gms.actions.SEARCH_ACTION" -> viewModel.searchQuery(query)
            "android.media.action.MEDIA_PLAY_FROM_SEARCH" -> {
                val mediaFocus: String? = intent.getStringExtra(MediaStore.EXTRA_MEDIA_FOCUS)
                // The media-focus branches only log; whatever the focus, every media-play intent
                // that carries a query reaches the same searchQuery call below.
                if (mediaFocus == null) {
                    LOGGER.info("playUnstructuredSearch(query);")
                } else if (mediaFocus == "vnd.android.cursor.item/*") {
                    // With the generic item focus an empty query is logged as a resume, yet it is
                    // still searched below as an empty string.
                    if (query.isEmpty()) {
                        LOGGER.info("playResumeLastPlaylist();")
                    } else {
                        LOGGER.info("playUnstructuredSearch(query);")
                    }
                } else if (mediaFocus == "vnd.android.cursor.item/genre") {
                    LOGGER.info("playGenre(genre);")
                } else if (mediaFocus == "vnd.android.cursor.item/artist") {
                    LOGGER.info("playArtist(artist, genre);")
                } else if (mediaFocus == "vnd.android.cursor.item/album") {
                    LOGGER.info("playAlbum(album, artist);")
                } else if (mediaFocus == "vnd.android.cursor.item/audio") {
                    LOGGER.info("playSong(album, artist, genre, title);")
                } else if (mediaFocus == "vnd.android.cursor.item/playlist") {
                    LOGGER.info("playPlaylist(album, artist, genre, playlist, title);")
                }
                viewModel.searchQuery(query)
            }
        }
    }

    // Track the current screen name for analytics purpose
    override fun _getAnalyticsScreenName(): String? {
        val episodeResults = viewModel.searchResultsEpisodesState.value.elements
        val showResults = viewModel.searchResultsShowsState.value.elements
        val query: String = viewModel.uiState.value.query

        // Result lists take precedence and the '#' tag check applies only when both are empty. For
        // example, query '#jazz' with three show results and no episodes gives /search/shows.
        return if (!episodeResults.isEmpty() && showResults.isEmpty()) {
            "/search/episodes"
        } else if (episodeResults.isEmpty() && !showResults.isEmpty()) {
            "/search/shows"
        } else if (!episodeResults.isEmpty() && !showResults.isEmpty()) {
            "/search/mixed"
        } else if (query.startsWith("#")) {
            "/search/tags"
        } else {
            "/search"
        }
    }
}
