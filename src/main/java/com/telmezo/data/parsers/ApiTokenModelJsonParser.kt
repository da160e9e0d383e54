/*
 * Converts API token models to and from JSON under snake_case keys. ENCODER writes all five
 * fields; DECODER needs only access_token, reads the rest as nullable, and wraps any failure in a
 * JSONException.
 */
package com.telmezo.data.parsers

import com.telmezo.data.json.JsonDecoder
import com.telmezo.data.json.JsonEncoder
import com.telmezo.data.models.ApiTokenModel

import org.json.JSONException
import org.json.JSONObject

object ApiTokenModelJsonParser {

    /**
     * JSONObject.put with a null value removes the key, so null fields are left out and decode
     * back as null.
     */
    @JvmField
    val ENCODER = JsonEncoder { value: ApiTokenModel ->
        JSONObject().apply {
            put("access_token", value.accessToken)
            put("token_type", value.tokenType)
            put("expires_in", value.expiresIn)
            put("scope", value.scope)
            put("refresh_token", value.refreshToken)
        }
    }

    /**
     * A null input gives null; a missing access_token makes decoding fail.
     */
    @JvmField
    val DECODER = JsonDecoder { json: JSONObject? ->
        json?.let {
            try {
                ApiTokenModel(
                    accessToken = it.getString("access_token"),
                    expiresIn = if (!it.isNull("expires_in")) it.getLong("expires_in") else null,
                    tokenType = if (!it.isNull("token_type")) it.getString("token_type") else null,
                    scope = if (!it.isNull("scope")) it.getString("scope") else null,
                    refreshToken = if (!it.isNull("refresh_token") ) it.getString("refresh_token") else null
                )
            } catch (ex: Exception) {
                // Any failure, such as a non-numeric expires_in, is rethrown as JSONException
                // keeping only the original message.
                throw JSONException("Unable to parse ApiTokenModel JSON: ${ex.message}")
            }
        }
    }
}
