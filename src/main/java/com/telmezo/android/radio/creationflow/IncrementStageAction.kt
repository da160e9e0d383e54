/*
 * Advances the shared stage counter by one per call, so stage 1 becomes 2.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.runtime.MutableIntState

class IncrementStageAction(private val stage: MutableIntState) : () -> Unit {
   override fun invoke() {
      stage.intValue += 1
   }

}
