/*
 * Draws the placeholder body shared by the demo cards: a full-width, cropped app icon above a
 * title and a line of supporting text, spaced 8 dp apart.
 */
package com.telmezo.android.radio.developer.sections.design

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.telmezo.android.R

/**
 * The sample content of every card in the cards demo: an image, a title and a line of text.
 */
@Composable
fun NormalCardContent(imageModifier: Modifier = Modifier) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Image(
            painter = painterResource(R.drawable.telmezo_icon),
            contentDescription = null,
            modifier = imageModifier.fillMaxWidth(),
            contentScale = ContentScale.Crop,
        )
        Text("Card title", style = MaterialTheme.typography.titleMedium)
        Text("Some supporting text for the card.", style = MaterialTheme.typography.bodyMedium)
    }
}
