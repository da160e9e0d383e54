package com.telmezo.android.radio.formatters

import android.content.Context
import com.telmezo.android.R
import com.telmezo.data.models.Episode

/**
 * Integer division truncates: 119999 ms left shows 1 minute. Zero or negative remaining time is
 * clamped to 1.
 */
object PlaybackFormatter {
    /**
     * Get a formatted string with played time left
     */
    fun playedTimeLeft(context: Context, episode: Episode): String {
        // Compute time left (by converting milliseconds in minutes)
        val timeLeft: Long = (episode.duration - (episode.progress ?: 0L)) / 60000

        // Build formatted string
        return context.getString(R.string.episode_playback_time_left, Math.max(1, timeLeft).toString())
    }
}
