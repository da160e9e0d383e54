/*
 * Shows the publishing checklist for an episode. The screen composable gets a view model, asks it
 * once on entry to refresh the checkpoints, collects its state and passes that state plus the
 * model's handle function to a stateless view. The view shows a header whose action sends a
 * ContinuePublishing action, a card that lists every checkpoint as a success or warning row, and a
 * back button that is visible and enabled only when the state allows it. User intents go out
 * through the single handler lambda, except going back, which the view does directly on the nav
 * controller.
 */
package com.telmezo.android.radio.create.publish.checkpoints

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.telmezo.android.R
import com.telmezo.android.radio.analytics.AnalyticsScreenVisitEffect
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.create.CreateEpisodeHeaderView
import com.telmezo.android.radio.create.publish.checkpoints.data.CreateCheckpoint
import com.telmezo.android.radio.ui.findActivity
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.tokens.PaddingTokens
import com.telmezo.android.radio.ui.tokens.RoundedCornerTokens
import com.telmezo.android.radio.ui.views.CardView
import com.telmezo.android.radio.ui.views.PrimaryButton

/**
 * Stateful entry point. The default viewModel() argument gets the model from the current
 * ViewModelStoreOwner, so a caller such as a test can pass its own model instead.
 */
@Composable
fun CreateCheckpointsScreen(
    navController: NavHostController,
    model: CreateCheckpointsViewModel = viewModel()
) {
    val context = LocalContext.current
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new state value recomposes the screen.
    val uiState by model.uiState.collectAsStateWithLifecycle()

    AnalyticsScreenVisitEffect("creation-checklist")

    // Keyed on Unit, this effect runs once when the screen enters composition and not on later
    // recompositions. If the screen leaves composition and comes back, the effect starts again and
    // refreshes again.
    LaunchedEffect(Unit) {
        model.refreshCheckpoints(context)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = stringResource(id = R.string.publishing_checklist_toolbar_title),
                        style = ExtendedTheme.typography.title
                    )
                },
                navigationIcon = {
                    IconButton(onClick = { navController.navigateUp() }) {
                        // A null contentDescription gives screen readers no label for this icon.
                        Icon(
                            imageVector = ImageVector.vectorResource(id = R.drawable.arrow_left_outline_16),
                            contentDescription = null
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        }
    ) { padding ->
        CreateCheckpointsView(
            navController,
            uiState,
            model::handle,
            modifier = Modifier.padding(padding)
        )
    }
}

/**
 * Stateless view. Everything it draws comes from uiState, and every intent except going back
 * leaves through handler, so it can run without a real view model.
 */
@Composable
fun CreateCheckpointsView(
    navController: NavHostController,
    uiState: CreateCheckpointsViewState,
    handler: (CreateCheckpointsViewAction) -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // as? gives null when the hosting activity is not a BaseActivity. Each ContinuePublishing call
    // below sits inside a null check, so in that case continuing does nothing.
    val activity = context.findActivity() as? BaseActivity

    var showPublishingOptions by remember { mutableStateOf(false) }

    Column(
        modifier
            .fillMaxSize()
            .padding(horizontal = DimensionTokens.large),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Actions header
        CreateEpisodeHeaderView(
            episode = uiState.episode,
            action = {
                if (activity != null) {
                    // The header's continue action always sends debugMode = false.
                    handler(
                        CreateCheckpointsViewAction.ContinuePublishing(
                            navController,
                            activity,
                            debugMode = false
                        )
                    )
                }
            },
            actionTitle = stringResource(R.string.continue_action)
        )

        // weight(1f, fill = false) lets the card grow into the space the header and button leave,
        // but not stretch past its own content. With a long list the card stays within that space
        // and the LazyColumn scrolls inside it.
        CardView(modifier = Modifier.weight(1f, fill = false)) {
            Column(
                verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.mic_solid_32),
                    contentDescription = null
                )
                Text(
                    text = stringResource(id = R.string.publishing_checklist_title),
                    style = ExtendedTheme.typography.titleMedium
                )
                // The template name fills the placeholder in the subtitle resource, so a template
                // named "Interview" appears inside that sentence.
                Text(
                    text = stringResource(
                        R.string.publishing_checklist_subtitle,
                        uiState.episode.baseTemplate.name
                    ),
                    style = ExtendedTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center
                )

                LazyColumn (
                    verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium)
                ) {
                    // Without a key, rows are matched by position, so if the list is reordered,
                    // rows are reused by index rather than by checkpoint.
                    items(uiState.checkpoints) { checkpoint ->
                        CreateCheckpointView(checkpoint = checkpoint)
                    }
                }
            }
        }

        // Setting alpha 0 together with enabled = false hides the button but keeps its slot. Under
        // SpaceBetween, the header and card therefore stay in the same place whether or not the
        // button shows, and the invisible button ignores taps.
        PrimaryButton(
            onClick = { navController.navigateUp() },
            modifier = Modifier
                .padding(DimensionTokens.medium)
                .alpha(if (uiState.showBackAndEditButton) { 1f } else { 0f }),
            text = stringResource(R.string.publishing_checklist_action_back),
            enabled = uiState.showBackAndEditButton
        ) 
    }

    if (showPublishingOptions) {
        AlertDialog(
            onDismissRequest = {
                showPublishingOptions = false
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        showPublishingOptions = false
                        if (activity != null) {
                            // Confirming is the only path here that passes debugMode = true.
                            handler(
                                CreateCheckpointsViewAction.ContinuePublishing(
                                    navController,
                                    activity,
                                    debugMode = true
                                )
                            )
                        }
                    }
                ) {
                    Text(stringResource(R.string.dialog_delete_action_positive_button))
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showPublishingOptions = false
                        if (activity != null) {
                            handler(
                                CreateCheckpointsViewAction.ContinuePublishing(
                                    navController,
                                    activity,
                                    debugMode = false
                                )
                            )
                        }
                    }
                ) {
                    Text(stringResource(R.string.dialog_delete_action_negative_button))
                }
            },
            title = {
                Text(
                    text = stringResource(R.string.dialog_publishing_options_title),
                    style = ExtendedTheme.typography.bodyMediumSemi
                )
            },
            text = {
                Text(
                    text = stringResource(R.string.dialog_publishing_options_text),
                    style = ExtendedTheme.typography.bodyMedium
                )
            }
        )
    }

}

/**
 * Draws one checklist entry as a rounded badge whose colour and icon both depend on isSuccessful.
 */
@Composable
internal fun CreateCheckpointView(checkpoint: CreateCheckpoint) {
    // background comes before padding in the chain, so the coloured rounded shape also covers the
    // padded area around the icon and text.
    Row(
        modifier = Modifier
            .background(
                if (checkpoint.isSuccessful) ExtendedTheme.colors.badgeSuccessBackground else ExtendedTheme.colors.badgeDangerBackground,
                RoundedCornerTokens.medium
            )
            .padding(PaddingTokens.paddingSquishMedium),
        horizontalArrangement = Arrangement.spacedBy(DimensionTokens.medium, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon matches the background: isSuccessful true gives the circled mark on the success
        // colour, and false gives the warning icon on the danger colour.
        Icon(
            imageVector = ImageVector.vectorResource(id = if(checkpoint.isSuccessful) R.drawable.circledmark_outline_16 else R.drawable.warning_outline_16),
            contentDescription = null
        )
        // The Row measures the icon first, so fillMaxWidth gives the message the width that is
        // left. A long statusMessage then wraps next to the icon instead of pushing it out of the
        // row.
        Text(
            text = checkpoint.statusMessage,
            modifier = Modifier
                .fillMaxWidth()
        )
    }
}
