/*
 * Serializable models for Unsplash photo JSON. Unknown keys are ignored and every field except id
 * has a default, so sparse responses still decode.
 */
package com.telmezo.android.radio.unsplash.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * A photo of the Unsplash API: its image urls, its links (download) and its author (credit).
 */
@Serializable
@JsonIgnoreUnknownKeys
data class UnsplashPhoto(
    val id: String,
    val urls: UnsplashUrls? = null,
    val links: UnsplashLinks = UnsplashLinks(),
    val user: UnsplashUser = UnsplashUser(),
)

/**
 * Only the small image url is kept.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class UnsplashUrls(
    val small: String? = null,
)

@Serializable
@JsonIgnoreUnknownKeys
data class UnsplashUser(
    val name: String? = null,
    val links: UnsplashLinks = UnsplashLinks(),
)
