/*
 * Holds prebuilt composable lambdas for the segment edit screen: a back-arrow icon, a zero-time
 * label and a demo screen. The Scaffold lambda passes its inner padding to the lambda that renders
 * CreateSegmentEditView with demo state and a handler that ignores every action.
 */
package com.telmezo.android.radio.create.segments.edit

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.telmezo.data.util.FormatUtil

object ComposableSingletonsCreateSegmentEditView {

    // Demo screen wrapped in a Scaffold
    private val lambda803126765: @Composable () -> Unit = {
            Scaffold {
                // The lambda reads lambda97286562 only when it runs, so declaring that property
                // further down leaves nothing uninitialized here.
                lambda97286562.invoke(
                    it
                )
            }
        }

    /**
     * The AnimatedVisibilityScope receiver lets this lambda serve as AnimatedVisibility content.
     */
    internal val lambda29709687: @Composable AnimatedVisibilityScope.() -> Unit = {
            Text(FormatUtil.formatMinutesMillis(0))
        }

    internal val lambda1549042993: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "backIcon"
            )
        }

    internal val lambda97286562: @Composable (PaddingValues) -> Unit = { it: PaddingValues ->

            CreateSegmentEditView(
                modifier = Modifier.padding(it),
                uiState = CreateSegmentEditViewState.demo,
                handler = {
                }
            )
        }
}
