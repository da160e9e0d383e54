/*
 * Developer screen that compares AnimatedVisibility's default transition with an explicit fade and
 * resize. One remembered flag drives both boxes, so a single tap hides or shows them together. The
 * screen function wraps the view in a Scaffold and passes the padding down.
 */
package com.telmezo.android.radio.developer.sections.animations

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeveloperAnimVisibilityScreen(navController: NavHostController) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Visibility") },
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
            DeveloperAnimVisibilityView(Modifier.padding(paddingValues))
        }
    )
}

/**
 * One button shows or hides two boxes: the first with the default AnimatedVisibility transition,
 * the second with fade plus vertical expand and shrink.
 */
@Composable
fun DeveloperAnimVisibilityView(modifier: Modifier = Modifier) {
    // Starts as true, so both boxes are shown when the screen opens and the button reads Hide.
    var visible by remember { mutableStateOf(true) }

    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Button(onClick = { visible = !visible }) {
            // The label follows the flag, so it names what the next tap will do.
            Text(if (visible) "Hide" else "Show")
        }
        Text("Default", style = MaterialTheme.typography.titleMedium)
        // No enter or exit is given, so AnimatedVisibility uses its defaults. Once the exit ends,
        // the hidden box no longer takes space, and everything below it moves up.
        AnimatedVisibility(visible = visible) {
            Box(Modifier.fillMaxWidth().height(80.dp).background(Color.Cyan))
        }
        Text("Fade + Expand", style = MaterialTheme.typography.titleMedium)
        // The + joins two transitions so they run together: the box fades while its height grows
        // or shrinks.
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically(),
        ) {
            Box(Modifier.fillMaxWidth().height(80.dp).background(Color.Magenta))
        }
    }
}
