/*
 * Describes one episode or show to be shared, with its title, optional subtitle, web link, artwork
 * URL, ids and an analytics route. The two secondary constructors fill these from an Episode or a
 * Show and build the link with HttpRouteBuilder. isDataFetchRequired then tells callers whether
 * subtitle or artwork still has to be loaded.
 */
package com.telmezo.android.radio.share

import com.telmezo.android.radio.config.RadioAppConfig
import com.telmezo.android.radio.events.actions.UserActionShareEvent
import com.telmezo.data.http.HttpRouteBuilder
import com.telmezo.data.models.Episode
import com.telmezo.data.models.Show
import java.io.Serializable

data class SocialShareData constructor(
    val resourceType: UserActionShareEvent.Resource,
    val title: String,

    // Optional values
    var subtitle: String? = null,
    val siteUrl: String,
    var imageUrl: String? = null,
    val episodeId: Int? = null,
    val showId: Int,
    val analyticsScreenRoute: String,
) : Serializable {

    /**
     * The subtitle is the parent show's title, or null when the episode has no show, in which case
     * isDataFetchRequired returns true.
     */
    constructor(
        appConfig: RadioAppConfig,
        episode: Episode
    ) : this(
        resourceType = UserActionShareEvent.Resource.EPISODE,
        title = episode.title.toString(),
        subtitle = episode.show?.title,
        siteUrl = HttpRouteBuilder(appConfig).buildEpisodeUrl(episode),
        imageUrl = episode.imageOriginalUrl,
        episodeId = episode.episodeId,
        showId = episode.showId,
        analyticsScreenRoute = "share-episode",
    )

    /**
     * The subtitle is always an empty string and episodeId stays null, so only the artwork URL
     * decides whether a fetch is needed.
     */
    constructor(
        appConfig: RadioAppConfig,
        show: Show
    ) : this(
        resourceType = UserActionShareEvent.Resource.SHOW,
        title = show.title.toString(),
        subtitle = "",
        siteUrl = HttpRouteBuilder(appConfig).buildShowUrl(show),
        imageUrl = show.imageOriginalUrl,
        showId = show.showId,
        analyticsScreenRoute = "share-podcast",
    )

    // Some operations might need to download the image and/or reload the title/subtitle from the server
    val isDataFetchRequired: Boolean
        get() = when (resourceType) {
            // An episode needs both values: for example, subtitle "" with an image URL set still
            // returns true.
            UserActionShareEvent.Resource.EPISODE ->
                subtitle.isNullOrEmpty() || imageUrl.isNullOrEmpty()
            // The subtitle is ignored here because the Show constructor always sets it to an empty
            // string.
            UserActionShareEvent.Resource.SHOW ->
                imageUrl.isNullOrEmpty()
            else ->
                false
        }

    companion object {
        const val serialVersionUID = 1L
        /**
         * The positional arguments fill resourceType, title, subtitle, siteUrl, imageUrl,
         * episodeId, showId and analyticsScreenRoute in that order, giving a SHOW with a null
         * image, so isDataFetchRequired is true.
         */
        val empty = SocialShareData(
            UserActionShareEvent.Resource.SHOW,
            "",
            null,
            "",
            null,
            null,
            0,
            "",
        )
    }
}
