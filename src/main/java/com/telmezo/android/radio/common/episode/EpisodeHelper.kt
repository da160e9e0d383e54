/*
 * Builds the date line shown for an episode in the player. Live episodes get a single "started at"
 * string. Other episodes get a "published" string, optionally followed by a "played" string. Each
 * piece uses the full or the short string resource, depending on whether
 * FormatUtil.isHumanPreciseDate accepts that date.
 */
package com.telmezo.android.radio.common.episode

import android.content.Context
import com.telmezo.android.R
import com.telmezo.data.models.Episode
import com.telmezo.data.util.FormatUtil

object EpisodeHelper {
    /**
     * Format and return the episode "published" text (which includes the played date, if any).
     * The format may vary based on the type of dates available for the episode.
     */
    fun getPublishedAtDateText(context: Context, episode: Episode): String {
        val isPreciseDate = FormatUtil.isHumanPreciseDate(episode.publishedAtDate)
        // Live episodes return early, so a played date is never appended for them. The precise
        // variant fills two placeholders (long date, then time), while the short one fills only
        // the time.
        if (episode.isLive) {
            return if (isPreciseDate) {
                String.format(
                    context.getString(R.string.player_episode_info_started_at_format),
                    FormatUtil.formatHumanLongDate(context, episode.publishedAtDate),
                    FormatUtil.formatHumanTime(context, episode.publishedAtDate))
            } else {
                String.format(
                    context.getString(R.string.player_episode_info_started_at_short_format),
                    FormatUtil.formatHumanTime(context, episode.publishedAtDate))
            }
        }

        val dates = StringBuilder()
        val format: String = if (isPreciseDate) context.getString(
            R.string.player_episode_info_published_at_format) else context
            .getString(
                R.string.player_episode_info_published_at_short_format)
        dates.append(String.format(format,
            FormatUtil.formatHumanLongDate(context, episode.publishedAtDate)))
        // The played part is added only when playedAtDate exists, joined with ". ", giving
        // "<published text>. <played text>". Both branches pass formatHumanLongDate; only the
        // resource differs.
        if (episode.playedAtDate != null) {
            val isPlayedAtPreciseDate: Boolean = FormatUtil.isHumanPreciseDate(
                episode.playedAtDate)
            dates.append(". ")
            val playedAtFormat: String = if (isPlayedAtPreciseDate) context.getString(
                R.string.player_episode_info_played_at_format) else context.getString(
                R.string.player_episode_info_played_at_short_format)
            dates.append(String.format(playedAtFormat,
                FormatUtil.formatHumanLongDate(context, episode.playedAtDate)))
        }

        return dates.toString()
    }
}
