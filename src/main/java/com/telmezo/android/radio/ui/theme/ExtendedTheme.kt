/*
 * Builds the app's extra theme values: a light and a dark color palette, where each ExtendedColors
 * slot is taken straight from a ColorTokens entry, and one typography set made from the base
 * typography. Both are published through static composition locals and read through ExtendedTheme,
 * so composables pick up whichever palette and type set the nearest provider supplies. Without a
 * provider, the locals fall back to DarkExtendedColors and RadioExtendedTypography. The disabled
 * button, icon-button and card colors are not separate tokens: each is the matching enabled token
 * copied with alpha 0.3. Because the locals are static, a newly provided value makes the whole
 * provided subtree recompose rather than only the places that read it.
 */
package com.telmezo.android.radio.ui.theme

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.CardColors
import androidx.compose.material3.IconButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.telmezo.android.radio.ui.tokens.ColorTokens

/**
 * Extended colors for the light theme.
 * Disabled button and card colors use the default colors at 30% alpha.
 */
val LightExtendedColors = ExtendedColors(
    iconColor = ColorTokens.brandPrimaryLight,
    playerBackgroundDefault = ColorTokens.textDefaultLight,
    infoTextPrimary = ColorTokens.textSecondaryLight,
    infoTextSecondary = ColorTokens.textDefaultDark,
    infoTextTertiary = ColorTokens.textSecondaryDark,
    linkOnTextBackground = ColorTokens.textLinkLight,
    changeStation = ColorTokens.coreNeutral500,
    topBarItemActiveDefault = ColorTokens.textDangerLight,
    InputBackgroundInactive = ColorTokens.inputBackgroundInactiveLight,
    InputBackgroundActive = ColorTokens.inputBackgroundActiveLight,
    InputBackgroundDisabled = ColorTokens.inputBackgroundDisabledLight,
    InputBackgroundError = ColorTokens.inputBackgroundErrorLight,
    InputBackgroundFilled = ColorTokens.inputBackgroundFilledLight,
    InputBorderInactive = ColorTokens.inputBorderInactiveLight,
    InputBorderActive = ColorTokens.inputBorderActiveLight,
    InputBorderFilled = ColorTokens.inputBorderFilledLight,
    InputBorderDisabled = ColorTokens.inputBorderDisabledLight,
    InputBorderError = ColorTokens.inputBorderErrorLight,
    InputForegroundInactive = ColorTokens.inputForegroundInactiveLight,
    InputForegroundActive = ColorTokens.inputForegroundActiveLight,
    InputForegroundFilled = ColorTokens.inputForegroundFilledLight,
    InputForegroundDisabled = ColorTokens.inputForegroundDisabledLight,
    InputForegroundError = ColorTokens.inputForegroundErrorLight,
    ProgressBarProgressDefault = ColorTokens.progressBarProgressDefaultLight,
    ProgressBarTotalDefault = ColorTokens.progressBarTotalDefaultLight,
    ButtonPrimaryForegroundDefault = ColorTokens.buttonPrimaryForegroundDefaultLight,
    ButtonPrimaryForegroundLoading = Color.Transparent,
    ButtonPrimaryColors = ButtonColors(
        containerColor = ColorTokens.buttonPrimaryBackgroundDefaultLight,
        contentColor = ColorTokens.buttonPrimaryForegroundDefaultLight,
        disabledContainerColor = ColorTokens.buttonPrimaryBackgroundDefaultLight.copy(alpha = 0.3f),
        disabledContentColor = ColorTokens.buttonPrimaryForegroundDefaultLight.copy(alpha = 0.3f)
    ),
    ButtonSecondaryColors = ButtonColors(
        containerColor = ColorTokens.buttonSecondaryBackgroundDefaultLight,
        contentColor = ColorTokens.buttonSecondaryForegroundDefaultLight,
        disabledContainerColor = ColorTokens.buttonSecondaryBackgroundDefaultLight.copy(alpha = 0.3f),
        disabledContentColor = ColorTokens.buttonSecondaryForegroundDefaultLight.copy(alpha = 0.3f)
    ),
    ButtonTertiaryColors = ButtonColors(
        containerColor = ColorTokens.buttonTertiaryBackgroundDefaultLight,
        contentColor = ColorTokens.buttonTertiaryForegroundDefaultLight,
        disabledContainerColor = ColorTokens.buttonTertiaryBackgroundDefaultLight.copy(alpha = 0.3f),
        disabledContentColor = ColorTokens.buttonTertiaryForegroundDefaultLight.copy(alpha = 0.3f)
    ),
    ButtonDangerColors = ButtonColors(
        containerColor = ColorTokens.buttonDangerBackgroundDefaultLight,
        contentColor = ColorTokens.buttonDangerForegroundDefaultLight,
        disabledContainerColor = ColorTokens.buttonDangerBackgroundDefaultLight.copy(alpha = 0.3f),
        disabledContentColor = ColorTokens.buttonDangerForegroundDefaultLight.copy(alpha = 0.3f)
    ),
    ButtonPrimaryBorderColorDefault = ColorTokens.buttonPrimaryBorderDefaultLight,
    ButtonSecondaryBorderColorDefault = ColorTokens.buttonSecondaryBorderDefaultLight,
    ButtonTertiaryBorderColorDefault = ColorTokens.buttonTertiaryBorderDefaultLight,
    ButtonDangerBorderColorDefault = ColorTokens.buttonDangerBorderDefaultLight,
    ButtonIconPrimaryColors = IconButtonColors(
        containerColor = ColorTokens.buttonPrimaryBackgroundDefaultLight,
        contentColor = ColorTokens.buttonPrimaryForegroundDefaultLight,
        disabledContainerColor = ColorTokens.buttonPrimaryBackgroundDefaultLight.copy(alpha = 0.3f),
        disabledContentColor = ColorTokens.buttonPrimaryForegroundDefaultLight.copy(alpha = 0.3f)
    ),
    ButtonIconSecondaryColors = IconButtonColors(
        containerColor = ColorTokens.buttonSecondaryBackgroundDefaultLight,
        contentColor = ColorTokens.buttonSecondaryForegroundDefaultLight,
        disabledContainerColor = ColorTokens.buttonSecondaryBackgroundDefaultLight.copy(alpha = 0.3f),
        disabledContentColor = ColorTokens.buttonSecondaryForegroundDefaultLight.copy(alpha = 0.3f)
    ),
    ButtonIconTertiaryColors = IconButtonColors(
        containerColor = ColorTokens.buttonTertiaryBackgroundDefaultLight,
        contentColor = ColorTokens.buttonTertiaryForegroundDefaultLight,
        disabledContainerColor = ColorTokens.buttonTertiaryBackgroundDefaultLight.copy(alpha = 0.3f),
        disabledContentColor = ColorTokens.buttonTertiaryForegroundDefaultLight.copy(alpha = 0.3f)
    ),
    ButtonIconDangerColors = IconButtonColors(
        containerColor = ColorTokens.buttonDangerBackgroundDefaultLight,
        contentColor = ColorTokens.buttonDangerForegroundDefaultLight,
        disabledContainerColor = ColorTokens.buttonDangerBackgroundDefaultLight.copy(alpha = 0.3f),
        disabledContentColor = ColorTokens.buttonDangerForegroundDefaultLight.copy(alpha = 0.3f)
    ),
    ButtonIconPrimaryBorderColorDefault = ColorTokens.buttonPrimaryBorderDefaultLight,
    ButtonIconSecondaryBorderColorDefault = ColorTokens.buttonSecondaryBorderDefaultLight,
    ButtonIconTertiaryBorderColorDefault = ColorTokens.buttonTertiaryBorderDefaultLight,
    ButtonIconDangerBorderColorDefault = ColorTokens.buttonDangerBorderDefaultLight,

    Badge_Brand_Foreground = ColorTokens.badgeBrandForegroundLight,
    Badge_Success_Foreground = ColorTokens.badgeSuccessForegroundLight,
    Badge_Info_Foreground = ColorTokens.badgeInfoForegroundLight,
    Badge_Alert_Foreground = ColorTokens.badgeAlertForegroundLight,
    Badge_Danger_Foreground = ColorTokens.badgeDangerForegroundLight,
    Badge_Neutral_Foreground = ColorTokens.badgeNeutralForegroundLight,

    Badge_Brand_Background = ColorTokens.badgeBrandBackgroundLight,
    Badge_Success_Background = ColorTokens.badgeSuccessBackgroundLight,
    Badge_Info_Background = ColorTokens.badgeInfoBackgroundLight,
    Badge_Alert_Background = ColorTokens.badgeAlertBackgroundLight,
    Badge_Danger_Background = ColorTokens.badgeDangerBackgroundLight,
    Badge_Neutral_Background = ColorTokens.badgeNeutralBackgroundLight,

    CardBackgroundDefault = ColorTokens.cardBackgroundDefaultLight,
    CardBadgeDefaultBackground = ColorTokens.badgeInfoBackgroundLight,
    CardBadgeLiveBackground = ColorTokens.badgeAlertBackgroundLight,
    CardBadgeOfflineBackground = ColorTokens.badgeDangerBackgroundLight,
    CardColors = CardColors(
        containerColor = ColorTokens.cardBackgroundDefaultLight,
        contentColor = ColorTokens.coreNeutral950,
        disabledContainerColor = ColorTokens.cardBackgroundDefaultLight.copy(alpha = 0.3f),
        disabledContentColor = ColorTokens.coreNeutral950.copy(alpha = 0.3f)
    ),

    callToActionFloatingButtonBackground = ColorTokens.coreYellow500,
    callToActionFloatingButtonForeground = ColorTokens.coreNeutral950,
    playerBackgroundSecondary = ColorTokens.containerDefaultLight,
    ProgressBarTotalLoading = ColorTokens.coreNeutral100,
    textPrimary = ColorTokens.textDefaultLight,
    switchIconTint = ColorTokens.buttonPrimaryForegroundDefaultLight,
    switchCheckedThumb = ColorTokens.buttonPrimaryBackgroundDefaultLight,
    progressIndicatorOnPrimaryColor = ColorTokens.buttonPrimaryForegroundDefaultLight,
    progressIndicatorOnPrimaryTrackColor = Color.Transparent,
)

