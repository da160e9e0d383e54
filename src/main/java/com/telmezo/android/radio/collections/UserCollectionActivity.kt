/*
 * Rebuilds a UserCollection from the JSON extra and shows its Compose screen.
 */
package com.telmezo.android.radio.collections

import android.os.Bundle

import androidx.activity.compose.setContent

import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.ui.theme.RadioTheme
import com.telmezo.data.models.UserCollection

import org.json.JSONObject

/**
 * One playlist of the user (extra "collection": the JSON NavigationHelper.openUserCollection writes).
 */
class UserCollectionActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra parses as an empty object. A string that is not valid JSON throws
        // JSONException.
        val json = JSONObject(intent.getStringExtra("collection") ?: "{}")
        // A missing "type" falls back to RELEASED_EPISODES, and a missing "items_count" gives 0.
        val collection = UserCollection(UserCollection.Type.valueOf(json.optString("type", UserCollection.Type.RELEASED_EPISODES.name)))
            .setItemsCount(json.optInt("items_count"))

        setContent {
            RadioTheme {
                UserCollectionScreen(collection)
            }
        }
    }
}
