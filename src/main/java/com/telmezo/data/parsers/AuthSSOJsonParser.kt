/*
 * Converts single sign-on data between JSON and AuthSSO models. PARSER reads API responses, while
 * ENCODER and DECODER round-trip the same three keys. token and expires_at are required, and
 * login_url may be null or absent.
 */
package com.telmezo.data.parsers

import com.telmezo.data.api.ApiResponseJsonParser
import com.telmezo.data.json.JsonDecoder
import com.telmezo.data.json.JsonEncoder
import com.telmezo.data.models.AuthSSO

import org.json.JSONException
import org.json.JSONObject

object AuthSSOJsonParser {

    /**
     * Unlike DECODER, this catches only JSONException, so other exceptions pass through unchanged.
     */
    @JvmField
    val PARSER: ApiResponseJsonParser<AuthSSO> = object : ApiResponseJsonParser<AuthSSO>() {
        override fun parse(data: JSONObject): AuthSSO {
            try {
                return AuthSSO(
                    data.getString("token"),
                    if (data.isNull("login_url")) null else data.getString("login_url"),
                    data.getString("expires_at")
                )
            } catch (ex: JSONException) {
                throw JSONException("Unable to parse API JSON sso data: ${ex.message}")
            }
        }
    }

    @JvmField
    val ENCODER = JsonEncoder { value: AuthSSO ->
        JSONObject().apply {
            put("token", value.token)
            // A null loginUrl removes the key, and the isNull check in DECODER reads it back as
            // null.
            put("login_url", value.loginUrl)
            put("expires_at", value.expiresAt)
        }
    }

    /**
     * Returns null when given null, and otherwise wraps any exception in a JSONException.
     */
    @JvmField
    val DECODER = JsonDecoder { json: JSONObject? ->
        json?.let {
            try {
                AuthSSO(
                    it.getString("token"),
                    if (it.isNull("login_url")) null else it.getString("login_url"),
                    it.getString("expires_at")
                )
            } catch (ex: Exception) {
                throw JSONException("Unable to parse AuthSSO JSON: ${ex.message}")
            }
        }
    }
}
