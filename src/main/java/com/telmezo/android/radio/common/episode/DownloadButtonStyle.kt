/*
 * Names three styles for a download button: primary, secondary and tertiary.
 */
package com.telmezo.android.radio.common.episode

enum class DownloadButtonStyle {
    PRIMARY,
    SECONDARY,
    TERTIARY,
}
