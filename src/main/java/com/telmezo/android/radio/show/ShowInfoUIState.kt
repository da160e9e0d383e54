/*
 * Show shown on the info screen, plus the author's other shows.
 */
package com.telmezo.android.radio.show

import com.telmezo.data.models.Show

data class ShowInfoUIState( val show: Show, val userShows: List<Show> = listOf())
