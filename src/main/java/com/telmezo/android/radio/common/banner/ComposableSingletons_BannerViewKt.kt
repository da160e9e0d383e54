/*
 * Builds sample banner content: a surface holding a column of four banners, one for each banner
 * type, all with the same title, info icon, message and button text and a close action that does
 * nothing. A separate lambda draws a standalone close icon. The banner column is shown only
 * through the surface lambda, which calls it.
 */
package com.telmezo.android.radio.common.banner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.telmezo.android.radio.ui.tokens.BannerTokens

/**
 * Wraps the banner column in a Surface, so the banners draw on the surface's background and
 * content colours.
 */
internal val surfaceLambda: @Composable () -> Unit = {
        Surface {
            // This reference is resolved when the lambda runs, not when the property is
            // initialized, so declaring bannerColumnLambda below it works.
            bannerColumnLambda()
        }
    }

/**
 * Stacks the banners from the top start corner. Only the type argument differs between the four
 * calls, so any visual difference comes from the type.
 */
internal val bannerColumnLambda: @Composable () -> Unit = {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Each banner has 32dp padding on every side, so two neighbouring banners end up 32 + 32 =
        // 64dp apart.
        BannerView(
            modifier = Modifier.padding(32.dp),
            type = BannerTokens.BannerType.Default,
            title = "This is interesting",
            vector = Icons.Outlined.Info,
            message = "I want to share some interesting news and this will help me do that!",
            buttonText = "Yeah",
            onCloseClick = {},
        )
        // Same content as the banner above, with the Info type.
        BannerView(
            modifier = Modifier.padding(32.dp),
            type = BannerTokens.BannerType.Info,
            title = "This is interesting",
            vector = Icons.Outlined.Info,
            message = "I want to share some interesting news and this will help me do that!",
            buttonText = "Yeah",
            onCloseClick = {},
        )
        // Same content again, with the Alert type.
        BannerView(
            modifier = Modifier.padding(32.dp),
            type = BannerTokens.BannerType.Alert,
            title = "This is interesting",
            vector = Icons.Outlined.Info,
            message = "I want to share some interesting news and this will help me do that!",
            buttonText = "Yeah",
            onCloseClick = {},
        )
        // Same content again, with the Danger type.
        BannerView(
            modifier = Modifier.padding(32.dp),
            type = BannerTokens.BannerType.Danger,
            title = "This is interesting",
            vector = Icons.Outlined.Info,
            message = "I want to share some interesting news and this will help me do that!",
            buttonText = "Yeah",
            onCloseClick = {},
        )
    }
}

/**
 * The close icon carries the fixed content description "close" for accessibility. It has no click
 * handler of its own.
 */
internal val iconLambda: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Cancel, "close")
}
