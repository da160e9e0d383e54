/*
 * Draws the create tab's home screen in Jetpack Compose. CreateHomeScreen reads the view model's
 * UI state and uses the current episode's publishing state to choose among the home view, a
 * publishing-progress screen and a success screen. It then draws an overwrite-draft dialog and a
 * templates bottom sheet on top when the state asks for them. The smaller composables never change
 * state themselves: each gesture becomes a CreateHomeViewAction passed to one handler, here the
 * view model's handle, and the result comes back through uiState.
 */
package com.telmezo.android.radio.create.home

import android.content.ContentResolver
import android.webkit.MimeTypeMap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.telmezo.android.R
import com.telmezo.android.radio.analytics.AnalyticsScreenVisitEffect
import com.telmezo.android.radio.create.models.ComposableEpisode
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplate
import com.telmezo.android.radio.create.publish.progress.progress.CreatePublishingProgressScreen
import com.telmezo.android.radio.create.publish.progress.success.CreatePublishingSuccessScreen
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.views.CardView
import com.telmezo.android.radio.util.toTempFile
import com.telmezo.data.util.FormatUtil

@Composable
fun CreateHomeScreen(model: CreateHomeViewModel = viewModel<CreateHomeViewModel>()) {
    val context = LocalContext.current
    val state by model.uiState.collectAsStateWithLifecycle()
    // Remembered outside the templates condition so the sheet state is kept across recompositions;
    // skipPartiallyExpanded makes the sheet open straight to full height.
    val templateSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // With no episode in state the screen falls back to IDLE, so a user without a draft sees the
    // home view.
    val publishingState = state.episode?.publishingState ?: ComposableEpisode.PublishingState.IDLE

    // The three export, upload and encode error states are routed to the same progress screen as
    // the in-flight steps; only IDLE and PUBLISHED get their own screens.
    when (publishingState) {
        ComposableEpisode.PublishingState.IDLE -> {
            // The home visit is logged only while the templates sheet is closed, because the sheet
            // logs its own screen name, so the two visits are not reported together.
            if (!state.showTemplatesModal) {
                AnalyticsScreenVisitEffect(SCREEN_NAME)
            }

            CreateHomeView(
                state = state,
                handler = model::handle,
            )
        }
        ComposableEpisode.PublishingState.PUBLISHED -> {
            CreatePublishingSuccessScreen()
        }
        ComposableEpisode.PublishingState.PENDING,
        ComposableEpisode.PublishingState.EXPORTING,
        ComposableEpisode.PublishingState.EXPORTED,
        ComposableEpisode.PublishingState.UPLOADING,
        ComposableEpisode.PublishingState.UPLOADED,
        ComposableEpisode.PublishingState.ENCODING,
        ComposableEpisode.PublishingState.ENCODED,
        ComposableEpisode.PublishingState.EXPORT_ERROR,
        ComposableEpisode.PublishingState.UPLOAD_ERROR,
        ComposableEpisode.PublishingState.ENCODE_ERROR -> {
            CreatePublishingProgressScreen()
        }
    }

    // Drawn after the publishing branch, so it can appear over whichever screen was chosen;
    // confirming passes the context with OverwriteFromTemplate, while both dismissing and
    // cancelling send CancelOverwriteFromTemplate.
    if (state.showOverwriteEpisodeDialog) {
        AlertDialog(
            onDismissRequest = { model.handle(CreateHomeViewAction.CancelOverwriteFromTemplate) },
            confirmButton = {
                TextButton(onClick = { model.handle(CreateHomeViewAction.OverwriteFromTemplate(context)) }) {
                    Text(stringResource(R.string.create_overwrite_draft_dialog_confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = { model.handle(CreateHomeViewAction.CancelOverwriteFromTemplate) }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = {
                Text(stringResource(R.string.create_overwrite_draft_dialog_title))
            },
            text = {
                Text(stringResource(R.string.create_overwrite_draft_dialog_message))
            }
        )
    }

    // A swipe or scrim tap sends DismissAllTemplates, and the sheet closes only once the view
    // model clears showTemplatesModal in state.
    if (state.showTemplatesModal) {
        ModalBottomSheet(
            onDismissRequest = { model.handle(CreateHomeViewAction.DismissAllTemplates) },
            sheetState = templateSheetState,
            containerColor = ExtendedTheme.colors.containerDefault,
        ) {
            AnalyticsScreenVisitEffect(SCREEN_NAME_TEMPLATES)
            CreateTemplatesView(handler = model::handle)
        }
    }
}

/**
 * Card for the current episode. Tapping anywhere on it sends OpenCurrentEpisode with the context,
 * and it shows a name line, a duration-and-age line and an upper-cased published or draft label.
 */
@Composable
fun CreateHomeEpisodeView(modifier: Modifier = Modifier, episode: ComposableEpisode, handler: (action: CreateHomeViewAction) -> Unit) {
    val context = LocalContext.current

    CardView(
        modifier = modifier,
        onClick = { handler(CreateHomeViewAction.OpenCurrentEpisode(context)) }
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(DimensionTokens.medium)) {
            Icon(
                ImageVector.vectorResource(R.drawable.mic_solid_24),
                contentDescription = null
            )

            // weight(1f) gives the text column the row's leftover width, which keeps the arrow
            // icon pinned to the end.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(
                    text = episode.displayName(context),
                    style = ExtendedTheme.typography.titleSmall,
                )
                Text(
                    text = FormatUtil.formatMinutesMillis(episode.durationMs) + " - " + FormatUtil.formatTimeAgo(context, episode.createdAt.time),
                    color = ExtendedTheme.colors.textSecondary,
                    style = ExtendedTheme.typography.bodySmall
                )
                Text(
                    text = if (episode.isPublished()) stringResource(R.string.episode_draft_state_published).uppercase() else stringResource(R.string.episode_draft_state_draft).uppercase(),
                    color = ExtendedTheme.colors.textSecondary,
                    style = ExtendedTheme.typography.bodySmall
                )
            }

            Icon(
                ImageVector.vectorResource(R.drawable.arrowright_outline_24),
                contentDescription = null
            )
        }
    }
}

/**
 * Generic template card: the caller supplies the icon and the click action, and the template
 * supplies the title and description for the current context.
 */
@Composable
fun CreateHomeTemplateView(
    modifier: Modifier = Modifier,
    template: ComposableEpisodeTemplate,
    onClick: () -> Unit,
    icon: ImageVector
) {
    val context = LocalContext.current

    CardView(
        modifier = modifier
            .clickable(onClick = onClick)
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                icon,
                contentDescription = null
            )

            Text(
                text = template.title(context),
                style = ExtendedTheme.typography.titleSmall,
            )
            Text(
                text = template.description(context),
                color = ExtendedTheme.colors.textSecondary,
                textAlign = TextAlign.Center,
                style = ExtendedTheme.typography.bodySmall
            )
        }
    }
}

