/*
 * Shows a prompt with a title, a subtitle and two full-width buttons that offer background audio
 * from the audio library or from the device; each button runs its own picker callback and then the
 * shared dismiss callback.
 */
package com.telmezo.android.radio.create.segments

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource

import com.telmezo.android.R
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.ButtonTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.views.PrimaryButton
import com.telmezo.android.radio.ui.views.TertiaryButton

@Composable
fun BackgroundAudioView(
    modifier: Modifier = Modifier,
    dismissBackgroundAudioView: () -> Unit,
    openPickerFromAudioAssets: () -> Unit,
    openPickerFromDevice: () -> Unit,
) {
    // The panel takes half of the height it is given, and the padding also sets the outer edge for
    // both titles and the button area.
    Column(
        modifier = modifier
            .padding(DimensionTokens.large)
            .fillMaxHeight(0.5f),
        verticalArrangement = Arrangement.spacedBy(DimensionTokens.small),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.create_background_audio_title),
            style = ExtendedTheme.typography.titleMedium,
        )
        Text(text = stringResource(R.string.create_background_audio_subtitle))

        // With weight 1f this inner column takes all height left below the two texts, and the
        // buttons are centred vertically in that space.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(DimensionTokens.small, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The library picker callback runs first, then the dismiss callback, both within the
            // same click; swapping them changes which callback sees the view still open.
            PrimaryButton(
                size = ButtonTokens.ButtonSize.Large,
                text = stringResource(R.string.create_background_audio_action_add_from_library),
                icon = ImageVector.vectorResource(R.drawable.music_24),
                onClick = {
                    openPickerFromAudioAssets()
                    dismissBackgroundAudioView()
                },
                modifier = Modifier.fillMaxWidth()
            )
            // This text sits between the two buttons and gets the same small spacing as they do.
            Text(text = stringResource(R.string.create_background_audio_text_between_actions))
            // No size is passed here, so this button uses TertiaryButton's default; it follows the
            // same picker-then-dismiss order as the button above.
            TertiaryButton(
                text = stringResource(R.string.create_background_audio_action_add_from_device),
                icon = ImageVector.vectorResource(R.drawable.music_16),
                onClick = {
                    openPickerFromDevice()
                    dismissBackgroundAudioView()
                },
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
