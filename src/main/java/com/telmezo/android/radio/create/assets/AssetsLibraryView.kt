/*
 * Shows a half-height sheet where audio library assets can be browsed by category, previewed and
 * added. AssetsLibrarySheet connects to the view model: it collects uiState with the lifecycle,
 * starts the player once, stops playback when it leaves composition, and passes model::handle down
 * as the handler. AssetsLibraryView and AssetView hold no state of their own. They draw the
 * category buttons and the filtered rows from the state they are given, and every tap goes back
 * out as an AssetsLibraryViewAction. The onDownloadCompletion callback is passed unchanged into
 * each DownloadAsset action.
 */
package com.telmezo.android.radio.create.assets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.telmezo.android.R
import com.telmezo.android.radio.ui.designSystem.components.DSCircularProgressIndicator
import com.telmezo.android.radio.ui.designSystem.components.PlayButton
import com.telmezo.android.radio.ui.designSystem.components.PlayButtonStyle
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.views.SecondaryButton
import com.telmezo.android.radio.ui.views.TertiaryButton
import com.telmezo.data.models.AudioLibraryAsset
import com.telmezo.data.models.AudioLibraryAsset.AudioLibraryAssetCategory
import com.telmezo.data.util.FormatUtil
import com.telmezo.playback.PlaybackManager

/**
 * Entry point that owns the view model; everything below it only receives plain state and a
 * handler.
 */
@Composable
fun AssetsLibrarySheet(
    model: AssetsLibraryViewModel = viewModel(),
    onDownloadCompletion: (AudioLibraryAsset) -> Unit
) {
    val context = LocalContext.current
    val state = model.uiState.collectAsStateWithLifecycle()

    // With a Unit key this runs once each time the sheet enters composition, not on recomposition,
    // so the player is set up before any toggle action can arrive.
    LaunchedEffect(Unit) {
        model.initPlayer(context)
    }

    // Stops any preview when the sheet leaves composition, so audio does not keep playing after
    // the sheet closes.
    DisposableEffect(Unit) {
        onDispose {
            model.stopPlayback()
        }
    }

    // state.value is read here, so a new uiState recomposes the stateless view with fresh data.
    com.telmezo.android.radio.create.assets.AssetsLibraryView(
        uiState = state.value,
        handler = model::handle,
        onDownloadCompletion = onDownloadCompletion
    )
}

/**
 * Stateless, so it can be driven with any fixed AssetsLibraryViewState.
 */
@Composable
fun AssetsLibraryView(
    modifier: Modifier = Modifier,
    uiState: AssetsLibraryViewState,
    handler: (AssetsLibraryViewAction) -> Unit,
    onDownloadCompletion: (AudioLibraryAsset) -> Unit
) {
    // The column is capped at half the available height. The LazyColumn's weight(1f) then takes
    // whatever is left after the title and the category row.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight(0.5f),
        verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.create_audio_library_title),
            modifier = Modifier.padding(horizontal = DimensionTokens.large),
            style = ExtendedTheme.typography.titleMedium
        )

        LazyRow(
            contentPadding = PaddingValues(horizontal = DimensionTokens.large),
            horizontalArrangement = Arrangement.spacedBy(DimensionTokens.medium)
        ) {
            // Every enum entry gets a button in declaration order, even a category with no assets;
            // selecting such a category shows an empty list.
            items(AudioLibraryAsset.AudioLibraryAssetCategory.entries) {
                // The selected category is drawn as a SecondaryButton and the others as
                // TertiaryButton. Both send SelectCategory, including a tap on the category that
                // is already selected.
                if (uiState.selectedCategory == it) {
                    SecondaryButton(
                        onClick = {
                            handler(AssetsLibraryViewAction.SelectCategory(it))
                        },
                        text = displayName(it)
                    )
                } else {
                    TertiaryButton(
                        onClick = {
                            handler(AssetsLibraryViewAction.SelectCategory(it))
                        },
                        text = displayName(it)
                    )
                }
            }
        }

        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = DimensionTokens.large),
            contentPadding = PaddingValues(bottom = DimensionTokens.large),
            verticalArrangement = Arrangement.spacedBy(DimensionTokens.large),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only assets of the selected category are listed. With five assets, two of them
            // AMBIENT_SOUNDS, selecting AMBIENT_SOUNDS draws two rows.
            val list = uiState.assets.filter { it.category == uiState.selectedCategory }

            // No key is given, so rows are tracked by their position in the filtered list.
            items(list) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
                    horizontalAlignment = Alignment.Start
                ) {
                    AssetView(it, uiState, handler, onDownloadCompletion)
                    // A divider follows every row, the last one included.
                    HorizontalDivider()
                }
            }
        }
    }
}

