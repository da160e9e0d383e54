/*
 * Passes the state and callback straight to a Material Switch and overrides only the checked thumb
 * and track colours.
 */
package com.telmezo.android.radio.ui.views

import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.telmezo.android.radio.ui.theme.ExtendedTheme

/**
 * The app's switch, in the brand colours when on.
 */
@Composable
fun SwitchView(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // The checked track is brand primary at half alpha. The unchecked and disabled colours stay
    // the SwitchDefaults ones.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = SwitchDefaults.colors(
            checkedThumbColor = ExtendedTheme.colors.switchCheckedThumb,
            checkedTrackColor = ExtendedTheme.colors.brandPrimary.copy(alpha = 0.5f),
        ),
    )
}
