/*
 * Immutable holder for page labels and effect names, each defaulting to fixed lists.
 */
package com.telmezo.android.radio.creationflow

data class CreationEffectSelectionUIState(
    val pages: List<String> = listOf("Intro", "Bumper", "Outro"),
    val effectNames: List<String> = listOf("Crackle", "Crash", "Boing", "Boom", "Buzz"),
)