/**
 * One asset row: the play button, name and duration on the left, and the progress indicator and
 * Add button on the right.
 */
@Composable
fun AssetView(
    asset: AudioLibraryAsset,
    uiState: AssetsLibraryViewState,
    handler: (AssetsLibraryViewAction) -> Unit,
    onDownloadCompletion: (AudioLibraryAsset) -> Unit
) {
    val context = LocalContext.current

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Play button
            val playState = when {
                // The first matching branch wins, so a downloading asset shows LOADING even when
                // it is also the playing asset.
                asset.downloadStatus.isDownloading() -> PlaybackManager.State.LOADING
                // A null playingAsset yields null rather than true, so the row falls through to
                // NONE.
                uiState.playingAsset?.equalsById(asset) == true -> when {
                    uiState.isPlaying -> PlaybackManager.State.PLAYING
                    // This branch is checked only when isPlaying is false. A playbackState of 2
                    // gives BUFFERING, and any other value gives NONE.
                    uiState.playbackState == 2 -> PlaybackManager.State.BUFFERING
                    else -> PlaybackManager.State.NONE
                }
                else -> PlaybackManager.State.NONE
            }

            // The button passes no state. The handler gets a toggle action and
            // decides whether to start or stop.
            PlayButton(
                playbackState = playState,
                style = PlayButtonStyle.TERTIARY,
                onClick = { handler(AssetsLibraryViewAction.TogglePlaybackAsset(context, asset)) },
            )

            // Metadata
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = asset.name,
                    style = ExtendedTheme.typography.titleSmall
                )
                // The duration is formatted by FormatUtil.formatMinutesMillis.
                Text(
                    text = FormatUtil.formatMinutesMillis(asset.duration),
                    style = ExtendedTheme.typography.bodySmall
                )
            }
        }

        // The Add button here is disabled while the asset's download is in progress, so it cannot
        // be tapped again until the status changes.
        Row(
            horizontalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Progress indicator if the asset is playing
            if (uiState.playingAsset?.equalsById(asset) == true) {
                // The indicator depends only on the asset matching playingAsset, not on isPlaying,
                // so it stays visible while playback is paused or buffering.
                DSCircularProgressIndicator(
                    progress = uiState.playbackProgress
                )
            }

            // Add button
            SecondaryButton(
                onClick = { handler(AssetsLibraryViewAction.DownloadAsset(context, asset, onDownloadCompletion)) },
                enabled = asset.downloadStatus.isDownloading() == false,
                text = stringResource(R.string.create_audio_library_action_add),
                icon = ImageVector.vectorResource(id = R.drawable.plus_outline_16),
            )
        }
    }
}

/**
 * Maps each category to its localized label. The when has no else branch, so adding a category
 * fails to compile until it gets a label here.
 */
@Composable
private fun displayName(category: AudioLibraryAssetCategory) = when (category) {
    AudioLibraryAssetCategory.BACKGROUND_MUSIC -> stringResource(R.string.create_audio_library_category_background_music)
    AudioLibraryAssetCategory.AMBIENT_SOUNDS -> stringResource(R.string.create_audio_library_category_ambient_sounds)
    AudioLibraryAssetCategory.NARRATIVE_SOUNDS -> stringResource(R.string.create_audio_library_category_narrative_sounds)
    AudioLibraryAssetCategory.SELF_PROMOTION -> stringResource(R.string.create_audio_library_category_self_promotion)
    AudioLibraryAssetCategory.OTHER -> stringResource(R.string.create_audio_library_category_other)
}
