package com.telmezo.android.radio.image

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.telmezo.imageloader.models.ThumbnailImage

/**
 * Thumbnail image composable function.
 * 
 * @param imageUrl the image URL
 * @param contentDescription the image description or empty otherwise (for decorative-only images)
 * @param placeholderResId the drawable shown while loading and on failure
 * @param modifier the compose modifier
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ThumbnailImage(
    imageUrl: String?,
    contentDescription: String?,
    placeholderResId: Int,
    modifier: Modifier = Modifier,
) {
    // Keyed on imageUrl, so the same ThumbnailImage model is kept across recompositions and a new
    // one is built only when the URL changes.
    val thumbnailImage by remember(imageUrl) {
        derivedStateOf { ThumbnailImage(imageUrl) }
    }

    // aspectRatio(1f) makes the box square and Crop fills it, so non-square images are trimmed,
    // not letterboxed. One drawable covers both loading and failure.
    GlideImage(
        thumbnailImage,
        contentDescription = contentDescription,
        modifier = modifier.aspectRatio(1f),
        contentScale = ContentScale.Crop,
        failure = placeholder(placeholderResId),
        loading = placeholder(placeholderResId)
    )
}
