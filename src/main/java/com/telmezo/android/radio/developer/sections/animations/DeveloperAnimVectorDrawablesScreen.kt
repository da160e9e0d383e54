/*
 * Developer screen that shows two ways to animate the app's vector icons in Compose. A tap flips a
 * boolean, and AnimatedContent swaps the play and pause drawables with a scale transition.
 * Separately, an infinite transition produces a rotation angle that a graphics layer applies to
 * the logo. The screen function only supplies the bar and hands the Scaffold padding to the view,
 * which holds all of the animation state.
 */
package com.telmezo.android.radio.developer.sections.animations

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.telmezo.android.R

/**
 * The opt-in is needed because Material 3 marks TopAppBar as experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeveloperAnimVectorDrawablesScreen(navController: NavHostController) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Animated Vector Drawables") },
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
            DeveloperAnimVectorDrawablesView(Modifier.padding(paddingValues))
        }
    )
}

/**
 * The app's vector drawables animated from Compose: a play / pause toggle that morphs by scale,
 * and a logo that spins for ever.
 */
@Composable
fun DeveloperAnimVectorDrawablesView(modifier: Modifier = Modifier) {
    // Remembered only in this composition, so leaving the screen resets the toggle to not playing.
    var playing by remember { mutableStateOf(false) }
    // Goes from 0 to 360 degrees in 2000 ms at constant speed, then restarts at 0. Because 360 and
    // 0 are the same angle, the spin has no visible jump; at 1000 ms the value is 180.
    val rotation by rememberInfiniteTransition(label = "logo").animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(2000, easing = LinearEasing), RepeatMode.Restart),
        label = "rotation",
    )

    Column(
        modifier = modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Play / Pause", style = MaterialTheme.typography.titleMedium)
        IconButton(onClick = { playing = !playing }, modifier = Modifier.size(64.dp)) {
            // Changing targetState starts the transition, with the new icon scaling in while the
            // old one scales out. Inside the lambda, isPlaying is the state of the icon being
            // drawn, not the current flag.
            AnimatedContent(
                targetState = playing,
                transitionSpec = { scaleIn() togetherWith scaleOut() },
                label = "playPause",
            ) { isPlaying ->
                Icon(
                    imageVector = ImageVector.vectorResource(
                        if (isPlaying) R.drawable.pause_solid_32 else R.drawable.play_solid_32
                    ),
                    contentDescription = if (isPlaying) "Pause" else "Play",
                    modifier = Modifier.size(48.dp),
                )
            }
        }
        Text("Rotation", style = MaterialTheme.typography.titleMedium)
        // Reading rotation inside the graphicsLayer block moves the read to the layer phase, so
        // each frame updates the layer without recomposing or re-laying out the icon.
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.telmezo_solid_32),
            contentDescription = null,
            modifier = Modifier.size(48.dp).graphicsLayer { rotationZ = rotation },
        )
    }
}
