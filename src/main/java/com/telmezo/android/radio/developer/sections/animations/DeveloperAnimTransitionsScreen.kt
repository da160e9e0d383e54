/*
 * Shows a developer menu of transition demos as a two-column grid of cyan tiles under a top bar
 * with a back arrow. DeveloperAnimTransitionsScreen holds the NavHostController and gives the grid
 * only a padding modifier and a navigateTo lambda. Tapping a tile passes that tile's Route to
 * navController.navigate, and the back arrow calls navigateUp.
 */
package com.telmezo.android.radio.developer.sections.animations

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.telmezo.android.radio.navigation.Route

/**
 * The opt-in is required because TopAppBar and TopAppBarDefaults are marked
 * ExperimentalMaterial3Api in Material3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeveloperAnimTransitionsScreen(navController: NavHostController) {
    // The top bar's container colour is copied from the theme background so it blends with the
    // page. The paddingValues handed to the content include the bar's height, so applying them
    // keeps the first grid row from drawing under the bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Transitions") },
                navigationIcon = {
                    IconButton(onClick = { navController.navigateUp() }) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null,
                        )
                    }
                },
                colors =
                    TopAppBarDefaults.topAppBarColors()
                        .copy(containerColor = MaterialTheme.colorScheme.background),
            )
        },
    ) { paddingValues ->
        DeveloperAnimTransitionsView(
            modifier = Modifier.padding(paddingValues),
            navigateTo = { destination -> navController.navigate(destination) },
        )
    }
}

/**
 * Holds no state and never touches navigation directly. Each tile calls navigateTo with its own
 * Route, so the caller decides how a destination is handled.
 */
@Composable
fun DeveloperAnimTransitionsView(
    modifier: Modifier = Modifier,
    navigateTo: (Route) -> Unit,
) {
    // Items fill the grid left to right, two per row. With 16dp padding on each side and an 8dp
    // gap, a 360dp-wide screen gives each column (360 − 32 − 8) / 2 = 160dp.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = modifier,
        contentPadding = PaddingValues(all = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Each tile's height comes from its label plus 48dp of padding above and below, not from a
        // fixed size.
        item {
            Box(
                modifier =
                    Modifier.background(Color.Cyan)
                        .clickable { navigateTo(Route.DeveloperScreenAnimTransitionsFade) },
                contentAlignment = Alignment.Center,
            ) {
                // The padding sits on the Text inside the clickable Box, so taps anywhere on the
                // cyan area, padding included, trigger navigation.
                Text("Fade", modifier = Modifier.padding(vertical = 48.dp))
            }
        }

        item {
            Box(
                modifier =
                    Modifier.background(Color.Cyan)
                        .clickable { navigateTo(Route.DeveloperScreenAnimTransitionsSlideH) },
                contentAlignment = Alignment.Center,
            ) {
                Text("Slide Horizontal", modifier = Modifier.padding(vertical = 48.dp))
            }
        }

        item {
            Box(
                modifier =
                    Modifier.background(Color.Cyan)
                        .clickable { navigateTo(Route.DeveloperScreenAnimTransitionsSlideV) },
                contentAlignment = Alignment.Center,
            ) {
                Text("Slide Vertical", modifier = Modifier.padding(vertical = 48.dp))
            }
        }

        item {
            Box(
                modifier =
                    Modifier.background(Color.Cyan)
                        .clickable {
                            // This tile has the same layout as the others; only the Route and the
                            // label differ from tile to tile.
                            navigateTo(Route.DeveloperScreenAnimTransitionsScale)
                        },
                contentAlignment = Alignment.Center,
            ) {
                Text("Scale", modifier = Modifier.padding(vertical = 48.dp))
            }
        }

        item {
            Box(
                modifier =
                    Modifier.background(Color.Cyan)
                        .clickable {
                            navigateTo(Route.DeveloperScreenAnimTransitionsExpandH)
                        },
                contentAlignment = Alignment.Center,
            ) {
                Text("Expand Horizontal", modifier = Modifier.padding(vertical = 48.dp))
            }
        }

        item {
            Box(
                modifier =
                    Modifier.background(Color.Cyan)
                        .clickable {
                            navigateTo(Route.DeveloperScreenAnimTransitionsExpandV)
                        },
                contentAlignment = Alignment.Center,
            ) {
                Text("Expand Vertical", modifier = Modifier.padding(vertical = 48.dp))
            }
        }

        // Full-width separator spanning all columns
        item(span = { GridItemSpan(maxLineSpan) }) {
            // The item spans maxLineSpan, which is both columns here. It takes a row of its own
            // after the six tiles above, which fill three full rows.
            Divider()
        }

        // Because the divider closes its row, this tile starts a new line in the left column, and
        // the right cell of that row stays empty.
        item {
            Box(
                modifier =
                    Modifier.background(Color.Cyan)
                        .clickable {
                            navigateTo(Route.DeveloperScreenAnimTransitionsFadeSlide)
                        },
                contentAlignment = Alignment.Center,
            ) {
                Text("Fade + Slide", modifier = Modifier.padding(vertical = 48.dp))
            }
        }
    }
}
