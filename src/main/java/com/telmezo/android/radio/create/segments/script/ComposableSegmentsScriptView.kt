/*
 * Renders the script card of a segment editor, choosing a read-only display while recording and an
 * editable, collapsible card otherwise. Both variants build the same instruction text from the
 * template structure: the section description, then a newline, then the section tips. Both share a
 * header that shows a word count of the current script. In the editable card, the header click
 * sends a toggle action through the handler, and the caller is expected to flip isShowingScript in
 * the state it passes back.
 */
package com.telmezo.android.radio.create.segments.script

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontStyle

import com.telmezo.android.R
import com.telmezo.android.radio.create.segments.CreateSegmentsViewAction
import com.telmezo.android.radio.create.segments.CreateSegmentsViewState
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.views.CardView

/**
 * Only isRecording picks the variant, and the display variant gets no handler, so no actions can
 * be sent while recording.
 */
@Composable
fun ComposableSegmentsScriptView(
    modifier: Modifier = Modifier,
    uiState: CreateSegmentsViewState,
    handler: (CreateSegmentsViewAction) -> Unit
) {
    when (uiState.isRecording) {
        true -> ComposableSegmentsScriptDisplayView(modifier, uiState)
        false -> ComposableSegmentsScriptEditView(modifier, uiState, handler)
    }
}

@Composable
fun ComposableSegmentsScriptEditView(
    modifier: Modifier = Modifier,
    uiState: CreateSegmentsViewState,
    handler: (CreateSegmentsViewAction) -> Unit
) {
    val context = LocalContext.current
    // Remembered so the same requester survives recompositions; it is passed to the edit content
    // so the effect below can focus that field.
    val focusRequester = remember { FocusRequester() }
    val template = uiState.episode.baseTemplate
    // Keyed on context and template, so the structure is only rebuilt when either of them changes.
    val templateStructure = remember(context, template) { template.structure(context) }

    // Built as description plus a newline plus tips, for example "Intro" and "Keep it short" give
    // "Intro\nKeep it short". With no tips the text keeps a trailing newline, and with neither
    // part it is empty.
    val description = remember(templateStructure, uiState.section.type) {
        val description = StringBuilder()
        templateStructure.getSectionDescription(uiState.section.type)?.let {
            description.append(it)
            description.append("\n")
        }
        templateStructure.getSectionTips(uiState.section.type)?.let {
            description.append(it)
        }
        description.toString()
    }

    // Focus the edit field as soon as script editing starts
    LaunchedEffect(uiState.isEditingScript) {
        // The effect restarts every time isEditingScript changes; when it turns false nothing is
        // done, so focus is not cleared here.
        when (uiState.isEditingScript) {
            true -> {
                focusRequester.requestFocus()
            }

            else -> {}
        }
    }

    // imePadding keeps the card clear of the on-screen keyboard.
    CardView(
        modifier = modifier.imePadding()
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
            horizontalAlignment = Alignment.Start
        ) {
            ComposableSegmentsScriptHeaderView(
                state = uiState,
                handler = handler
            )
            // The edit content is only composed while isShowingScript is true, and it collapses
            // with an animation when that changes.
            AnimatedVisibility(visible = uiState.isShowingScript) {
                ComposableSegmentsScriptEditContent(
                    uiState = uiState,
                    instructions = description,
                    focusRequester = focusRequester,
                    handler = handler
                )
            }
        }
    }
}

/**
 * Read-only card shown while recording, with the script always expanded and no way to edit or
 * collapse it.
 */
@Composable
fun ComposableSegmentsScriptDisplayView(
    modifier: Modifier = Modifier,
    uiState: CreateSegmentsViewState
) {
    val context = LocalContext.current
    val template = uiState.episode.baseTemplate
    val templateStructure = remember(context, template) { template.structure(context) }

    val description = remember(templateStructure, uiState.section.type) {
        val description = StringBuilder()
        templateStructure.getSectionDescription(uiState.section.type)?.let {
            description.append(it)
            description.append("\n")
        }
        templateStructure.getSectionTips(uiState.section.type)?.let {
            description.append(it)
        }
        description.toString()
    }

    CardView(
        modifier = modifier.imePadding()
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
            horizontalAlignment = Alignment.Start
        ) {
            // A remembered no-op handler plus interactive = false makes header clicks do nothing
            // and hides the chevron.
            ComposableSegmentsScriptHeaderView(
                state = uiState,
                handler = remember { { _ -> } },
                interactive = false
            )

            // The text scrolls on its own, so a long script cannot grow the card without bound.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // With a null or blank script the instruction text is shown instead, in italic
                // secondary colour as a placeholder.
                if (uiState.section.script.isNullOrBlank()) {
                    Text(
                        text = description,
                        color = ExtendedTheme.colors.textSecondary,
                        fontStyle = FontStyle.Italic,
                        style = MaterialTheme.typography.labelLarge
                    )
                } else {
                    // The fallback only satisfies the nullable type, because this branch is
                    // reached only when the script is non-blank.
                    Text(
                        text = uiState.section.script ?: "",
                        style = MaterialTheme.typography.headlineMedium
                    )
                }
            }
        }
    }
}

/**
 * Header row with the script label and word count; when interactive it also shows a rotating
 * chevron and toggles script visibility on click.
 */
@Composable
private fun ComposableSegmentsScriptHeaderView(
    state: CreateSegmentsViewState,
    handler: (CreateSegmentsViewAction) -> Unit,
    interactive: Boolean = true
) {
    // Trims, splits on runs of whitespace and drops empty pieces, so "  hello   world " counts as
    // 2. An empty script splits into one empty piece that is filtered out, and null also gives 0.
    val wordsCount = state.section.script?.trim()?.split("\\s+".toRegex())?.filter { it.isNotEmpty() }?.size ?: 0

    // Icon rotation animation between 0 and 180 degrees
    val angle = if (state.isShowingScript) 180f else 0f
    // Animates toward the target angle, so the chevron turns to 180 degrees when the script is
    // shown and back to 0 when it is hidden.
    val angleAnimation = animateFloatAsState(targetValue = angle, label = "Icon Rotation Animation")

    // Keyed on handler and interactive so the lambda is rebuilt when either changes; when not
    // interactive the row stays clickable but the click does nothing.
    val onClick = remember(handler, interactive) {
        {
            if (interactive) {
                handler(CreateSegmentsViewAction.ToggleShowingScript)
            }
        }
    }

    Row(
        modifier = Modifier.clickable(onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Script icon
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.edit_32),
            contentDescription = null
        )

        // Script label and words count
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.create_script_title)
            )
            // wordsCount is passed both as the plural selector and as the format argument filled
            // into the string.
            Text(
                text = pluralStringResource(id = R.plurals.create_script_word_count, count = wordsCount, wordsCount)
            )
        }
        // The weighted spacer takes the leftover width, pushing the chevron to the end of the row.
        Spacer(modifier = Modifier.weight(1f))

        // Expand/collapse script chevron icon
        if(interactive) {
            Icon(
                modifier = Modifier.rotate(angleAnimation.value),
                imageVector = ImageVector.vectorResource(id = R.drawable.chevrondown_outline_24),
                contentDescription = null
            )
        }
    }
}
