/*
 * Exposes a mutable float state as a no-argument function that reads the state's current value
 * each time it is called.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.runtime.MutableFloatState

internal class CurrentProgressValue(
  private val currentProgress: MutableFloatState,
) : Function0<Float> {
  override fun invoke(): Float {
    return currentProgress.floatValue
  }
}
