/*
 * Renders one dropdown entry per language inside a column menu. Clicking an entry writes that
 * language to the shared selected-language state and collapses the menu by clearing the shared
 * expanded flag.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.MutableState

internal class LanguageMenuItems(
  private val languages: Array<String>,
  private val selectedLanguage: MutableState<String>,
  private val expandedLanguages: MutableState<Boolean>,
) {
  @Composable
  @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
  fun invoke(
    scope: ColumnScope,
  ) {
    // Entries appear in array order, and an empty array renders no items.
    for (item in languages) {
      DropdownMenuItem(
        text = { Text(item) },
        // Picking a language selects it and closes the menu
        onClick = {
          selectedLanguage.value = item
          expandedLanguages.value = false
        },
      )
    }
  }
}
