/*
 * Shows the first step of creating an episode: a screen with a back button and a two-column grid
 * of template tiles. CreationTemplateScreen supplies the Scaffold and the NavHostController.
 * CreationTemplateView lays out the tiles and turns each tap into a route string. It passes that
 * string back through goToDestination, which the screen forwards to navController.navigate.
 * CreationTemplateSelectionBoxView draws each tile and only reports clicks.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.telmezo.android.radio.navigation.TelmezoDestinations
import com.telmezo.android.radio.ui.tokens.RoundedCornerTokens

/**
 * One tile in the template grid. It is 100dp tall, sits on the inverseOnSurface color with medium
 * rounded corners, and centers its text. The whole box is the click target, so a tap anywhere on
 * the tile runs onClick.
 */
@Composable
fun CreationTemplateSelectionBoxView(title: String, subtitle: String? = null, onClick: () -> Unit) {
    Box(modifier = Modifier
        .height(100.dp)
        .background(MaterialTheme.colorScheme.inverseOnSurface, shape = RoundedCornerTokens.medium)
        .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(text = title, style = MaterialTheme.typography.bodyLarge)
            // A null subtitle leaves only the title in the tile. Subtitles given here contain a
            // newline, so they are centered to keep both lines aligned under the title.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    style = MaterialTheme.typography.labelSmall,
                    textAlign = TextAlign.Center
                )
            }
        }
    }

}


/**
 * Builds the route for the chosen template but never navigates itself; the caller decides what
 * goToDestination does. The caller's modifier comes first and the 16dp horizontal padding is added
 * after it, so outer padding such as the Scaffold insets is applied before this padding.
 */
@Composable
fun CreationTemplateView(
    modifier: Modifier = Modifier,
    goToDestination: (String) -> Unit
) {

    Column(
        modifier = modifier.padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = "Choose Template", modifier = Modifier.padding(bottom = 16.dp))

        Text(
            text = "Select a template to start with, or create your episode from scratch selecting custom",
            modifier = Modifier.padding(bottom = 16.dp)
        )
        // Fixed two columns, so the six tiles form three rows with 8dp gaps both across and down.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Custom is the only tile that passes false to createCreationFlowSectionsDestination.
            item {
                // Custom Template
                CreationTemplateSelectionBoxView(
                    title = "Custom",
                    onClick = {
                        val destination =
                            TelmezoDestinations.createCreationFlowSectionsDestination(false)
                        goToDestination(destination)
                    }
                )
            }
            // Each of the five named templates passes true and builds the same destination, so the
            // chosen title does not reach the route. Two different templates therefore navigate
            // identically.
            item {
                CreationTemplateSelectionBoxView(
                    title = "True Crime",
                    subtitle = "suggested length: 20min\n+ some info",
                    onClick = {
                        val destination =
                            TelmezoDestinations.createCreationFlowSectionsDestination(true)
                        goToDestination(destination)
                    }
                )
            }
            item {
                CreationTemplateSelectionBoxView(
                    title = "Solo Episode",
                    subtitle = "suggested length: 20min\n+ some info",
                    onClick = {
                        val destination =
                            TelmezoDestinations.createCreationFlowSectionsDestination(true)
                        goToDestination(destination)
                    }
                )
            }
            item {
                CreationTemplateSelectionBoxView(
                    title = "Interview Episode",
                    subtitle = "suggested length: 20min\n+ some info",
                    onClick = {
                        val destination =
                            TelmezoDestinations.createCreationFlowSectionsDestination(true)
                        goToDestination(destination)
                    }
                )
            }
            item {
                CreationTemplateSelectionBoxView(
                    title = "Co-Host Episode",
                    subtitle = "suggested length: 20min\n+ some info",
                    onClick = {
                        val destination =
                            TelmezoDestinations.createCreationFlowSectionsDestination(true)
                        goToDestination(destination)
                    }
                )
            }
            item {
                CreationTemplateSelectionBoxView(
                    title = "News Episode",
                    subtitle = "suggested length: 20min\n+ some info",
                    onClick = {
                        val destination =
                            TelmezoDestinations.createCreationFlowSectionsDestination(true)
                        goToDestination(destination)
                    }
                )
            }
        }
    }
}

/**
 * Top-level screen for this step. The back arrow calls navigateUp, which returns to the previous
 * destination on the back stack. The app bar keeps the default top-bar colors but replaces the
 * container color with the theme background, so the bar blends into the page.
 */
@Composable
fun CreationTemplateScreen(navController: NavHostController) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = "Create New") },
                navigationIcon = {
                    IconButton(
                        onClick = { navController.navigateUp() },
                        content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(containerColor = MaterialTheme.colorScheme.background),
            )
        }
    ) {
        // The PaddingValues from Scaffold are applied so the content starts below the top bar.
        // Each route string built in CreationTemplateView is passed straight to
        // navController.navigate.
        CreationTemplateView(modifier = Modifier.padding(it),
            goToDestination = { route ->
                navController.navigate(route)
            }

        )
    }
}
