/*
 * Each call returns a new observable string state that starts empty and is not shared with earlier
 * calls.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object TitleStateFactory : Function0<MutableState<String>> {
  override fun invoke(): MutableState<String> {
    return mutableStateOf("")
  }
}
