package com.telmezo.android.radio.create.models

import android.content.Context
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplate
import com.telmezo.data.serializers.DateSerializer
import kotlinx.serialization.Serializable
import java.util.Date
import java.util.UUID

/**
 * Defaults run on each construction, so a new episode gets a fresh random id and current
 * timestamps.
 */
@Serializable
data class ComposableEpisode(
    val id: String = UUID.randomUUID().toString(),
    @Serializable(with = DateSerializer::class)
    val createdAt: Date = Date(),
    @Serializable(with = DateSerializer::class)
    private var updatedAt: Date = Date(),
    val baseTemplate: ComposableEpisodeTemplate,
    var sections: List<ComposableSection>,

    // The episode basic attributes.
    var name: String? = null,
    var episodeDescription: String? = null,
    var explicitContent: Boolean? = null,
    var showId: Int? = null,
    var showTitle: String? = null,

    // Holds the episode ID after a successful publish.
    var episodeId: Int? = null,

    // The publishing progress.
    var publishingState: PublishingState = ComposableEpisode.PublishingState.IDLE,
    @Serializable(with = DateSerializer::class)
    private var publishedAt: Date? = null,
) {
    // The episode duration in ms.
    val durationMs: Long
        get() {
            // No sections give 0; sections of 30000 and 45000 ms give 75000.
            return sections.sumOf { it.durationMs }
        }

    // The episode display name (the name, if set, or fallback to the template title).
    fun displayName(context: Context): String {
        // Only null falls back to the template title; an empty name is returned as is.
        return name ?: baseTemplate.title(context)
    }

    // Returns true if the episode has some content and not blank sections/parts, so it's ready
    // to be published.
    fun isPublishable(): Boolean {
        // This is false with no sections or when every section has no segments.
        return sections.isNotEmpty()
                && sections.any {
            it.segments.isNotEmpty()
        }
    }

    // If the episode publishing state is anything but idle.
    fun isPublishing(): Boolean {
        // Unlike PublishingState.isPublishing, this is also true for PUBLISHED and the error
        // states, since anything but IDLE counts.
        return publishingState != PublishingState.IDLE
    }

    // If the episode has already been published.
    fun isPublished(): Boolean {
        // This reads publishedAt only, so a PUBLISHED state with no publishedAt still gives false.
        return publishedAt != null
    }

    /**
     * Tells the current publishing state.
     */
    @Serializable
    enum class PublishingState {
        /* The episode publishing has not been started yet. */
        IDLE,

        /* The episode publishing is ready to start but it hasn't started yet. */
        PENDING,

        /* The episode is being exported on the local device. */
        EXPORTING,

        /* The episode output has been exported on local device but its processing is pending. */
        EXPORTED,

        /* The episode content is being uploaded to the backend. */
        UPLOADING,

        /* The episode content has been uploaded to backend but its processing is pending. */
        UPLOADED,

        /* The episode is being encoded. */
        ENCODING,

        /* The episode has been encoded. */
        ENCODED,

        /* The episode has been published. */
        PUBLISHED,

        /* The episode publishing failed while exporting on the device. */
        EXPORT_ERROR,

        /* The episode publishing failed while uploading to backend. */
        UPLOAD_ERROR,

        /* The episode encoding failed on backend. */
        ENCODE_ERROR;

        /**
         * The error states are here so a failed publish can be retried from any stage.
         */
        fun canStartPublish(): Boolean = when (this) {
                IDLE,
                PENDING,
                EXPORT_ERROR,
                UPLOAD_ERROR,
                ENCODE_ERROR -> true

                else -> false
            }

        /**
         * Abort is allowed only up to UPLOADING; from UPLOADED on, the work is past the device.
         */
        fun canAbortPublish(): Boolean = when (this) {
                PENDING,
                EXPORTING,
                EXPORTED,
                UPLOADING -> true

                else -> false
            }

        val isPublishing: Boolean
            get() = when (this) {
                PENDING,
                EXPORTING,
                EXPORTED,
                UPLOADING,
                UPLOADED,
                ENCODING,
                ENCODED -> true

                else -> false
            }

        val isSuccess: Boolean
            get() = when (this) {
                PUBLISHED -> true
                else -> false
            }

        val isFailure: Boolean
            get() = when (this) {
                EXPORT_ERROR,
                UPLOAD_ERROR,
                ENCODE_ERROR -> true

                else -> false
            }

    }
}
