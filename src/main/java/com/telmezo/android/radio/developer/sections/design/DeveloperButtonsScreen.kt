/*
 * Developer catalogue of the design-system buttons. The view loops over every ButtonSize entry
 * twice: first for the labelled buttons of each kind, then for a row of icon-only buttons per
 * size, with a disabled set in between. Every click is an empty lambda, so tapping a button
 * triggers nothing.
 */
package com.telmezo.android.radio.developer.sections.design

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Favorite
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
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.telmezo.android.radio.ui.tokens.ButtonTokens.ButtonSize
import com.telmezo.android.radio.ui.views.DangerButton
import com.telmezo.android.radio.ui.views.DangerIconButton
import com.telmezo.android.radio.ui.views.PrimaryButton
import com.telmezo.android.radio.ui.views.PrimaryIconButton
import com.telmezo.android.radio.ui.views.SecondaryButton
import com.telmezo.android.radio.ui.views.SecondaryIconButton
import com.telmezo.android.radio.ui.views.TertiaryButton
import com.telmezo.android.radio.ui.views.TertiaryIconButton

/**
 * The opt-in is needed because Material 3 marks TopAppBar as experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeveloperButtonsScreen(navController: NavHostController) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Buttons") },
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
            DeveloperButtonsView(Modifier.padding(paddingValues))
        }
    )
}

/**
 * Every design-system button kind in each size, enabled and disabled, then the icon buttons.
 */
@Composable
fun DeveloperButtonsView(modifier: Modifier = Modifier) {
    // verticalScroll comes before padding, so the padding belongs to the scrolled content and
    // moves with it; the whole column is composed at once rather than lazily.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // ButtonSize.entries is in declaration order, so a new size shows up here automatically,
        // in its declared position.
        ButtonSize.entries.forEach { size ->
            Text(size.name, style = MaterialTheme.typography.titleMedium)
            PrimaryButton(onClick = {}, size = size, text = "Primary", icon = Icons.Filled.Favorite)
            // Secondary puts its icon on the right through isIconOnRight, while Primary keeps the
            // default side; Tertiary and Danger get no icon.
            SecondaryButton(onClick = {}, size = size, text = "Secondary", icon = Icons.Filled.Favorite, isIconOnRight = true)
            TertiaryButton(onClick = {}, size = size, text = "Tertiary")
            DangerButton(onClick = {}, size = size, text = "Danger")
        }
        Text("Disabled", style = MaterialTheme.typography.titleMedium)
        // The disabled set passes no size, so each button uses its default size.
        PrimaryButton(onClick = {}, enabled = false, text = "Primary")
        SecondaryButton(onClick = {}, enabled = false, text = "Secondary")
        TertiaryButton(onClick = {}, enabled = false, text = "Tertiary")
        DangerButton(onClick = {}, enabled = false, text = "Danger")
        Text("Icon buttons", style = MaterialTheme.typography.titleMedium)
        // One row per size, with the four kinds side by side and 8dp between them.
        ButtonSize.entries.forEach { size ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                PrimaryIconButton(onClick = {}, size = size, icon = Icons.Filled.Favorite)
                SecondaryIconButton(onClick = {}, size = size, icon = Icons.Filled.Favorite)
                TertiaryIconButton(onClick = {}, size = size, icon = Icons.Filled.Favorite)
                DangerIconButton(onClick = {}, size = size, icon = Icons.Filled.Favorite)
            }
        }
    }
}
