package com.telmezo.audiocomposer.models

/**
 * Groups one or more AudioSources together.
 *
 * During playback the final audio is composed of ordered chunks of AudioGroups, one
 * after the other.
 */
data class AudioGroup(
    val audioSources: List<AudioSource>,
    val backgroundAudioSource: AudioSource? = null
)
