/*
 * Holds one immutable snapshot of the podcast publish form: the episode, the entered title and
 * description, the cover file, the category and language choices with the current picks, a loading
 * flag, and one error flag for each checked input. Changes are made by copying with altered
 * fields. The empty value gives a blank starting point and demo gives a filled sample.
 */
package com.telmezo.android.radio.create.publish.podcast

import com.telmezo.android.radio.create.models.ComposableEpisode
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplate
import com.telmezo.data.models.ShowCategory
import java.io.File
import java.util.Locale

/**
 * Only title, cover, category and language have error flags; description has none. An unchosen
 * category or language is held as null rather than as a list entry.
 */
data class CreatePodcastPublishViewState(
    val isLoading: Boolean,
    val episode: ComposableEpisode?,
    val title: String,
    val description: String,
    val podcastCover: File?,
    val showCategories: List<ShowCategory>,
    val selectedCategory: ShowCategory?,
    val languages: List<Locale>,
    val selectedLanguage: Locale?,
    val titleError: Boolean,
    val podcastCoverError: Boolean,
    val categoryError: Boolean,
    val languageError: Boolean
) {

    // Static
    // ----------------------------------------------------------------------------------

    companion object {
        /**
         * Blank form with no episode, empty strings and lists, nothing selected, no errors, and
         * not loading.
         */
        val empty = CreatePodcastPublishViewState(
            isLoading = false,
            episode = null,
            title = "",
            description = "",
            podcastCover = null,
            showCategories = emptyList(),
            selectedCategory = null,
            languages = emptyList(),
            selectedLanguage = null,
            titleError = false,
            podcastCoverError = false,
            categoryError = false,
            languageError = false
        )

        /**
         * Sample built from empty with one custom episode, four categories with ids 0 to 3 and
         * three languages, but with no category or language selected.
         */
        val demo = empty.copy(
            episode = ComposableEpisode(
                name = "Awesome Episode!",
                baseTemplate = ComposableEpisodeTemplate.CUSTOM,
                sections = emptyList()
            ),
            showCategories = listOf(
                ShowCategory(0).apply { name = "Arts" },
                ShowCategory(1).apply { name = "Books" },
                ShowCategory(2).apply { name = "Comedy" },
                ShowCategory(3).apply { name = "Drama" },
            ),
            languages = listOf(Locale.ENGLISH, Locale.ITALIAN, Locale.JAPANESE),
        )
    }
}
