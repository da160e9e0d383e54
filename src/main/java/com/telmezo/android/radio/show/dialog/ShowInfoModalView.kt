/*
 * Renders a show's info dialog. The screen composable connects the view model's state flow to a
 * stateless view and starts a refresh when the show id changes. The view shows the title, then a
 * centered spinner while loading, and afterwards either the description or a muted placeholder.
 */
package com.telmezo.android.radio.show.dialog

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.telmezo.android.R
import com.telmezo.android.radio.ui.tokens.ColorTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.data.models.Show

@Composable
fun ShowInfoModalScreen(
    show: Show,
    model: ShowInfoModalViewModel = viewModel()
) {
    // Collected with lifecycle awareness, so updates stop arriving while the host is below the
    // started state.
    val state by model.uiState.collectAsStateWithLifecycle()

    // Keyed on the id rather than the whole show, so a recomposition or a new object for the same
    // show does not restart the fetch.
    LaunchedEffect(show.showId) {
        model.refreshShow(show)
    }

    ShowInfoModalView(uiState = state)
}

@Composable
fun ShowInfoModalView(modifier : Modifier = Modifier,
                      uiState: ShowInfoModalUIState) {
    // The minimum height stops the dialog from shrinking to a sliver before content arrives, and
    // the vertical scroll lets long descriptions fit.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 200.dp)
            .verticalScroll(rememberScrollState())
            .padding(DimensionTokens.large),
        verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
        horizontalAlignment = Alignment.Start
    ) {
        // Falls back to blank text while no show has been set, which happens only before the first
        // refresh updates the state.
        Text(
            text = uiState.show?.title ?: "",
            style = MaterialTheme.typography.headlineSmall
        )

        // Animates the switch whenever loading flips, for example from true to false when the
        // first show emission arrives.
        AnimatedContent(
            targetState = uiState.isLoading,
            label = "Description Loading State"
        ) { isLoading ->
            if (isLoading) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    CircularProgressIndicator(modifier = Modifier.width(
                        DimensionTokens.extraLarge
                    ))
                }
            } else uiState.show?.description?.let {
                // Chosen only when loading has ended and the show has a non-null description;
                // otherwise the elvis branch below runs.
                Text(text = it)
            } ?: run {
                Text(
                    text = stringResource(id = R.string.episode_description_empty),
                    color = ColorTokens.coreNeutral400,
                    style = MaterialTheme.typography.labelLarge
                )
            }
        }
    }
}
