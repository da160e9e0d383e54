/*
 * Turns a JSON array of audio library assets from an HTTP response into a list of assets. PARSER
 * wraps the raw array in an object under "items" and hands it to DECODER. DECODER reads each
 * entry's filename, name, category and duration in seconds, and stores the duration in
 * milliseconds.
 */
package com.telmezo.data.parsers

import com.telmezo.data.http.HttpResponseParser
import com.telmezo.data.json.JsonDecoder
import com.telmezo.data.models.AudioLibraryAsset

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object AudioLibraryAssetJsonParser {

    @JvmField
    val DECODER = JsonDecoder { json: JSONObject? ->
        json?.let {
            val items: MutableList<AudioLibraryAsset> = ArrayList()

            try {
                val jsonItems = it.getJSONArray("items")
                val length = jsonItems.length()

                for (i in 0 until length) {
                    val obj = jsonItems.getJSONObject(i)
                    val filename = obj.getString("filename")
                    val name = obj.getString("name")
                    val category = obj.getString("category")

                    // If any entry's category is not recognised, the whole decode returns null
                    // rather than skipping that entry.
                    AudioLibraryAsset.AudioLibraryAssetCategory.fromJson(
                        category
                    )?.run {
                        // Fractional seconds are truncated: 12.7 becomes 12, then 12000 ms.
                        val duration = obj.getDouble("duration").toLong()
                        items.add(
                            AudioLibraryAsset(
                                filename,
                                name,
                                this,
                                TimeUnit.SECONDS.toMillis(duration)
                            )
                        )
                    } ?: return@let null
                }
                items
            } catch (ex: Exception) {
                throw JSONException("Unable to parse AudioLibraryAsset JSON: ${ex.message}")
            }
        }
    }

    @JvmField
    val PARSER = HttpResponseParser { _, content ->
        try {
            // JSONArray(content) throws if the body is not a JSON array; both that and decode
            // failures get a second message prefix.
            DECODER.decode(
                JSONObject().apply {
                    put("items", JSONArray(content))
                }
            )
        } catch (ex: JSONException) {
            throw JSONException("Unable to parse AudioLibraryAsset Json data: ${ex.message}")
        }
    }
}
