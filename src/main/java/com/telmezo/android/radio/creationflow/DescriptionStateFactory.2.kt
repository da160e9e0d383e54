package com.telmezo.android.radio.creationflow

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object DescriptionStateFactory : Function0<MutableState<String>> {
  /**
   * Each call returns a new, empty state, so descriptions are never shared.
   */
  override fun invoke(): MutableState<String> {
    return mutableStateOf("")
  }
}
