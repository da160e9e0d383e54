/*
 * Three composables make up a recording screen: a card with a running seconds counter and a
 * recording status label, a large button that toggles recording, and a generic icon-with-label
 * option. The counter lives in state remembered by the card, so it restarts from zero whenever the
 * card leaves and re-enters composition. The record button's click always goes to the permission
 * request returned by requestPermissionHandler. The handler receives a ToggleRecord action with
 * the current context through the grant callback passed to that request, whether recording is
 * starting or stopping.
 */
package com.telmezo.android.radio.create.segments

import android.Manifest

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.telmezo.android.R
import com.telmezo.android.radio.ui.requestPermissionHandler
import com.telmezo.android.radio.ui.tokens.ButtonTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.views.DangerIconButton
import com.telmezo.android.radio.ui.views.PrimaryIconButton
import com.telmezo.android.radio.ui.views.SecondaryIconButton
import com.telmezo.data.util.FormatUtil

import kotlinx.coroutines.delay

@Composable
fun CreateSegmentsRecordingView() {
    // The tick count is kept across recompositions of this card only. The parent does not supply
    // or reset it.
    val elapsedSeconds = remember { mutableLongStateOf(0L) }

    // Counts the seconds elapsed since this view entered the composition
    LaunchedEffect(Unit) {
        // The first increment happens after a full second, so the card shows zero during the first
        // second. The effect is keyed on Unit, so it starts once per entry into composition.
        // Cancelling the effect when the card leaves composition is the only thing that ends the
        // endless loop below.
        delay(1000L)
        while (true) {
            // The loop counts ticks rather than reading a clock. Each delay waits at least a
            // second, so the shown time can fall slightly behind real time.
            elapsedSeconds.longValue += 1
            delay(1000L)
        }
    }

    val theme = MaterialTheme

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                theme.colorScheme.surface,
                shape = RoundedCornerShape(DimensionTokens.medium),
            )
            .border(
                DimensionTokens.extraSmall,
                color = MaterialTheme.colorScheme.surfaceContainer,
                shape = RoundedCornerShape(DimensionTokens.medium),
            )
            .padding(DimensionTokens.large),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The formatter takes milliseconds, so the seconds are multiplied by 1000. For example, 75
        // ticks become 75000.
        Text(
            text = FormatUtil.formatMinutesMillis(elapsedSeconds.longValue * 1000),
            style = theme.typography.headlineSmall
        )

        Text(
            text = stringResource(R.string.create_recorder_status_recording),
            style = theme.typography.titleSmall
        )
    }
}

@Composable
fun CreateRecordButtonView(isRecording: Boolean, handler: (CreateSegmentsViewAction) -> Unit) {
    // The context is read here so that the ToggleRecord action can carry it.
    val context = LocalContext.current

    val dialogTitle = stringResource(R.string.permission_dialog_title)
    val recordingPermissionMessage = stringResource(R.string.recording_permission_message)

    val requestRecordingPermission = requestPermissionHandler(
        Manifest.permission.RECORD_AUDIO,
        onPermissionGranted = remember(handler, context) { {
            handler(CreateSegmentsViewAction.ToggleRecord(context = context))
        } },
        rationaleTitle = dialogTitle,
        rationaleMessage = recordingPermissionMessage
    )

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(
            DimensionTokens.small,
            Alignment.CenterVertically
        ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Both branches pass the same permission-gated click. isRecording changes only the button
        // style, icon and label, and the action sent is ToggleRecord in both cases.
        if (isRecording) {
            DangerIconButton(
                onClick = requestRecordingPermission,
                icon = ImageVector.vectorResource(R.drawable.stop_solid_24),
                size = ButtonTokens.ButtonSize.Large
            )
        } else {
            PrimaryIconButton(
                onClick = requestRecordingPermission,
                icon = ImageVector.vectorResource(R.drawable.mic_solid_24),
                size = ButtonTokens.ButtonSize.Large
            )
        }
        // The label follows the same isRecording flag as the button, so the two always match.
        Text(
            text = stringResource(
                if (isRecording) {
                    R.string.create_segments_button_stop_recording
                } else {
                    R.string.create_segments_button_start_recording
                }
            ),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelLarge
        )
    }
}

/**
 * This composable is stateless. Unlike the record button, its click goes straight to onClick with
 * no permission step.
 */
@Composable
fun CreateOptionView(
    onClick: () -> Unit,
    icon: ImageVector,
    text: String,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(
            DimensionTokens.small,
            Alignment.CenterVertically
        ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SecondaryIconButton(
            onClick = onClick,
            icon = icon,
        )
        Text(
            text = text,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelLarge
        )
    }
}
