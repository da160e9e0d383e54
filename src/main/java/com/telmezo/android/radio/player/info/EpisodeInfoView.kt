/*
 * Picks which episode info layout to show and connects it to a view model scoped to the episode.
 * The view model's UI state flow is collected with lifecycle awareness. Each child view gets the
 * current snapshot and a callback that passes its action to model.handle.
 */
package com.telmezo.android.radio.player.info

import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.telmezo.android.radio.player.info.components.EpisodeInfoLockedView
import com.telmezo.android.radio.player.info.components.EpisodePostInfoView
import com.telmezo.android.radio.player.info.components.EpisodeRecordedInfoView
import com.telmezo.data.models.Episode

/**
 * The viewModel key includes episodeId, so each episode gets its own view model instead of reusing
 * one the factory built for an earlier episode.
 */
@Composable
fun EpisodeInfoView(
    modifier: Modifier = Modifier,
    episode: Episode,
    model: EpisodeInfoViewModel = viewModel(
        key = "episodeInfoView_" + episode.episodeId,
        factory = EpisodeInfoViewModelFactory(episode)
    ),
    sheetState: SheetState,
) {

    val state = model.uiState.collectAsStateWithLifecycle()

    // This check reads the episode parameter, not the collected state, and runs before the type
    // switch.
    if (episode.supportersClubOnly && !episode.isSupported) {
        EpisodeInfoLockedView(modifier = modifier, uiState = state.value)
    } else {

        when (episode.type) {
            Episode.Type.RECORDED -> {
                EpisodeRecordedInfoView(
                    modifier = modifier,
                    uiState = state.value,
                ) {
                    model.handle(it)
                }
            }

            Episode.Type.POST -> {
                EpisodePostInfoView(
                    modifier = modifier,
                    uiState = state.value,
                    sheetState = sheetState,
                ) {
                    model.handle(it)
                }
            }

            else -> {
                // Fallback for any type other than RECORDED or POST.
                Text("Unsupported episode type ${episode.type}")
            }
        }
    }
}
