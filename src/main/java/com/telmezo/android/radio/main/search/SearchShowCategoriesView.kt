package com.telmezo.android.radio.main.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.tokens.RoundedCornerTokens
import com.telmezo.data.models.SearchCategory
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

@Composable
fun SearchShowCategories(uiState: SearchViewState, handler: SearchViewActionsHandler, modifier: Modifier = Modifier) {

    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = modifier,
        contentPadding = PaddingValues(vertical = DimensionTokens.small),
        verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
        horizontalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
    ) {
        items(uiState.searchCategories) { category ->
            SearchShowCategory(category = category, onCategoryClick = {
                handler(SearchViewAction.SelectCategory(category))
            })
        }
    }
}

@Composable
fun SearchShowCategory(category: SearchCategory, onCategoryClick: () -> Unit) {

    // Reading this state inside the layout block means each new layout result triggers a new
    // layout pass.
    var textLayoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }

    ElevatedButton(
        onClick = onCategoryClick,
        modifier = Modifier.height(74.dp),
        shape = RoundedCornerTokens.large,
        colors = ExtendedTheme.colors.buttonTertiaryColors
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(DimensionTokens.medium, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Without an emoji, only the name is centered in the row.
            category.emoji?.let { emoji ->
                Text(emoji)
            }
            Text(
                text = category.localizedName,
                // We use a custom layout to center the text when it fits on one single line,
                // and to left align when it is on two lines. This way we avoid hyphens due
                // to automatic line breaking when two lines of the same content is center aligned
                modifier = Modifier.layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints)
                    // Throws if no layout result exists yet. Measuring above is what delivers one
                    // through onTextLayout, so this read must stay after measure.
                    val textLayoutResult = checkNotNull(textLayoutResult)

                    // Text with no lines has no line edges to measure, so it keeps its measured
                    // size.
                    if (textLayoutResult.lineCount == 0) {
                        layout(placeable.width, placeable.height) {
                            placeable.placeRelative(0, 0)
                        }
                    } else {
                        // The smallest left edge across all lines. For lines starting at 12.5 and
                        // 0, left is 0.
                        val left = (1 until textLayoutResult.lineCount).fold(textLayoutResult.getLineLeft(0)) { resultLeft, lineIndex ->
                            min(resultLeft, textLayoutResult.getLineLeft(lineIndex))
                        }
                        // The largest right edge across all lines. For lines ending at 80 and
                        // 95.3, right is 95.3.
                        val right = (1 until textLayoutResult.lineCount).fold(textLayoutResult.getLineRight(0)) { resultRight, lineIndex ->
                            max(resultRight, textLayoutResult.getLineRight(lineIndex))
                        }
                        // Rounding up keeps the widest line from being clipped. With left 0 and
                        // right 95.3, the width is 96.
                        val contentWidth = ceil(right - left).toInt()

                        // Reporting only the width the lines actually cover lets the Row's
                        // centered arrangement center a single line, while a two-line block stays
                        // start aligned inside it.
                        layout(contentWidth, placeable.height) {
                            // We want to left align the text content block. This means that
                            // we need to align left a text content block that possibly starts
                            // with some bidi-related space. We do not need to take care of
                            // right to left layout, as text align start will take care of that.
                            placeable.place(-floor(left).toInt(), 0)
                        }
                    }
                },
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                onTextLayout = {
                    textLayoutResult = it
                }
            )
        }
    }
}
