/*
 * Holds the search screen's state in one StateFlow and drives four data providers whose own
 * StateFlows the screen observes directly. Actions come in through handle, and each one changes
 * _uiState through update and copy. searchQuery sends a query that starts with "#" to the hashtag
 * provider and any other query to both the episode and show providers. The providers are built in
 * init after injection, starting from the empty state's query and category permalink. Category
 * loading runs on RxJava and ends in onCleared, and voice search does nothing until
 * setSpeechToTextLauncher has been called.
 */
package com.telmezo.android.radio.main.search

import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModel
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.main.search.episodes.SearchResultsEpisodesDataProvider
import com.telmezo.android.radio.main.search.hashtags.SearchResultsHashtagsDataProvider
import com.telmezo.android.radio.main.search.shows.SearchCategoryShowsDataProvider
import com.telmezo.android.radio.main.search.shows.SearchResultsShowsDataProvider
import com.telmezo.data.api.ApiClient
import com.telmezo.data.bus.EventBus
import com.telmezo.data.dataproviders.DataProviderUIState
import com.telmezo.data.models.SearchCategory
import com.telmezo.data.models.SearchSuggestion
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.repositories.SearchSuggestionRepository
import com.telmezo.data.repositories.ShowRepository
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.playback.PlaybackManager
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class SearchViewModel: ViewModel() {
    @Inject lateinit var bus: EventBus
    @Inject lateinit var api: ApiClient
    @Inject lateinit var showRepository: ShowRepository
    @Inject lateinit var episodeRepository: EpisodeRepository
    @Inject lateinit var searchSuggestionRepository: SearchSuggestionRepository
    @Inject lateinit var playbackManager: PlaybackManager

    /**
     * Null until setSpeechToTextLauncher is called; while it is null, startVoiceSearch quietly
     * does nothing.
     */
    private var speechToTextLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * The single screen state, starting from SearchViewState.empty; every change goes through
     * update with a copy, so unchanged fields carry over.
     */
    private val _uiState = MutableStateFlow(SearchViewState.empty)
    val uiState: StateFlow<SearchViewState> = _uiState

    /**
     * Holds the category subscription from refreshSearchCategories so that onCleared can drop it
     * when the view model goes away.
     */
    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    // Data providers
    private val searchCategoryShowsDataProvider: SearchCategoryShowsDataProvider
    /**
     * Each exposed state is the provider's own uiState, not a copy; hasSearchResults reads their
     * current values.
     */
    val searchCategoryShowsState: StateFlow<DataProviderUIState>

    private val searchResultsShowsDataProvider: SearchResultsShowsDataProvider
    val searchResultsShowsState: StateFlow<DataProviderUIState>

    private val searchResultsEpisodesDataProvider: SearchResultsEpisodesDataProvider
    val searchResultsEpisodesState: StateFlow<DataProviderUIState>

    private val searchResultsHashtagsDataProvider: SearchResultsHashtagsDataProvider
    val searchResultsHashtagsState: StateFlow<DataProviderUIState>

    init {
        // Must run first, because the providers below read the lateinit api and repository fields,
        // which throw if they are read before injection.
        Application.injector().inject(this)

        // Built with the empty state's category permalink; selectSearchCategory later passes in
        // the real one.
        this.searchCategoryShowsDataProvider = SearchCategoryShowsDataProvider(api, uiState.value.categorySelected.permalink, showRepository)
        this.searchCategoryShowsState = searchCategoryShowsDataProvider.uiState

        // Both result providers start with the empty state's query; searchQuery hands them each
        // new query.
        this.searchResultsEpisodesDataProvider = SearchResultsEpisodesDataProvider(api, uiState.value.query, episodeRepository)
        this.searchResultsEpisodesState = this.searchResultsEpisodesDataProvider.uiState

        this.searchResultsShowsDataProvider = SearchResultsShowsDataProvider(api, uiState.value.query, showRepository)
        this.searchResultsShowsState = this.searchResultsShowsDataProvider.uiState

        this.searchResultsHashtagsDataProvider = SearchResultsHashtagsDataProvider(api, uiState.value.query, episodeRepository)
        this.searchResultsHashtagsState = this.searchResultsHashtagsDataProvider.uiState

        // Loads the stored suggestions so they are in the state before the screen first reads it.
        refreshSearchSuggestions()
    }

    override fun onCleared() {
        disposables.clear()

        super.onCleared()
    }

    /**
     * Back presses undo one layer at a time and return true while they consume the press. For
     * example, with the bar expanded and a category chosen: the first press collapses the bar, the
     * second clears the category, the third clears the query and results if either exists, and the
     * next returns false so the caller handles back.
     */
    fun handleOnBackPressed(): Boolean {
        if (uiState.value.searchBarExpanded) {
            _uiState.update { currentState ->
                currentState.copy(searchBarExpanded = false)
            }

            return true
        }

        if (uiState.value.categorySelected != SearchCategory.empty) {
            _uiState.update { currentState ->
                currentState.copy(categorySelected = SearchCategory.empty)
            }

            return true
        }

        if (uiState.value.query.isNotEmpty() || hasSearchResults()) {
            clearSearchBar()
            clearSearchResults()

            return true
        }

        return false
    }

    /**
     * The when is exhaustive over the sealed class, so adding a SearchViewAction subtype fails to
     * compile until it gets a branch here.
     */
    fun handle(action: SearchViewAction) = when (action) {
        is SearchViewAction.SelectCategory -> selectSearchCategory(action.category)

        is SearchViewAction.SearchQuery -> searchQuery(action.query)
        is SearchViewAction.UpdateQuery -> updateQuery(action.query)
        is SearchViewAction.UpdateSearchBarExpanded -> updateSearchBarExpanded(action.isExpanded)
        is SearchViewAction.ClearSearchBar -> clearSearchBar()
        is SearchViewAction.StartVoiceSearch -> startVoiceSearch()

        is SearchViewAction.UpdateResultsType -> updateResultsType(action.type)
        is SearchViewAction.DeleteSearchSuggestion -> deleteSearchSuggestion(action.searchSuggestion)

        is SearchViewAction.FetchCategoryResults -> fetchCategoryResults()
        is SearchViewAction.GetEpisodeResults -> fetchEpisodeResults(action.fromHashtags)
        is SearchViewAction.FetchShowResults -> fetchShowResults()
    }

    private fun updateQuery(query: String) {
        _uiState.update { currentState ->
            currentState.copy(query = query)
        }
    }

    private fun updateSearchBarExpanded(isExpanded: Boolean) {
        _uiState.update { currentState ->
            currentState.copy(searchBarExpanded = isExpanded)
        }
    }

    private fun clearSearchBar() {
        _uiState.update { currentState ->
            currentState.copy(query = "")
        }
    }

    private fun updateResultsType(type: SearchViewState.ResultsType) {
        _uiState.update { currentState ->
            currentState.copy(resultsType = type)
        }
    }

    /**
     * Reads the full list again from the repository, and it is called after every insert or delete
     * so the state follows the stored suggestions.
     */
    private fun refreshSearchSuggestions() {
        _uiState.update { currentState ->
            currentState.copy(
                searchSuggestions = searchSuggestionRepository.getSearchSuggestions()
            )
        }
    }

    private fun deleteSearchSuggestion(suggestion: SearchSuggestion) {
        searchSuggestionRepository.deleteSearchSuggestion(suggestion)

        refreshSearchSuggestions()
    }

    fun setSpeechToTextLauncher(value: ActivityResultLauncher<Intent>) {
        speechToTextLauncher = value
    }

    /**
     * Asks for free-form recognition in the device's default locale; the recognized text goes to
     * whatever callback the launcher was registered with, not back into this method.
     */
    private fun startVoiceSearch() {
        val launcher = speechToTextLauncher

        if (launcher != null) {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault())

            launcher.launch(intent)
        }
    }

    /**
     * Loads categories on the io scheduler and delivers them on the main thread; the subscription
     * goes into disposables so that onCleared ends it.
     */
    fun refreshSearchCategories(context: Context) {
        val refreshSearchCategoriesObservable = showRepository
            .getMainSearchCategories(context)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())

        disposables.add(
            refreshSearchCategoriesObservable.subscribe { searchCategories ->
                _uiState.update { currentState ->
                    currentState.copy(
                        searchCategories = searchCategories
                    )
                }
            }
        )
    }

    /**
     * State is updated first, and the provider is then given the permalink read back from that
     * state, so both hold the same category.
     */
    private fun selectSearchCategory(category: SearchCategory) {
        _uiState.update { currentState ->
            currentState.copy(categorySelected = category)
        }

        searchCategoryShowsDataProvider.updateCategoryPermalink(uiState.value.categorySelected.permalink)
    }

    /**
     * Order: drop the category and its shows, set the query if it changed, collapse the bar,
     * record and reload suggestions, and then dispatch. "#jazz" goes only to the hashtag provider,
     * while "jazz" goes to the episode and show providers; providers that are not chosen keep
     * their earlier elements.
     */
    private fun searchQuery(query: String) {
        _uiState.update { currentState ->
            currentState.copy(categorySelected = SearchCategory.empty)
        }
        searchCategoryShowsDataProvider.clearElements()

        if (query != uiState.value.query) {
            updateQuery(query)
        }

        updateSearchBarExpanded(false)

        searchSuggestionRepository.insertSearchSuggestion(SearchSuggestion(query))
        refreshSearchSuggestions()

        if (query.startsWith("#")) {
            searchResultsHashtagsDataProvider.searchQuery(query = query)
        } else {
            searchResultsEpisodesDataProvider.searchQuery(query = query)
            searchResultsShowsDataProvider.searchQuery(query = query)
        }
    }

    /**
     * True if any of the four providers holds at least one element; this lets a back press clear
     * leftover results even when the query is empty.
     */
    private fun hasSearchResults() =
        searchCategoryShowsState.value.elements.isNotEmpty() ||
            searchResultsShowsState.value.elements.isNotEmpty() ||
            searchResultsEpisodesState.value.elements.isNotEmpty() ||
            searchResultsHashtagsState.value.elements.isNotEmpty()

    private fun clearSearchResults() {
        searchCategoryShowsDataProvider.clearElements()
        searchResultsShowsDataProvider.clearElements()
        searchResultsEpisodesDataProvider.clearElements()
        searchResultsHashtagsDataProvider.clearElements()
    }

    /**
     * Works from the permalink the provider was last given in selectSearchCategory.
     */
    private fun fetchCategoryResults() {
        searchCategoryShowsDataProvider.fetchElements()
    }

    /**
     * The caller must pass the same choice that searchQuery made from the "#" prefix, or the fetch
     * goes to a provider that did not receive the query.
     */
    private fun fetchEpisodeResults(withHashtags: Boolean) {
        if (withHashtags) {
            searchResultsHashtagsDataProvider.fetchElements()
        } else {
            searchResultsEpisodesDataProvider.fetchElements()
        }
    }

    /**
     * Works from the query the show provider was last given in searchQuery.
     */
    private fun fetchShowResults() {
        searchResultsShowsDataProvider.fetchElements()
    }
}
