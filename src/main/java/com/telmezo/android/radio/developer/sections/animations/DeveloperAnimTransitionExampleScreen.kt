/*
 * Destination screen for the transition demos: the name it receives appears as the bar title and
 * again, large, in the middle of a cyan box that fills the screen.
 */
package com.telmezo.android.radio.developer.sections.animations

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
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
import androidx.navigation.NavHostController

/**
 * Destination of every transition tile. The graph entry that shows it sets the enter and exit
 * transition; this screen only names it, so going back plays the pop transition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeveloperAnimTransitionExampleScreen(
    navController: NavHostController,
    animationName: String,
) {
    // Scaffold passes the bar's height to the content as paddingValues; applying that padding
    // before fillMaxSize keeps the cyan box below the bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(animationName) },
                navigationIcon = {
                    IconButton(onClick = { navController.navigateUp() }) {
                        // The content description is null, so screen readers announce no label for
                        // this back arrow.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        },
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .background(Color.Cyan),
            contentAlignment = Alignment.Center,
        ) {
            // The same text as the title, drawn in the theme's headlineMedium style.
            Text(animationName, style = MaterialTheme.typography.headlineMedium)
        }
    }
}
