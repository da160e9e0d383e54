/*
 * Builds the player screen from a PlayerViewModel. PlayerScreen collects the model's uiState in a
 * lifecycle-aware way and lays out a top bar, a badged queue indicator, an animated area that
 * switches between queue and player, and a settings bottom sheet. PlayerView is stateless: it
 * draws the episode view, then either a live badge or a seek slider with elapsed and total times,
 * then rewind, play and forward buttons. State flows down from uiState, and user actions go back
 * up through model methods or the callback lambdas.
 */
package com.telmezo.android.radio.player

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.window.core.layout.WindowWidthSizeClass
import com.telmezo.android.R
import com.telmezo.android.radio.analytics.AnalyticsScreenVisitEffect
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.ui.designSystem.components.PlayButton
import com.telmezo.android.radio.ui.tokens.ButtonTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.views.TertiaryIconButton
import com.telmezo.data.util.FormatUtil

@Composable
fun PlayerScreen(
    model: PlayerViewModel = viewModel()
) {
    // The composition's lifecycle owner must be a BaseActivity, because the cast has no fallback;
    // the activity is handed to the navigation icon and the top bar actions.
    val activity = LocalLifecycleOwner.current as BaseActivity

    // Collection runs only while the lifecycle is at least STARTED, and each new uiState
    // recomposes the screen.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // The width class sets how much of the width the animated content uses: COMPACT fills it all,
    // any other class gets half, so an 800dp-wide window shows a 400dp column centered by its
    // parent.
    val windowSizeClass = currentWindowAdaptiveInfo().windowSizeClass

    AnalyticsScreenVisitEffect("player")

    Scaffold(
        topBar = {
            TopAppBar(
                title = { PlayerScreenTitle() },
                navigationIcon = { PlayerScreenNavigationIcon(activity) },
                actions = { PlayerScreenActions(model, activity) },
                colors = TopAppBarDefaults.topAppBarColors().copy(containerColor = MaterialTheme.colorScheme.background)
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Playback queue indicator
            Row (
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ){

                // The badge is drawn over the icon, and both read the same uiState, so they stay
                // in step.
                BadgedBox(
                    badge = { PlayerScreenBadge(uiState) },
                    modifier = Modifier.padding(16.dp),
                ) {
                    PlayerScreenBadgeIcon(model, uiState)
                }
            }

            // Views
            Column (
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This is responsible to display a smooth transition
                // between the queue and the player view
                AnimatedContent(
                    targetState = uiState.shouldDisplayQueue,
                    modifier = Modifier.fillMaxWidth(
                        if (windowSizeClass.windowWidthSizeClass
                            == WindowWidthSizeClass.COMPACT) 1f else 0.5f
                    ),
                    label = "Player View Selection"
                ) {
                    // The queue or the player view is chosen here, and AnimatedContent animates
                    // between them whenever shouldDisplayQueue changes.
                    PlayerScreenQueueSelection(model, uiState)
                }
            }
        }

        // Settings
        if (uiState.isSettingsOpen) {
            // The sheet is composed only while isSettingsOpen is true; a swipe down or scrim tap
            // calls setSettingsSheetVisibility(false), and the sheet stays on screen until that
            // call clears the flag in uiState.
            ModalBottomSheet(
                onDismissRequest = { model.setSettingsSheetVisibility(false) }
            ) {
                PlayerScreenSettingsSheet()
            }
        }
    }
}

/**
 * Stateless player controls: the caller owns uiState and must apply seek and button events back
 * into it for the UI to change.
 */
@Composable
fun PlayerView(
    modifier: Modifier = Modifier,
    uiState: PlayerUIState,
    onRewindClick: () -> Unit,
    onPlayClick: () -> Unit,
    onForwardClick: () -> Unit,
    onSeekChange: (position: Float) -> Unit,
    onSeekStopped: () -> Unit
) {
    Column (
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){

        // A non-filling weight lets the episode view take leftover height without forcing it, so
        // the seek area and buttons below always keep their space.
        PlayerEpisodeView(Modifier.weight(1f, false))

        // Seekbar or live indicator
        if (uiState.isLive) {
            // For live playback there is no position to seek, so the slider and times are replaced
            // by a centered red badge; background and border share one 6dp shape so their corners
            // line up.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .padding(4.dp)
                        .background(Color.Red, RoundedCornerShape(6.dp))
                        .border(1.dp, Color.White, RoundedCornerShape(6.dp)),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = stringResource(R.string.episode_badge_live),
                        modifier = Modifier
                            .padding(horizontal = 8.dp)
                            .padding(vertical = 4.dp),
                        color = Color.White,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        } else {

            Column (
                horizontalAlignment = Alignment.Start
            ) {

                // The slider keeps no value of its own: it shows currentTime until the caller
                // updates uiState, so onSeekChange must feed the dragged position back. With a
                // totalDuration of 180000, dragging to the middle reports about 90000f, and
                // onSeekStopped fires once on release.
                Slider(
                    value = uiState.currentTime.toFloat(),
                    onValueChange = { position ->
                        onSeekChange(position)
                    },
                    valueRange = 0f..uiState.totalDuration.toFloat(),
                    onValueChangeFinished = {
                        onSeekStopped()
                    },
                    colors = SliderDefaults.colors(
                        MaterialTheme.colorScheme.secondary,
                        MaterialTheme.colorScheme.secondary
                    )
                )

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // SpaceBetween puts elapsed time at the left edge and total duration at the
                    // right, both in the same unit as the slider.
                    Text(
                        text = FormatUtil.formatMinutesMillis(uiState.currentTime),
                        style = MaterialTheme.typography.labelLarge
                    )
                    Text(
                        text = FormatUtil.formatMinutesMillis(uiState.totalDuration),
                        style = MaterialTheme.typography.labelLarge
                    )
                }
            }
        }





        // Player Buttons

        val size = ButtonTokens.ButtonSize.Large
        // spacedBy with CenterHorizontally keeps the three buttons grouped in the middle with
        // fixed gaps, and all three share one size.
        Row(
            modifier = Modifier
                .fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(DimensionTokens.large, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Rewind is disabled while live, since there is no seekable range.
            TertiaryIconButton(
                onClick = onRewindClick,
                enabled = !uiState.isLive,
                size = size
            ) { PlayerRewindIcon() }

            // The play button stays enabled in both modes and gets playbackState to reflect the
            // current playback.
            PlayButton(uiState.playbackState, size = size, onClick = onPlayClick)

            // Forward follows the same live rule as rewind.
            TertiaryIconButton(
                onClick = onForwardClick,
                enabled = !uiState.isLive,
                size = size
            ) { PlayerForwardIcon() }
        }
    }
}
