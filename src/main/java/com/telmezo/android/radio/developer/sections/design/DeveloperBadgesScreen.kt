/*
 * Shows a developer gallery of every badge style in the app. DeveloperBadgesScreen places
 * DeveloperBadgesView inside a Scaffold whose top bar button pops the navigation back stack, and
 * passes the scaffold's vertical insets down as padding. The view stacks three padded sections in
 * one scrolling column: a text-only BadgeView for each of six BadgeTokens types, the same six with
 * an icon, and a row of ShowCardBadgeIcon calls fed with Show objects. The Show objects differ
 * only in which fields are set. No state is kept beyond scroll position, and everything is rebuilt
 * from constants on each composition.
 */
package com.telmezo.android.radio.developer.sections.design

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.telmezo.android.R
import com.telmezo.android.radio.common.show.ShowCardBadgeIcon
import com.telmezo.android.radio.ui.tokens.BadgeTokens
import com.telmezo.android.radio.ui.tokens.ColorTokens
import com.telmezo.android.radio.ui.views.BadgeView
import com.telmezo.data.models.Show

/**
 * The opt-in is required because TopAppBar and its TopAppBarDefaults colors are marked
 * experimental in Material3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeveloperBadgesScreen(
    navController: NavHostController
) {
    // Only the top and bottom of contentPadding are applied, so the view still spans the full
    // width. The app bar container takes the theme background color, so it blends with the page
    // instead of using the default surface color.
    Scaffold(
        topBar = {

            TopAppBar(
                title = {

                },
                colors = TopAppBarDefaults.topAppBarColors()
                    .copy(containerColor = MaterialTheme.colorScheme.background),
                navigationIcon = {
                    IconButton(
                        onClick = {
                            navController.navigateUp()
                        }
                    ) {

                    }
                }
            )
        }
    ) { contentPadding ->


        DeveloperBadgesView(
            modifier = Modifier.padding(
                top = contentPadding.calculateTopPadding(),
                bottom = contentPadding.calculateBottomPadding()
            )
        )
    }
}

/**
 * The caller's modifier is applied first, so the scaffold padding sits outside the scroll
 * container and content scrolls inside the padded area.
 */
@Composable
fun DeveloperBadgesView(
    modifier: Modifier = Modifier
) {
    // rememberScrollState keeps the scroll offset across recompositions. The three sections
    // stacked together can be taller than the screen, so without the scroll the lower badges would
    // be cut off.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Badge colors follow the system light or dark theme, so this screen shows only one
        // variant at a time.
        Text(
            text = "Change your phone's theme in order to see the other version as well",
            modifier = Modifier.padding(16.dp),
            style = MaterialTheme.typography.labelMedium
        )


        // Each section uses 8dp spacing, which separates the header text from the first badge as
        // well as the badges from each other.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("Text Only")
            // The six types appear in the same order as in the icon section, so the two columns
            // can be compared line by line.
            BadgeView(
                text = "Brand",
                type = BadgeTokens.BadgeType.Brand
            )
            BadgeView(
                text = "Success",
                type = BadgeTokens.BadgeType.Success
            )
            BadgeView(
                text = "Info",
                type = BadgeTokens.BadgeType.Info
            )
            BadgeView(
                text = "Alert",
                type = BadgeTokens.BadgeType.Alert
            )
            BadgeView(
                text = "Danger",
                type = BadgeTokens.BadgeType.Danger
            )
            BadgeView(
                text = "Neutral",
                type = BadgeTokens.BadgeType.Neutral
            )
        }

        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("Icon & Text")
            // Every badge in this section uses the same drawable, so the only difference between
            // rows is the BadgeType.
            BadgeView(
                text = "Brand",
                icon = ImageVector.vectorResource(R.drawable.newspaper_outline_32),
                type = BadgeTokens.BadgeType.Brand
            )
            BadgeView(
                text = "Success",
                icon = ImageVector.vectorResource(R.drawable.newspaper_outline_32),
                type = BadgeTokens.BadgeType.Success
            )
            BadgeView(
                text = "Info",
                icon = ImageVector.vectorResource(R.drawable.newspaper_outline_32),
                type = BadgeTokens.BadgeType.Info
            )
            BadgeView(
                text = "Alert",
                icon = ImageVector.vectorResource(R.drawable.newspaper_outline_32),
                type = BadgeTokens.BadgeType.Alert
            )
            BadgeView(
                text = "Danger",
                icon = ImageVector.vectorResource(R.drawable.newspaper_outline_32),
                type = BadgeTokens.BadgeType.Danger
            )
            BadgeView(
                text = "Neutral",
                icon = ImageVector.vectorResource(R.drawable.newspaper_outline_32),
                type = BadgeTokens.BadgeType.Neutral
            )
        }

        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("Show Badges")
            // The fixed dark coreNeutral950 background does not change with the theme. The badges
            // are aligned to the top so icons of different heights share a top edge.
            Row(
                modifier = Modifier
                    .background(ColorTokens.coreNeutral950)
                    .padding(32.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Every Show here is built with the same constructor argument 1 and the same
                // title. Any difference among the five renders therefore comes from
                // autoDownloadEnabled, lastEpisodeAt, favoritedAt and supportersClubEnabled alone.
                // This first one combines auto-download with lastEpisodeAt.
                ShowCardBadgeIcon(
                    show = Show(1).apply {
                        title = "This is an interesting title"
                        autoDownloadEnabled = true
                        lastEpisodeAt = "something"
                    }
                )
                // Pairs lastEpisodeAt with favoritedAt to show how those two fields render
                // together.
                ShowCardBadgeIcon(
                    show = Show(1).apply {
                        title = "This is an interesting title"
                        lastEpisodeAt = "something"
                        favoritedAt = "something"
                    }
                )
                // Sets auto-download alone, without lastEpisodeAt, to compare against the first
                // Show.
                ShowCardBadgeIcon(
                    show = Show(1).apply {
                        title = "This is an interesting title"
                        autoDownloadEnabled = true
                    }
                )
                // Sets favoritedAt alone, without lastEpisodeAt, to compare against the second
                // Show.
                ShowCardBadgeIcon(
                    show = Show(1).apply {
                        title = "This is an interesting title"
                        favoritedAt = "something"
                    }
                )
                // Sets only supportersClubEnabled, the one field the other four Shows leave unset.
                ShowCardBadgeIcon(
                    show = Show(1).apply {
                        title = "This is an interesting title"
                        supportersClubEnabled = true
                    }
                )
            }
        }
    }
}
