package com.telmezo.android.radio.creationflow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Animated label showing the section title. Default text style on root;
 * titleMedium otherwise.
 */
class SectionTitleContent(
    private val title: String,
) : @Composable (AnimatedContentScope, Boolean) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        isRoot: Boolean,
    ) {
        // isRoot only picks the style. Both branches show the same title, and the root uses the
        // ambient default style.
        if (isRoot) {
            Text(title)
        } else {
            Text(title, style = MaterialTheme.typography.titleMedium)
        }
    }
}
