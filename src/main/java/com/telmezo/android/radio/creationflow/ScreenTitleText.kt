/*
 * Shows the current section name as plain text and redraws when uiState changes.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
fun ScreenTitleText(uiState: State<CreationSegmentsUIState>) {
    Text(uiState.value.sectionName)
}
