/*
 * Lists every color token on a developer screen. The screen composable wraps the list in a
 * scaffold with a back arrow that navigates up. The list walks the token map and draws each entry
 * as a row with a swatch, the token's name and its ARGB hex value.
 */
package com.telmezo.android.radio.developer.sections.design

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.telmezo.android.radio.ui.tokens.ColorTokens

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeveloperColorScreen(navController: NavHostController) {
    // The scaffold's inner padding reaches the list through its modifier, so the first rows start
    // below the top bar instead of under it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Colors") },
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
            DeveloperColorView(Modifier.padding(paddingValues))
        }
    )
}

/**
 * Every color token by name, in the order of the token map, with a swatch and its hex value.
 */
@Composable
fun DeveloperColorView(modifier: Modifier = Modifier) {
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The entry set is copied to a list because items takes a list, and each Map.Entry is
        // destructured into name and color; an empty map gives an empty list.
        items(ColorTokens.colorMap.entries.toList()) { (name, color) ->
            ColorTokenRow(name, color)
        }
    }
}

@Composable
private fun ColorTokenRow(name: String, color: Color) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier
                .size(40.dp)
                .background(color)
                .border(1.dp, Color.Gray)
        )
        Text(name, style = MaterialTheme.typography.bodyMedium)
        Text(
            "#%08X".format(color.toArgb()),
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
