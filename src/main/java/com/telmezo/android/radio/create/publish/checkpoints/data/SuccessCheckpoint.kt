/*
 * Produces the single passing checkpoint shown when publishing checks succeed. It has the same
 * shape as the failure checkpoints, so a list can hold it behind the same checkpoint interface.
 */
package com.telmezo.android.radio.create.publish.checkpoints.data

import android.content.Context
import com.telmezo.android.R
import com.telmezo.android.radio.create.models.ComposableEpisode
import java.util.UUID

data class SuccessCheckpoint(
    private val id: String = UUID.randomUUID().toString(),
    private val isSuccessful: Boolean,
    private val statusMessage: String,
) : CreateCheckpoint {
    override fun isSuccessful() = isSuccessful
    override fun getStatusMessage() = statusMessage

    override fun toString(): String {
        return "SuccessCheckpoint(id=$id, isSuccessful=$isSuccessful, statusMessage=$statusMessage)"
    }

    companion object {
        /**
         * Ignores the episode and always returns a one-element list holding a successful
         * checkpoint. Deciding whether success applies is left to the caller.
         */
        fun build(context: Context, episode: ComposableEpisode): List<SuccessCheckpoint> {
            val statusMessage = context.getString(R.string.publishing_check_success)

            return listOf(
                SuccessCheckpoint(
                    isSuccessful = true,
                    statusMessage = statusMessage
                )
            )
        }
    }
}
