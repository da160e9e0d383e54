/*
 * Closes the podcast dropdown by setting the shared expanded flag to false.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.runtime.MutableState

class CollapsePodcastsAction(private val expandedPodcasts: MutableState<Boolean>) : () -> Unit {
   override fun invoke() {
      expandedPodcasts.value = false
   }

}
