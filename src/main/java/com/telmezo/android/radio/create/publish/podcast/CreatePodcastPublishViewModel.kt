/*
 * Backs a form for publishing a new podcast by keeping title, description, category, language,
 * cover image, error flags and a loading flag in one state flow that the screen observes. UI
 * actions arrive through handle, which either copies values into that state or starts asynchronous
 * work. A local cover file is used as is or rescaled into the cache. An Unsplash photo is first
 * downloaded with Glide, written to a JPEG, passed through the same path, and credited in the
 * description. Publishing validates the required fields, then hands the values to the show
 * manager, and bus events about show creation drive the loading flag.
 */
package com.telmezo.android.radio.create.publish.podcast

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.lifecycle.ViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeManager
import com.telmezo.android.radio.events.CreateEventQueues
import com.telmezo.android.radio.unsplash.models.UnsplashPhoto
import com.telmezo.android.radio.util.BitmapUtil
import com.telmezo.data.bus.EventBus
import com.telmezo.data.edit.ShowChanges
import com.telmezo.data.events.CreateState
import com.telmezo.data.events.EventQueues
import com.telmezo.data.managers.ShowManager
import com.telmezo.data.repositories.ShowRepository
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.data.util.FileUtil
import com.telmezo.data.util.LocaleUtil
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import org.slf4j.LoggerFactory

class CreatePodcastPublishViewModel : ViewModel() {

    @Inject
    lateinit var composableEpisodeManager: ComposableEpisodeManager

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var showRepository: ShowRepository

    @Inject
    lateinit var showManager: ShowManager

    internal val logger = LoggerFactory.getLogger(CreatePodcastPublishViewModel::class.java)

    internal val _uiState = MutableStateFlow(CreatePodcastPublishViewState.empty)

    val uiState: StateFlow<CreatePodcastPublishViewState> = _uiState

    /**
     * Collects the category load, the rescale jobs and both bus subscriptions, so onCleared can
     * stop them all in one call.
     */
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    init {
        // Injection has to run before refreshState, because that call reads the lateinit
        // repository and episode manager.
        Application.injector().inject(this)

        refreshState()

        // Episode-change events re-copy the manager's current episode into state; show-creation
        // events switch the loading flag while the create request started by publish is running.
        disposables.addAll(
            bus
                .queue(CreateEventQueues.EPISODE_CHANGES)
                .observeOn(RxSchedulers.mainThread()).subscribe {
                    refreshEpisode()
                },

            bus
                .queue(EventQueues.CREATE_SHOW_STATE_CHANGE)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe { event ->
                    when (event.state) {
                        // CREATING turns the spinner on, and both failure and success turn it off.
                        CreateState.CREATING -> setIsLoading(true)
                        CreateState.CREATE_FAILURE -> setIsLoading(false)
                        CreateState.CREATE_SUCCESS -> setIsLoading(false)
                    }
                }
        )
    }

    override fun onCleared() {
        // Disposing the Rx work here stops its callbacks from updating state after the screen has
        // gone.
        disposables.clear()
        super.onCleared()
    }

    /**
     * Text and selection actions replace one field by copying the state; the cover actions start
     * background work; PublishPodcast runs validation before anything is submitted.
     */
    fun handle(action: CreatePodcastPublishViewAction) =
        when (action) {
            is CreatePodcastPublishViewAction.SelectCategory ->
                _uiState.update { it.copy(selectedCategory = action.category) }

            is CreatePodcastPublishViewAction.SelectLanguage ->
                _uiState.update { it.copy(selectedLanguage = action.language) }

            is CreatePodcastPublishViewAction.SetTitle ->
                _uiState.update { it.copy(title = action.title) }

            is CreatePodcastPublishViewAction.SetDescription ->
                _uiState.update { it.copy(description = action.description) }

            is CreatePodcastPublishViewAction.SetPodcastCover ->
                processImage(
                    context = action.context,
                    file = action.file
                )

            CreatePodcastPublishViewAction.PublishPodcast ->
                publish()

            is CreatePodcastPublishViewAction.SetPodcastCoverFromUnsplash ->
                prepareUnsplashImage(
                    context = action.context,
                    photo = action.photo
                )
        }

    /**
     * This is a single boolean rather than a count, so whichever path calls it last decides the
     * final value.
     */
    internal fun setIsLoading(isLoading: Boolean) {
        _uiState.update { it.copy(isLoading = isLoading) }
    }

    private fun refreshState() {
        // Stays true until the categories arrive or fail to load; on arrival it is cleared
        // together with the category and language lists.
        setIsLoading(true)

        // The episode is copied synchronously, before the categories request has even been sent.
        refreshEpisode()

        disposables.add(
            showRepository
                .getShowCategories()
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe({ categories ->
                    _uiState.update {
                        // Languages are filled in only together with the categories, so if the
                        // request fails both lists keep the values from the empty state.
                        it.copy(
                            showCategories = categories,
                            languages = LocaleUtil.getLanguages()
                        )
                    }

                    setIsLoading(false)
                }, { error ->
                    logger.error("Couldn't load show categories: ${error.localizedMessage}")
                    // On failure the error is only logged and the spinner cleared; nothing marks
                    // the form as failed.
                    setIsLoading(false)
                })
        )
    }

    private fun refreshEpisode() {
        _uiState.update {
            it.copy(
                episode = composableEpisodeManager.episode,
            )
        }
    }

