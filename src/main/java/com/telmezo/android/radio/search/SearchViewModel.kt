/*
 * Holds the search screen's state and routes queries to three result providers, for episodes,
 * shows and hashtags, each of which exposes its own state flow. UI events call the public methods,
 * which update the single SearchUIState flow and start or extend provider searches. After every
 * insert or delete, suggestions are read back from the repository so the list matches what was
 * stored. A playback-state subscription keeps the mini-player flag current until onCleared
 * disposes it.
 */
package com.telmezo.android.radio.search

import android.content.Intent
import android.speech.RecognizerIntent

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModel

import com.telmezo.android.radio.Application
import com.telmezo.android.radio.search.episodes.SearchResultsEpisodesDataProvider
import com.telmezo.android.radio.search.hashtags.SearchResultsHashtagsDataProvider
import com.telmezo.android.radio.search.shows.SearchResultsShowsDataProvider
import com.telmezo.data.api.ApiClient
import com.telmezo.data.bus.EventBus
import com.telmezo.data.models.SearchSuggestion
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.repositories.SearchSuggestionRepository
import com.telmezo.data.repositories.ShowRepository
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.events.ListeningEventQueues
import com.telmezo.events.PlaybackStateChangeEvent
import com.telmezo.playback.PlaybackManager

import io.reactivex.disposables.CompositeDisposable

import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class SearchViewModel : ViewModel() {
    @Inject
    lateinit var api: ApiClient

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var episodeRepository: EpisodeRepository

    @Inject
    lateinit var playbackManager: PlaybackManager

    @Inject
    lateinit var searchSuggestionRepository: SearchSuggestionRepository

    @Inject
    lateinit var showRepository: ShowRepository

    /**
     * Stays null until the screen registers a launcher, and startVoiceSearch does nothing while it
     * is null.
     */
    private var speechToTextLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * UI state
     */
    private val _uiState = MutableStateFlow(SearchUIState())
    val uiState: StateFlow<SearchUIState> = _uiState

    /**
     * Collects bus subscriptions so that onCleared can drop them together.
     */
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Must stay above the provider properties below, because Kotlin runs property initializers and
     * init blocks in declaration order and those properties read the injected lateinit fields;
     * moving it later would throw UninitializedPropertyAccessException.
     */
    init {
        Application.injector().inject(this)
    }

    /**
     * The provider receives only the query string held at construction time; later queries reach
     * it through searchQuery.
     */
    private val searchResultsEpisodesDataProvider = SearchResultsEpisodesDataProvider(
        api,
        uiState.value.query,
        episodeRepository)
    val searchResultsEpisodesState = searchResultsEpisodesDataProvider.uiState

    private val searchResultsShowsDataProvider = SearchResultsShowsDataProvider(
        api,
        uiState.value.query,
        showRepository)
    val searchResultsShowsState = searchResultsShowsDataProvider.uiState

    private val searchResultsHashtagsDataProvider =  SearchResultsHashtagsDataProvider(
        api,
        uiState.value.query,
        episodeRepository)
    val searchResultsHashtagsState = searchResultsHashtagsDataProvider.uiState

    /**
     * Ignores the event's content and just recomputes the mini-player flag from playbackManager.
     */
    private inner class HandlePlaybackStateChange : DefaultConsumer<PlaybackStateChangeEvent>() {
        override fun _accept(event: PlaybackStateChangeEvent) {
            updateShowMiniPlayerState()
        }
    }

    /**
     * Runs after the providers are built, seeds the mini-player flag and the suggestions, then
     * re-checks playback on each state-change event delivered on the main thread.
     */
    init {
        updateShowMiniPlayerState()
        refreshSearchSuggestions()
        disposables.add(
            bus.queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandlePlaybackStateChange()))
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    fun setSpeechToTextLauncher(value: ActivityResultLauncher<Intent>) {
        speechToTextLauncher = value
    }

    /**
     * Returns true when the back press was used to leave the shows-only view, and false to let the
     * caller handle it as usual.
     */
    fun handleOnBackPressed(): Boolean =
        _uiState.value.run {
            if(showOnlyShows) {
                _uiState.update {  it.copy(showOnlyShows = false) }
                true
            } else {
                false
            }
        }

    fun updateQuery(value: String) =
        _uiState.update {  it.copy(query = value) }

    fun updateSearchBarActive(active: Boolean) =
        _uiState.update {  it.copy(searchBarActive = active) }

    /**
     * Reopens the search bar with an empty query and empties the results of all three providers.
     */
    fun clearSearchBar() {
        _uiState.update {  it.copy(query = "", searchBarActive = true) }
        searchResultsShowsDataProvider.clearElements()
        searchResultsEpisodesDataProvider.clearElements()
        searchResultsHashtagsDataProvider.clearElements()
    }

    /**
     * Every playback state other than NONE shows the mini player.
     */
    private fun updateShowMiniPlayerState() =
        _uiState.update {  it.copy(showMiniPlayer = playbackManager.state != PlaybackManager.State.NONE) }

    private fun refreshSearchSuggestions() =
        _uiState.update { it.copy(searchSuggestions = searchSuggestionRepository.searchSuggestions) }

    fun deleteSearchSuggestion(searchSuggestion: SearchSuggestion) {
        searchSuggestionRepository.deleteSearchSuggestion(searchSuggestion)
        refreshSearchSuggestions()
    }

    /**
     * Uses free-form recognition in the device's default locale; the recognized text arrives
     * through the launcher's registered result callback, not here.
     */
    fun startVoiceSearch() {
        if (speechToTextLauncher != null) {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE,
                Locale.getDefault())
            speechToTextLauncher!!.launch(intent)
        }
    }

    /**
     * Saves the query as a suggestion even when it is unchanged, leaves the shows-only view and
     * routes by prefix: "#jazz" goes only to the hashtag provider, while "jazz" searches both
     * episodes and shows.
     */
    fun searchQuery(query: String) {
        if (query != _uiState.value.query) {
            updateQuery(query)
        }

        updateSearchBarActive(false)

        searchSuggestionRepository.insertSearchSuggestion(SearchSuggestion(query))
        refreshSearchSuggestions()

        _uiState.update { it.copy(showOnlyShows = false) }

        if (query.startsWith("#")) {
            searchResultsHashtagsDataProvider.searchQuery(query)
        } else {
            searchResultsEpisodesDataProvider.searchQuery(query)
            searchResultsShowsDataProvider.searchQuery(query)
        }
    }

    /**
     * Defaults to the current query, so a call with no argument switches the existing search to
     * the shows-only list without saving a suggestion.
     */
    fun searchOnlyShows(query: String = _uiState.value.query) {
        if (query != _uiState.value.query) {
            updateQuery(query)
        }

        updateSearchBarActive(false)

        _uiState.update { it.copy(showOnlyShows = true) }

        searchResultsShowsDataProvider.searchQuery(query)
    }

    /**
     * Loads more results from whichever provider the flag selects; FetchEpisodeResults binds the
     * flag to false and FetchHashtagResults binds it to true.
     */
    fun getEpisodeResults(isHashtag: Boolean) {
        if (isHashtag) {
            searchResultsHashtagsDataProvider.fetchElements()
        } else {
            searchResultsEpisodesDataProvider.fetchElements()
        }
    }

    fun getShowResults() {
        searchResultsShowsDataProvider.fetchElements()
    }
}
