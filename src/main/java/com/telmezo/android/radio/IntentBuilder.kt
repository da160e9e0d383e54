/*
 * Builds Android intents that open DeeplinkActivity with an in-app URI. Each screen-specific
 * builder forms a path, turns it into a URI from two string resources, then wraps it in an intent
 * for that activity.
 */
package com.telmezo.android.radio

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.telmezo.android.R
import com.telmezo.android.radio.deeplinking.DeeplinkActivity
import com.telmezo.data.models.Episode
import com.telmezo.data.models.UserCollection

class IntentBuilder(private val context: Context) {
    /**
     * Reads both resources on each call and appends the path right after the base URL with no
     * separator, so callers pass paths with a leading slash.
     */
    private fun inAppUriWithPath(path: String): Uri {
        val deepLinkScheme = context.resources.getString(R.string.app_scheme)
        val baseUrl = context.resources.getString(R.string.telmezo_base_url)
        return Uri.parse("$deepLinkScheme://$baseUrl$path")
    }

    fun deeplinkInAppUri(uri: Uri): Intent {
        val intent = Intent(context, DeeplinkActivity::class.java)
        intent.setData(uri)
        return intent
    }

    fun deeplinkPlayerScreen(): Intent {
        return deeplinkInAppUri(inAppUriWithPath("/player"))
    }

    fun deeplinkNotificationsScreen(): Intent {
        return deeplinkInAppUri(inAppUriWithPath("/notifications"))
    }

    fun deeplinkUserCollection(collectionType: UserCollection.Type): Intent {
        val path = when (collectionType) {
            UserCollection.Type.BOOKMARKED_EPISODES -> "/playlist/bookmarks"
            UserCollection.Type.LIKED_EPISODES -> "/playlist/likes"
            UserCollection.Type.OFFLINE_EPISODES -> "/playlist/offline"
            UserCollection.Type.PLAYED_EPISODES -> "/playlist/history"
            UserCollection.Type.RELEASED_EPISODES -> "/playlist/releases"
            UserCollection.Type.FAVORITE_SHOWS -> "/favorites"
        }
        return deeplinkInAppUri(inAppUriWithPath(path))
    }

    fun deeplinkShow(showId: Int): Intent {
        return deeplinkInAppUri(inAppUriWithPath("/show/$showId"))
    }

    fun deeplinkPost(episode: Episode): Intent {
        // The title is percent-encoded so spaces or slashes in it cannot split the path, and the
        // episode id follows a double dash.
        return deeplinkInAppUri(inAppUriWithPath("/post/${Uri.encode(episode.title)}--${episode.episodeId}"))
    }
}
