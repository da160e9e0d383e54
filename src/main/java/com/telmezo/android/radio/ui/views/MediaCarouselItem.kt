package com.telmezo.android.radio.ui.views

/**
 * One page of a MediaCarousel: the image shown and what it says to screen readers.
 */
data class MediaCarouselItem(
    val imageUrl: String,
    val contentDescription: String = "",
)
