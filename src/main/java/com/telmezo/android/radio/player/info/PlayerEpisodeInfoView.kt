/*
 * Shows a scrollable panel of details for one episode, drawn from the state of a
 * PlayerEpisodeInfoViewModel rather than directly from the episode passed in. The passed episode
 * only triggers a refresh in the model, which then publishes the episode, a loading flag and a
 * dialog flag that the layout reads on each recomposition. While loading, a spinner takes the
 * place of the show row and description. Favourite, show and dialog actions are sent back to the
 * model, along with the host activity when there is one.
 */
package com.telmezo.android.radio.player.info

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.telmezo.android.R
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.common.episode.EpisodeHelper
import com.telmezo.android.radio.ui.tokens.ColorTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.views.SingleCheckboxDialogContent
import com.telmezo.data.models.Episode
import com.telmezo.data.util.StringUtil

/**
 * Episode info view.
 *
 * @param episode Episode to show.
 * @param modifier The modifier to apply to the layout.
 */
@Composable
public fun PlayerEpisodeInfoView(
    modifier: Modifier = Modifier,
    episode: Episode,
    model: PlayerEpisodeInfoViewModel = viewModel(
        factory = PlayerEpisodeInfoViewModelFactory(LocalInspectionMode.current)
    ),
) {

    // Resolve the current activity. If none it means we're running in a preview or an invalid state
    val activity = LocalView.current.context as? BaseActivity
    // Every read of uiState.value below comes from this lifecycle-aware state, so a new model
    // emission recomposes the whole view.
    val uiState = model.uiState.collectAsStateWithLifecycle()

    // Resolve the published at text
    var publishedAtText = remember { mutableStateOf("") }

    // Refresh episode every time id changes
    LaunchedEffect(episode.episodeId) {
        // The refresh runs once per episodeId; a new Episode object with the same id does not
        // restart it.
        model.refreshEpisode(episode)
    }

    // Refresh published at text
    LaunchedEffect(uiState.value.episode?.publishedAt) {
        // With no BaseActivity, as in a preview, or before the model holds an episode,
        // publishedAtText keeps its last value, which starts empty.
        activity?.let {
            // The effect reads uiState.value when it launches, so it uses the episode whose
            // publishedAt value started it.
            uiState.value.episode?.let { episode ->
                publishedAtText.value = EpisodeHelper.getPublishedAtDateText(activity, episode)
            }
        }
    }

    // Rendering
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(all = DimensionTokens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Published at
        if (uiState.value.episode?.isNonStopLive == false) {
            // Only shown when the model's episode exists and isNonStopLive is false; a null
            // episode makes the comparison false and hides the line.
            Text(
                text = publishedAtText.value,
                color = ColorTokens.coreNeutral200,
                fontStyle = FontStyle.Italic
            )
        }

        // Title
        Text(
            text = uiState.value.episode?.title ?: "",
            style = MaterialTheme.typography.headlineSmall
        )

        // Loading
        if (uiState.value.isLoading) {
            // The spinner sits under the title, so a title already in the model stays visible
            // while loading.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                CircularProgressIndicator()
            }
        }
        // Loaded
        else {

            // Show container
            val show = uiState.value.episode?.show
            // Without a show, no follow star or show link is drawn.
            if (show != null) {
                Row(
                    modifier = Modifier.padding(vertical = DimensionTokens.large),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // activity may be null here; the model receives it unchanged.
                    IconButton(onClick = { model.onFollowClick(activity) }){

                        // The star's filled or outlined look follows show.isFavorite, so it only
                        // changes once the model emits an updated show.
                        Icon(
                            imageVector = if (show.isFavorite) Icons.Default.Star
                                else Icons.Outlined.StarOutline,
                            contentDescription = null
                        )
                    }

                    // Clicking the show title hands the same possibly null activity to the model.
                    Text(text = show.title ?: "", modifier = Modifier.clickable {
                        model.onShowClick(activity)
                    })
                }
            }

            // Description
            val description = StringUtil.stripTags(uiState.value.episode?.fullDescription).takeIf {
                // Blank text after tag stripping becomes null, so whitespace-only descriptions
                // fall through to the placeholder.
                !it.isBlank()
            }

            if (description != null) {
                Text(text = description)
            } else {
                // Placeholder text in a muted colour stands in for a missing or blank description.
                Text(
                    text = stringResource(id = R.string.episode_description_empty),
                    color = ColorTokens.coreNeutral500
                )
            }
        }
    }

    // Autodownload dialog
    if (uiState.value.showAutodownloadDialog) {
        // Drawn outside the Column, so the dialog can appear whether or not loading is shown.
        // Confirm and dismiss pass true or false with the dialog's callback value, while a dismiss
        // request only hides the dialog and records no choice.
        SingleCheckboxDialogContent(
            titleResId = R.string.autodownload_newfavorite_dialog_title,
            textResId = R.string.autodownload_newfavorite_dialog_note,
            checkText = R.string.settings_action_remember,
            confirmText = R.string.action_autodownload_enable,
            dismissText = R.string.action_autodownload_decline,
            onConfirm = {
                model.confirmAutodownloadSelection(true, it)
            },
            onDismiss = {
                model.confirmAutodownloadSelection(false, it)
            },
            onDismissRequest = {
                model.setShowAutodownloadDialog(false)
            }
        )
    }
}
