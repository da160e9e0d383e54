/*
 * Turns each empty section of an episode into a failed publishing checkpoint whose message names
 * that section. The companion builder walks the sections in order, and the getters expose the
 * stored flag and message through the checkpoint interface.
 */
package com.telmezo.android.radio.create.publish.checkpoints.data

import android.content.Context
import com.telmezo.android.R
import com.telmezo.android.radio.create.models.ComposableEpisode
import java.util.UUID

/**
 * The default id is a fresh random UUID for each instance, so two checkpoints with the same flag
 * and message still differ under the data-class equality.
 */
data class SectionAudioCheckpoint(
    private val id: String = UUID.randomUUID().toString(),
    private val isSuccessful: Boolean,
    private val statusMessage: String,
) : CreateCheckpoint {
    override fun isSuccessful() = isSuccessful
    override fun getStatusMessage() = statusMessage

    override fun toString(): String {
        return "SectionAudioCheckpoint(id=$id, isSuccessful=$isSuccessful, statusMessage=$statusMessage)"
    }

    companion object {
        /**
         * Returns one failed checkpoint per empty section, in section order. An episode with no
         * empty sections, or no sections at all, yields an empty list, so no audio problems were
         * found.
         */
        fun build(context: Context, episode: ComposableEpisode): MutableList<SectionAudioCheckpoint> {
            val result: MutableList<SectionAudioCheckpoint> = mutableListOf()

            for (section in episode.sections) {
                if (section.isEmpty()) {
                    // The section name fills the localized template's placeholder, so each message
                    // points to the section that needs audio.
                    val statusMessage = context.getString(R.string.publishing_check_empty_section, section.name)

                    result.add(SectionAudioCheckpoint(
                        isSuccessful = false,
                        statusMessage = statusMessage
                    ))
                }
            }

            return result
        }
    }
}
