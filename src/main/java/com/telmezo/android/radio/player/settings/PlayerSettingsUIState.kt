package com.telmezo.android.radio.player.settings

/**
 * speedValues holds seven labels from 0.5x to 2x in steps of 0.25. By default every switch and
 * slider is off or disabled, and the speed value is 0f.
 */
data class PlayerSettingsUIState(
    /**
     * List of available speed values.
     */
    val speedValues: List<String> = listOf(
        "0.5x",
        "0.75x",
        "1x",
        "1.25x",
        "1.5x",
        "1.75x",
        "2x",
    ),

    /**
     * The play next episode flag
     */
    val playNextEpisode: Boolean = false,

    /**
     * Whether the playNextEpisode switch is enabled.
     */
    val playNextEpisodeSwitchEnabled: Boolean = false,

    /**
     * The sleep timer enable/disable flag
     */
    val playbackSleepEnabled: Boolean = false,

    /**
     * The countdown for the sleep timer
     */
    val playbackSleepCountDown: String = "",

    /**
     * The playback speed slider enable/disable flag
     */
    val playbackSpeedSliderEnabled: Boolean = false,

    /**
     * The playback speed value
     */
    val playbackSpeedSliderValue: Float = 0f,
)
