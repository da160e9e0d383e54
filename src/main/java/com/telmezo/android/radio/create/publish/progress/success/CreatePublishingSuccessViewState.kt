/*
 * Holds the immutable screen state exposed by the view model's state flow: the composed episode,
 * plus the stored episode and its show, which stay null until loaded, and the confetti setup.
 * empty is the starting value, and updates replace it through copy, so konfettyConfig carries over
 * unchanged.
 */
package com.telmezo.android.radio.create.publish.progress.success

import com.telmezo.android.radio.create.models.ComposableEpisode
import com.telmezo.data.models.Episode
import com.telmezo.data.models.Show

import java.util.concurrent.TimeUnit

import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.Position
import nl.dionsegijn.konfetti.core.emitter.Emitter
import nl.dionsegijn.konfetti.core.models.Shape

data class CreatePublishingSuccessViewState(
    val composableEpisode: ComposableEpisode?,
    val episode: Episode?,
    val show: Show?,
    val konfettyConfig: List<nl.dionsegijn.konfetti.core.Party>,
) {
    companion object {

        val empty = CreatePublishingSuccessViewState(
            composableEpisode = null,
            episode = null,
            show = null,
            konfettyConfig = listOf(
                Party(
                    delay = 100,
                    emitter = Emitter(duration = 1000, TimeUnit.MILLISECONDS).max(300),
                    position = Position.Relative(0.5, 0.3),
                    shapes = listOf(
                        Shape.Square,
                        Shape.Circle,
                        Shape.Rectangle(0.5f)
                    ),
                )
            )
        )

        private val demo = empty.copy()
    }
}
