package com.telmezo.android.radio.image

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.telmezo.imageloader.models.BannerImage

/**
 * Banner image.
 *
 */
@Composable
fun BannerImage(
    url: String,
    contentDescription: String,
    @DrawableRes placeholder: Int,
    modifier: Modifier = Modifier,
) {
    // Note we have to do place the url into a state making sure the url changes won't cause a recomposition
    val state = remember(url) {
        // Keyed on url, so GlideImage keeps the same model instance across recompositions until
        // the url itself changes.
        derivedStateOf {
            BannerImage(url)
        }
    }

    // Crop fills the fixed 16:9 box. The same placeholder covers both loading and failure.
    GlideImage(
        model = state.value,
        contentDescription = contentDescription,
        contentScale = ContentScale.Crop,
        loading = placeholder(placeholder),
        failure = placeholder(placeholder),
        modifier = modifier.aspectRatio(16f/9f)
    )
}
