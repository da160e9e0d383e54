package com.telmezo.android.radio.ui.tokens

/**
 * Design tokens for banners.
 */
object BannerTokens {
    /**
     * Unlike badge types, there are no Brand, Success or Neutral variants.
     */
    enum class BannerType {
        Default,
        Info,
        Alert,
        Danger,
    }
}
