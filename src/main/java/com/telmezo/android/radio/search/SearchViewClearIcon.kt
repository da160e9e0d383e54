/*
 * Composable content for an animated-visibility scope that draws a 24 dp cross icon. A click on it
 * clears the search bar and then requests focus through the FocusRequester. The click lambda is
 * remembered against both captured values, so recompositions reuse the same lambda until either
 * value changes.
 */
package com.telmezo.android.radio.search

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.telmezo.android.R
import kotlin.jvm.internal.Lambda

private class SearchViewClearIcon(
    val clearSearchBar: () -> Unit,
    val focusRequester: FocusRequester,
) : Lambda<Unit>(3), Function3<AnimatedVisibilityScope, Composer, Int, Unit> {

    @Composable
    override fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int
    ) {

        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.cross_outline_24),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .clickable(
                    onClick = remember(clearSearchBar, focusRequester) {
                        {
                            clearSearchBar()
                            // This runs after clearSearchBar, so focus is requested only once the
                            // clear call has returned.
                            focusRequester.requestFocus()
                        }
                    }
                )
        )
    }
}
