/*
 * Renders a developer demo in which rows of cyan circles slide back and forth so that spring
 * damping ratios and stiffness values can be compared side by side. The screen composable wraps
 * the view in a Scaffold with a back button that navigates up. In the view, one boolean state is
 * flipped every second by a looping effect. Every animated offset targets either zero or the same
 * horizontal distance based on that flag, so all circles start each move together and differ only
 * in their spring spec.
 */
package com.telmezo.android.radio.developer.sections.animations

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateIntOffsetAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import kotlinx.coroutines.delay
import kotlin.math.roundToInt

/**
 * Entry point for navigation; the back icon calls navigateUp on the given controller, and the
 * Scaffold's inner padding is passed to the view so content starts below the top bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeveloperSpringPropertiesScreen(navController: NavHostController) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Spring Properties") },
                navigationIcon = {
                    IconButton(
                        content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") },
                        onClick = { navController.navigateUp() },
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        },
        content = { innerPadding ->
            DeveloperSpringPropertiesView(Modifier.padding(innerPadding))
        }
    )
}

/**
 * Builds two groups of spring animations from one shared flag, then lays out each group as
 * labelled rows inside a scrolling column.
 */
@Composable
fun DeveloperSpringPropertiesView(modifier: Modifier = Modifier) {
    // Remembered so the flag survives recomposition; only the looping effect below writes it, and
    // every animation reads it to choose its target.
    val moved = remember { mutableStateOf(false) }
    // IntOffset needs whole pixels, so 200 dp is converted and rounded; at a density of 2.75 this
    // gives 550 px.
    val animationDistance = with(LocalDensity.current) { 200.dp.toPx().roundToInt() }

    // Four animations share StiffnessMediumLow and differ only in damping ratio. The list has a
    // fixed size, so the same composable calls run in the same order on each recomposition, and
    // its order sets the index that picks each row's caption.
    val offsetDamping = listOf(
        Spring.DampingRatioNoBouncy,
        Spring.DampingRatioLowBouncy,
        Spring.DampingRatioMediumBouncy,
        Spring.DampingRatioHighBouncy,
    ).mapIndexed { index, dampingRatio ->
        animateIntOffsetAsState(
            targetValue = if (moved.value) IntOffset(animationDistance, 0) else IntOffset.Zero,
            animationSpec = spring(dampingRatio, Spring.StiffnessMediumLow),
            label = "offsetDamping${index}",
        )
    }

    // Five animations share DampingRatioNoBouncy and differ only in stiffness, so these rows show
    // speed without overshoot; the order again matches the captions below.
    val offsetStiffness = listOf(
        Spring.StiffnessVeryLow,
        Spring.StiffnessLow,
        Spring.StiffnessMediumLow,
        Spring.StiffnessMedium,
        Spring.StiffnessHigh,
    ).mapIndexed { index, stiffness ->
        animateIntOffsetAsState(
            targetValue = if (moved.value) IntOffset(animationDistance, 0) else IntOffset.Zero,
            animationSpec = spring(Spring.DampingRatioNoBouncy, stiffness),
            label = "offsetStiffness${index}",
        )
    }

    // Keyed on Unit, so the effect starts once when the view enters composition and its coroutine
    // is cancelled when the view leaves.
    LaunchedEffect(Unit) {
        while (true) {
            // The flag is flipped before the first delay, so the circles start moving right as
            // soon as the screen appears, then reverse every 1000 ms.
            moved.value = !moved.value
            delay(1000)
        }
    }

    // Scroll is applied before the padding, so the 16 dp padding sits inside the scrolling
    // content.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "Spring creates a physics-based animation between start and end values. It takes 2 parameters: dampingRatio and stiffness.",
            style = MaterialTheme.typography.labelMedium,
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "Damping",
                modifier = Modifier.align(Alignment.Start),
                style = MaterialTheme.typography.titleLarge,
            )

            Text(
                text = "dampingRatio defines how bouncy the spring should be. The default value is Spring.DampingRatioNoBouncy",
                style = MaterialTheme.typography.labelMedium,
            )
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The index from forEachIndexed matches the position in the damping list, which is how
            // each circle gets the caption for its own spring.
            offsetDamping.forEachIndexed { index, offset ->
                Column(
                    Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Box(
                        modifier = Modifier
                            .offset { offset.value }
                            .size(64.dp)
                            .background(Color.Cyan, CircleShape),
                    )

                    Text(
                        text = when (index) {
                            0 -> "DampingRatioNoBouncy"
                            1 -> "DampingRatioLowBouncy"
                            2 -> "DampingRatioMediumBouncy"
                            3 -> "DampingRatioHighBouncy"
                            else -> "Unknown"
                        },
                    )
                }
            }
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "Stiffness",
                modifier = Modifier.align(Alignment.Start),
                style = MaterialTheme.typography.titleLarge,
            )

            Text(
                text = "stiffness defines how fast the spring should move toward the end value. The default value is Spring.StiffnessMedium",
                style = MaterialTheme.typography.labelMedium,
            )
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Same row layout as the damping group, driven by the stiffness animations.
            offsetStiffness.forEachIndexed { index, offset ->
                Column(
                    Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Box(
                        modifier = Modifier
                            .offset { offset.value }
                            .size(64.dp)
                            .background(Color.Cyan, CircleShape),
                    )

                    Text(
                        text = when (index) {
                            0 -> "StiffnessVeryLow"
                            1 -> "StiffnessLow"
                            2 -> "StiffnessMediumLow"
                            3 -> "StiffnessMedium"
                            4 -> "StiffnessHigh"
                            else -> "Unknown"
                        },
                    )
                }
            }
        }
    }
}
