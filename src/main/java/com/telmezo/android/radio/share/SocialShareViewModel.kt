/*
 * Drives a share screen for an episode or show. refreshShareItemData stores the item in a single
 * state flow. When the item asks for it, the method fetches missing episode or show details
 * through Rx repositories. It then loads the artwork and records which share destinations the
 * device supports. The screen sends actions into handle, which routes each one to a destination
 * method. Each destination method publishes a share event on the event bus, shows a progress
 * toast, builds content through ShareContentFactory, prepares it inside viewModelScope and then
 * cancels the toast; the Instagram, Facebook and Messenger paths also start the resulting intent
 * and finish the activity.
 */
package com.telmezo.android.radio.share

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Picture
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.telmezo.android.R
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.config.RadioAppConfig
import com.telmezo.android.radio.events.ApplicationEventQueues
import com.telmezo.android.radio.events.actions.UserActionShareEvent
import com.telmezo.android.radio.share.content.ShareContentFactory
import com.telmezo.android.radio.share.content.ShareContentFactory.Destination
import com.telmezo.android.radio.share.content.ShareContentFactoryParam
import com.telmezo.data.bus.EventBus
import com.telmezo.data.models.Episode
import com.telmezo.data.models.Show
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.repositories.ShowRepository
import com.telmezo.data.repositories.exports.EpisodeExport
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.imageloader.ImageLoader
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.EnumSet
import javax.inject.Inject

/**
 * Holds one SocialShareViewState; every change goes through _uiState.update with a copy of the
 * current state, and observers read it through the read-only uiState.
 */
class SocialShareViewModel : ViewModel() {
    @Inject
    lateinit var appConfig: RadioAppConfig

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var episodeRepository: EpisodeRepository

    @Inject
    lateinit var showRepository: ShowRepository

    /**
     * Collects the Rx subscriptions made by fetchRequiredData so onCleared can dispose them
     * together; the container is created on first use.
     */
    private val disposables by lazy { CompositeDisposable() }
    /**
     * Starts from SocialShareViewState.empty until refreshShareItemData stores a real item.
     */
    private val _uiState = MutableStateFlow(SocialShareViewState.empty)
    val uiState: StateFlow<SocialShareViewState> = _uiState

    /**
     * Injection runs in the constructor, so the lateinit fields are set before any other method of
     * this class can be called.
     */
    init {
        Application.injector().inject(this)
    }

    /**
     * Disposing the subscriptions stops a repository result that arrives after the screen is gone
     * from calling updateEpisodeData or updateShowData.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * The item is stored first because hydrateArtwork reads the image URL from the state, not from
     * the argument. The fetch is asynchronous, so hydrate below runs with the URL the item already
     * has. The fetch callbacks reload the artwork later if they fill in a URL.
     */
    fun refreshShareItemData(context: Context, shareItem: SocialShareData) {
        _uiState.update { it.copy(shareItem = shareItem) }
        if (shareItem.isDataFetchRequired) {
            fetchRequiredData(context, shareItem)
        }

        hydrate(context)
    }

    /**
     * Each action carries the activity, which the destination methods use as context and to start
     * or finish; the two story actions also carry the sticker picture.
     */
    fun handle(action: SocialShareViewAction) {
        when (action) {
            is SocialShareViewAction.ShareToInstagram -> shareToInstagram(action.activity, action.sticker)
            is SocialShareViewAction.ShareToFacebook -> shareToFacebook(action.activity, action.sticker)
            is SocialShareViewAction.ShareToMessenger -> shareToMessenger(action.activity)
            is SocialShareViewAction.CopyLink -> copyLink(action.activity)
            is SocialShareViewAction.OtherLinkShare -> otherClick(action.activity)
        }
    }

