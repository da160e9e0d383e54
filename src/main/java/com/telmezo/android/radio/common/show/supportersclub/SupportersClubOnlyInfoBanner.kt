/*
 * Shows a centered notice for supporters-only content: a gray lock inside a light circle, followed
 * by a title and a message taken from string resources. SupportersClubOnlyInfo lays out this
 * content with its own 16dp padding. SupportersClubOnlyInfoBanner wraps that content in a rounded
 * 12dp background whose color depends on the system dark-mode setting.
 */
package com.telmezo.android.radio.common.show.supportersclub

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.telmezo.android.R

/**
 * Simple banner displaying the informative message for content that is only reserved to supporters club members.
 */
@Composable
fun SupportersClubOnlyInfoBanner(modifier: Modifier = Modifier) {
    // The background is applied to the caller's modifier before it reaches SupportersClubOnlyInfo,
    // which then appends wrapContentSize and padding. As a result, the colored rounded shape also
    // covers the 16dp padding, and the content sits inset inside it.
    SupportersClubOnlyInfo(
        modifier
            .background(
                color = if (isSystemInDarkTheme()) {
                    // The color follows the system dark-mode setting from isSystemInDarkTheme, not
                    // the MaterialTheme colors. In light mode, the fixed near-white value below is
                    // used instead.
                    Color.DarkGray
                } else {
                    Color(0xFFF6F6F6)
                },
                shape = RoundedCornerShape(12.dp)
            )
    )
}

@Composable
fun SupportersClubOnlyInfo(
    modifier: Modifier = Modifier
) {
    Column(
        modifier
            .wrapContentSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The circle color is fixed, so it stays the same in both dark and light mode. Only the
        // outer banner background changes with the theme.
        Box(
            modifier = Modifier
                .size(64.dp)
                .background(
                    color = Color(0xFFE9E9E9),
                    shape = CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            // With contentDescription set to null, accessibility services skip the icon. The title
            // and message texts are what get announced.
            Icon(
                imageVector = Icons.Default.Lock,
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = Color.Gray
            )
        }
        // The vertical 8dp padding separates the title from the lock circle above and the message
        // below.
        Text(
            text = stringResource(R.string.show_supporters_only_banner_title),
            modifier = Modifier.padding(vertical = 8.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium
        )
        Text(
            text = stringResource(R.string.show_supporters_only_banner_message),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
