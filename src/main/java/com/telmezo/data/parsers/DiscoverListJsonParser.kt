/*
 * Decodes a discover list from JSON. It reads the list's id, type and optional title, then decodes
 * the items with the show or episode decoder chosen by type. An unknown type makes DECODER return
 * null, and PARSER applies DECODER to API response objects.
 */
package com.telmezo.data.parsers

import com.telmezo.data.api.ApiResponseJsonParser
import com.telmezo.data.json.JsonDecoder
import com.telmezo.data.models.DiscoverList
import com.telmezo.data.models.Episode
import com.telmezo.data.models.Show
import com.telmezo.data.util.JsonUtil

import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

object DiscoverListJsonParser {

    @JvmField
    val DECODER = JsonDecoder { json: JSONObject? ->
        json?.let {
            try {
                val listId = it.getString("list_id")
                // An unknown or missing type is not an error: the list is skipped
                val type: DiscoverList.DiscoverListType = try {
                    // Upper-casing with Locale.ROOT maps "shows" to SHOWS whatever the device
                    // locale is.
                    DiscoverList.DiscoverListType.valueOf(it.getString("type").uppercase(Locale.ROOT))
                } catch (ex: Exception) {
                    return@JsonDecoder null
                }
                val title = if (it.isNull("title")) null else it.getString("title") as String

                when (type) {
                    DiscoverList.DiscoverListType.SHOWS -> {
                        // If fromJSONArray returns null, for example when items is missing, the
                        // list is empty.
                        val items =
                            JsonUtil.fromJSONArray(it.optJSONArray("items"), ShowJsonParser.DECODER)
                                ?: emptyList<Show>()
                        DiscoverList(listId, type, title, items)
                    }
                    DiscoverList.DiscoverListType.EPISODES -> {
                        val items =
                            JsonUtil.fromJSONArray(it.optJSONArray("items"), EpisodeJsonParser.DECODER)
                                ?: emptyList<Episode>()
                        DiscoverList(listId, type, title, items)
                    }
                }
            } catch (ex: Exception) {
                // Failures in list_id, title or item decoding surface as JSONException; an unknown
                // type never gets here because it returns first.
                throw JSONException("Unable to parse DiscoverList JSON: ${ex.message}")
            }
        }
    }

    @JvmField
    val PARSER = object : ApiResponseJsonParser<DiscoverList<*>>() {
        // Delegates unchanged, so DECODER's null and error rules apply to responses too.
        override fun parse(jsonObject: JSONObject): DiscoverList<*> =
            DECODER.decode(jsonObject)
    }
}