    /**
     * Renders the picture at its own size into a new ARGB_8888 bitmap at 4 bytes per pixel: a 1080
     * by 1920 picture gives a 1080 by 1920 bitmap of about 8.3 MB. A picture with zero width or
     * height makes createBitmap throw.
     */
    private fun createBitmapFromPicture(picture: Picture): Bitmap {
        val bitmap = Bitmap.createBitmap(picture.width, picture.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawPicture(picture)
        return bitmap
    }

    // Loads the artwork and refreshes which share destinations are available on this device
    private fun hydrate(context: Context) {
        hydrateArtwork(context)

        // All five availability flags are written in one update, so observers see them change
        // together.
        _uiState.update {
            it.copy(
                shareToInstagramAvailable = ShareContentFactory.isSharingAvailable(
                    context,
                    Destination.INSTAGRAM_STORIES,
                ),
                shareToFacebookAvailable = ShareContentFactory.isSharingAvailable(
                    context,
                    Destination.FACEBOOK_STORIES,
                ),
                shareToMessengerAvailable = ShareContentFactory.isSharingAvailable(
                    context,
                    Destination.MESSENGER,
                ),
                shareToCopyLinkAvailable = ShareContentFactory.isSharingAvailable(
                    context,
                    Destination.COPY_LINK,
                ),
                shareToOtherAvailable = ShareContentFactory.isSharingAvailable(
                    context,
                    Destination.OTHER,
                ),
            )
        }
    }

    /**
     * Requests the image at the URL currently held in the state, passing the splash logo drawable
     * along with it; the result arrives through the callback below.
     */
    private fun hydrateArtwork(context: Context) {
        imageLoader._loadFullwidthBitmap(
            context,
            _uiState.value.shareItem.imageUrl,
            R.drawable.logo_splash_square,
            object : ImageLoader.BitmapLoaderCallback {
                override fun onSuccess(artwork: Bitmap) {
                    // A stored bitmap is what lets shareToInstagram and shareToFacebook get past
                    // their artwork check.
                    _uiState.update { it.copy(shareItemArtwork = artwork) }
                }

                override fun onFailure() {
                    // With the artwork cleared, both story share methods refuse with a toast until
                    // a later load succeeds.
                    _uiState.update { it.copy(shareItemArtwork = null) }
                    val alertDialogBuilder = MaterialAlertDialogBuilder(context)
                            .setTitle(context.getString(R.string.socialshare_artwork_loading_error_title))
                            .setMessage(context.getString(R.string.socialshare_artwork_loading_error))

                    alertDialogBuilder.setPositiveButton(android.R.string.ok) { dialog, _ ->
                        dialog.dismiss()
                        // OK retries with the same context and whatever URL the state then holds,
                        // so each further failure raises a new dialog; Cancel leaves the artwork
                        // null.
                        hydrateArtwork(context)
                    }.setNegativeButton(
                        android.R.string.cancel,
                    ) { dialog, _ ->
                        dialog.dismiss()
                    }.create().show()
                }
            },
        )
    }

    /**
     * Only episode and show items are fetched; other resource types keep the item as supplied, and
     * an episode item with a null episodeId fetches nothing. Work runs on the io scheduler and
     * results are delivered on the main thread, where the state updates and any retry dialog
     * happen.
     */
    private fun fetchRequiredData(context: Context, data: SocialShareData) {
        when (data.resourceType) {
            UserActionShareEvent.Resource.EPISODE -> data.episodeId?.let {
                // The SHOW export is requested so that episode.show can supply the missing
                // subtitle in updateEpisodeData.
                disposables.add(episodeRepository.getEpisode(it.toInt(), EnumSet.of(EpisodeExport.SHOW))
                    .subscribeOn(RxSchedulers.io())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe { episode -> updateEpisodeData(context, episode) })
            }
            UserActionShareEvent.Resource.SHOW ->
                disposables.add(showRepository.getShow(data.showId)
                    .subscribeOn(RxSchedulers.io())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe { show -> updateShowData(context, show) })
            else -> {}
        }
    }

    /**
     * Example: an item with a subtitle and an empty imageUrl keeps its subtitle, takes the
     * episode's original image URL, and reloads the artwork and the destination flags. With both
     * fields already set, the copy matches the held item and nothing is reloaded.
     */
    private fun updateEpisodeData(context: Context, episode: Episode) {
        val shareItemData = _uiState.value.shareItem.copy()

        // Fields are set on a copy of the item held by the state, so the update below is emitted;
        // a value supplied by the caller is never replaced.
        if (shareItemData.subtitle.isNullOrEmpty()) {
            shareItemData.subtitle = episode.show?.title
        }

        if (shareItemData.imageUrl.isNullOrEmpty()) {
            shareItemData.imageUrl = episode.imageOriginalUrl
            // Artwork is reloaded only when the image URL was empty and has just been filled from
            // the episode; the load reads the URL from the state, so the state takes the copy first.
            _uiState.update { it.copy(shareItem = shareItemData) }
            hydrate(context)
        }

        // This update covers the case where only the subtitle was filled; when the image branch
        // ran, it sets the same copy again.
        _uiState.update { it.copy(shareItem = shareItemData) }
    }

    private fun updateShowData(context: Context, show: Show) {
        val shareItem = _uiState.value.shareItem
        // Unlike the episode path, the show's original image URL always replaces the item's URL,
        // and only the artwork is reloaded, not the destination flags.
        shareItem.imageUrl = show.imageOriginalUrl
        _uiState.update { it.copy(shareItem = shareItem) }
        hydrateArtwork(context)
    }

    private fun shareToInstagram(activity: SocialShareActivity, picture: Picture) {
        // Without loaded artwork, the method shows a toast and returns before any share event is
        // published.
        if (_uiState.value.shareItemArtwork == null) {
            Toast.makeText(activity, R.string.socialshare_artwork_retrieve_error, Toast.LENGTH_SHORT)
                .show()
            return
        }

        // The event is published before the content is built, so it is recorded even if preparing
        // the intent fails later.
        bus.publish(
            ApplicationEventQueues.USER_ACTION_SHARE,
            UserActionShareEvent.create(
                _uiState.value.shareItem.resourceType,
                UserActionShareEvent.Destination.INSTAGRAM_STORY,
            ),
        )

        val toast = Toast.makeText(activity, R.string.socialshare_social_sharing_title, Toast.LENGTH_SHORT)
        toast.show()
        // The content is built from the site URL, the loaded artwork and the sticker picture,
        // which createBitmapFromPicture renders to a bitmap.
        val shareContent = ShareContentFactory.getShareContent(
            ShareContentFactoryParam.InstagramStoryContentParam(
                activity,
                appConfig,
                _uiState.value.shareItem.siteUrl,
                _uiState.value.shareItemArtwork!!,
                createBitmapFromPicture(picture),
            ),
        )

        // The prepared result is cast to Intent, so any other type throws ClassCastException. The
        // progress toast is cancelled before the target starts, and the share activity finishes
        // right after launching it.
        viewModelScope.launch {
            val intent = shareContent.prepareContentIntent() as Intent
            toast.cancel()
            activity.startActivity(intent)
            activity.finish()
        }
    }

    /**
     * Follows the same steps and artwork check as shareToInstagram, with the Facebook story event
     * and content parameters.
     */
    private fun shareToFacebook(activity: SocialShareActivity, picture: Picture) {
        if (_uiState.value.shareItemArtwork == null) {
            Toast.makeText(activity, R.string.socialshare_artwork_retrieve_error, Toast.LENGTH_SHORT)
                .show()
            return
        }

        bus.publish(
            ApplicationEventQueues.USER_ACTION_SHARE,
            UserActionShareEvent.create(
                _uiState.value.shareItem.resourceType,
                UserActionShareEvent.Destination.FACEBOOK_STORY,
            ),
        )

        val toast = Toast.makeText(activity, R.string.socialshare_social_sharing_title, Toast.LENGTH_SHORT)
        toast.show()
        val shareContent = ShareContentFactory.getShareContent(
            ShareContentFactoryParam.FacebookStoryContentParam(
                activity,
                appConfig,
                _uiState.value.shareItem.siteUrl,
                _uiState.value.shareItemArtwork!!,
                createBitmapFromPicture(picture),
            ),
        )

        viewModelScope.launch {
            val intent = shareContent.prepareContentIntent() as Intent
            toast.cancel()
            activity.startActivity(intent)
            activity.finish()
        }
    }

    /**
     * No artwork check here, because the Messenger content is built from the site URL alone.
     */
    private fun shareToMessenger(activity: SocialShareActivity) {
        bus.publish(
            ApplicationEventQueues.USER_ACTION_SHARE,
            UserActionShareEvent.create(
                _uiState.value.shareItem.resourceType,
                UserActionShareEvent.Destination.MESSENGER,
            ),
        )

        val toast = Toast.makeText(activity, R.string.socialshare_social_sharing_title, Toast.LENGTH_SHORT)
        toast.show()
        val shareContent = ShareContentFactory.getShareContent(
            ShareContentFactoryParam.MessengerContentParam(_uiState.value.shareItem.siteUrl),
        )

        viewModelScope.launch {
            val intent = shareContent.prepareContentIntent() as Intent
            toast.cancel()
            activity.startActivity(intent)
            activity.finish()
        }
    }

    /**
     * Copy link starts no activity and leaves the screen open. The prepared result is not used,
     * and once preparation returns, the progress toast is replaced by a link-copied toast.
     */
    private fun copyLink(activity: SocialShareActivity) {
        bus.publish(
            ApplicationEventQueues.USER_ACTION_SHARE,
            UserActionShareEvent.create(
                _uiState.value.shareItem.resourceType,
                UserActionShareEvent.Destination.COPY_LINK,
            ),
        )

        val toast = Toast.makeText(activity, R.string.socialshare_social_sharing_title, Toast.LENGTH_SHORT)
        toast.show()
        val shareContent = ShareContentFactory.getShareContent(
            ShareContentFactoryParam.CopyLinkContentParam(
                activity,
                appConfig,
                _uiState.value.shareItem.siteUrl,
            ),
        )

        viewModelScope.launch {
            shareContent.prepareContentIntent()
            toast.cancel()
            Toast.makeText(activity, R.string.socialshare_link_copied_clipboard_title, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Passes the item title along with the site URL. The prepared result is ignored, only the
     * progress toast is cancelled, and the activity stays open.
     */
    private fun otherClick(activity: SocialShareActivity) {
        bus.publish(
            ApplicationEventQueues.USER_ACTION_SHARE,
            UserActionShareEvent.create(
                _uiState.value.shareItem.resourceType,
                UserActionShareEvent.Destination.OTHER,
            ),
        )

        val toast = Toast.makeText(activity, R.string.socialshare_social_sharing_title, Toast.LENGTH_SHORT)
        toast.show()
        val shareContent = ShareContentFactory.getShareContent(
            ShareContentFactoryParam.OtherContentParam(
                activity,
                appConfig,
                _uiState.value.shareItem.siteUrl,
                _uiState.value.shareItem.title,
            ),
        )

        viewModelScope.launch {
            shareContent.prepareContentIntent()
            toast.cancel()
        }
    }
}
