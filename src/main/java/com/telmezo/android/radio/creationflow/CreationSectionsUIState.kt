/*
 * Immutable state for the sections screen; every field has a default, so a no-argument instance
 * means nothing is playing and there are no sections.
 */
package com.telmezo.android.radio.creationflow

data class CreationSectionsUIState(
  val isPlaying: Boolean = false,
  val sectionList: List<*> = emptyList<Any?>(),
  val isCrossfadeEnabled: Boolean = false,
  val crossfadeDurationUs: Long = 300_000L,
  val reorderSections: Boolean = false,
)