    /**
     * Reads the image dimensions first, then either accepts the file directly or rescales it to
     * 1400 by 1400 on the io scheduler into a new cache file.
     */
    internal fun processImage(context: Context, file: File) {
        setIsLoading(true)

        val properties = BitmapUtil.getImageProperties(file)

        // Image processing not needed
        if (properties.width in 1401..3000 && properties.height in 1401..3000) {
            setIsLoading(false)
            _uiState.update {
                it.copy(
                    podcastCover = file,
                    podcastCoverError = false
                )
            }
            return
        }

        // Rescale image
        val tempFile = FileUtil.createTempFile(context.cacheDir)
        disposables.add(
            BitmapUtil.rescale(
                file,
                tempFile,
                1400,
                1400
            )
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(
                    {
                        setIsLoading(false)

                        _uiState.update {
                            it.copy(
                                podcastCover = tempFile,
                                podcastCoverError = false
                            )
                        }
                    },
                    {
                        // On failure only the error flag is set; podcastCover keeps whatever image
                        // it held before.
                        setIsLoading(false)

                        _uiState.update {
                            it.copy(
                                podcastCoverError = true
                            )
                        }
                    }
                ))
    }

    /**
     * Downloads the photo's download link with Glide, writes it as a JPEG, and then reuses
     * processImage. When that link is null, nothing happens after the temp file is created.
     */
    private fun prepareUnsplashImage(context: Context, photo: UnsplashPhoto) {
        setIsLoading(true)

        val tempFile = FileUtil.createTempFile(context.cacheDir)

        val url = photo.links.download

        if (url != null) {
            Glide.with(context)
                .load(url)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // The cast expects Glide to deliver a BitmapDrawable for this URL.
                        val bitmap = (resource as BitmapDrawable).bitmap

                        try {
                            val out = FileOutputStream(tempFile)

                            // The image is written as a JPEG at quality 90; if writing throws, the
                            // error is only logged and processImage still runs on the file as it
                            // stands.
                            bitmap.compress(
                                Bitmap.CompressFormat.JPEG,
                                90,
                                out
                            )

                            out.close()
                        } catch (e: Exception) {
                            logger.error("Couldn't save UnsplashImage: ${e.localizedMessage}")
                        }

                        // processImage sets loading again and measures the downloaded image, so
                        // the photo's own size decides whether it gets rescaled.
                        processImage(context, tempFile)

                        // Credit the photographer in the description
                        val photographerName = photo.user.name
                        val photogApiUrl = photo.user.links.html

                        // Adds utm_source and utm_medium parameters to the photographer's profile
                        // link. If that link is null, the safe-call chain yields null and toString
                        // makes the credit read "null".
                        val photogUrl = photogApiUrl
                            ?.let { Uri.parse(it) }
                            ?.buildUpon()
                            ?.appendQueryParameter(
                                "utm_source",
                                "telmezo"
                            )
                            ?.appendQueryParameter(
                                "utm_medium",
                                "referral"
                            )
                            ?.build()
                            .toString()

                        // Going through handle appends the credit on the same path as typed text;
                        // each Unsplash pick adds one more credit after a blank line.
                        handle(
                            CreatePodcastPublishViewAction.SetDescription(
                                _uiState.value.description +
                                        "\n\nCover art photo provided " +
                                        "by $photographerName on " +
                                        "Unsplash: $photogUrl"
                            )
                        )
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        // A failed download clears loading and logs the photo id, leaving the
                        // cover and the description unchanged.
                        setIsLoading(false)
                        logger.error("Failed to load Unsplash Photo ${photo.id}")
                    }

                    // Nothing needs releasing here, because the bitmap was already written to the
                    // file in onResourceReady.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }
    }

    /**
     * Checks all three fields instead of stopping at the first gap, so every missing one gets its
     * error flag in a single pass; in this file the flags are only ever set to true.
     */
    private fun validate(): Boolean {
        var isValid = true

        if (_uiState.value.title.isEmpty()) {
            _uiState.update {
                it.copy(
                    titleError = true
                )
            }
            isValid = false
        }

        if (_uiState.value.selectedCategory == null) {
            _uiState.update {
                it.copy(
                    categoryError = true
                )
            }
            isValid = false
        }

        if (_uiState.value.selectedLanguage == null) {
            _uiState.update {
                it.copy(
                    languageError = true
                )
            }
            isValid = false
        }

        return isValid
    }

    /**
     * Nothing sets the loading flag here; it follows the CREATE_SHOW_STATE_CHANGE events handled
     * in init.
     */
    private fun publish() {
        if (!validate()) {
            return
        }

        // The value passed into the create block is cast to ShowChanges. The description is added
        // even when it is empty, and the cover only when one was chosen; category and language are
        // always present once validation has passed.
        showManager.create {
            (it as ShowChanges).let { changes ->
                changes.addTitle(_uiState.value.title)
                changes.addDescription(_uiState.value.description)
                _uiState.value.selectedCategory?.let { category ->
                    changes.addCategory(category.categoryId)
                }
                // Only the language's displayLanguage text is stored, not the selected object
                // itself.
                _uiState.value.selectedLanguage?.let { language ->
                    changes.addLanguage(language.displayLanguage)
                }
                _uiState.value.podcastCover?.let { image ->
                    changes.addProfileImage(image)
                }
            }
        }
    }

    companion object
}
