/*
 * Provides two ways to start casting: an icon button and a dropdown menu item. They share a view
 * model and pass clicks to its onCastClick along with the hosting BaseActivity. Only the button
 * watches the model's state, and it switches icons as that state changes. Both skip the click when
 * the context does not resolve to a BaseActivity.
 */
package com.telmezo.android.radio.common.cast

import androidx.compose.animation.Crossfade
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cast
import androidx.compose.material.icons.filled.CastConnected
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.android.gms.cast.framework.CastState
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.ui.findActivity

@Composable
fun CastButtonView(
    modifier: Modifier = Modifier,
    model: CastButtonViewModel = viewModel(),
) {
    val innerContext = LocalContext.current
    // as? gives null instead of throwing when the activity found is not a BaseActivity.
    val activity = innerContext.findActivity() as? BaseActivity
    // Collection pauses while the lifecycle is below STARTED, so the icon keeps its last state
    // until collection resumes.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    IconButton(
        onClick = {
            if (activity != null) {
                model.onCastClick(activity)
            }
        },
        modifier = modifier,
    ) {
        // The crossfade runs only when castState changes value.
        Crossfade(
            targetState = uiState.castState,
            label = "cast",
        ) { state ->
            when (state) {
                // Only CONNECTED shows the connected icon. Every other state, including
                // CONNECTING, shows the plain cast icon.
                CastState.CONNECTED -> Icon(imageVector = Icons.Filled.CastConnected, contentDescription = null)
                CastState.CONNECTING -> Icon(imageVector = Icons.Filled.Cast, contentDescription = null)
                else -> Icon(imageVector = Icons.Filled.Cast, contentDescription = null)
            }
        }
    }
}

/**
 * Unlike the button, this menu item shows no cast state.
 */
@Composable
fun CastDropdownMenuItem(
    model: CastButtonViewModel = viewModel(),
    onDismissRequest: () -> Unit,
) {
    val innerContext = LocalContext.current
    val activity = innerContext.findActivity() as? BaseActivity
    DropdownMenuItem(
        text = { Text("Cast") },
        onClick = {
            if (activity != null) {
                // The menu is dismissed whether or not a BaseActivity was found.
                model.onCastClick(activity)
            }

            onDismissRequest()
        },
    )
}
