/*
 * Produces a RowScope content lambda that places an optional icon and a text label side by side,
 * centred vertically. A flag decides whether the icon comes before or after the label, and the
 * size picks both the gap and the label's text style.
 */
package com.telmezo.android.radio.ui.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.ButtonTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.tokens.buttonIconPadding

@Composable
internal fun PrimaryButtonContent(
    size: ButtonTokens.ButtonSize,
    isIconOnRight: Boolean,
    icon: ImageVector?,
    text: String
): @Composable (RowScope.() -> Unit) = {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(buttonIconPadding(size))
    ) {
        // Left placement is the default: false puts any icon before the label.
        if (isIconOnRight.not()) {
            icon?.let {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(DimensionTokens.large)
                )
            }
        }

        // The label is always drawn; its style comes from the theme per size, while the icon stays
        // DimensionTokens.large for every size.
        Text(
            text = text,
            style = ExtendedTheme.typography.getButtonTextStyle(size)
        )

        // The icon has a null content description, so it is decorative and the label alone carries
        // the meaning for accessibility.
        if (isIconOnRight) {
            icon?.let {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(DimensionTokens.large)
                )
            }
        }
    }
}
