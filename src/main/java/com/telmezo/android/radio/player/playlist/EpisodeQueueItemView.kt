/*
 * Draws one row of the episode queue: an optional drag handle, a darkened square thumbnail with a
 * play or pause button on top, the episode and show titles, and an optional delete button. The
 * caller supplies isPlaying and decides which optional controls appear through showDragHandle and
 * onDeleteClick. Taps on the row and on the overlay button both go to the same onItemClick
 * callback.
 */
package com.telmezo.android.radio.player.playlist

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DragHandle
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.telmezo.android.R
import com.telmezo.android.radio.image.ThumbnailImage
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.ColorTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.data.models.Episode

/**
 * The row is fixed at 72dp tall, so every child is laid out inside that height; passing null for
 * onDeleteClick removes the delete button rather than disabling it.
 */
@Composable
fun EpisodeQueueItemView(
    episode: Episode,
    isPlaying: Boolean,
    showDragHandle: Boolean = true,
    onItemClick: () -> Unit,
    onDeleteClick: (() -> Unit)? = null
) {
    val imageUrl: String? = episode.imageOriginalUrl
    val title: String? = episode.title
    // This is null both when the episode has no show and when the show has no title; either way
    // the second text line is skipped.
    val showTitle: String? = episode.show?.title

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .clickable(onClick = onItemClick),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Hiding the handle only removes the icon; no drag behaviour is attached here.
        if (showDragHandle) {
            Image(
                imageVector = Icons.Default.DragHandle,
                contentDescription = null,
                colorFilter = ColorFilter.tint(ExtendedTheme.colors.textPrimary)
            )
        }

        // The Box stacks its children, so the IconButton, declared second, is drawn centred over
        // the thumbnail.
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.Center
        ) {
            // With the row at 72dp, aspectRatio(1f) makes the thumbnail square; padding comes
            // before clip, so the rounded corners are cut inside the padded area.
            ThumbnailImage(
                imageUrl,
                contentDescription = null,
                placeholderResId = R.drawable.podcast_episode_128x128,
                modifier = Modifier
                    .aspectRatio(1f)
                    .fillMaxSize()
                    .padding(all = DimensionTokens.medium)
                    .clip(RoundedCornerShape(DimensionTokens.medium)) // Apply rounded corners
                    .drawWithCache {
                        // The image is drawn first and the rectangle after it, so the tint lands
                        // on top of the picture.
                        onDrawWithContent {
                            drawContent()
                            // Multiplying by black at 25% alpha scales each colour channel to
                            // about 0.75 of its value, so white 255 becomes roughly 191, darkening
                            // the image under the overlay icon.
                            drawRect(color = Color.Black.copy(alpha = 0.25f), blendMode = BlendMode.Multiply)
                        }
                    }
            )

            // This button calls the same onItemClick as the whole row, so a tap on the overlay
            // does the same thing as a tap elsewhere on the row.
            IconButton(onClick = onItemClick) {
                // The drawable follows isPlaying: pause while playing, outlined play otherwise.
                Icon(
                    imageVector = ImageVector.vectorResource(
                        if (isPlaying) R.drawable.pause_solid_32 else R.drawable.circledplay_outline_32
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(DimensionTokens.extraLarge),
                    tint = ColorTokens.coreNeutral50
                )
            }
        }


        // Episode details
        Column(
            modifier = Modifier
                .padding(horizontal = DimensionTokens.medium)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The column's weight(1f) gives it all the width left over, pushing the delete button
            // to the end; a null title skips this line and long titles are cut to one line.
            title?.let {
                Text(
                    text = it,
                    style = MaterialTheme.typography.labelLarge,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1
                )
            }
            showTitle?.let {
                Text(
                    text = it,
                    style = MaterialTheme.typography.labelMedium,
                    maxLines = 1
                )
            }
        }

        // Only a non-null callback shows the button, tinted with the theme's error colour.
        if (onDeleteClick != null) {
            IconButton(
                onClick = onDeleteClick
            ) {
                Icon(
                    imageVector = Icons.Filled.Delete,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.error
                )
            }
        }
    }
}
