/*
 * Immutable snapshot of the comment panel: the episode and the messages to show for it. The
 * ViewModel never mutates a state. It derives a new one with copy and replaces either the episode
 * or the messages. The companion offers an empty base state, which the ViewModel copies with its
 * own episode, and a private demo state built from sample data.
 */
package com.telmezo.android.radio.player.info.comments

import com.telmezo.data.models.Episode
import com.telmezo.data.models.EpisodeMessage

/**
 * Being a data class, two states with equal episode and messages compare equal, and copy changes
 * only the fields it is given.
 */
data class EpisodeInfoCommentsViewState(
    val episode: Episode,
    val messages: List<EpisodeMessage>,
)
{
    /* ------------------------------------------- *
     * Companion
     * ------------------------------------------- */

    companion object
    {
        /**
         * Empty state with no episode and no messages.
         */
        val empty = EpisodeInfoCommentsViewState(
            episode = Episode.empty,
            messages = listOf(),
        )

        /**
         * Demo state with a sample episode and sample comments.
         */
        private val demo: EpisodeInfoCommentsViewState = run {
                // The sample episode sets only its id and title; every other field keeps the
                // model's defaults.
                val sampleEpisode = Episode(1).apply {
                    title = "Batman's Dilemma"
                }

                // The three messages differ in their data: only the first has an author image URL,
                // and the second and third carry long texts, the third repeating one phrase many
                // times.
                val sampleMessages =
                    listOf(
                        EpisodeMessage(1).apply {
                            text = "Hey there, I'm a comment!"
                            authorFullname = "Tobias"
                            authorImageOriginalUrl = "https://cdn.example/t_square_limited_160/images/original/f8680c93bfdb71e7777058c3cab172ab.jpg"
                        },
                        EpisodeMessage(2).apply {
                            text = "I'm Batman! Although my real name is Bruce Wayne, I prefer to use this one. Even in private! If anyone finds Joker there is a really really nice cash reward from Wayne Enterprise for whoever gets him!"
                            authorFullname = "Batman"
                        },
                        EpisodeMessage(3).apply {
                            text = "Why so serious? Why so serious? Why so serious? Why so serious? Why so serious? Why so serious? Why so serious? Why so serious? Why so serious? Why so serious? Why so serious? Why so serious? Why so serious? Why so serious? Why so serious? Why so serious? Why so serious? Why so serious? Why so serious? Why so serious? Why so serious? Why so serious? Why so serious? Why so serious?"
                            authorFullname = "Joker"
                        }
                    )

                // The demo state pairs the sample episode with its sample messages in a single
                // snapshot.
                EpisodeInfoCommentsViewState(
                    episode = sampleEpisode,
                    messages = sampleMessages
                )
            }
    }
}