/**
 * Dark palette that matches the light one slot for slot, choosing the Dark token variant wherever
 * the light palette chose the Light one. The swap is per slot, not per name suffix:
 * infoTextSecondary and infoTextTertiary use Light tokens here, just as the light palette uses
 * Dark tokens for them. changeStation and both callToActionFloatingButton colors are the same in
 * both palettes. Color.copy(alpha = 0.3f) sets alpha to 0.3 instead of scaling it, so a token at
 * alpha 1.0 and a token at alpha 0.5 both end up at 0.3 when disabled. This palette is also what
 * LocalExtendedColors returns when nothing is provided.
 */
val DarkExtendedColors = ExtendedColors(
    iconColor = ColorTokens.brandPrimaryDark,
    playerBackgroundDefault = ColorTokens.textDefaultDark,
    infoTextPrimary = ColorTokens.textSecondaryDark,
    infoTextSecondary = ColorTokens.textDefaultLight,
    infoTextTertiary = ColorTokens.textSecondaryLight,
    linkOnTextBackground = ColorTokens.textLinkDark,
    changeStation = ColorTokens.coreNeutral500,
    topBarItemActiveDefault = ColorTokens.textDangerDark,
    InputBackgroundInactive = ColorTokens.inputBackgroundInactiveDark,
    InputBackgroundActive = ColorTokens.inputBackgroundActiveDark,
    InputBackgroundDisabled = ColorTokens.inputBackgroundDisabledDark,
    InputBackgroundError = ColorTokens.inputBackgroundErrorDark,
    InputBackgroundFilled = ColorTokens.inputBackgroundFilledDark,
    InputBorderInactive = ColorTokens.inputBorderInactiveDark,
    InputBorderActive = ColorTokens.inputBorderActiveDark,
    InputBorderFilled = ColorTokens.inputBorderFilledDark,
    InputBorderDisabled = ColorTokens.inputBorderDisabledDark,
    InputBorderError = ColorTokens.inputBorderErrorDark,
    InputForegroundInactive = ColorTokens.inputForegroundInactiveDark,
    InputForegroundActive = ColorTokens.inputForegroundActiveDark,
    InputForegroundFilled = ColorTokens.inputForegroundFilledDark,
    InputForegroundDisabled = ColorTokens.inputForegroundDisabledDark,
    InputForegroundError = ColorTokens.inputForegroundErrorDark,
    ProgressBarProgressDefault = ColorTokens.progressBarProgressDefaultDark,
    ProgressBarTotalDefault = ColorTokens.progressBarTotalDefaultDark,
    ButtonPrimaryForegroundDefault = ColorTokens.buttonPrimaryForegroundDefaultDark,
    ButtonPrimaryForegroundLoading = Color.Transparent,
    ButtonPrimaryColors = ButtonColors(
        containerColor = ColorTokens.buttonPrimaryBackgroundDefaultDark,
        contentColor = ColorTokens.buttonPrimaryForegroundDefaultDark,
        disabledContainerColor = ColorTokens.buttonPrimaryBackgroundDefaultDark.copy(alpha = 0.3f),
        disabledContentColor = ColorTokens.buttonPrimaryForegroundDefaultDark.copy(alpha = 0.3f)
    ),
    ButtonSecondaryColors = ButtonColors(
        containerColor = ColorTokens.buttonSecondaryBackgroundDefaultDark,
        contentColor = ColorTokens.buttonSecondaryForegroundDefaultDark,
        disabledContainerColor = ColorTokens.buttonSecondaryBackgroundDefaultDark.copy(alpha = 0.3f),
        disabledContentColor = ColorTokens.buttonSecondaryForegroundDefaultDark.copy(alpha = 0.3f)
    ),
    ButtonTertiaryColors = ButtonColors(
        containerColor = ColorTokens.buttonTertiaryBackgroundDefaultDark,
        contentColor = ColorTokens.buttonTertiaryForegroundDefaultDark,
        disabledContainerColor = ColorTokens.buttonTertiaryBackgroundDefaultDark.copy(alpha = 0.3f),
        disabledContentColor = ColorTokens.buttonTertiaryForegroundDefaultDark.copy(alpha = 0.3f)
    ),
    ButtonDangerColors = ButtonColors(
        containerColor = ColorTokens.buttonDangerBackgroundDefaultDark,
        contentColor = ColorTokens.buttonDangerForegroundDefaultDark,
        disabledContainerColor = ColorTokens.buttonDangerBackgroundDefaultDark.copy(alpha = 0.3f),
        disabledContentColor = ColorTokens.buttonDangerForegroundDefaultDark.copy(alpha = 0.3f)
    ),
    ButtonPrimaryBorderColorDefault = ColorTokens.buttonPrimaryBorderDefaultDark,
    ButtonSecondaryBorderColorDefault = ColorTokens.buttonSecondaryBorderDefaultDark,
    ButtonTertiaryBorderColorDefault = ColorTokens.buttonTertiaryBorderDefaultDark,
    ButtonDangerBorderColorDefault = ColorTokens.buttonDangerBorderDefaultDark,
    ButtonIconPrimaryColors = IconButtonColors(
        containerColor = ColorTokens.buttonPrimaryBackgroundDefaultDark,
        contentColor = ColorTokens.buttonPrimaryForegroundDefaultDark,
        disabledContainerColor = ColorTokens.buttonPrimaryBackgroundDefaultDark.copy(alpha = 0.3f),
        disabledContentColor = ColorTokens.buttonPrimaryForegroundDefaultDark.copy(alpha = 0.3f)
    ),
    ButtonIconSecondaryColors = IconButtonColors(
        containerColor = ColorTokens.buttonSecondaryBackgroundDefaultDark,
        contentColor = ColorTokens.buttonSecondaryForegroundDefaultDark,
        disabledContainerColor = ColorTokens.buttonSecondaryBackgroundDefaultDark.copy(alpha = 0.3f),
        disabledContentColor = ColorTokens.buttonSecondaryForegroundDefaultDark.copy(alpha = 0.3f)
    ),
    ButtonIconTertiaryColors = IconButtonColors(
        containerColor = ColorTokens.buttonTertiaryBackgroundDefaultDark,
        contentColor = ColorTokens.buttonTertiaryForegroundDefaultDark,
        disabledContainerColor = ColorTokens.buttonTertiaryBackgroundDefaultDark.copy(alpha = 0.3f),
        disabledContentColor = ColorTokens.buttonTertiaryForegroundDefaultDark.copy(alpha = 0.3f)
    ),
    ButtonIconDangerColors = IconButtonColors(
        containerColor = ColorTokens.buttonDangerBackgroundDefaultDark,
        contentColor = ColorTokens.buttonDangerForegroundDefaultDark,
        disabledContainerColor = ColorTokens.buttonDangerBackgroundDefaultDark.copy(alpha = 0.3f),
        disabledContentColor = ColorTokens.buttonDangerForegroundDefaultDark.copy(alpha = 0.3f)
    ),
    ButtonIconPrimaryBorderColorDefault = ColorTokens.buttonPrimaryBorderDefaultDark,
    ButtonIconSecondaryBorderColorDefault = ColorTokens.buttonSecondaryBorderDefaultDark,
    ButtonIconTertiaryBorderColorDefault = ColorTokens.buttonTertiaryBorderDefaultDark,
    ButtonIconDangerBorderColorDefault = ColorTokens.buttonDangerBorderDefaultDark,

    Badge_Brand_Foreground = ColorTokens.badgeBrandForegroundDark,
    Badge_Success_Foreground = ColorTokens.badgeSuccessForegroundDark,
    Badge_Info_Foreground = ColorTokens.badgeInfoForegroundDark,
    Badge_Alert_Foreground = ColorTokens.badgeAlertForegroundDark,
    Badge_Danger_Foreground = ColorTokens.badgeDangerForegroundDark,
    Badge_Neutral_Foreground = ColorTokens.badgeNeutralForegroundDark,

    Badge_Brand_Background = ColorTokens.badgeBrandBackgroundDark,
    Badge_Success_Background = ColorTokens.badgeSuccessBackgroundDark,
    Badge_Info_Background = ColorTokens.badgeInfoBackgroundDark,
    Badge_Alert_Background = ColorTokens.badgeAlertBackgroundDark,
    Badge_Danger_Background = ColorTokens.badgeDangerBackgroundDark,
    Badge_Neutral_Background = ColorTokens.badgeNeutralBackgroundDark,

    CardBackgroundDefault = ColorTokens.cardBackgroundDefaultDark,
    CardBadgeDefaultBackground = ColorTokens.badgeInfoBackgroundDark,
    CardBadgeLiveBackground = ColorTokens.badgeAlertBackgroundDark,
    CardBadgeOfflineBackground = ColorTokens.badgeDangerBackgroundDark,
    CardColors = CardColors(
        containerColor = ColorTokens.cardBackgroundDefaultDark,
        contentColor = ColorTokens.coreNeutral50,
        disabledContainerColor = ColorTokens.cardBackgroundDefaultDark.copy(alpha = 0.3f),
        disabledContentColor = ColorTokens.coreNeutral50.copy(alpha = 0.3f)
    ),

    callToActionFloatingButtonBackground = ColorTokens.coreYellow500,
    callToActionFloatingButtonForeground = ColorTokens.coreNeutral950,
    playerBackgroundSecondary = ColorTokens.containerDefaultDark,
    ProgressBarTotalLoading = ColorTokens.coreNeutral800,
    textPrimary = ColorTokens.textDefaultDark,
    switchIconTint = ColorTokens.buttonPrimaryForegroundDefaultDark,
    switchCheckedThumb = ColorTokens.buttonPrimaryBackgroundDefaultDark,
    progressIndicatorOnPrimaryColor = ColorTokens.buttonPrimaryForegroundDefaultDark,
    progressIndicatorOnPrimaryTrackColor = Color.Transparent,
)

