/*
 * Previews the app's type scale on a developer screen. The screen composable adds a top bar with a
 * back arrow and passes its padding to the view. The view writes one line per Material text style,
 * set in that style. The list of styles is fixed in code, so a style appears here only once it is
 * listed.
 */
package com.telmezo.android.radio.developer.sections.design

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeveloperTypographyScreen(navController: NavHostController) {
    // Inner padding reaches the view through its modifier, so the first line is not hidden by the
    // top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Fonts") },
                navigationIcon = {
                    IconButton(onClick = { navController.navigateUp() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        },
        content = { paddingValues ->
            DeveloperTypographyView(Modifier.padding(paddingValues))
        }
    )
}

/**
 * Each text style of the app's Material theme, written in its own style with its size.
 */
@Composable
fun DeveloperTypographyView(modifier: Modifier = Modifier) {
    // Read from the theme in effect where the view is composed, so a different outer theme changes
    // every sample.
    val typography = MaterialTheme.typography
    val styles = listOf(
        "Display Large" to typography.displayLarge,
        "Display Medium" to typography.displayMedium,
        "Display Small" to typography.displaySmall,
        "Headline Large" to typography.headlineLarge,
        "Headline Medium" to typography.headlineMedium,
        "Headline Small" to typography.headlineSmall,
        "Title Large" to typography.titleLarge,
        "Title Medium" to typography.titleMedium,
        "Title Small" to typography.titleSmall,
        "Body Large" to typography.bodyLarge,
        "Body Medium" to typography.bodyMedium,
        "Body Small" to typography.bodySmall,
        "Label Large" to typography.labelLarge,
        "Label Medium" to typography.labelMedium,
        "Label Small" to typography.labelSmall,
    )
    // The padding comes after verticalScroll, so it sits inside the scrolled content and moves
    // with it; the scroll state is remembered across recompositions.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        styles.forEach { (name, style) ->
            Text("$name ${style.fontSize}", style = style)
        }
    }
}
