/*
 * Renders a centered placeholder column for screens with nothing to show, built from optional
 * resource IDs. Each of the icon, image, title, message and button appears only when its ID is
 * non-null. Children are spaced 16dp apart, and the group is centered vertically within whatever
 * height the caller's modifier gives it. The button calls onButtonClick, which does nothing by
 * default.
 */
package com.telmezo.android.radio.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun EmptyView(
    modifier: Modifier = Modifier,
    iconRes: Int? = null,
    imageRes: Int? = null,
    colorFilter: ColorFilter? = null,
    titleRes: Int? = null,
    messageRes: Int? = null,
    buttonTextRes: Int? = null,
    onButtonClick: () -> Unit = {},
) {
    // Padding is chained after the caller's modifier, so it sits inside any size or background the
    // caller set.
    Column(
        modifier = modifier
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Icon and image share one Box, so if both IDs are given they are drawn on top of each
        // other, image over icon, rather than one after the other.
        Box(contentAlignment = Alignment.Center) {
            if (iconRes != null) {
                // A null contentDescription marks the picture as decorative, so screen readers
                // skip it.
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    contentScale = ContentScale.Fit
                )
            }

            // Only the image takes colorFilter; the icon keeps its own colors.
            if (imageRes != null) {
                Image(
                    painter = painterResource(imageRes),
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                    colorFilter = colorFilter
                )
            }
        }

        if (titleRes != null) {
            Text(
                stringResource(titleRes),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineSmall
            )
        }

        if (messageRes != null) {
            Text(
                stringResource(messageRes),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge
            )
        }

        if (buttonTextRes != null) {
            // Uses the theme's secondary color as the container instead of the elevated button's
            // default, and wrapContentWidth keeps the button sized to its label.
            ElevatedButton(
                onClick = onButtonClick,
                modifier = Modifier.wrapContentWidth(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.secondary,
                )
            ) {
                Text(stringResource(buttonTextRes), textAlign = TextAlign.Center)
            }
        }
    }
}