@Composable
fun CreateHomeView(modifier: Modifier = Modifier, state: CreateHomeViewState, handler: (action: CreateHomeViewAction) -> Unit) {
    val context = LocalContext.current

    // System content picker; the MIME filter is chosen at launch time. A null uri, as when the
    // user backs out, leads to no action.
    val draftFilePickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
        onResult = { uri ->
            uri?.let {
                val contentResolver = context.contentResolver
                val cR: ContentResolver = contentResolver
                val mime = MimeTypeMap.getSingleton()

                // The extension comes from the resolver's MIME type so the temp copy keeps a
                // matching suffix, for example audio/mpeg maps to mp3.
                val type = cR.getType(uri)
                val ext = mime.getExtensionFromMimeType(type)

                // The picked content is copied into a temp file prefixed draft_; if toTempFile
                // returns null, no CreateFromDraftFile action is sent.
                val file = uri.toTempFile(context, "draft_", ".${ext}")
                file?.let { handler(CreateHomeViewAction.CreateFromDraftFile(context, it)) }
            }
        }
    )

    // The list always has three items: the optional episode card, the two quick-start cards, and
    // the all-templates entry.
    LazyColumn(modifier = modifier.padding(DimensionTokens.large), verticalArrangement = Arrangement.spacedBy(DimensionTokens.large)) {
        item {
            // With no episode this item renders nothing; with one, the episode card is followed by
            // a divider that separates it from the template cards.
            state.episode?.let { episode ->
                Column(verticalArrangement = Arrangement.spacedBy(DimensionTokens.large), horizontalAlignment = Alignment.Start) {
                    CreateHomeEpisodeView(episode = episode, handler = handler)
                    HorizontalDivider()
                }
            }
        }

        item {
            // Both cards share the row width equally. CUSTOM sends its action straight away, while
            // IMPORT_DRAFT only opens the picker, and its action is sent later from the picker
            // result.
            Row(horizontalArrangement = Arrangement.spacedBy(DimensionTokens.large), verticalAlignment = Alignment.Top) {
                CreateHomeTemplateView(
                    modifier = Modifier.weight(1f),
                    template = ComposableEpisodeTemplate.CUSTOM,
                    onClick = {
                        handler(CreateHomeViewAction.CreateFromTemplate(context, ComposableEpisodeTemplate.CUSTOM))
                    },
                    icon = ImageVector.vectorResource(R.drawable.blank_24)
                )

                CreateHomeTemplateView(
                    modifier = Modifier.weight(1f),
                    template = ComposableEpisodeTemplate.IMPORT_DRAFT,
                    onClick = {
                        draftFilePickerLauncher.launch("audio/*")
                    },
                    icon = ImageVector.vectorResource(R.drawable.waveform_outline_24)
                )
            }
        }

        // The label names the same LazyListScope receiver that the unqualified item calls above
        // use.
        this@LazyColumn.item {
            CreateHomeTemplateSelectionView(handler = handler)
        }
    }
}


/**
 * Single card whose click asks the view model to set showTemplatesModal, which makes
 * CreateHomeScreen open the templates sheet.
 */
@Composable
fun CreateHomeTemplateSelectionView(handler: (action: CreateHomeViewAction) -> Unit) {
    CardView(
        onClick = { handler(CreateHomeViewAction.ShowAllTemplates) },
    ) {
        Text(
            text = stringResource(R.string.create_all_templates_title),
            style = ExtendedTheme.typography.titleSmall,
        )
    }
}

/**
 * Screen names reported through AnalyticsScreenVisitEffect, one for the home view and one for the
 * templates sheet.
 */
private val SCREEN_NAME = "creation-home"
private val SCREEN_NAME_TEMPLATES = "creation-templates"
