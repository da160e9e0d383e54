/*
 * Shows the screen after an episode is published: confetti over a centred column with a success
 * badge, a title, a message and two buttons. The screen-level composable collects the view model's
 * state, records a screen visit and passes state and the view model's handle function to the
 * stateless view. The view only turns button taps into actions carrying the current Context and
 * sends them through the handler.
 */
package com.telmezo.android.radio.create.publish.progress.success

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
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
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.ButtonTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.views.PrimaryButton
import com.telmezo.android.radio.ui.views.TertiaryButton
import nl.dionsegijn.konfetti.compose.KonfettiView

@Composable
fun CreatePublishingSuccessScreen(
    model: CreatePublishingSuccessViewModel = viewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, and the delegated read makes the
    // view recompose whenever the view model emits a new state.
    val state by model.uiState.collectAsStateWithLifecycle()
    // The string is the screen key reported for analytics.
    AnalyticsScreenVisitEffect("creation-publish-success")
    CreatePublishingSuccessView(uiState = state, handler = model::handle)
}

@Composable
fun CreatePublishingSuccessView(
    modifier: Modifier = Modifier,
    uiState: CreatePublishingSuccessViewState,
    handler: (CreatePublishingSuccessViewAction) -> Unit
) {
    // Read once per composition so the click lambdas below can put the Context into the actions
    // they send.
    val context = LocalContext.current

    // Only the inner Column gets the caller's modifier, while this outer Box always fills the
    // screen so the confetti can cover it.
    Box(contentAlignment = Alignment.TopStart, modifier = Modifier.fillMaxSize()) {
        // Declared before the Column so it is drawn underneath it; the confetti parties come
        // entirely from the UI state.
        KonfettiView(modifier = Modifier.fillMaxSize(), parties = uiState.konfettyConfig)
        Column(
            modifier = modifier
                .fillMaxSize()
                .padding(DimensionTokens.medium),
            verticalArrangement = Arrangement.spacedBy(
                DimensionTokens.large,
                Alignment.CenterVertically
            ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The two icons are stacked in the same centre: the tinted background shape first,
            // then the thumb glyph on top; null descriptions mark them as decorative.
            Box(
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.empty_creation_background),
                    contentDescription = null,
                    tint = ExtendedTheme.colors.badgeSuccessBackground,
                )

                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.thumbup_outline_32),
                    contentDescription = null,
                    tint = ExtendedTheme.colors.badgeSuccessForeground,
                )
            }

            Text(
                text = stringResource(id = R.string.publishing_success_title),
                style = ExtendedTheme.typography.titleLarge,
                textAlign = TextAlign.Center,
            )

            Text(
                text = stringResource(id = R.string.publishing_success_message),
                textAlign = TextAlign.Center,
            )

            // A tap sends ShareEpisode; what sharing does is left to the handler.
            PrimaryButton(
                text = stringResource(id = R.string.publishing_success_action_share),
                size = ButtonTokens.ButtonSize.Large,
                onClick = {
                    handler(CreatePublishingSuccessViewAction.ShareEpisode(context = context))
                },
                icon = ImageVector.vectorResource(id = R.drawable.share_outline_32),
                modifier = Modifier.fillMaxWidth(),
            )
            // A tap sends OpenShow with the same captured Context.
            TertiaryButton(
                text = stringResource(id = R.string.publishing_success_action_go_to_podcast),
                onClick = {
                    handler(CreatePublishingSuccessViewAction.OpenShow(context = context))
                },
                icon = ImageVector.vectorResource(id = R.drawable.arrowright_outline_24),
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
