/*
 * Holds one show's metadata and the current user's relation to it, and turns its nullable raw
 * fields into the flags the app checks. Timestamps such as favoritedAt, supportedAt and ownedAt
 * count as true when present. Sorting, visibility and approval status arrive as strings or
 * nullable enums and are resolved through getters with fallbacks. Identity for equalsById is the
 * showId passed to Model.
 */
package com.telmezo.data.models

import com.telmezo.data.util.ObjectUtil
import java.io.Serializable

data class Show @JvmOverloads constructor(
    val showId: Int,
    var title: String? = null,
    var description: String? = null,
    var siteUrl: String? = null,
    var authorId: Int = 0,
    var author: User? = null,
    var email: String? = null,
    var websiteUrl: String? = null,
    var facebookUrl: String? = null,
    var twitterName: String? = null,
    var skypeName: String? = null,
    var smsNumber: String? = null,
    var telephoneNumber: String? = null,
    var imageOriginalUrl: String? = null,
    var lastEpisodeAt: String? = null,
    var episodesSorting: String? = null,
    var category: ShowCategory? = null,
    var supportersClubEnabled: Boolean = false,
    var supportersClubOnly: Boolean = false,
    var listenableEpisodesCount: Int = 0,
    var editableEpisodesCount: Int = 0,
    var ihrStatus: String? = null,
    var language: String? = null,
    var facebookPageId: String? = null,
    var facebookPageName: String? = null,
    var nextEpisodeSuggestedTitle: String? = null,
    var distributions: List<ShowDistribution>? = null,
    var distributionsDuplicationWarning: Boolean = false,
    var rssFeedUrl: String? = null,
    var visibility: Visibility? = null,
    var favoritedAt: String? = null,
    var lastSeenAt: String? = null,
    var autoDownloadEnabled: Boolean = false,
    var notificationsEnabled: Boolean = false,
    var overrideEpisodesSorting: String? = null,
    var supportedAt: String? = null,
    var ownedAt: String? = null
) : Model<Show>(showId), Serializable {

    enum class Visibility {
        PUBLIC,
        PRIVATE,
        LIMITED
    }

    enum class IhrStatus {
        PENDING,
        APPROVED,
        REJECTED
    }

    // A missing visibility counts as PUBLIC, so canBeShared is true for a show whose visibility
    // was never set.
    val safeVisibility: Visibility
        get() = visibility ?: Visibility.PUBLIC

    val isFavorite: Boolean
        get() = favoritedAt != null

    val isSupported: Boolean
        get() = supportedAt != null

    val isOwned: Boolean
        get() = ownedAt != null

    // The user's override wins whenever it is set; otherwise the show's own order applies, which
    // may also be null.
    val userEpisodesSorting: String?
        get() = overrideEpisodesSorting ?: episodesSorting

    // True only for club-only shows the user has not supported; hasInfoSection uses it to show the
    // info section even without a description or contacts.
    val isSupportersClubOnlyLocked: Boolean
        get() = supportersClubOnly && supportedAt == null

    fun hasNewEpisodes(): Boolean {
        if (lastEpisodeAt == null) {
            return false
        }

        // If the current user has never seen the show, then we can
        // consider all episodes as new
        if (lastSeenAt == null) {
            return true
        }

        // Timestamps are compared as strings
        return lastEpisodeAt!!.compareTo(lastSeenAt!!) > 0
    }

    fun hasInfoSection(): Boolean {
        return isSupportersClubOnlyLocked || description != null || hasContacts()
    }

    // True only when both orders are set and differ, for example a show order of "newest" with an
    // override of "oldest".
    val isEpisodesSortingReversed: Boolean
        get() = episodesSorting != null && overrideEpisodesSorting != null && episodesSorting != overrideEpisodesSorting

    // Compares the raw string, so a null status or any other spelling gives false.
    val isIhrApproved: Boolean
        get() = ObjectUtil.safeEquals(ihrStatus, "APPROVED")

    fun canBeDeleted(): Boolean {
        return editableEpisodesCount == 0
    }

    fun canBeShared(): Boolean {
        return safeVisibility === Visibility.PUBLIC
    }

    /*-----------------------------------
        Public methods
    ------------------------------------*/

    override fun equalsById(o: Any?): Boolean {
        // Inside this check o is smart-cast to Show, so the call goes to the Show overload below
        // and does not recurse.
        return o is Show && equalsById(o)
    }

    fun equalsById(show: Show?): Boolean {
        return if (show == null) {
            false
        } else showId == show.showId
    }

    fun hasContacts(): Boolean {
        return email != null || websiteUrl != null || facebookUrl != null || twitterName != null ||
                skypeName != null || telephoneNumber != null || smsNumber != null
    }

    override fun toString(): String {
        return "{ Show #$showId }"
    }

    companion object {

        /*-----------------------------------
            Constants
        ------------------------------------*/

        const val DESCRIPTION_MAX_LENGTH = 10000

        const val TITLE_MAX_LENGTH = 40

        const val SORTING_NEWEST = "newest"
        const val SORTING_OLDEST = "oldest"

        /*-----------------------------------
            Static public methods
        ------------------------------------*/

        fun emptyShow(): Show {
            // Builds a show with id 0 and every other field at its default.
            return Show(0)
        }
    }
}
