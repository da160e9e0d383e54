/*
 * Holds an Unsplash photo's link URLs decoded from JSON; unknown keys are skipped and missing ones
 * default to null.
 */
package com.telmezo.android.radio.unsplash.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class UnsplashLinks(
    private val self: String? = null,
    val html: String? = null,
    private val photos: String? = null,
    private val likes: String? = null,
    private val portfolio: String? = null,
    val download: String? = null,
    private val download_location: String? = null
)
