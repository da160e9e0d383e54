package com.telmezo.android.radio.creationflow

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Each call makes a new, separate state that starts empty, so two callers never share one.
 */
object DescriptionStateFactory : () -> MutableState<String> by {
    mutableStateOf("")
}
