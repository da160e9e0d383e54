/*
 * Draws one tab's label: a single-line title and, when the tab has an icon, a 16 dp icon beside
 * it, centred and spaced by DimensionTokens.small. Both are tinted with the theme's secondary
 * colour when the pager's current page equals this tab's index, and with a fixed grey otherwise,
 * so the label changes colour as the pager settles on a page.
 */
package com.telmezo.android.radio.show

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.telmezo.android.radio.ui.tokens.DimensionTokens

internal class PageTabLabel(
    private val pagerState: PagerState,
    private val index: Int,
    private val pageTitle: String,
    private val page: ShowTab
) {
    @Composable
    operator fun invoke() {
        Row(
            horizontalArrangement = Arrangement.spacedBy(
                DimensionTokens.small, Alignment.CenterHorizontally
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This colour literal stays the same whatever the theme is, unlike the selected tint.
            val unselectedColor = Color(0xFFCAC4D0)
            // Reading currentPage inside composition makes the label recompose whenever the
            // pager's page changes.
            val tint = if (pagerState.currentPage == index)
                MaterialTheme.colorScheme.secondary else unselectedColor
            Text(
                text = pageTitle,
                color = tint,
                style = MaterialTheme.typography.labelMedium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // icon is used as a vector resource id; a tab whose icon is null shows only its title.
            page.icon?.let {
                // This uses the same selection test as the title tint, so the text and the icon
                // always change colour together.
                val iconTint =
                    if (pagerState.currentPage == index) MaterialTheme.colorScheme.secondary else unselectedColor
                Icon(
                    imageVector = ImageVector.vectorResource(id = it),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = iconTint
                )
            }
        }
    }
}
