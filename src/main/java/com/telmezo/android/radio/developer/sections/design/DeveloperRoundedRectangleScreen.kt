/*
 * Renders a developer screen that shows each rounded-corner shape token as a labeled, filled
 * rectangle. DeveloperRoundedRectangleScreen supplies a Scaffold whose top bar has a back arrow
 * that navigates up, and it hands the scaffold's inner padding to DeveloperRoundedRectangleView.
 * The view stacks five 256×128 dp boxes in a centered, scrolling column, from extra small to extra
 * large. Each box's fill takes the shape of one token.
 */
package com.telmezo.android.radio.developer.sections.design

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.telmezo.android.radio.ui.tokens.RoundedCornerTokens

/**
 * A developer-only screen to visually display all defined rounded corner shape tokens.
 *
 * @param navController The navigation controller to handle back navigation.
 */
@Composable
fun DeveloperRoundedRectangleScreen(
    navController: NavHostController
) {
    // The content lambda must apply paddingValues, or the first label and box would be drawn
    // underneath the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = { navController.navigateUp() }) {
                        // The auto-mirrored arrow flips in right-to-left layouts, and the "Back"
                        // description gives the icon-only button an accessible label.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Back"
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(containerColor = MaterialTheme.colorScheme.background)
            )
        },
        content = { paddingValues ->
            DeveloperRoundedRectangleView(
                modifier = Modifier.padding(paddingValues)
            )
        }
    )
}

/**
 * The main view that displays a visual representation of each rounded corner size token.
 * Each item is a rectangle with a different corner radius applied.
 *
 * @param modifier The modifier to be applied to the layout.
 */
@Composable
fun DeveloperRoundedRectangleView(
    modifier: Modifier = Modifier
) {
    // The colour scheme is read once per composition, and every box uses it. The inverseSurface
    // fill is paired with inverseOnSurface text so the number stays legible on the box.
    val colorScheme = MaterialTheme.colorScheme
    val roundedCorner = RoundedCornerTokens

    // The incoming modifier comes first, so the scaffold padding sits outside the scroll area.
    // verticalScroll lets the content scroll when it is taller than the screen: five 128 dp boxes
    // plus four 16 dp spacers come to 704 dp before the labels are added. The 16 dp padding
    // follows the scroll modifier, so it scrolls with the items.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .fillMaxSize()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Extra Small
        Text("Extra Small")
        // The background draws the colour filled into the token's shape. It does not clip the
        // box's children, so the centered text is positioned by contentAlignment alone.
        Box(
            modifier = Modifier
                .height(128.dp)
                .width(256.dp)
                .background(colorScheme.inverseSurface, roundedCorner.extraSmall),
            contentAlignment = Alignment.Center
        ) {
            // The number is a literal string, so changing the token's radius does not update this
            // label.
            Text(text = "2", color = colorScheme.inverseOnSurface)
        }
        // Spacers go between items only, so there is no gap after the last box.
        Spacer(modifier = Modifier.height(16.dp))

        // Small
        Text("Small")
        Box(
            modifier = Modifier
                .height(128.dp)
                .width(256.dp)
                .background(colorScheme.inverseSurface, roundedCorner.small),
            contentAlignment = Alignment.Center
        ) {
            Text(text = "4", color = colorScheme.inverseOnSurface)
        }
        Spacer(modifier = Modifier.height(16.dp))

        // Medium
        Text("Medium")
        Box(
            modifier = Modifier
                .height(128.dp)
                .width(256.dp)
                .background(colorScheme.inverseSurface, roundedCorner.medium),
            contentAlignment = Alignment.Center
        ) {
            Text(text = "8", color = colorScheme.inverseOnSurface)
        }
        Spacer(modifier = Modifier.height(16.dp))

        // Large
        Text("Large")
        Box(
            modifier = Modifier
                .height(128.dp)
                .width(256.dp)
                .background(colorScheme.inverseSurface, roundedCorner.large),
            contentAlignment = Alignment.Center
        ) {
            Text(text = "16", color = colorScheme.inverseOnSurface)
        }
        Spacer(modifier = Modifier.height(16.dp))

        // Extra Large
        Text("Extra Large")
        Box(
            modifier = Modifier
                .height(128.dp)
                .width(256.dp)
                .background(colorScheme.inverseSurface, roundedCorner.extraLarge),
            contentAlignment = Alignment.Center
        ) {
            // This is the last item, so no spacer follows it.
            Text(text = "32", color = colorScheme.inverseOnSurface)
        }
    }
}
