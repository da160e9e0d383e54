/*
 * Renders a headed, horizontally scrolling strip of show cards. A header row holds an optional
 * one-line title and an optional text button. Below it, a lazy row builds one compact card per
 * show, only as cards come into view. The same padding value insets the header and pads the row's
 * content, so the first card lines up with the title. Badge filtering is handed straight to each
 * card.
 */
package com.telmezo.android.radio.common.show

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp

import com.telmezo.android.R
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.data.models.Show

import java.util.EnumSet

/**
 * Only shows is required. The button label's default is read from resources during composition,
 * and by default every badge kind is allowed.
 */
@Composable
fun ScrollableShowListView(
    modifier: Modifier = Modifier,
    title: String? = null,
    color: Color = Color.Unspecified,
    style: TextStyle = ExtendedTheme.typography.titleMedium,
    onOpenListClick: (() -> Unit)? = null,
    openListButtonText: String = stringResource(R.string.list_action_more),
    shows: List<Show>,
    supportedBadges: EnumSet<ShowCardBadge> = EnumSet.allOf(ShowCardBadge::class.java),
    padding: Dp = DimensionTokens.large,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = padding),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // A null title draws no text. When present, weight(1f) gives it all leftover width,
            // which pushes the button to the row's end; without a title the button sits at the
            // start.
            title?.let {
                Text(
                    modifier = Modifier
                        .padding(vertical = DimensionTokens.medium)
                        .weight(1f),
                    text = it,
                    color = color,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = style,
                )
            }

            // The button appears only when a callback is given; otherwise openListButtonText goes
            // unused.
            onOpenListClick?.let {
                TextButton(
                    onClick = it,
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = ExtendedTheme.colors.brandPrimary
                    )
                ) {
                    Text(text = openListButtonText)
                }
            }
        }

        // Show list
        LazyRow(
            modifier = Modifier.padding(vertical = DimensionTokens.medium),
            contentPadding = PaddingValues(horizontal = padding),
            reverseLayout = false,
            horizontalArrangement = Arrangement.spacedBy(DimensionTokens.large),
        ) {
            // Items are keyed by position only, so each slot reads shows[it] by index. An empty
            // list yields no cards but the header still renders.
            items(
                count = shows.size,
            ) {
                val show = shows[it]

                // Cards here are always drawn in compact form.
                ShowCardView(
                    show = show,
                    supportedBadges = supportedBadges,
                    compact = true
                )
            }
        }
    }
}
