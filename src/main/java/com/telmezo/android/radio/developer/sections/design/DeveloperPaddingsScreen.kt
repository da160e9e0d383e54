/*
 * Draws a developer screen that shows the padding and spacing tokens as coloured boxes.
 * DeveloperPaddingsScreen wraps DeveloperPaddingsView in a Scaffold whose top bar has a single
 * button that navigates up. The view stacks three labelled sections in one scrolling column. Red
 * always marks the outer container and yellow the content, so any red left showing is the token
 * being shown. Apart from the scroll position, no state is remembered.
 */
package com.telmezo.android.radio.developer.sections.design

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.tokens.PaddingTokens

/**
 * The opt-in is required because TopAppBar is marked experimental in Material3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeveloperPaddingsScreen(navController: NavHostController) {
    // The Scaffold hands its body a contentPadding, and the body column applies it so the samples
    // start below the top bar rather than under it. The bar's container colour is set to the theme
    // background so it blends with the page, and tapping the navigation button calls navigateUp on
    // the controller.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = { navController.navigateUp() }) {}
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(
                    containerColor = MaterialTheme.colorScheme.background,
                )
            )

        }
    ) { contentPadding ->
        Column(
            modifier = Modifier
                .padding(contentPadding)
                .fillMaxSize()

        ) {
            DeveloperPaddingsView()
        }
    }
}

/**
 * The caller's modifier is applied first, then the scroll, size and 16dp padding. Because the
 * padding comes after verticalScroll, it belongs to the scrolled content, so it scrolls with the
 * samples instead of staying fixed at the edges.
 */
