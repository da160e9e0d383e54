/*
 * Holds fade settings: an on/off flag, a fade length in milliseconds, and curves that map fade
 * progress to a gain.
 */
package com.telmezo.audiocomposer.config

/**
 * The default fade-out curve is one minus the clamped fade-in, so LINEAR at progress 0.25 gives
 * 0.75.
 */
data class FadeConfig(
    private val isFadingEnabled: Boolean,
    val durationMs: Long,
    val fadeInCurve: (progress: Float) -> Float,
    val fadeOutCurve: (progress: Float) -> Float = { progress ->
        1.0f - fadeInCurve(progress).coerceIn(0f, 1f)
    }
) {
    enum class FadeType { FADE_IN, FADE_OUT }

    companion object {
        val LINEAR = FadeConfig(
            isFadingEnabled = true,
            durationMs = 300,
            fadeInCurve = { progress -> progress.coerceIn(0.0f, 1.0f) },
        )

        private val NONE = FadeConfig(
            isFadingEnabled = false,
            durationMs = 300,
            fadeInCurve = { progress -> progress.coerceIn(0.0f, 1.0f) },
        )
    }
}
