/*
 * Renders one podcast name as plain text, such as a single dropdown menu item.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class PodcastItemContent(private val item: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(item)
    }
}
