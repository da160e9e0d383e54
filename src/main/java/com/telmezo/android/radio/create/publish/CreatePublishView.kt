/*
 * Shows the publishing flow's screen by collecting the view model's UI state and drawing either a
 * centred progress spinner while loading or the form for the current stage, podcast details or
 * episode details. A top app bar with a back arrow appears when the stage is one of those two, and
 * its title follows the stage. Two nested AnimatedContent blocks animate first between loading and
 * content, then between stages.
 */
package com.telmezo.android.radio.create.publish

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.telmezo.android.R
import com.telmezo.android.radio.create.publish.episode.CreateEpisodePublishScreen
import com.telmezo.android.radio.create.publish.podcast.CreatePodcastPublishScreen
import com.telmezo.android.radio.ui.designSystem.components.DSCircularProgressIndicator
import com.telmezo.android.radio.ui.tokens.DimensionTokens

/**
 * The factory only runs when no model exists yet for this screen's ViewModelStoreOwner, so
 * debugMode is read once; changing it later does not rebuild the model.
 */
@Composable
fun CreatePublishScreen(
  navController: NavHostController,
  debugMode: Boolean = false,
  model: CreatePublishViewModel =
    viewModel(factory = CreatePublishViewModelFactory(debugMode))
) {
    // Reading through the delegate gives the latest collected value on each access, so any change
    // to the state recomposes the parts that read it; collection pauses while the lifecycle is
    // below STARTED.
    val uiState by model.uiState.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            if (uiState.stage in listOf(CreatePublishViewState.Stage.PodcastDetails, CreatePublishViewState.Stage.EpisodeDetails)) {
                // TopAppBar is experimental Material3 API, so the opt-in sits on this call alone
                // rather than on the whole screen.
                @OptIn(ExperimentalMaterial3Api::class)
                TopAppBar(
                    title = {
                        Text(when (uiState.stage) {
                            // This when is used as a value, so it must cover every Stage; adding a
                            // stage means adding a title here.
                            CreatePublishViewState.Stage.PodcastDetails -> stringResource(R.string.publishing_create_podcast_screen_title)
                            CreatePublishViewState.Stage.EpisodeDetails -> stringResource(R.string.publishing_create_episode_screen_title)
                        })
                    },
                    navigationIcon = {
                        IconButton(onClick = { navController.navigateUp() }) {
                            // The tint matches onBackground because the bar's container colour is
                            // set to the background colour below.
                            Icon(
                                imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
                                contentDescription = stringResource(R.string.common_back_button),
                                tint = MaterialTheme.colorScheme.onBackground
                            )
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors().copy(containerColor = MaterialTheme.colorScheme.background),
                )
            }
        }
    ) { contentPadding ->
        AnimatedContent(
            targetState = uiState.isLoading,
            modifier = Modifier.padding(contentPadding),
            contentAlignment = Alignment.TopCenter,
        ) { isLoading ->
            if (isLoading) {
                // Top alignment keeps the spinner at the top centre, in line with the TopCenter
                // content alignment of the outer animation.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    DSCircularProgressIndicator(
                        modifier = Modifier.padding(DimensionTokens.medium)
                    )
                }
            }
            else {
                // Keyed on stage, so a stage change animates between the two forms; a reload shows
                // the spinner through the outer block instead.
                AnimatedContent(
                    targetState = uiState.stage,
                    label = "",
                ) { stage ->
                    when (stage) {
                        CreatePublishViewState.Stage.PodcastDetails -> {
                            CreatePodcastPublishScreen()
                        }
                        CreatePublishViewState.Stage.EpisodeDetails -> {
                            // Only the episode form gets the showStageIndicator flag from state;
                            // the podcast form takes no arguments.
                            CreateEpisodePublishScreen(uiState.showStageIndicator)
                        }
                    }
                }
            }
        }
    }
}
