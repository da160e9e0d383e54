/*
 * Builds a developer screen that shows one sample episode in two layouts, the discovery card and
 * the list row. DeveloperEpisodesScreen wraps DeveloperEpisodesView in a scaffold whose top bar
 * navigates back through the given controller, and it passes the inner padding down. The view
 * fills in a show and an episode, then renders both composables from that same episode so the
 * layouts can be compared.
 */
package com.telmezo.android.radio.developer.sections.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.telmezo.android.radio.R
import com.telmezo.android.radio.common.episode.EpisodeListItemView
import com.telmezo.android.radio.main.discovery.DiscoverEpisodeView
import com.telmezo.android.radio.main.discovery.DiscoverUIState
import com.telmezo.data.models.Episode
import com.telmezo.data.models.Show

/**
 * This screen shows a preview of the different episode views (eg. episode item on search tab)
 */
// TODO Clean up
@Preview(showBackground = true, widthDp = 360)
@Composable
fun DeveloperEpisodesScreen(navController: NavHostController){
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = stringResource(R.string.developer_tab_episode_views)) },
                navigationIcon = {
                    IconButton(onClick = { navController.navigateUp() }) {
                        Icon(
                            painter = painterResource(id = R.drawable.back),
                            contentDescription = stringResource(R.string.back)
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        },
        content = { paddingValues ->
            DeveloperEpisodesView(
                modifier = Modifier
                    .padding(paddingValues)
            )
        }
    )
}

@Preview(showBackground = true, widthDp = 360)
@Composable
fun DeveloperEpisodesView(
    modifier: Modifier = Modifier
) {
    val show = Show(0).apply {
        title = "Hello there!"
    }

    val episode = Episode(3).apply{
        title = "The explicit one"
        description = "Some good ol' description here about the episode in discussion. Something long so that it occupies the max amount of lines"
        unseen = true
        explicit = true
        // 42 * 60 * 1_000 plus 10 * 1_000 gives 2,520,000 + 10,000 = 2,530,000, computed as an Int
        // and then widened to Long.
        duration = ((42 * 60 * 1_000) + (10 * 1_000)).toLong()
        publishedAt ="2023-10-10 12:14:43"
        playedAt = "2023-10-10 12:15:43"
        // A progress of 73,032 sits well below the 2,530,000 duration set above.
        progress = 73_032L
        // The this. prefix is needed because the local val named show shadows the Episode property
        // inside apply. Without it, the assignment would target the read-only local and fail to
        // compile.
        this.show = show
    }

    // spacedBy with CenterVertically puts 32 dp between the two views and centres the pair
    // vertically in the full-size column.
    Column (
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(32.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        // A default-constructed DiscoverUIState; nothing in this preview changes it.
        val state = DiscoverUIState()

        // The play callback is empty, so tapping play in this preview does nothing.
        DiscoverEpisodeView(
            uiState = state,
            episode = episode,
            playEpisode = {}
        )
        EpisodeListItemView(episode = episode,)

    }
}
