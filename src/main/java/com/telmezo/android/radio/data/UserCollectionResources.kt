/*
 * Maps each UserCollection.Type to its display resources through when expressions with no else
 * branch, so a new type fails to compile until every function here handles it. Title and
 * description need a Context to resolve their strings; icon, colour and test tag do not.
 */
package com.telmezo.android.radio.data

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import com.telmezo.android.R
import com.telmezo.android.radio.ui.tokens.ColorTokens
import com.telmezo.data.models.UserCollection

/**
 * Title, description, icon, colour and test tag of each kind of user collection (library playlist).
 */
object UserCollectionResources {
    /**
     * The when picks the string resource id first, and getString then resolves it for the
     * context's current configuration.
     */
    fun getTitle(context: Context, type: UserCollection.Type): String = context.getString(
        when (type) {
            UserCollection.Type.RELEASED_EPISODES -> R.string.user_collection_released_title
            UserCollection.Type.BOOKMARKED_EPISODES -> R.string.user_collection_bookmarked_title
            UserCollection.Type.LIKED_EPISODES -> R.string.user_collection_liked_title
            UserCollection.Type.OFFLINE_EPISODES -> R.string.user_collection_offline_title
            UserCollection.Type.PLAYED_EPISODES -> R.string.user_collection_played_title
            UserCollection.Type.FAVORITE_SHOWS -> R.string.user_collection_favorites_title
        }
    )

    fun getDescription(context: Context, type: UserCollection.Type): String = context.getString(
        when (type) {
            UserCollection.Type.RELEASED_EPISODES -> R.string.user_collection_released_description
            UserCollection.Type.BOOKMARKED_EPISODES -> R.string.user_collection_bookmarked_description
            UserCollection.Type.LIKED_EPISODES -> R.string.user_collection_liked_description
            UserCollection.Type.OFFLINE_EPISODES -> R.string.user_collection_offline_description
            UserCollection.Type.PLAYED_EPISODES -> R.string.user_collection_played_description
            UserCollection.Type.FAVORITE_SHOWS -> R.string.user_collection_favorites_description
        }
    )

    /**
     * Returns a drawable resource id, not a drawable, so the caller has to load it.
     */
    @DrawableRes
    fun getIcon(type: UserCollection.Type): Int = when (type) {
        UserCollection.Type.RELEASED_EPISODES -> R.drawable.newspaper_solid_24
        UserCollection.Type.BOOKMARKED_EPISODES -> R.drawable.addlist_outline_24
        UserCollection.Type.LIKED_EPISODES -> R.drawable.heart_solid_24
        UserCollection.Type.OFFLINE_EPISODES -> R.drawable.download_24
        UserCollection.Type.PLAYED_EPISODES -> R.drawable.circledplay_outline_24
        UserCollection.Type.FAVORITE_SHOWS -> R.drawable.podcasts_outline_24
    }

    /**
     * All colours are 500-shade tokens from the core palette; favourite shows take the neutral
     * one.
     */
    fun getColor(type: UserCollection.Type): Color = when (type) {
        UserCollection.Type.RELEASED_EPISODES -> ColorTokens.coreYellow500
        UserCollection.Type.BOOKMARKED_EPISODES -> ColorTokens.coreSky500
        UserCollection.Type.LIKED_EPISODES -> ColorTokens.coreRed500
        UserCollection.Type.OFFLINE_EPISODES -> ColorTokens.coreEmerald500
        UserCollection.Type.PLAYED_EPISODES -> ColorTokens.coreOrange500
        UserCollection.Type.FAVORITE_SHOWS -> ColorTokens.coreNeutral500
    }

    /**
     * Built from the enum name in lower case, so FAVORITE_SHOWS gives
     * user_collection_favorite_shows; Kotlin's lowercase() does not depend on the device locale,
     * and renaming an entry changes the tag that tests look for.
     */
    fun getTestTag(type: UserCollection.Type): String = "user_collection_" + type.name.lowercase()
}
