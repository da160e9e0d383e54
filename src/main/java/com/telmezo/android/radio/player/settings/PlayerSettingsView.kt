/*
 * Renders the player settings screen in Compose from a view model's UI state and sends every user
 * action back to that model through method references. The screen holds no state of its own: the
 * switch, the sleep message and the slider all show what the model last emitted. The sleep timer
 * offers an off button and three increment buttons, and the speed section pairs a stepped slider
 * with value labels drawn on a canvas. PlaybackSpeedSlider takes the state and callbacks from its
 * caller, so it can be composed without a view model.
 */
package com.telmezo.android.radio.player.settings

import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.telmezo.android.R
import com.telmezo.android.radio.ui.tokens.DimensionTokens

/**
 * The default model is created through a factory that receives the current inspection-mode flag.
 * Callers can also pass their own model.
 */
@Composable
fun PlayerSettingsView(
    model: PlayerSettingsViewModel = viewModel(factory = PlayerSettingsViewModelFactory(LocalInspectionMode.current))
) {
    // The flow is collected only while the lifecycle is at least STARTED. Reading uiState.value
    // below subscribes this composable, so any new emission recomposes the whole screen.
    val uiState = model.uiState.collectAsStateWithLifecycle()
    Column(
        verticalArrangement = Arrangement.spacedBy(DimensionTokens.large),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.padding(DimensionTokens.large)
    ) {
        // Title
        Text(
            text = stringResource(id = R.string.player_settings_title),
        )

        // Continuous podcast playback switcher
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The weight gives the label all width the switch doesn't need, so a long translation
            // wraps rather than pushing the switch off screen.
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(id = R.string.player_settings_continuous),
            )

            // The checked value comes only from the model, so a tap changes the switch only after
            // the model emits an updated playNextEpisode.
            Switch(
                checked = uiState.value.playNextEpisode,
                onCheckedChange = model::onPlayNextEpisodeToggle,
                enabled = uiState.value.playNextEpisodeSwitchEnabled,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = MaterialTheme.colorScheme.secondary
                )
            )
        }

        // Sleep timer
        Column(
            verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(
                    text = stringResource(id = R.string.player_settings_sleep_title),
                )

                Image(
                    painter = painterResource(id = R.drawable.ic_moon_48px),
                    contentDescription = null,
                )
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The four buttons only forward clicks; how the timer is cleared or extended is
                // decided in the model. Their labels are literal strings, not resources.
                Button(
                    onClick = model::onSleepSettingOffClick,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.secondary
                    ),
                    content = { Text(text = "OFF") },
                )

                TextButton(
                    onClick = model::onSleepSettingPlus5Click,
                    content = { Text(text = "+5m") }
                )

                TextButton(
                    onClick = model::onSleepSettingPlus15Click,
                    content = { Text(text = "+15m") }
                )

                TextButton(
                    onClick = model::onSleepSettingPlus30Click,
                    content = { Text(text = "+30m") }
                )
            }

            // The weighted spacer pushes the status text to the end edge of the row.
            Row(
                verticalAlignment = Alignment.Top,
            ) {
                Spacer(modifier = Modifier.weight(1f))
                // When sleep is enabled, the countdown value is formatted into the active message;
                // otherwise the fixed inactive text is shown.
                Text(
                    text = if (uiState.value.playbackSleepEnabled) {
                        stringResource(id = R.string.player_settings_sleep_message_active, uiState.value.playbackSleepCountDown)
                    } else {
                        stringResource(id = R.string.player_settings_sleep_message_inactive)
                    },
                    style = MaterialTheme.typography.labelLarge
                )
            }
        }

        // Playback speed slider
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(id = R.string.player_settings_speed_title),
                modifier = Modifier.fillMaxWidth(),
            )

            // The slider gets the whole state snapshot. onValueChange fires continuously while
            // dragging, and onValueChangeFinished fires once on release.
            PlaybackSpeedSlider(
                uiState = uiState.value,
                onValueChange = model::onSpeedSliderValueChange,
                onValueChangeFinished = model::onSpeedSliderValueChangeFinished,
            )

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(
                    text = stringResource(id = R.string.player_settings_speed_slow),
                )

                Text(
                    text = stringResource(id = R.string.player_settings_speed_fast),
                )
            }
        }
    }
}

@Composable
fun PlaybackSpeedSlider(
    uiState: PlayerSettingsUIState,
    onValueChange: (Float) -> Unit,
    onValueChangeFinished: () -> Unit,
    modifier: Modifier = Modifier
) {
    // With steps = 5 below, this range gives seven snap points 0.25 apart: 0.5, 0.75, 1.0, 1.25,
    // 1.5, 1.75 and 2.0.
    val srcValueRange = 0.5f..2.0f

    // This inset in pixels keeps the first and last labels roughly over the ends of the slider
    // track.
    val margin = with(LocalDensity.current) {
        10.dp.toPx()
    }

    val valueTextSize = with(LocalDensity.current) {
        12.dp.toPx()
    }

    val isDarkModeActive = isSystemInDarkTheme()
    // The text colour follows the system dark setting rather than MaterialTheme. Center alignment
    // makes each x passed to drawText the midpoint of its label.
    val textPaint = Paint().apply {
        color = if (isDarkModeActive) android.graphics.Color.WHITE else -0xB8A795
        textAlign = Paint.Align.CENTER
        textSize = valueTextSize
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier,
    ) {
        // Labels are spaced evenly over the width minus both margins. For example, a 300px width
        // gives 280px; with seven labels each gap is 280 / 6 ≈ 46.7, so label 2 is centred at 10 +
        // 2 × 46.7 ≈ 103px. Labels match slider stops only when speedValues has seven entries.
        // Each baseline is at y = 0, so the glyphs are drawn upward into the 24dp top padding.
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp),
            onDraw = {
                val sliderEffectiveWidth = size.width - (margin * 2)
                val itemStepInterval = sliderEffectiveWidth / (uiState.speedValues.size - 1)

                uiState.speedValues.forEachIndexed { index, text ->
                    drawContext.canvas.nativeCanvas.drawText(
                        text,
                        margin + (index * itemStepInterval),
                        0f,
                        textPaint
                    )
                }
            }
        )

        // The value snaps to the stops of srcValueRange. The horizontal padding keeps the track's
        // ends near the canvas label positions.
        Slider(
            value = uiState.playbackSpeedSliderValue,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = DimensionTokens.medium, end = DimensionTokens.medium, top = 0.dp, bottom = 0.dp),
            enabled = uiState.playbackSpeedSliderEnabled,
            valueRange = srcValueRange,
            steps = 5,
            onValueChangeFinished = onValueChangeFinished,
            colors = SliderDefaults.colors(
                thumbColor = MaterialTheme.colorScheme.secondary,
                activeTrackColor = MaterialTheme.colorScheme.secondary
            ),
        )
    }
}
