/*
 * Draws a small rounded badge with a themed background that holds an icon, text or both. Both
 * public overloads hand their arguments to one private implementation, and the icon-only overload
 * also swaps in square padding. Colors come from the theme, looked up by the nullable badge type.
 * Sizes, shape, spacing and padding come from BadgeTokens.
 */
package com.telmezo.android.radio.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.BadgeTokens

/**
 * Badge composable with text and an optional icon.
 */
@Composable
fun BadgeView(
    modifier: Modifier = Modifier,
    type: BadgeTokens.BadgeType? = BadgeTokens.BadgeType.Brand,
    text: String,
    icon: ImageVector? = null,
    fillWidth : Boolean = false
) {
    // No padding is passed here, so the implementation falls back to the default badge padding.
    BadgeViewImpl(
        modifier = modifier,
        type = type,
        text = text,
        icon = icon,
        fillWidth = fillWidth
    )
}

/**
 * Badge composable with icon only.
 */
@Composable
fun BadgeView(
    modifier: Modifier = Modifier,
    type: BadgeTokens.BadgeType? = BadgeTokens.BadgeType.Brand,
    icon: ImageVector,
    fillWidth : Boolean = false
) {
    // Text is null, so only the icon is drawn, which is why square padding replaces the default.
    BadgeViewImpl(
        modifier = modifier,
        type = type,
        text = null,
        icon = icon,
        values = BadgeTokens.badgeSquarePadding,
        fillWidth = fillWidth
    )
}

@Composable
private fun BadgeViewImpl(
    modifier: Modifier = Modifier,
    type: BadgeTokens.BadgeType? = BadgeTokens.BadgeType.Brand,
    text: String? = null,
    icon: ImageVector? = null,
    values : PaddingValues = BadgeTokens.badgePadding,
    fillWidth : Boolean = false
) {
    // The background is applied before the padding, so the colored shape also covers the padded
    // area. Swapping the two would leave the padding outside the color.
    Row(
        modifier = modifier
            .background(ExtendedTheme.colors.getBadgeBackgroundColor(type), BadgeTokens.badgeCornerShape)
            .padding(values),
        horizontalArrangement = Arrangement.spacedBy(BadgeTokens.badgeComponentsSpacing, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (icon != null) {
            // The icon has no content description and shares the text's foreground color. When
            // both are shown, the icon comes first, separated by the spacing token.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(BadgeTokens.badgeIconSize),
                tint = ExtendedTheme.colors.getBadgeForegroundColor(type)
            )
        }

        if (text != null) {
            // With fillWidth set, the text stretches across the row's width. The icon-only
            // overload draws no Text, so its fillWidth has no visible effect.
            Text(
                text = text,
                modifier = if (fillWidth) Modifier.fillMaxWidth() else Modifier,
                color = ExtendedTheme.colors.getBadgeForegroundColor(type),
                style = ExtendedTheme.typography.badgeTextStyle
            )
        }
    }
}
