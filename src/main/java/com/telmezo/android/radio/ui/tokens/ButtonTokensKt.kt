/*
 * Maps a button size to its content padding, icon gap, icon-button size or inner icon size by
 * returning the matching ButtonTokens value; each of the four functions treats a null size as
 * Medium.
 */
@file:JvmName("ButtonTokensKt")

package com.telmezo.android.radio.ui.tokens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp

fun buttonContentPadding(size: ButtonTokens.ButtonSize?): PaddingValues =
    when (size ?: ButtonTokens.ButtonSize.Medium) {
        ButtonTokens.ButtonSize.Large -> ButtonTokens.buttonContentPaddingLarge
        ButtonTokens.ButtonSize.Medium -> ButtonTokens.buttonContentPaddingMedium
        ButtonTokens.ButtonSize.Small -> ButtonTokens.buttonContentPaddingSmall
    }

fun buttonIconPadding(size: ButtonTokens.ButtonSize?): Dp =
    when (size ?: ButtonTokens.ButtonSize.Medium) {
        ButtonTokens.ButtonSize.Large -> ButtonTokens.buttonIconPaddingLarge
        ButtonTokens.ButtonSize.Medium -> ButtonTokens.buttonIconPaddingMedium
        ButtonTokens.ButtonSize.Small -> ButtonTokens.buttonIconPaddingSmall
    }

fun iconButtonSize(size: ButtonTokens.ButtonSize?): Dp =
    when (size ?: ButtonTokens.ButtonSize.Medium) {
        ButtonTokens.ButtonSize.Large -> ButtonTokens.iconButtonSizeLarge
        ButtonTokens.ButtonSize.Medium -> ButtonTokens.iconButtonSizeMedium
        ButtonTokens.ButtonSize.Small -> ButtonTokens.iconButtonSizeSmall
    }

/**
 * Gives the icon size inside an icon button: Small yields 16.dp inside the 24.dp button from
 * iconButtonSize.
 */
fun iconButtonContentSize(size: ButtonTokens.ButtonSize?): Dp =
    when (size ?: ButtonTokens.ButtonSize.Medium) {
        ButtonTokens.ButtonSize.Large -> ButtonTokens.iconButtonIconSizeLarge
        ButtonTokens.ButtonSize.Medium -> ButtonTokens.iconButtonIconSizeMedium
        ButtonTokens.ButtonSize.Small -> ButtonTokens.iconButtonIconSizeSmall
    }