/**
 * A composition local for [ExtendedColors], defaulting to the dark colors.
 */
val LocalExtendedColors = staticCompositionLocalOf { DarkExtendedColors }

/**
 * Extended typography built on top of the base typography.
 */
val RadioExtendedTypography = ExtendedTypography(
    DisplayLarge = typography.headlineLarge.copy(
        fontSize = 34.sp,
        fontWeight = FontWeight.Bold
    ),
    HeadlineMedium = typography.titleMedium.copy(
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold
    ),
    TitleMedium = typography.titleSmall.copy(
        fontSize = 17.sp,
        fontWeight = FontWeight.SemiBold
    ),
    Body = typography.bodyMedium,
    BodySmall = typography.bodySmall,
    BodyLarge = typography.bodyLarge,
    BodyLargeEmphasized = typography.bodyMedium,
    LabelSmall = typography.bodySmall,
    Figure = typography.bodySmall,
)

/**
 * A composition local for [ExtendedTypography].
 */
val LocalExtendedTypography = staticCompositionLocalOf { RadioExtendedTypography }

/**
 * The extended colors and typography provided to the current composition.
 */
object ExtendedTheme {
    /**
     * Palette for the current position in the composition. It is whichever ExtendedColors value
     * the nearest provider of LocalExtendedColors supplies, or DarkExtendedColors if there is
     * none. Read it on every composition instead of caching it in a remember or a field, so a
     * provider switch between light and dark takes effect.
     */
    val colors: ExtendedColors
        @Composable @ReadOnlyComposable get() = LocalExtendedColors.current

    /**
     * Type set for the current position in the composition, taken from LocalExtendedTypography and
     * falling back to RadioExtendedTypography. In that default, only DisplayLarge (34sp bold),
     * HeadlineMedium (20sp bold) and TitleMedium (17sp semibold) change the base style they start
     * from. The other slots are base styles as they are, and Body and BodyLargeEmphasized are both
     * the base bodyMedium.
     */
    val typography: ExtendedTypography
        /**
         * Same read-only composable getter as for colors. It resolves the typography local at the
         * call site, so a subtree given a different ExtendedTypography sees that value here.
         */
        @Composable @ReadOnlyComposable get() = LocalExtendedTypography.current
}
