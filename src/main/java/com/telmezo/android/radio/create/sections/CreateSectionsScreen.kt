/*
 * Wraps CreateSectionsView in a lambda that takes the caller's padding and supplies an empty state
 * and an event handler that ignores every event.
 */
package com.telmezo.android.radio.create.sections

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController

/**
 * rememberNavController makes a new controller for this composition, so navigation through it
 * reaches no other NavHost.
 */
val CreateSectionsScreen = @Composable { paddingValues: PaddingValues ->
    CreateSectionsView(
        modifier = Modifier.padding(paddingValues),
        navController = rememberNavController(),
        uiState = CreateSectionsViewState.Companion.empty,
        handler = { },
        )
}
