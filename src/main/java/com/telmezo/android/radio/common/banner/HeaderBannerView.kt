/*
 * Draws a rounded, tinted banner row with a message and an action button stacked on the left and a
 * close icon on the right. It holds no state: both clicks only call the caller's lambdas, so the
 * caller must stop composing the banner to dismiss it.
 */
package com.telmezo.android.radio.common.banner

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmezo.android.R

/**
 * This is the ui for displaying a mini banner that can be dismissed. The banner typically
 * has a message, a button for a call to action and a way to close it.
 */
@Composable
fun HeaderBannerView(
    @StringRes messageText: Int,
    @StringRes buttonText: Int,
    onButtonClick: () -> Unit,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes before the background, so any padding it adds falls outside the
    // tinted, rounded area.
    Row(
        modifier
            .background(
                colorResource(id = R.color.favorites_header_background),
                shape = RoundedCornerShape(8.dp)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // With weight(1f) the column takes all width the close button leaves, so long messages
        // wrap instead of pushing the icon out of the row.
        Column(
            Modifier
                .weight(1f)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(messageText)
            );
            // The container color is overridden with the theme's secondary color instead of the
            // button's default.
            ElevatedButton(
                onClick = onButtonClick, colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.secondary
                )
            ) {
                Text(text = stringResource(buttonText))
            }
        }
        // Because the row aligns children to Top, the close icon sits in the top corner beside the
        // message, however tall the column grows.
        IconButton(
            onClick = onCloseClick, content = {
                Icon(
                    modifier = Modifier.size(24.dp),
                    painter = painterResource(R.drawable.baseline_close_24),
                    contentDescription = null,
                )
            })
    }
}
