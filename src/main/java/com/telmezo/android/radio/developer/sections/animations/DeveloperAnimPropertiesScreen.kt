/*
 * Builds a developer screen of Compose animation demos: a Scaffold with a back-arrow top bar hosts
 * a scrolling column that stacks four demo sections. Three sections keep their own remembered
 * boolean flags, buttons flip them, each flag picks a target value, and an animate*AsState call or
 * animateContentSize eases the shown value toward that target over later frames. The fourth
 * section runs an infinite transition that needs no input. The back arrow calls navigateUp on the
 * passed controller, so the screen expects to be reached through that controller's graph.
 */
package com.telmezo.android.radio.developer.sections.animations

import androidx.compose.animation.animateColor
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntOffsetAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.telmezo.android.radio.ui.tokens.ColorTokens
import kotlin.math.roundToInt

@Composable
private fun Developer_AnimPosition() {
    // Remembering the flag keeps it across recompositions; without remember each recomposition
    // would reset it to false and the box could never stay moved.
    val targetState = remember { mutableStateOf(false) }

    val density = LocalDensity.current;
    // IntOffset needs whole pixels, so 100 dp is converted and rounded; at density 2.625 that is
    // 262.5 px, which rounds to 263.
    val targetHorizontalOffset = with(density) {100.dp.toPx()}.roundToInt()

    // Flipping the flag animates between zero and that pixel offset with the default spec;
    // flipping again mid-flight turns back from the current position rather than jumping.
    val offset by animateIntOffsetAsState(
        targetValue = if (targetState.value) IntOffset(targetHorizontalOffset, 0) else IntOffset.Zero,
        label = "offset"
    )
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
        Text("Position", style = MaterialTheme.typography.titleMedium)
        Row(modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top) {
            // The lambda form of offset reads the animated value during placement, so each frame
            // re-places the box instead of recomposing; offset also leaves the measured size
            // alone, so the box can slide over the button without pushing it.
            Box(modifier = Modifier
                .offset { offset }
                .background(ColorTokens.coreSky500)
                .size(100.dp))

            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The button has empty content, so it shows no label; each tap reverses the
                // direction of travel.
                Button(onClick = {
                    targetState.value = !targetState.value
                }) {

                }
            }
        }

    }
}


/**
 * A developer tools screen for the app
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeveloperAnimPropertiesScreen(navController: NavHostController) {

    Scaffold(topBar = {
        TopAppBar(
            title = { Text("Properties") },
            navigationIcon = {
                IconButton(onClick = {
                    navController.navigateUp()
                }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
            },
            colors = TopAppBarDefaults.topAppBarColors().copy(
                containerColor = MaterialTheme.colorScheme.background
            ))
    }) {
        DeveloperAnimPropertiesView(Modifier.padding(it))
    }
}

@Composable
private fun Developer_TextProperties() {
    val targetState = remember { mutableStateOf(false) }
    // Two separate flags let one button drive color and the other drive scale independently.
    val targetState2 = remember { mutableStateOf(false) }

    // The tween waits 40 ms, then spends 1000 ms moving from the current color toward the new
    // target, fast at first and slowing at the end.
    val color by animateColorAsState(
        if (targetState.value) Color.Blue else Color.Red,
        tween(
            durationMillis = 1000,
            delayMillis = 40,
            easing = LinearOutSlowInEasing
        ),
        label = "colorProperty"
    )

    // Scale moves between 1 and 2.5 using the default spring, since no spec is given.
    val scale by animateFloatAsState(
        targetValue = if (targetState2.value) 2.5f else 1f,
        label = "scaleProperty"
    )

    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "General Properties - Text Example",
            style = MaterialTheme.typography.titleMedium
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // TextMotion.Animated renders the text for smooth transforms, which avoids jitter from
            // pixel snapping while the scale changes.
            val style = LocalTextStyle.current.copy(textMotion = TextMotion.Animated)
            Text(
                "Hello",
                style = style,
                modifier = Modifier
                    .graphicsLayer {
                        scaleX = scale
                        scaleY = scale
                        transformOrigin = TransformOrigin.Center
                    }
                    .padding(horizontal = 32.dp),
                color = color
            )

            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The first button toggles scale and the second toggles color.
                Button(onClick = {
                    targetState2.value = !targetState2.value
                }) {

                }
                Button(onClick = {
                    targetState.value = !targetState.value
                }) {

                }
            }

        }

        Text(
            text = "This is an example made on scale & color, but this works for basically any general property",
            style = MaterialTheme.typography.labelMedium
        )

    }
}

/**
 * A developer tools screen for the app
 */
@Composable
fun DeveloperAnimPropertiesView(modifier: Modifier = Modifier) {
    // Padding comes after verticalScroll, so it sits inside the scrolled content and scrolls along
    // with it.
    Column(
        modifier
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "Out of the box, Compose provides animate*AsState functions for Float, Color, Dp, Size, Offset, Rect, Int, IntOffset, and IntSize. You can easily add support for other data types by providing a TwoWayConverter to animateValueAsState that takes a generic type.",
            style = MaterialTheme.typography.labelMedium
        )

        // The call order here sets the top-to-bottom order of the sections on screen.
        Developer_AnimProperties()

        Developer_TextProperties()

        Developer_InfiniteAnim()

        Developer_AnimPosition()


    }
}


@Composable
private fun Developer_AnimProperties() {
    val targetState = remember { mutableStateOf(false) }
    val targetState2 = remember { mutableStateOf(false) }

    // Same color spec as the text example: a 40 ms delay, then 1000 ms with decelerating easing.
    val color by animateColorAsState(
        if (targetState.value) Color.Blue else Color.Red,
        tween(
            durationMillis = 1000,
            delayMillis = 40,
            easing = LinearOutSlowInEasing
        ),
        label = "colorProperty"
    )

    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "General Properties - View Example",
            style = MaterialTheme.typography.titleMedium
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {


            // Modifier order matters: animateContentSize sits before size, so when the flag
            // switches the size between 50 and 100 dp it animates the measured size, and
            // background, placed first, paints whatever the animated bounds are on each frame.
            Box(
                Modifier
                    .background(color = color)
                    .animateContentSize()
                    .size(if (targetState2.value) 100.dp else 50.dp)
            )

            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Button(onClick = {
                    targetState2.value = !targetState2.value
                }) {

                }
                Button(onClick = {
                    targetState.value = !targetState.value
                }) {

                }
            }

        }

        Text(
            text = "This is an example made on size & color, but this works for basically any general property",
            style = MaterialTheme.typography.labelMedium
        )

    }
}

@Composable
private fun Developer_InfiniteAnim() {

    // The infinite transition starts when this section enters composition and runs for as long as
    // it stays there.
    val infiniteTransition = rememberInfiniteTransition(label = "infinite")
    // With Reverse, one 1000 ms linear pass goes from green to blue and the next returns from blue
    // to green, so a full cycle takes 2000 ms.
    val color by infiniteTransition.animateColor(
        initialValue = Color.Green,
        targetValue = Color.Blue,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "color"
    )


    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Infinite Anim",
            style = MaterialTheme.typography.titleMedium
        )


        Box(modifier = Modifier
            .height(120.dp)
            .fillMaxWidth()
            .drawBehind {
                // The color is read inside drawBehind, so each frame of the transition triggers
                // only a redraw of this box, not a recomposition.
                drawRect(color)
            }

        )
    }
}
