/*
 * Wraps Material 3 cards and Surface so every card in the app gets the theme's card colours, a
 * shape from the rounded-corner tokens by default, and content centred inside a Box padded by
 * contentPadding. The clickable variants pass onClick and enabled through to the underlying
 * component, while the overloads without them draw a card that cannot be clicked. The two
 * TelmezoElevatedCardView variants build the card from a plain Surface and choose their colours,
 * shadow and border themselves.
 */
package com.telmezo.android.radio.ui.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.CardTokens
import com.telmezo.android.radio.ui.tokens.ColorTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.tokens.RoundedCornerTokens

/**
 * With the default onClick the card is still clickable and simply does nothing, so use the
 * overload below for static content.
 */
@Composable
fun CardView(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
    shape: Shape = RoundedCornerTokens.large,
    contentPadding: PaddingValues = CardTokens.mediumInsets,
    content: @Composable () -> Unit
) {
    Card(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = ExtendedTheme.colors.cardColors,
        shape = shape
    ) {
        // The padding sits inside the card, so taps on the padded area still reach the card's
        // onClick.
        Box(
            modifier = Modifier.padding(contentPadding),
            contentAlignment = Alignment.Center
        ) {
            content()
        }
    }
}

/**
 * A call that gives neither onClick nor enabled resolves to this overload, because Kotlin prefers
 * the candidate that leaves fewer default parameters unfilled.
 */
@Composable
fun CardView(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerTokens.large,
    contentPadding: PaddingValues = CardTokens.mediumInsets,
    content: @Composable () -> Unit
) {
    Card(
        modifier = modifier,
        colors = ExtendedTheme.colors.cardColors,
        shape = shape
    ) {
        Box(
            modifier = Modifier.padding(contentPadding),
            contentAlignment = Alignment.Center
        ) {
            content()
        }
    }
}

@Composable
fun ElevatedCardView(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
    shape: Shape = RoundedCornerTokens.large,
    elevation: CardElevation = CardDefaults.cardElevation(defaultElevation = DimensionTokens.small),
    contentPadding: PaddingValues = CardTokens.mediumInsets,
    content: @Composable () -> Unit
) {
    Card(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        elevation = elevation,
        colors = ExtendedTheme.colors.cardColors
    ) {
        Box(
            modifier = Modifier.padding(contentPadding),
            contentAlignment = Alignment.Center
        ) {
            content()
        }
    }
}

@Composable
fun OutlinedCardView(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
    shape: Shape = RoundedCornerTokens.large,
    contentPadding: PaddingValues = CardTokens.mediumInsets,
    content: @Composable () -> Unit
) {
    // OutlinedCard draws its own border, and passing cardColors keeps its fill the same as the
    // other variants.
    OutlinedCard(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = ExtendedTheme.colors.cardColors
    ) {
        Box(
            modifier = Modifier.padding(contentPadding),
            contentAlignment = Alignment.Center
        ) {
            content()
        }
    }
}

/**
 * Surface takes single colours rather than a CardColors, so the enabled and disabled pairs are
 * picked by hand below.
 */
@Composable
fun TelmezoElevatedCardView(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
    contentPadding: PaddingValues = CardTokens.mediumInsets,
    content: @Composable () -> Unit
) {
    val containerColor =
        if (enabled) ExtendedTheme.colors.cardColors.containerColor
        else ExtendedTheme.colors.cardColors.disabledContainerColor
    val contentColor =
        if (enabled) ExtendedTheme.colors.cardColors.contentColor
        else ExtendedTheme.colors.cardColors.disabledContentColor
    // For example, when enabled is false the shadow drops from DimensionTokens.small to 0.dp,
    // leaving the card flat.
    val tonalElevation = if (enabled) DimensionTokens.small else 0.dp
    val shape = CardDefaults.elevatedShape
    // A disabled card has no shadow to set it apart, so a hairline neutral border outlines it
    // instead.
    val border = if (enabled) null else BorderStroke(width = Dp.Hairline, color = ColorTokens.coreNeutral400)

    Surface(
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
        shape = shape,
        color = containerColor,
        contentColor = contentColor,
        tonalElevation = 0.dp,
        shadowElevation = tonalElevation,
        border = border
    ) {
        Box(
            modifier = Modifier.padding(contentPadding),
            contentAlignment = Alignment.Center
        ) {
            content()
        }
    }
}

/**
 * This version cannot be clicked and always uses the enabled colours and shadow, with no border.
 */
@Composable
fun TelmezoElevatedCardView(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = CardTokens.mediumInsets,
    content: @Composable () -> Unit
) {
    val containerColor = ExtendedTheme.colors.cardColors.containerColor
    val contentColor = ExtendedTheme.colors.cardColors.contentColor
    val tonalElevation = DimensionTokens.small
    val shape = CardDefaults.elevatedShape

    Surface(
        modifier = modifier,
        shape = shape,
        color = containerColor,
        contentColor = contentColor,
        tonalElevation = 0.dp,
        shadowElevation = tonalElevation
    ) {
        Box(
            modifier = Modifier.padding(contentPadding),
            contentAlignment = Alignment.Center
        ) {
            content()
        }
    }
}
