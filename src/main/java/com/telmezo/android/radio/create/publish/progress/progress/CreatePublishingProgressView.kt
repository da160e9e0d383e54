/*
 * Shows the progress of publishing an episode with Jetpack Compose. CreatePublishingProgressScreen
 * collects the view model's uiState and hands it to the stateless CreatePublishingProgressView. It
 * passes model::handle as the handler, so every button sends a CreatePublishingProgressViewAction
 * back to the view model. The view draws a title, a subtitle, a progress bar, a note and an abort
 * button that appears only while the publishing state allows aborting. On top of that, the screen
 * shows an error dialog whenever the episode's publishing state is one of three error states.
 */
package com.telmezo.android.radio.create.publish.progress.progress

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.telmezo.android.R
import com.telmezo.android.radio.analytics.AnalyticsScreenVisitEffect
import com.telmezo.android.radio.create.models.ComposableEpisode
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.views.CardView
import com.telmezo.android.radio.ui.views.DangerButton

@Composable
fun CreatePublishingProgressScreen(model: CreatePublishingProgressViewModel = viewModel()) {
    // Collection pauses while the lifecycle is below STARTED, and each new state triggers a
    // recomposition of everything below.
    val uiState by model.uiState.collectAsStateWithLifecycle()

    // Records a visit to this screen under this fixed analytics key.
    AnalyticsScreenVisitEffect("creation-publish-progress")

    CreatePublishingProgressView(uiState = uiState, handler = model::handle)

    // Show a modal AlertDialog when the episode publishing ended with an error.
    val showErrorsPublishingStates = listOf(
        ComposableEpisode.PublishingState.EXPORT_ERROR,
        ComposableEpisode.PublishingState.UPLOAD_ERROR,
        ComposableEpisode.PublishingState.ENCODE_ERROR
    )
    // A null episode makes the left side null, and null is not in the list, so no dialog appears
    // before an episode is loaded.
    val episodeOnUnrecoverableError = uiState.episode?.publishingState in showErrorsPublishingStates

    if (episodeOnUnrecoverableError) {
        // The dialog depends only on uiState, so it stays up until Retry or Reset moves the
        // publishing state out of the three error values. Dismissing it sends Reset, the same
        // action as the "try later" button.
        AlertDialog(
            onDismissRequest = { model.handle(CreatePublishingProgressViewAction.Reset) },
            confirmButton = {
                TextButton(onClick = {
                    model.handle(CreatePublishingProgressViewAction.Retry)
                }) {
                    Text(stringResource(com.telmezo.android.R.string.publishing_progress_error_retry_button))
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    // Reset the publishing process
                    model.handle(CreatePublishingProgressViewAction.Reset)
                }) {
                    Text(stringResource(com.telmezo.android.R.string.publishing_progress_error_try_later_button))
                }
            },
            title = { Text(stringResource(com.telmezo.android.R.string.publishing_progress_error_title)) },
            text = { Text(stringResource(com.telmezo.android.R.string.publishing_progress_error_description)) }
        )
    }
}

/**
 * Holds no state of its own: everything it shows comes from uiState, and every user action goes
 * out through handler.
 */
@Composable
fun CreatePublishingProgressView(modifier: Modifier = Modifier,
                                 uiState: CreatePublishingProgressViewState,
                                 handler: (CreatePublishingProgressViewAction) -> Unit) {
    Column(modifier = modifier.fillMaxSize().padding(DimensionTokens.medium), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        CardView {
            Column(
                verticalArrangement = Arrangement.spacedBy(
                    DimensionTokens.medium
                ),
                horizontalAlignment = Alignment.Start
            ) {
                // Without an episode, the title is formatted with an empty name instead of being
                // skipped.
                val title = uiState.episode?.name ?: ""
                Text(
                    text = stringResource(
                        id = R.string.publishing_progress_title,
                        title
                    ),
                    style = ExtendedTheme.typography.titleSmall
                )

                Text(
                    text = stringResource(id = R.string.publishing_progress_subtitle),
                    style = ExtendedTheme.typography.bodyMedium
                )

                // The lambda form reads uiState.progress each time the indicator draws.
                LinearProgressIndicator(
                    progress = { uiState.progress },
                    modifier = Modifier.fillMaxWidth(),
                    color = ExtendedTheme.colors.brandPrimary
                )

                Text(
                    text = stringResource(id = R.string.publishing_progress_note),
                    style = ExtendedTheme.typography.bodySmall
                )

                // Show the abort button if it makes sense for the current state.
                uiState.episode?.publishingState?.let {publishingState ->
                    AnimatedVisibility(publishingState.canAbortPublish(), modifier = Modifier.align(
                        Alignment.End)) {
                        DangerButton(
                            text = stringResource(id = R.string.publishing_progress_abort_action),
                            onClick = {
                                handler(CreatePublishingProgressViewAction.Abort)
                            },
                        )
                    }
                }
            }
        }
    }
}
