/*
 * Builds a developer screen that renders sample episodes through the same ShowEpisodesView the
 * show page uses. DeveloperEpisodeItemScreen supplies a top bar whose back button calls navigateUp
 * on the passed controller, and it hands the scaffold's content padding to
 * DeveloperEpisodeItemView. That view builds three hardcoded episodes and wraps them in a
 * DataProviderUIState, so nothing is fetched.
 */
package com.telmezo.android.radio.developer.sections.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController
import com.telmezo.android.radio.R
import com.telmezo.android.radio.show.ShowEpisodesView
import com.telmezo.data.dataproviders.DataProviderUIState
import com.telmezo.data.models.Episode

/**
 * This screen shows a preview of the different episode views (eg. episode item on search tab)
 */
// TODO Clean up
@Preview(showBackground = true, widthDp = 360)
@Composable
fun DeveloperEpisodeItemScreen(navController: NavHostController) {
    // The padding values from Scaffold are applied to the content so the list starts below the top
    // bar instead of under it.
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
            DeveloperEpisodeItemView(
                modifier = Modifier
                    .padding(paddingValues)
            )
        }
    )
}

@Preview(showBackground = true, widthDp = 360)
@Composable
fun DeveloperEpisodeItemView(modifier: Modifier = Modifier) {

    /**
     * Extra episode instance for the supporters club
     */
    val episode_supportersClub = Episode(0).apply {
        title = "The new Supporters Club"
        // 4 * 60 * 1_000 evaluates as an Int to 240,000 and is then widened to Long for the
        // duration field.
        duration = (4 * 60 * 1_000).toLong()
        publishedAt = "2023-10-10 12:14:43"
        supportersClubOnly = true
    }

    /**
     * Just a normal episode
     */
    val episode = Episode(0).apply {
        title = "The new episode"
        unseen = true
        duration = (4 * 60 * 1_000).toLong()
        publishedAt = "2023-10-10 12:14:43"
    }

    /**
     * Livestream episode
     */
    val episode_live = Episode(1).apply {
        title = "My first live here!"
        // Only title and type are set here, so duration and publish date stay at whatever
        // Episode(1) starts with.
        type = Episode.Type.LIVE
    }

    // The list order is the order passed to ShowEpisodesView: supporters-club, then regular, then
    // live.
    val episodes = listOf(episode_supportersClub, episode, episode_live)

    // The state wraps a fixed list and the load-more callback is a no-op, so scrolling to the end
    // of this preview loads nothing.
    ShowEpisodesView(
        modifier = modifier,
        episodesState = DataProviderUIState(
            elements = episodes
        ),
        getEpisodes = {}
    )
}
