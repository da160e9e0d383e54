/*
 * Holds what the share screen shows: the item, its artwork as a Bitmap, and one availability flag
 * per channel. The companion offers a blank starting state and a filled demo state built from it.
 */
package com.telmezo.android.radio.share

import android.graphics.Bitmap
import com.telmezo.android.radio.events.actions.UserActionShareEvent

data class SocialShareViewState(

    // Item to share
    val shareItem: SocialShareData,
    val shareItemArtwork: Bitmap?,

    // Availability (or not) of various social channels
    val shareToInstagramAvailable: Boolean,
    val shareToFacebookAvailable: Boolean,
    val shareToMessengerAvailable: Boolean,
    val shareToCopyLinkAvailable: Boolean,
    val shareToOtherAvailable: Boolean
) {

    companion object {

        /**
         * Every channel starts unavailable and no artwork is set, so nothing can be shared until
         * these fields are replaced.
         */
        val empty: SocialShareViewState = SocialShareViewState(
            shareItem = SocialShareData.empty,
            shareItemArtwork = null,
            shareToInstagramAvailable = false,
            shareToFacebookAvailable = false,
            shareToMessengerAvailable = false,
            shareToCopyLinkAvailable = false,
            shareToOtherAvailable = false
        )

        /**
         * Built with copy from empty, this enables all five channels and sets an episode with
         * empty URLs. Because imageUrl is empty, isDataFetchRequired is true for this item.
         */
        val demo: SocialShareViewState = SocialShareViewState.empty
            .copy(
                shareItem = SocialShareData(
                    resourceType = UserActionShareEvent.Resource.EPISODE,
                    title = "Awesome title for a cool episode",
                    subtitle = "A super cool show name here, extra cool I would say",
                    siteUrl = "",
                    imageUrl = "",
                    episodeId = 1,
                    showId = 1,
                    analyticsScreenRoute = ""
                ),
                shareToInstagramAvailable = true,
                shareToFacebookAvailable = true,
                shareToMessengerAvailable = true,
                shareToCopyLinkAvailable = true,
                shareToOtherAvailable = true
            )
    }
}
