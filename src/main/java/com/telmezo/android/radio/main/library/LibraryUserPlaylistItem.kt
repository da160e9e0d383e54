/*
 * Draws a single user collection as a LibraryPlaylist tile. The tile's color, icon and test tag
 * all come from UserCollectionResources keyed by collection.type, so collections of the same type
 * look alike. A click passes the stored context together with this collection to openUserPlaylist.
 */
package com.telmezo.android.radio.main.library

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.telmezo.android.radio.data.UserCollectionResources
import com.telmezo.data.models.UserCollection

internal class LibraryUserPlaylistItem(
    private val collection: UserCollection,
    private val openUserPlaylist: (Context, UserCollection) -> Unit,
    private val context: Context,
) {
    @Composable
    fun invoke(item: LazyGridItemScope) {
        // The color and icon are looked up again on every composition, which keeps them in step
        // with collection.type.
        val color = UserCollectionResources.getColor(collection.type)
        val icon = UserCollectionResources.getIcon(collection.type)

        LibraryPlaylist(
            collection = collection,
            color = color,
            icon = icon,
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 4.dp)
                .testTag(UserCollectionResources.getTestTag(collection.type)),
            onPlaylistClick = {
                openUserPlaylist(context, collection)
            }
        )
    }
}
