/*
 * Adapts the boolean fetch callback into a no-argument action that always passes false.
 */
package com.telmezo.android.radio.search

class FetchEpisodeResults(
    private val getEpisodeResults: (Boolean) -> Unit)
    : () -> Unit {

    override operator fun invoke() = getEpisodeResults(false)
}
