/*
 * Renders a full-width header row for a draft episode. The episode name and formatted duration are
 * stacked on the left, and a primary button with a trailing arrow icon is on the right. The caller
 * supplies the button's label, click handler and enabled state.
 */
package com.telmezo.android.radio.create

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource

import com.telmezo.android.R
import com.telmezo.android.radio.create.models.ComposableEpisode
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.views.PrimaryButton
import com.telmezo.data.util.FormatUtil

/**
 * The enabled flag only affects the button. The name and duration are shown whether or not the
 * action is enabled.
 */
@Composable
fun CreateEpisodeHeaderView(
    episode: ComposableEpisode,
    enabled: Boolean = true,
    action: () -> Unit,
    actionTitle: String
) {
    // SpaceBetween across the full width pushes the text column to the start edge and the button
    // to the end edge. Top alignment keeps both at the top of the row.
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // When the episode has no name, a default draft name from resources is shown.
            Text(
                text = (episode.name ?: stringResource(R.string.episode_draft_default_name)),
                style = MaterialTheme.typography.titleMedium
            )
            // durationMs is turned into text by FormatUtil.formatMinutesMillis and then inserted
            // into the episode_draft_duration format string.
            Text(
                text = stringResource(R.string.episode_draft_duration, FormatUtil.formatMinutesMillis(episode.durationMs)),
                color = ExtendedTheme.colors.textSecondary,
                style = MaterialTheme.typography.labelLarge
            )
        }
        PrimaryButton(
            onClick = action,
            enabled = enabled,
            text = actionTitle,
            icon = ImageVector.vectorResource(id = R.drawable.arrowright_outline_24),
            isIconOnRight = true
        )
    }
}
