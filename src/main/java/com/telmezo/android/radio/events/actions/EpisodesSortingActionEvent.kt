/*
 * Records a reversal of a show's episode order; the reverse factory always gives SHOW as the
 * origin.
 */
package com.telmezo.android.radio.events.actions

import com.telmezo.data.models.Show

/**
 * The user reversed the episode order of a show.
 */
class EpisodesSortingActionEvent(val show: Show, val from: UserActionFrom) {
    companion object {
        @JvmStatic
        fun reverse(show: Show): EpisodesSortingActionEvent = EpisodesSortingActionEvent(show, UserActionFrom.SHOW)
    }
}
