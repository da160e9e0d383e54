package com.telmezo.android.radio.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import com.telmezo.android.radio.ui.tokens.ColorTokens

// The md_theme_* colors, read from the tokens
private val LightColors = lightColorScheme(
    primary = Color(4281812815L),
    secondary = ColorTokens.brandPrimaryLight,
    background = ColorTokens.coreNeutral50,
    onBackground = ColorTokens.coreNeutral950,
    surface = ColorTokens.coreNeutral0,
    surfaceVariant = ColorTokens.coreNeutral100,
)

private val DarkColors = darkColorScheme(
    primary = Color(4281812815L),
    secondary = ColorTokens.brandPrimaryDark,
    background = ColorTokens.coreNeutral950,
    onBackground = ColorTokens.coreNeutral0,
    surface = ColorTokens.coreNeutral800,
    surfaceVariant = ColorTokens.coreNeutral900,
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
