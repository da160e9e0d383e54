/*
 * Builds the app's Compose theme by picking light or dark Material color schemes together with the
 * matching extended colors. It provides the extended colors and typography as composition locals
 * and wraps the content in MaterialTheme with the shared typography. By default the night mode
 * follows the system, and a caller can force it by passing darkTheme.
 */
package com.telmezo.android.radio.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color

/**
 * Only six roles are set here; every other role keeps lightColorScheme's default. Color(ULong)
 * takes already-packed bits, so each ColorKt getter must return Compose's packed form, not raw
 * ARGB.
 */
private val LightColors = lightColorScheme(
    primary = Color(ColorKt.getMd_theme_light_primary().toULong()),
    secondary = Color(ColorKt.getMd_theme_light_accent().toULong()),
    background = Color(ColorKt.getMd_theme_light_background().toULong()),
    onBackground = Color(ColorKt.getMd_theme_light_on_background().toULong()),
    surface = Color(ColorKt.getMd_theme_light_surface().toULong()),
    surfaceVariant = Color(ColorKt.getMd_theme_light_surface_variant().toULong()),
)

/**
 * Sets the same six roles as LightColors, so both schemes fall back to defaults for the same
 * roles.
 */
private val DarkColors = darkColorScheme(
    primary = Color(ColorKt.getMd_theme_dark_primary().toULong()),
    secondary = Color(ColorKt.getMd_theme_dark_accent().toULong()),
    background = Color(ColorKt.getMd_theme_dark_background().toULong()),
    onBackground = Color(ColorKt.getMd_theme_dark_on_background().toULong()),
    surface = Color(ColorKt.getMd_theme_dark_surface().toULong()),
    surfaceVariant = Color(ColorKt.getMd_theme_dark_surface_variant().toULong()),
)

/**
 * The app's theme: Material colors and typography plus the extended colors and typography, light
 * or dark as the night mode says.
 */
@Composable
fun RadioTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // One darkTheme flag picks both the extended and the Material colors, so they never mix
    // themes, and typography is the same in both. The providers sit outside MaterialTheme, so the
    // content sees every local.
    CompositionLocalProvider(
        LocalExtendedColors provides if (darkTheme) DarkExtendedColors else LightExtendedColors,
        LocalExtendedTypography provides RadioExtendedTypography,
    ) {
        MaterialTheme(
            colorScheme = if (darkTheme) DarkColors else LightColors,
            typography = typography,
            content = content
        )
    }
}
