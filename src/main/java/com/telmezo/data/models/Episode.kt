package com.telmezo.data.models

import com.telmezo.data.util.FormatUtil
import java.io.File
import java.io.Serializable
import java.util.Date

/**
 * Constructor values for the underscore fields skip the setters below, so the matching Date fields
 * hold only what is passed in. The generated equals and hashCode compare every constructor field,
 * unlike equalsById.
 */
data class Episode @JvmOverloads constructor(
    val episodeId: Int,
    var type: Type? = null,
    var title: String? = null,
    var description: String? = null,
    var descriptionFooter: String? = null,
    private var _publishedAt: String? = null,
    var publishedAtDate: Date? = null,
    var showId: Int = 0,
    var show: Show? = null,
    var authorId: Int = 0,
    var author: User? = null,
    var duration: Long = 0L,
    var siteUrl: String? = null,
    var tags: List<String>? = null,
    var imageOriginalUrl: String? = null,
    var imagePostUrl: String? = null,
    var supportersClubOnly: Boolean = false,
    var likesCount: Int = 0,
    var messagesCount: Int = 0,
    var isLive247: Boolean = false,
    var isOnAir: Boolean = false,
    private var _autoPublishedAt: String? = null,
    var autoPublishedAtDate: Date? = null,
    var explicit: Boolean = false,
    var visibility: Visibility? = null,
    var encodingStatus: EncodingStatus? = null,
    var mediaUrl: String? = null,
    private var _playedAt: String? = null,
    var progress: Long? = null,
    var completedAt: String? = null,
    var bookmarkedAt: String? = null,
    var likedAt: String? = null,
    var releasedAt: String? = null,
    var playedAtDate: Date? = null,
    var offlineAt: String? = null,
    var offlineFilepath: String? = null,
    private var _offlineStatus: OfflineStatus? = OfflineStatus.NONE,
    private var _offlineFileSize: Long = 0L,
    var autoDownloadedAt: String? = null,
    var unseen: Boolean = false,
    var enqueued: Boolean = false
): Model<Episode>(episodeId), Serializable {

    /**
     * Raw published date; setting it also updates [publishedAtDate].
     */
    var publishedAt: String?
        get() = _publishedAt
        set(value) {
            _publishedAt = value
            // A null value clears the parsed date, so the string and the Date stay in step.
            publishedAtDate = if (value != null) FormatUtil.parseISODateTimeUTC(value) else null
        }

    /**
     * Raw scheduled publishing date; setting it also updates [autoPublishedAtDate].
     */
    var autoPublishedAt: String?
        get() = _autoPublishedAt
        set(value) {
            _autoPublishedAt = value
            autoPublishedAtDate = if (value != null) FormatUtil.parseISODateTimeUTC(value) else null
        }

    /**
     * Raw played date; setting it also updates [playedAtDate].
     */
    var playedAt: String?
        get() = _playedAt
        set(value) {
            _playedAt = value
            playedAtDate = if (value != null) FormatUtil.parseISODateTimeUTC(value) else null
        }

    /**
     * Returns the file size of the offline media file.
     */
    var offlineFileSize: Long
        get() {
            // The size is reported only for a downloadable episode marked DOWNLOADED that has a
            // path; every other case reads 0.
            if (offlineStatus == OfflineStatus.DOWNLOADED) {
                val path = offlineFilepath
                if (path != null) {
                    // Lazily cache the file size the first time it is requested
                    if (_offlineFileSize <= 0L) {
                        // File.length() returns 0 for a missing file, so the cache stays unset and
                        // the next read tries again.
                        _offlineFileSize = File(path).length()
                    }
                    return _offlineFileSize
                }
            }
            return 0L
        }
        set(value) {
            // Setting 0 or a negative value makes the next read measure the file again.
            _offlineFileSize = value
        }

    /**
     * Gets the download offline status or NONE if the episode can't be downloaded.
     */
    var offlineStatus: OfflineStatus?
        get() = if (canDownload) _offlineStatus else OfflineStatus.NONE
        set(value) {
            // Null is stored as NONE. The getter still reports NONE for live and post episodes
            // whatever is stored.
            _offlineStatus = value ?: OfflineStatus.NONE
        }

    override fun equalsById(o: Any?): Boolean {
        if (o !is Episode) return false
        // The smart cast makes this call the Episode? overload below, not this method again.
        return equalsById(o)
    }

    fun equalsById(episode: Episode?): Boolean {
        if (episode == null) return false
        // Only the id is compared, so two copies with different field values still match here.
        return episodeId == episode.episodeId
    }

    override fun toString(): String {
        return "{ Episode #$episodeId }"
    }

    /**
     * This is the progress that we track to restore
     * user playback position when loaded, and to
     * show the progress bar in the episode lists.
     */
    var playedLastPosition: Long
        get() = progress ?: 0L
        set(value) {
            // Values of 0 or below are stored as null, which reads back as 0; for example, setting
            // -5 reads back 0.
            progress = if (value > 0) value else null
        }

    /**
     * Whether the episode is a post episode.
     */
    val isPost: Boolean get() = type == Type.POST

    /**
     * Whether the episode is a live episode.
     */
    val isLive: Boolean get() {
        // Enum constants are singletons, so identity comparison gives the same result as ==.
        return type === Type.LIVE
    }

    /**
     * Whether the episode has a positive duration.
     */
    val existDuration: Boolean
        get() = duration > 0

    /**
     * Returns full episode description (including the footer).
     */
    val fullDescription: String
        get() = listOfNotNull(description, descriptionFooter)
            .joinToString("\n\n")

    /**
     * Proxies the published status of the episode.
     */
    val isPublished: Boolean
        get() = publishedAt != null

    /**
     * Proxies the bookmarked status of the episode.
     */
    val isBookmarked: Boolean
        get() = bookmarkedAt != null

    /**
     * Proxies the released status of the episode.
     */
    val isReleased: Boolean
        get() = releasedAt != null

    /**
     * Proxies the liked status of the episode.
     */
    val isLiked: Boolean
        get() = likedAt != null

    /**
     * Proxies the played status of the episode.
     */
    val isPlayed: Boolean
        get() = playedAt != null

    /**
     * Whether the episode has a known visibility other than public.
     */
    val isHidden: Boolean
        get() = if (visibility == null) false
        else visibility != Visibility.PUBLIC

    // This depends only on autoPublishedAt, so an episode can be scheduled and published at the
    // same time.
    val isScheduled: Boolean
        get() = autoPublishedAt != null

    /**
     * Whether the episode is unpublished.
     */
    val isUnpublished: Boolean
        get() = publishedAt == null && autoPublishedAt == null

    /**
     * Whether the episode has been played at least partially.
     */
    fun isPartiallyPlayed(): Boolean = playedAt != null && playedLastPosition != 0L

    /**
     * Whether the episode has been played fully.
     */
    fun isFullyPlayed(): Boolean = completedAt != null

    /**
     * Whether the episode can be downloaded for offline listening.
     */
    val canDownload: Boolean
        get() = !isLive && !isPost

    /**
     * Returns true if the episode is currently offline, false otherwise.
     */
    val isOffline: Boolean
        get() = offlineAt != null

    val isNonStopLive: Boolean
        get() = isLive247

    /**
     * Returns true if the episode is automatically downloaded, false otherwise.
     */
    val isAutoDownloaded: Boolean
        get() = autoDownloadedAt != null

    /**
     * Returns true if the show is supported, and false otherwise
     */
    val isSupported: Boolean
        get() = if (show != null) show!!.isSupported else false

    /**
     * Returns true if the episode is protected and is not supported.
     */
    val isLocked: Boolean
        get() = supportersClubOnly && !isSupported

    /**
     * Gets whether the episode ads have been stitched into the audio
     */
    val hasStitchedAds: Boolean
        get() = offlineStatus == OfflineStatus.DOWNLOADED

    enum class Type {
        RECORDED,
        LIVE,
        EXTERNAL,
        DRAFT,
        POST
    }

    enum class Visibility {
        PUBLIC,
        PRIVATE,
        LIMITED
    }

    enum class EncodingStatus {
        PENDING,
        PROCESSING,
        READY,
        ERROR
    }

    enum class OfflineStatus {
        DISABLED, NONE, WAITING, DOWNLOADING, DOWNLOADED, PAUSED, FAILED
    }

    companion object {
        /**
         * Changing this value stops previously serialized episodes from being deserialized.
         */
        const val serialVersionUID = 1L

        /**
         * This is one shared instance, and its properties are mutable, so any change to it is seen
         * by every caller.
         */
        val empty = Episode(0)

        /**
         * The maximum length of the title.
         */
        const val TITLE_MAX_LENGTH = 140

        /**
         * The maximum length of the description.
         */
        const val DESCRIPTION_MAX_LENGTH = 10000

        // Metadata keys
        const val METADATA_DELETING = "deleting_state"
    }
}
