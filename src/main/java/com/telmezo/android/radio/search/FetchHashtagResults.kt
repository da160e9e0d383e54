/*
 * Adapts the boolean fetch callback into a no-argument action that always passes true.
 */
package com.telmezo.android.radio.search

class FetchHashtagResults(
    private val getEpisodeResults: (Boolean) -> Unit)
    : () -> Unit {

    override operator fun invoke() = getEpisodeResults(true)
}
