package com.telmezo.android.radio.ui.theme

import androidx.compose.material3.Typography

/**
 * The Material typography of the app's theme; RadioExtendedTypography builds on it.
 */
val typography = Typography()
