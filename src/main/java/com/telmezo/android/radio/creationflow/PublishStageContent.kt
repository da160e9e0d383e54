/*
 * Shows PublishStage with 4 dp horizontal padding and the current stage as its step. Because
 * stage.intValue is read during composition, this content recomposes whenever the stage changes.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class PublishStageContent(private val stage: MutableIntState) : @Composable AnimatedVisibilityScope.() -> Unit {
    @Composable
    override fun invoke(p1: AnimatedVisibilityScope) {
        PublishStage(modifier = Modifier.padding(horizontal = 4.dp), currentStep = stage.intValue)
    }
}
