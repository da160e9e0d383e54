package com.telmezo.android.radio.share

import android.graphics.Bitmap

/**
 * Represents the state of the social share UI.
 */
data class SocialShareUIState(
    val shareItem: SocialShareData,
    val shareItemArtwork: Bitmap? = null,
    val shareToInstagramAvailable: Boolean = false,
    val shareToFacebookAvailable: Boolean = false,
    val shareToCopyLinkAvailable: Boolean = false,
    val shareToOtherAvailable: Boolean = false,
)
