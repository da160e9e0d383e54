package com.telmezo.android.radio.create.audiobuilder.jobs

import com.telmezo.android.radio.create.models.ComposableEpisode
import com.telmezo.data.api.ApiToken
import com.telmezo.data.models.User

/**
 * The update event emitted by a [ComposableEpisodePublishJob].
 */
data class ComposableEpisodePublishJobUpdateEvent(
    val episode: ComposableEpisode,
    val user: User,
    val apiToken: ApiToken,
)
