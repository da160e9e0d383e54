/*
 * Renders a developer preview page for the design-system DSTextField. The screen composable
 * supplies a Scaffold whose top bar back button calls navigateUp, then hands the Scaffold's inner
 * padding to the view composable. The view keeps its own text state and stacks four field variants
 * in a padded, spaced column: labeled empty, fully populated with a length cap, disabled, and
 * error.
 */
package com.telmezo.android.radio.developer.sections.design

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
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
import androidx.navigation.NavHostController

import com.telmezo.android.radio.ui.designSystem.components.DSTextField
import com.telmezo.android.radio.ui.tokens.DimensionTokens

/**
 * The opt-in is required because the Material3 TopAppBar API is marked experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeveloperDSTextFieldScreen(navController: NavHostController) {
    // The padding from this lambda is forwarded to the view, so the column starts below the top
    // bar instead of drawn under it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Text field") },
                navigationIcon = {
                    IconButton(onClick = { navController.navigateUp() }) {
                        // The auto-mirrored arrow flips direction in right-to-left layouts.
                        Icon(
                            Icons.AutoMirrored.Outlined.ArrowBack,
                            contentDescription = "Back"
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(containerColor = MaterialTheme.colorScheme.background)
            )
        }
    ) { paddingValues ->
        DeveloperDSTextFieldView(modifier = Modifier.padding(paddingValues))
    }
}

@Composable
fun DeveloperDSTextFieldView(modifier: Modifier = Modifier) {
    // Held with remember, so typed text survives recomposition but is lost on configuration change
    // or leaving the screen.
    var text1 by remember { mutableStateOf("") }
    // The starting value has 14 characters, under the maxLength of 20 on the field that uses it.
    var text2 by remember { mutableStateOf("Something here") }
    // The error field below sets isError to true unconditionally, so it shows the error state
    // whatever is typed.
    var text3 by remember { mutableStateOf("incomplete.mail@mail") }

    // Outer padding uses the large token, and the gap between fields uses the extraLarge token.
    Column(modifier = modifier.padding(DimensionTokens.large), verticalArrangement = Arrangement.spacedBy(DimensionTokens.extraLarge)) {
        // With label
        DSTextField(
            value = text1,
            label = "Label",
            onValueChange = { text1 = it },
            placeholder = "Placeholder")

        // With all contents full
        DSTextField( value = text2,
            label = "Label",
            description = "Description",
            onValueChange = { text2 = it },
            placeholder = "Placeholder",
            maxLength = 20)

        // Disabled
        DSTextField(value = "Disabled", onValueChange = {},
            label = "Label",
            enabled = false
        )

        // With error
        DSTextField(
            value = text3,
            onValueChange = { text3 = it },
            label = "Label",
            placeholder = "Placeholder",
            supportingText = "Invalid email",
            isError = true,
        )

    }
}
