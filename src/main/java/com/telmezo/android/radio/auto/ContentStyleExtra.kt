/*
 * Bundle keys for the content-style hints that onGetRoot puts into the root extras.
 */
package com.telmezo.android.radio.auto

enum class ContentStyleExtra(val value: String) {
    Supported("android.media.browse.CONTENT_STYLE_SUPPORTED"), BrowsableHint("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT"), PlayableHint(
        "android.media.browse.CONTENT_STYLE_PLAYABLE_HINT"
    )
}
