/*
 * Fixed image sizes as Dp values, kept apart from DimensionTokens, so changing the spacing scale
 * leaves them as they are.
 */
package com.telmezo.android.radio.ui.tokens

import androidx.compose.ui.unit.dp

/**
 * Image size steps in dp (48, 80, 96, 160), returned as plain floats. They do not follow the
 * doubling spacing scale.
 */
object ImageTokens {
    val imageSizeExtraSmall = 48.dp
    val imageSizeSmall = 80.dp
    val imageSizeMedium = 96.dp
    val imageSizeLarge = 160.dp
}
