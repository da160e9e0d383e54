/*
 * Renders a dismissible banner in Compose. It is a rounded row coloured by banner type, holding a
 * weighted text column and a close button on the right. The column shows an optional
 * icon-and-title header, then the message, then an optional action button. The view keeps no
 * state, so whether it stays shown is decided by the caller through the two click lambdas.
 */
package com.telmezo.android.radio.common.banner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.BannerTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.tokens.PaddingTokens
import com.telmezo.android.radio.ui.tokens.RoundedCornerTokens
import com.telmezo.android.radio.ui.views.PrimaryButton

/**
 * Banner view.
 *
 * @param modifier modifier
 * @param type banner type
 *
 * Layout
 * ........................................
 * . [vector] [title]                     .
 * . [message]                            .
 * . [action]                             .
 * ........................................
 */
@Composable
fun BannerView(
    modifier: Modifier = Modifier,
    type: BannerTokens.BannerType = BannerTokens.BannerType.Default,
    title: String? = null,
    vector: ImageVector? = null,
    message: String,
    buttonText: String? = null,
    onButtonClick: () -> Unit = {},
    onCloseClick: () -> Unit,
) {
    // The caller's modifier comes before the background, so any padding it adds lies outside the
    // coloured, rounded area.
    Row(
        modifier = modifier
            .background(
                color = ExtendedTheme.colors.bannerBackgroundColor(type),
                shape = RoundedCornerTokens.medium
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) gives the column all the width the close button leaves, so long messages wrap
        // instead of pushing the button off. The padding applies only inside the column.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(PaddingTokens.paddingLarge),
            verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(DimensionTokens.small),
                verticalAlignment = Alignment.CenterVertically
            ) {
                vector?.let {
                    // The icon has no content description, so screen readers announce only the
                    // title and the message.
                    Icon(imageVector = it, contentDescription = null)
                }
                if (title != null) {
                    Text(text = title, style = MaterialTheme.typography.titleMedium)
                }
            }

            Text(text = message)

            // The action button appears only when buttonText is non-null. onButtonClick defaults
            // to a no-op, so a button shown without a handler does nothing.
            buttonText?.let {
                PrimaryButton(onClick = onButtonClick, text = buttonText)
            }
        }

        // The close button is always shown and only forwards the click; removing the banner is
        // left to the caller.
        IconButton(
            onClick = { onCloseClick() },
            content = {
                Icon(
                    imageVector = Icons.Outlined.Close,
                    contentDescription = null,
                )
            }
        )
    }
}