@Composable
fun DeveloperPaddingsView(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .fillMaxSize()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        Text(
            text = "Paddings"
        )
        Text(
            text = "small, medium & large",
            style = MaterialTheme.typography.labelMedium
        )
        // A 16dp gap separates each heading from its samples, and 32dp gaps separate the sections.
        Spacer(modifier = Modifier.size(16.dp))

        // Three samples sit side by side with an 8dp gap and are centred horizontally.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The outer red box is fixed at 80dp, and the inner yellow box fills whatever the
            // padding leaves. The red ring is therefore exactly the token, and the yellow square
            // measures 80dp minus twice the token on each axis.
            Box (
                modifier = Modifier
                    .background(Color.Red)
                    .size(80.dp),
                contentAlignment = Alignment.Center
            ) {
                // Padding comes before background in the chain, so the yellow is painted only
                // inside the padded area. Swapping the two would paint yellow over the padding and
                // hide the red ring.
                Box (
                    modifier = Modifier
                        .padding(PaddingTokens.paddingSmall)
                        .background(Color.Yellow)
                        .fillMaxSize()
                )
            }
            // Same 80dp frame as the first sample, this time with the medium padding token.
            Box (
                modifier = Modifier
                    .background(Color.Red)
                    .size(80.dp),
                contentAlignment = Alignment.Center
            ) {
                Box (
                    modifier = Modifier
                        .padding(PaddingTokens.paddingMedium)
                        .background(Color.Yellow)
                        .fillMaxSize()
                )
            }
            // Same 80dp frame again, with the large padding token.
            Box (
                modifier = Modifier
                    .background(Color.Red)
                    .size(80.dp),
                contentAlignment = Alignment.Center
            ) {
                Box (
                    modifier = Modifier
                        .padding(PaddingTokens.paddingLarge)
                        .background(Color.Yellow)
                        .fillMaxSize()
                )
            }

        }

        Spacer(modifier = Modifier.size(32.dp))

        Text(
            text = "Paddings (squish)"
        )
        Text(
            text = "small, medium & large",
            style = MaterialTheme.typography.labelMedium
        )
        Spacer(modifier = Modifier.size(16.dp))

        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // In the squish section the outer box has no size of its own, so it wraps its child.
            // The yellow box stays fixed at 64dp and the red frame grows around it instead. If a
            // token pads the two axes differently, the red bands differ in width between the sides
            // and the top and bottom.
            Box (
                modifier = Modifier
                    .background(Color.Red),
                contentAlignment = Alignment.Center
            ) {
                // Here padding comes before size, so the 64dp applies to the yellow area. The
                // measured width of the whole sample is 64dp plus the token's left and right
                // padding.
                Box (
                    modifier = Modifier
                        .padding(PaddingTokens.paddingSquishSmall)
                        .background(Color.Yellow)
                        .size(64.dp)
                )
            }
            // Same wrapping frame, with the medium squish token.
            Box (
                modifier = Modifier
                    .background(Color.Red),
                contentAlignment = Alignment.Center
            ) {
                Box (
                    modifier = Modifier
                        .padding(PaddingTokens.paddingSquishMedium)
                        .background(Color.Yellow)
                        .size(64.dp)
                )
            }
            // Same wrapping frame, with the large squish token.
            Box (
                modifier = Modifier
                    .background(Color.Red),
                contentAlignment = Alignment.Center
            ) {
                Box (
                    modifier = Modifier
                        .padding(PaddingTokens.paddingSquishLarge)
                        .background(Color.Yellow)
                        .size(64.dp)
                )
            }

        }
        Spacer(modifier = Modifier.size(32.dp))

        Text(
            text = "Inner Spacing"
        )
        Text(
            text = "small, medium & large",
            style = MaterialTheme.typography.labelMedium
        )
        Spacer(modifier = Modifier.size(16.dp))

        // The inner spacing rows and the row of columns are stacked with an 8dp gap between them.
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The red background shows through only in the gaps that spacedBy leaves between the
            // yellow boxes. Each red gap equals DimensionTokens.small, and the row measures 5 × 32
            // + 4 × token dp wide; a 4dp token, for example, would give 176dp.
            Row(
                modifier = Modifier
                    .background(Color.Red),
                horizontalArrangement = Arrangement.spacedBy(DimensionTokens.small),
                verticalAlignment = Alignment.Top,
            ) {
                // Five boxes give four gaps; spacedBy adds no space before the first box or after
                // the last.
                repeat (5) {
                    Box(
                        modifier = Modifier
                            .background(Color.Yellow)
                            .size(32.dp)
                    )
                }
            }
            // The same row, spaced by the medium token.
            Row(
                modifier = Modifier
                    .background(Color.Red),
                horizontalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
                verticalAlignment = Alignment.Top,
            ) {
                repeat (5) {
                    Box(
                        modifier = Modifier
                            .background(Color.Yellow)
                            .size(32.dp)
                    )
                }
            }
            // The same row, spaced by the large token.
            Row(
                modifier = Modifier
                    .background(Color.Red),
                horizontalArrangement = Arrangement.spacedBy(DimensionTokens.large),
                verticalAlignment = Alignment.Top,
            ) {
                repeat (5) {
                    Box(
                        modifier = Modifier
                            .background(Color.Yellow)
                            .size(32.dp)
                    )
                }
            }

            // The same three spacings shown vertically, with the three columns side by side. Each
            // column is 5 × 32 + 4 × token dp tall, so the column using the large token is the
            // tallest.
            Row (
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            ) {
                // Start alignment has no visible effect here, because every child is the same 32dp
                // width.
                Column(
                    modifier = Modifier
                        .background(Color.Red),
                    verticalArrangement = Arrangement.spacedBy(DimensionTokens.small),
                    horizontalAlignment = Alignment.Start,
                ) {
                    repeat (5) {
                        Box(
                            modifier = Modifier
                                .background(Color.Yellow)
                                .size(32.dp)
                        )
                    }
                }
                // The vertical sample for the medium token.
                Column(
                    modifier = Modifier
                        .background(Color.Red),
                    verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
                    horizontalAlignment = Alignment.Start,
                ) {
                    repeat (5) {
                        Box(
                            modifier = Modifier
                                .background(Color.Yellow)
                                .size(32.dp)
                        )
                    }
                }
                // The vertical sample for the large token.
                Column(
                    modifier = Modifier
                        .background(Color.Red),
                    verticalArrangement = Arrangement.spacedBy(DimensionTokens.large),
                    horizontalAlignment = Alignment.Start,
                ) {
                    repeat (5) {
                        Box(
                            modifier = Modifier
                                .background(Color.Yellow)
                                .size(32.dp)
                        )
                    }
                }
            }
        }
    }
}
