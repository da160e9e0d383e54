/*
 * Renders one episode according to its type. Recorded episodes and posts each get their own
 * list-item view, and both use the episode title as the accessibility description. Any other type
 * gets a plain text line that names the type.
 */
package com.telmezo.android.radio.show

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import com.telmezo.android.radio.common.episode.EpisodeListItemView
import com.telmezo.android.radio.common.episode.PostListItemView
import com.telmezo.data.models.Episode

/**
 * Lambda holding composable content for rendering episode items.
 */
val EpisodeItemLambda: @Composable (episode: Episode) -> Unit = { episode ->
    when (episode.type) {
        Episode.Type.RECORDED -> {
            EpisodeListItemView(
                modifier = Modifier.semantics {
                    // The title is converted with toString(), so the description is the title's
                    // string form, whatever type it has.
                    contentDescription = episode.title.toString()
                },
                episode = episode
            )
        }

        Episode.Type.POST -> {
            PostListItemView(
                modifier = Modifier.semantics {
                    contentDescription = episode.title.toString()
                },
                episode = episode
            )
        }

        else -> {
            // This text is hard-coded and not taken from string resources.
            Text("Unsupported episode type ${episode.type}")
        }
    }
}
