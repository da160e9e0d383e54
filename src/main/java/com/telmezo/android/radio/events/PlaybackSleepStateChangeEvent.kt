/*
 * Carries a sleep timer change; the static timeout factory lets Java call
 * PlaybackSleepStateChangeEvent.timeout(ms).
 */
package com.telmezo.android.radio.events

/**
 * The sleep timer was set (timeout in ms from now) or cleared (0).
 */
class PlaybackSleepStateChangeEvent(val timeout: Long) {
    companion object {
        @JvmStatic
        fun timeout(timeout: Long): PlaybackSleepStateChangeEvent = PlaybackSleepStateChangeEvent(timeout)
    }
}
