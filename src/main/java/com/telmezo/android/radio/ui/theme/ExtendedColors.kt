/*
 * Bundles one theme's non-Material colors into a data class, so two instances with equal fields
 * are equal and copy() can derive a variant. The constructor names are the stored values. The
 * lower-camel properties below are computed getters that store nothing and return one constructor
 * field on every read. Badge and banner colors are picked by type through when expressions, and a
 * null badge type falls back to the brand colors. Several aliases read the same field, so one
 * constructor argument can recolor more than one name.
 */
package com.telmezo.android.radio.ui.theme

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.CardColors
import androidx.compose.material3.IconButtonColors
import androidx.compose.ui.graphics.Color

import com.telmezo.android.radio.ui.tokens.BadgeTokens
import com.telmezo.android.radio.ui.tokens.BannerTokens

/**
 * The theme's colors beyond the Material scheme. LightExtendedColors and DarkExtendedColors fill the
 * constructor; the views read the names below it.
 */
data class ExtendedColors(
    val iconColor: Color,
    val playerBackgroundDefault: Color,
    val infoTextPrimary: Color,
    val infoTextSecondary: Color,
    val infoTextTertiary: Color,
    val linkOnTextBackground: Color,
    val changeStation: Color,
    val topBarItemActiveDefault: Color,
    val InputBackgroundInactive: Color,
    val InputBackgroundActive: Color,
    val InputBackgroundDisabled: Color,
    val InputBackgroundError: Color,
    val InputBackgroundFilled: Color,
    val InputBorderInactive: Color,
    val InputBorderActive: Color,
    val InputBorderFilled: Color,
    val InputBorderDisabled: Color,
    val InputBorderError: Color,
    val InputForegroundInactive: Color,
    val InputForegroundActive: Color,
    val InputForegroundFilled: Color,
    val InputForegroundDisabled: Color,
    val InputForegroundError: Color,
    val ProgressBarProgressDefault: Color,
    val ProgressBarTotalDefault: Color,
    val ButtonPrimaryForegroundDefault: Color,
    val ButtonPrimaryForegroundLoading: Color,
    val ButtonPrimaryColors: ButtonColors,
    val ButtonSecondaryColors: ButtonColors,
    val ButtonTertiaryColors: ButtonColors,
    val ButtonDangerColors: ButtonColors,
    val ButtonPrimaryBorderColorDefault: Color,
    val ButtonSecondaryBorderColorDefault: Color,
    val ButtonTertiaryBorderColorDefault: Color,
    val ButtonDangerBorderColorDefault: Color,
    val ButtonIconPrimaryColors: IconButtonColors,
    val ButtonIconSecondaryColors: IconButtonColors,
    val ButtonIconTertiaryColors: IconButtonColors,
    val ButtonIconDangerColors: IconButtonColors,
    val ButtonIconPrimaryBorderColorDefault: Color,
    val ButtonIconSecondaryBorderColorDefault: Color,
    val ButtonIconTertiaryBorderColorDefault: Color,
    val ButtonIconDangerBorderColorDefault: Color,
    val Badge_Brand_Foreground: Color,
    val Badge_Success_Foreground: Color,
    val Badge_Info_Foreground: Color,
    val Badge_Alert_Foreground: Color,
    val Badge_Danger_Foreground: Color,
    val Badge_Neutral_Foreground: Color,
    val Badge_Brand_Background: Color,
    val Badge_Success_Background: Color,
    val Badge_Info_Background: Color,
    val Badge_Alert_Background: Color,
    val Badge_Danger_Background: Color,
    val Badge_Neutral_Background: Color,
    val CardBackgroundDefault: Color,
    val CardBadgeDefaultBackground: Color,
    val CardBadgeLiveBackground: Color,
    val CardBadgeOfflineBackground: Color,
    val CardColors: CardColors,
    val callToActionFloatingButtonBackground: Color,
    val callToActionFloatingButtonForeground: Color,
    val playerBackgroundSecondary: Color,
    val ProgressBarTotalLoading: Color,
    val textPrimary: Color,
    val switchIconTint: Color,
    val switchCheckedThumb: Color,
    val progressIndicatorOnPrimaryColor: Color,
    val progressIndicatorOnPrimaryTrackColor: Color,
) {
    // Each alias returns its source field on every read, so within one instance an alias can never
    // drift from that field.
    val brandPrimary get() = iconColor
    val textSecondary get() = infoTextPrimary
    val textInversePrimary get() = infoTextSecondary
    val textDanger get() = topBarItemActiveDefault
    val textHint get() = InputForegroundInactive
    // containerDefault and miniPlayerBackground read the same field, so they are always equal.
    val containerDefault get() = playerBackgroundSecondary
    val miniPlayerBackground get() = playerBackgroundSecondary
    // A property named CardColors and one named cardColors would both get a JVM getter called
    // getCardColors, which is a platform declaration clash. The JvmName renames this alias's
    // getter to cardColorsOf.
    @get:JvmName("cardColorsOf") val cardColors get() = CardColors
    val progressIndicatorPrimaryColor get() = ProgressBarProgressDefault
    val progressIndicatorPrimaryTrackColor get() = ProgressBarTotalDefault

    // Each Button*Colors field and its lower-camel alias hit the same clash as cardColors, because
    // they would share one JVM getter name. The icon-button aliases below start with a different
    // word than their ButtonIcon*Colors sources, so they need no JvmName.
    @get:JvmName("buttonPrimaryColorsOf") val buttonPrimaryColors get() = ButtonPrimaryColors
    @get:JvmName("buttonSecondaryColorsOf") val buttonSecondaryColors get() = ButtonSecondaryColors
    @get:JvmName("buttonTertiaryColorsOf") val buttonTertiaryColors get() = ButtonTertiaryColors
    @get:JvmName("buttonDangerColorsOf") val buttonDangerColors get() = ButtonDangerColors
    val buttonPrimaryBorderColor get() = ButtonPrimaryBorderColorDefault
    val buttonSecondaryBorderColor get() = ButtonSecondaryBorderColorDefault
    val buttonTertiaryBorderColor get() = ButtonTertiaryBorderColorDefault
    val buttonDangerBorderColor get() = ButtonDangerBorderColorDefault
    val iconButtonPrimaryColors get() = ButtonIconPrimaryColors
    val iconButtonSecondaryColors get() = ButtonIconSecondaryColors
    val iconButtonTertiaryColors get() = ButtonIconTertiaryColors
    val iconButtonDangerColors get() = ButtonIconDangerColors
    val iconButtonPrimaryBorderColor get() = ButtonIconPrimaryBorderColorDefault
    val iconButtonSecondaryBorderColor get() = ButtonIconSecondaryBorderColorDefault
    val iconButtonTertiaryBorderColor get() = ButtonIconTertiaryBorderColorDefault
    val iconButtonDangerBorderColor get() = ButtonIconDangerBorderColorDefault

    // The text field aliases map one to one onto the Input* fields. textHint above also reads
    // InputForegroundInactive, so a hint always matches inactive input text.
    val textFieldBackgroundInactiveColor get() = InputBackgroundInactive
    val textFieldBackgroundActiveColor get() = InputBackgroundActive
    val textFieldBackgroundDisabledColor get() = InputBackgroundDisabled
    val textFieldBackgroundErrorColor get() = InputBackgroundError
    val textFieldBackgroundFilledColor get() = InputBackgroundFilled
    val textFieldBorderInactiveColor get() = InputBorderInactive
    val textFieldBorderActiveColor get() = InputBorderActive
    val textFieldBorderFilledColor get() = InputBorderFilled
    val textFieldBorderDisabledColor get() = InputBorderDisabled
    val textFieldBorderErrorColor get() = InputBorderError
    val textFieldForegroundInactiveColor get() = InputForegroundInactive
    val textFieldForegroundActiveColor get() = InputForegroundActive
    val textFieldForegroundFilledColor get() = InputForegroundFilled
    val textFieldForegroundDisabledColor get() = InputForegroundDisabled
    val textFieldForegroundErrorColor get() = InputForegroundError

    // Only three badge colors have aliases; every badge type, null included, is reachable through
    // the functions below.
    val badgeSuccessForeground get() = Badge_Success_Foreground
    val badgeSuccessBackground get() = Badge_Success_Background
    val badgeDangerBackground get() = Badge_Danger_Background

    // The when has no else, so it compiles only while it covers every BadgeType value plus null,
    // and a new BadgeType breaks the build until it is mapped. For example, null and Brand both
    // give Badge_Brand_Foreground.
    fun getBadgeForegroundColor(type: BadgeTokens.BadgeType?): Color = when (type) {
        BadgeTokens.BadgeType.Success -> Badge_Success_Foreground
        BadgeTokens.BadgeType.Info -> Badge_Info_Foreground
        BadgeTokens.BadgeType.Alert -> Badge_Alert_Foreground
        BadgeTokens.BadgeType.Danger -> Badge_Danger_Foreground
        BadgeTokens.BadgeType.Neutral -> Badge_Neutral_Foreground
        BadgeTokens.BadgeType.Brand, null -> Badge_Brand_Foreground
    }

    // Returns exactly what getBadgeForegroundColor returns for the same type, null included.
    fun badgeForegroundColor(type: BadgeTokens.BadgeType?): Color = getBadgeForegroundColor(type)

    // Mirrors the foreground lookup case for case, so one type yields a matching pair, such as
    // Badge_Info_Foreground on Badge_Info_Background. Null again falls to brand.
    fun getBadgeBackgroundColor(type: BadgeTokens.BadgeType?): Color = when (type) {
        BadgeTokens.BadgeType.Success -> Badge_Success_Background
        BadgeTokens.BadgeType.Info -> Badge_Info_Background
        BadgeTokens.BadgeType.Alert -> Badge_Alert_Background
        BadgeTokens.BadgeType.Danger -> Badge_Danger_Background
        BadgeTokens.BadgeType.Neutral -> Badge_Neutral_Background
        BadgeTokens.BadgeType.Brand, null -> Badge_Brand_Background
    }

    // Takes a non-null type. Default uses the card background, while Info, Alert and Danger reuse
    // the badge backgrounds, so recoloring a badge background also recolors the matching banner.
    // The exhaustive when ties this mapping to BannerType's values.
    fun bannerBackgroundColor(type: BannerTokens.BannerType): Color = when (type) {
        BannerTokens.BannerType.Default -> CardBackgroundDefault
        BannerTokens.BannerType.Info -> Badge_Info_Background
        BannerTokens.BannerType.Alert -> Badge_Alert_Background
        BannerTokens.BannerType.Danger -> Badge_Danger_Background
    }
}
