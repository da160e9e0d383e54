/*
 * Picks PlayButton's container and, for PRIMARY only, its spinner color.
 */
package com.telmezo.android.radio.ui.designSystem.components

enum class PlayButtonStyle {
    PRIMARY,
    SECONDARY,
    TERTIARY;
}
