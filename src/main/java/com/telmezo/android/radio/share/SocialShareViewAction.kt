/*
 * Lists the share channels a user can pick, each carrying the SocialShareActivity that runs it.
 * Only the Instagram and Facebook actions also carry a Picture to use as the sticker.
 */
package com.telmezo.android.radio.share

import android.graphics.Picture

sealed class SocialShareViewAction {

    data class ShareToInstagram(
        val activity: SocialShareActivity,
        val sticker: Picture
    ) : SocialShareViewAction() {

    }

    data class ShareToFacebook(
        val activity: SocialShareActivity,
        val sticker: Picture
    ) : SocialShareViewAction() {

    }

    data class ShareToMessenger(
        val activity: SocialShareActivity
    ) : SocialShareViewAction() {

    }

    data class CopyLink(
        val activity: SocialShareActivity
    ) : SocialShareViewAction() {

    }

    data class OtherLinkShare(
        val activity: SocialShareActivity
    ) : SocialShareViewAction() {

    }
}
