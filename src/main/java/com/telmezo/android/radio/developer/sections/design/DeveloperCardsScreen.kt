/*
 * Renders a developer catalogue screen that shows the app's card views side by side for visual
 * comparison. The screen wraps a scrolling column in a Scaffold whose top bar navigates back
 * through the supplied NavHostController. The column is split into three sections: small insets,
 * medium insets and disabled. Each section shows the same four card types in the same order:
 * filled, elevated, custom elevated and outlined. Every card is 300dp wide and holds the same
 * NormalCardContent with a 200dp image height, so only the card type, its padding token or its
 * enabled flag differs between samples.
 */
package com.telmezo.android.radio.developer.sections.design

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.telmezo.android.radio.R
import com.telmezo.android.radio.ui.tokens.CardTokens
import com.telmezo.android.radio.ui.views.CardView
import com.telmezo.android.radio.ui.views.ElevatedCardView
import com.telmezo.android.radio.ui.views.OutlinedCardView
import com.telmezo.android.radio.ui.views.TelmezoElevatedCardView

/**
 * The opt-in is required because Material3 marks TopAppBar and TopAppBarDefaults.topAppBarColors
 * as experimental; removing it turns those calls into compile errors.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeveloperCardsScreen(navController: NavHostController) {
    // The top app bar colours are copied from the defaults with only the container replaced by the
    // background colour, so the bar blends into the screen while its other colours stay at their
    // defaults.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Cards") },
                navigationIcon = {
                    IconButton(
                        onClick = { navController.navigateUp() },
                    ) {
                        // The back arrow calls navigateUp on the controller passed in, and its
                        // content description lets accessibility services announce the button.
                        Icon(
                            painter = painterResource(R.drawable.ic_arrow_back_24px),
                            contentDescription = "Navigate back",
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(
                    containerColor = MaterialTheme.colorScheme.background,
                ),
            )
        },
        content = { contentPadding ->
            DeveloperCardsView(
                modifier = Modifier.padding(contentPadding)
            )
        },
    )
}

/**
 * The caller's modifier comes first in the chain, so the Scaffold's content padding is applied
 * outside the scroll container. The scrolling content therefore starts below the top bar rather
 * than behind it.
 */
@Composable
fun DeveloperCardsView(modifier: Modifier = Modifier) {
    // The system dark-theme flag only chooses the heading text below; the cards themselves take
    // their colours from the views and the current theme.
    val isSystemInDarkTheme = isSystemInDarkTheme()

    // verticalScroll comes before padding, so the 8dp padding lies inside the scrolled content and
    // scrolls with it. fillMaxWidth gives the centred alignment the full width to work in.
    // spacedBy places 16dp between every header, hint and card group.
    Column(
        modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The when over a Boolean covers both branches, so it needs no else. The shade named in
        // each label is fixed text and is not read from the theme.
        Text(
            text = when (isSystemInDarkTheme) {
                true -> "Dark Mode - Neutral950"
                false -> "Light Mode - Neutral50"
            }
        )
        // This hint exists because the screen shows only one theme at a time; to compare both
        // themes, the system setting has to be switched.
        Text(
            text = "Change your phone's theme in order to see the other version as well",
            style = MaterialTheme.typography.labelMedium,
        )

        // Each section header is followed by four groups in a fixed order. Keep that order and the
        // shared sizes when editing, so that rows in different sections stay comparable.
        Text("Small insets")
        // The inner column centres the small type label above its card.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                "Filled",
                style = MaterialTheme.typography.labelMedium
            )
            // A fixed 300dp width keeps every variant the same size, so differences in inset or
            // elevation are visible.
            CardView(
                modifier = Modifier.width(300.dp),
                contentPadding = CardTokens.smallInsets,
            ) {
                // All samples pass the same image height of 200dp, so the content's size stays the
                // same across samples.
                NormalCardContent(imageModifier = Modifier.height(200.dp))
            }
        }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                "Elevated",
                style = MaterialTheme.typography.labelMedium
            )
            ElevatedCardView(
                modifier = Modifier.width(300.dp),
                contentPadding = CardTokens.smallInsets,
            ) {
                NormalCardContent(imageModifier = Modifier.height(200.dp))
            }
        }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                "Custom Elevated",
                style = MaterialTheme.typography.labelMedium
            )
            TelmezoElevatedCardView(
                modifier = Modifier.width(300.dp),
                contentPadding = CardTokens.smallInsets,
            ) {
                NormalCardContent(imageModifier = Modifier.height(200.dp))
            }
        }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                "Outlined",
                style = MaterialTheme.typography.labelMedium
            )
            // The named arguments appear in a different order here, but because they are named
            // this has no effect on behaviour.
            OutlinedCardView(
                contentPadding = CardTokens.smallInsets,
                modifier = Modifier.width(300.dp),
            ) {
                NormalCardContent(imageModifier = Modifier.height(200.dp))
            }
        }

        // The medium section repeats the small section exactly, apart from using
        // CardTokens.mediumInsets as the content padding.
        Text("Medium insets")
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                "Filled",
                style = MaterialTheme.typography.labelMedium
            )
            CardView(
                modifier = Modifier.width(300.dp),
                contentPadding = CardTokens.mediumInsets,
            ) {
                NormalCardContent(imageModifier = Modifier.height(200.dp))
            }
        }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                "Elevated",
                style = MaterialTheme.typography.labelMedium
            )
            ElevatedCardView(
                modifier = Modifier.width(300.dp),
                contentPadding = CardTokens.mediumInsets,
            ) {
                NormalCardContent(imageModifier = Modifier.height(200.dp))
            }
        }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                "Custom Elevated",
                style = MaterialTheme.typography.labelMedium
            )
            TelmezoElevatedCardView(
                modifier = Modifier.width(300.dp),
                contentPadding = CardTokens.mediumInsets,
            ) {
                NormalCardContent(imageModifier = Modifier.height(200.dp))
            }
        }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                "Outlined",
                style = MaterialTheme.typography.labelMedium
            )
            OutlinedCardView(
                contentPadding = CardTokens.mediumInsets,
                modifier = Modifier.width(300.dp),
            ) {
                NormalCardContent(imageModifier = Modifier.height(200.dp))
            }
        }

        // The disabled samples pass no contentPadding, so each card uses its own default padding
        // together with enabled set to false.
        Text("Disabled")
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                "Filled",
                style = MaterialTheme.typography.labelMedium
            )
            CardView(
                modifier = Modifier.width(300.dp),
                enabled = false,
            ) {
                NormalCardContent(imageModifier = Modifier.height(200.dp))
            }
        }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                "Elevated",
                style = MaterialTheme.typography.labelMedium
            )
            ElevatedCardView(
                modifier = Modifier.width(300.dp),
                enabled = false,
            ) {
                NormalCardContent(imageModifier = Modifier.height(200.dp))
            }
        }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                "Custom Elevated",
                style = MaterialTheme.typography.labelMedium
            )
            TelmezoElevatedCardView(
                modifier = Modifier.width(300.dp),
                enabled = false,
            ) {
                NormalCardContent(imageModifier = Modifier.height(200.dp))
            }
        }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                "Outlined",
                style = MaterialTheme.typography.labelMedium
            )
            // This sample uses the same width and enabled flag as the other three disabled
            // samples, written on one line.
            OutlinedCardView(modifier = Modifier.width(300.dp), enabled = false) {
                NormalCardContent(imageModifier = Modifier.height(200.dp))
            }
        }
    }
}
