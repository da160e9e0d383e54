/*
 * Fills a dropdown column with one clickable item per podcast string, sharing the selected value
 * and the open flag with the composable that owns the menu.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun ColumnScope.PodcastMenuContent(
    podcasts: Array<String>,
    selectedPodcast: MutableState<String>,
    expandedPodcasts: MutableState<Boolean>
) {
    // An empty array adds no items; a click stores the item first and then closes the menu.
    podcasts.forEach { item ->
        DropdownMenuItem(
            text = { Text(item) },
            onClick = {
                selectedPodcast.value = item
                expandedPodcasts.value = false
            })
    }
}
