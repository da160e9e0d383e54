/*
 * Wraps the theme's extra text styles in a data class and exposes them through alias getters. The
 * SemiBold variants and button text are built with copy() on each read, not stored.
 */
package com.telmezo.android.radio.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

import com.telmezo.android.radio.ui.tokens.ButtonTokens

/**
 * The theme's text styles beyond the Material typography. RadioExtendedTypography fills the
 * constructor; the views read the names below it.
 */
data class ExtendedTypography(
    val DisplayLarge: TextStyle,
    val HeadlineMedium: TextStyle,
    val TitleMedium: TextStyle,
    val Body: TextStyle,
    val BodySmall: TextStyle,
    val BodyLarge: TextStyle,
    val BodyLargeEmphasized: TextStyle,
    val LabelSmall: TextStyle,
    val Figure: TextStyle,
) {
    val title get() = DisplayLarge
    val titleLarge get() = HeadlineMedium
    /**
     * The JvmName avoids a getTitleMedium clash with the TitleMedium field; bodySmall below has
     * the same fix.
     */
    @get:JvmName("titleMediumOf") val titleMedium get() = TitleMedium
    val titleSmall get() = BodyLarge.copy(fontWeight = FontWeight.SemiBold)
    val bodyMedium get() = Body
    val bodyMediumSemi get() = Body.copy(fontWeight = FontWeight.SemiBold)
    @get:JvmName("bodySmallOf") val bodySmall get() = BodySmall
    val badgeTextStyle get() = LabelSmall

    /**
     * Large gives BodyLarge, Small gives BodySmall, and null or any other size falls to Body. The
     * result is always SemiBold, so Small yields BodySmall at SemiBold.
     */
    fun getButtonTextStyle(size: ButtonTokens.ButtonSize?): TextStyle = when (size) {
        ButtonTokens.ButtonSize.Large -> BodyLarge
        ButtonTokens.ButtonSize.Small -> BodySmall
        else -> Body
    }.copy(fontWeight = FontWeight.SemiBold)
}
