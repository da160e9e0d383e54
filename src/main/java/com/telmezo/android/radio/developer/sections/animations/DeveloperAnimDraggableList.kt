/*
 * Shows a developer screen with a Draggable List top bar above the shared drag-and-drop lazy
 * column demo. The screen composable owns the Scaffold and back navigation, while the view
 * composable only forwards a modifier, so the demo can also be placed without the bar.
 */
package com.telmezo.android.radio.developer.sections.animations

import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.telmezo.android.radio.common.list.LazyColumnDragAndDropDemo

@Composable
fun DeveloperAnimDraggableListScreen(navController: NavHostController) {
    // The top bar uses the theme background as its container color, and the Scaffold's padding
    // goes to the content so the list sits below the bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Draggable List") },
                navigationIcon = {
                    IconButton(onClick = {
                        navController.navigateUp()
                    }) {
                        // Tapping the arrow goes back through navController.navigateUp rather than
                        // the activity's back dispatcher.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(containerColor = MaterialTheme.colorScheme.background),
            )
        },
        content = { paddingValues ->
            DeveloperAnimDraggableListView(
                modifier = Modifier.padding(paddingValues)
            )
        }
    )
}

@Composable
fun DeveloperAnimDraggableListView(
    modifier: Modifier = Modifier
) {
    LazyColumnDragAndDropDemo(
        modifier = modifier
    )
}
