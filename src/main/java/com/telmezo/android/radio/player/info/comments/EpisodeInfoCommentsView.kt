/*
 * Renders an episode's comments card: a header with a title and a "see all" link, the current
 * messages or a placeholder when there are none, and a bordered hint box. The public composable
 * gets a view model keyed by the episode, collects its state in a lifecycle-aware way, and passes
 * that state and a remembered handler to the private stateless implementation. The link and the
 * hint box both send the same OpenChat action to the model, carrying the composition's Context.
 */
package com.telmezo.android.radio.player.info.comments

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.telmezo.android.R
import com.telmezo.android.radio.chat.ChatViewState
import com.telmezo.android.radio.chat.messages.ChatMessageItemView
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.tokens.PaddingTokens
import com.telmezo.android.radio.ui.tokens.RoundedCornerTokens
import com.telmezo.android.radio.ui.views.CardView
import com.telmezo.data.models.Episode

/**
 * The viewModel key includes episodeId, so each episode gets its own instance within the same
 * ViewModelStoreOwner instead of reusing the first one created. The factory is told whether
 * composition runs in inspection mode, which is true in IDE previews.
 */
@Composable fun EpisodeInfoCommentsView(
    modifier: Modifier = Modifier,
    episode: Episode,
    model: EpisodeInfoCommentsViewModel = viewModel(
        key = "episodeInfoCommentsView_${episode.episodeId}",
        factory = EpisodeInfoCommentsViewModelFactory(
            isPreview = LocalInspectionMode.current,
            episode = episode
        )
    )
) {

    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, and each
    // new emission triggers recomposition.
    val state by model.uiState.collectAsStateWithLifecycle()
    // remember(model) keeps one handler reference across recompositions, so the implementation
    // gets the same function until the model instance changes.
    val handler = remember(model) { model::handle }

    EpisodeInfoCommentsViewImpl(
        modifier = modifier,
        uiState = state,
        handler = handler,
    )
}

@Composable private fun EpisodeInfoCommentsViewImpl(
    modifier: Modifier = Modifier,
    uiState: EpisodeInfoCommentsViewState,
    handler: (EpisodeInfoCommentsViewAction) -> Unit,
) {

    // The Context is read during composition and captured by both click lambdas. It is then handed
    // to the model inside the action.
    val context = LocalContext.current

    CardView(
        modifier = modifier,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(DimensionTokens.large),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.chat_toolbar_title),
                    style = ExtendedTheme.typography.titleMedium
                )

                Text(
                    text = stringResource(R.string.common_see_all),
                    modifier = Modifier.clickable {
                        // This dispatches the same action as the hint box below, so both entry
                        // points lead to the chat.
                        handler(EpisodeInfoCommentsViewAction.OpenChat(context = context))
                    },
                    color = ExtendedTheme.colors.brandPrimary,
                )
            }

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(DimensionTokens.large),
                horizontalAlignment = Alignment.Start
            ) {
                // An empty list shows the secondary-colour placeholder and no message items.
                if(uiState.messages.isEmpty()) {
                    Text(
                        text = stringResource(R.string.chat_empty_message),
                        color = ExtendedTheme.colors.textSecondary,
                        style = MaterialTheme.typography.labelLarge
                    )
                } else {
                    // forEach in a plain Column composes every message at once, with no lazy
                    // recycling. The empty handler drops any action an item emits.
                    uiState.messages.forEach {
                        // Messages in this preview are shown read-only
                        ChatMessageItemView(
                            message = it,
                            uiState = ChatViewState.empty.copy(shouldShowMenu = false),
                            handler = {})
                    }
                }
            }

            // Modifiers apply outer to inner, so the border sits outside the padding. Because
            // clickable comes after padding, its touch area and ripple cover only the padded inner
            // content.
            Text(
                text = stringResource(R.string.chat_send_hint),
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        width = DimensionTokens.extraSmall,
                        color = MaterialTheme.colorScheme.tertiary,
                        shape = RoundedCornerTokens.medium,
                    )
                    .padding(PaddingTokens.paddingMedium)
                    .clickable {
                        // The context is passed in the action rather than stored in the model.
                        handler(EpisodeInfoCommentsViewAction.OpenChat(context = context))
                    },
                color = ExtendedTheme.colors.textHint
            )
        }
    }
}
