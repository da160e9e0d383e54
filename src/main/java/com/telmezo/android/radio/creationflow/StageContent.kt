/*
 * Chooses which creation screen to show for an animated stage value, each with 16 dp padding.
 * Stage 1 shows the podcast form and stage 2 the episode form. Any other value, such as 0 or 3,
 * shows the final publish view, whose publish callback pops back to the developer screen.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

class StageContent(private val navController: NavHostController) : @Composable AnimatedContentScope.(Int) -> Unit {
    @Composable
    override fun invoke(p1: AnimatedContentScope, targetState: Int) {
        when(targetState) {
            1 -> CreationPublishPodcastView(modifier = Modifier.padding(16.dp))
            2 -> CreationPublishEpisodeView(modifier = Modifier.padding(16.dp))
            else -> CreationPublishView(
                modifier = Modifier.padding(16.dp),
                onPublish = PopToDeveloperScreenAction(navController),
            )
        }
    }
}
