package com.telmezo.android.radio.unsplash.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * One page of an Unsplash photo search.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class UnsplashSearchResult(
    val results: List<UnsplashPhoto> = listOf(),
)
