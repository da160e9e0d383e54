/*
 * Failures of episode publishing, thrown as Exception subtypes: missing episode, no ready
 * sections.
 */
package com.telmezo.android.radio.create.audiobuilder

sealed class ComposableEpisodePublishErrors : Exception() {
    data object MissingEpisode : ComposableEpisodePublishErrors()
    data object NoReadySections : ComposableEpisodePublishErrors()
}
