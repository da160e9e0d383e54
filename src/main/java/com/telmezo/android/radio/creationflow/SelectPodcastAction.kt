/*
 * Records the picked podcast name and then closes the dropdown, both through shared state that the
 * menu reads.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.runtime.MutableState

class SelectPodcastAction(private val item: String, private val selectedPodcast: MutableState<String>, private val expandedPodcasts: MutableState<Boolean>) : () -> Unit {
   override fun invoke() {
      selectedPodcast.value = item
      expandedPodcasts.value = false
   }

}
