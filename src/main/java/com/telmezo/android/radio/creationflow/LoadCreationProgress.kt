/*
 * Copies each value that loadProgress reports into the shared progress state.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.loadCreationProgress(
  currentProgress: MutableFloatState,
  loading: MutableState<Boolean>,
) {
  loadProgress { value ->
    currentProgress.floatValue = value
  }
  // Runs only after loadProgress returns, so the loading flag stays set while updates arrive; an
  // exception from loadProgress skips this line.
  loading.value = false
}
