/*
 * Holds five reusable composable lambdas as public mutable static fields for the mini player. Two
 * draw the skip-back-10 and skip-forward-30 icons, and one draws a loading spinner. The fourth
 * lays out two sample players, and the fifth puts that sample on a surface. Because each field is
 * a `var`, code that reassigns one changes what every later caller of that field draws.
 */
package com.telmezo.android.radio.miniPlayer

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Forward30
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.telmezo.android.radio.ui.tokens.ColorTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens

object ComposableSingletonsMiniPlayerViewKt {
    /**
     * Replay icon at the extra-large size and light neutral tint. Its null content description
     * leaves it with no label of its own for accessibility services.
     */
    @JvmField
    var lambda1: @Composable () -> Unit =
        @Composable {
            Icon(
                imageVector = Icons.Default.Replay10,
                contentDescription = null,
                modifier = Modifier.size(DimensionTokens.extraLarge),
                tint = ColorTokens.colorCoreNeutral50,
            )
        }

    /**
     * The `AnimatedVisibilityScope` receiver means this can only be used as the content of an
     * `AnimatedVisibility` block. The 8 dp padding insets the spinner within whatever space that
     * block gives it.
     */
    @JvmField
    var lambda2: @Composable AnimatedVisibilityScope.() -> Unit =
        @Composable {
            CircularProgressIndicator(
                modifier = Modifier.padding(8.dp),
                color = MaterialTheme.colorScheme.secondary,
                trackColor = ColorTokens.colorCoreNeutral400,
            )
        }

    /**
     * Matches `lambda1` in size and tint with the forward icon, so the two skip controls look
     * alike.
     */
    @JvmField
    var lambda3: @Composable () -> Unit =
        @Composable {
            Icon(
                imageVector = Icons.Default.Forward30,
                contentDescription = null,
                modifier = Modifier.size(DimensionTokens.extraLarge),
                tint = ColorTokens.colorCoreNeutral50,
            )
        }

    @JvmField
    var lambda4: @Composable () -> Unit =
        @Composable {
            // Stacks the samples from the top-start corner, so the short and long cases can be
            // compared one above the other.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Every callback is a no-op, so tapping these samples changes nothing.
                MiniPlayerView(
                    MiniPlayerUIState(
                        title = "Nice title",
                        subtitle = "Nice subtitle",
                    ),
                    onPlayPause = { },
                    onPlayNext = { },
                    onPlayPrevious = { },
                    onMaximize = { },
                )

                // The very long title and subtitle show how the view copes when text cannot fit on
                // one line.
                MiniPlayerView(
                    MiniPlayerUIState(
                        title = "Very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very long title",
                        subtitle = "Very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very very long subtitle",
                    ),
                    onPlayPause = { },
                    onPlayNext = { },
                    onPlayPrevious = { },
                    onMaximize = { },
                )
            }
        }

    @JvmField
    var lambda5: @Composable () -> Unit =
        @Composable {
            // `Surface` gives the samples a theme background and content colour. `lambda4` is read
            // from its field each time this runs, so it picks up any reassignment.
            Surface { lambda4() }
        }
}
