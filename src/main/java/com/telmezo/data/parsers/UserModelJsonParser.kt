/*
 * Maps UserModel to the JSON shape used for user profiles and back. ENCODER flattens the model,
 * hands the nested features and epidemicsound objects to their own parsers, and converts intercom
 * properties and Facebook permissions through JsonUtil. DECODER reads each key with a default for
 * absent values and passes everything positionally to the UserModel constructor. Gender and
 * shows_count are adjusted on the way out and restored on the way in.
 */
package com.telmezo.data.parsers

import com.telmezo.data.json.JsonDecoder
import com.telmezo.data.json.JsonEncoder
import com.telmezo.data.models.EpidemicSound
import com.telmezo.data.models.UserFeatures
import com.telmezo.data.models.UserModel
import com.telmezo.data.util.JsonUtil
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

object UserModelJsonParser {
    // --- JSON encoder ---
    @JvmField
    val ENCODER = JsonEncoder { model: Any ->
        val userModel = model as UserModel

        val json = JSONObject()

        // org.json's put removes the key when given a null value, so unset optional fields are
        // absent from the output rather than stored as JSON null.
        json.put("user_id", userModel.userId)
        json.put("fullname", userModel.fullname)
        json.put("description", userModel.description)
        json.put("site_url", userModel.siteUrl)
        json.put("email", userModel.email)
        json.put("image_original_url", userModel.imageOriginalUrl)
        json.put("kind", userModel.kind)
        json.put("plan", userModel.plan)
        json.put("verified", userModel.isVerified)
        // Gender is written in lower case and the decoder upper-cases it, so FEMALE is stored as
        // female and read back as FEMALE.
        json.put(
            "gender",
            if (userModel.gender == null) null else userModel.gender!!.lowercase()
        )
        json.put("birthday", userModel.birthday)
        json.put("created_at", userModel.createdAt)
        json.put("last_activity", userModel.lastActivityAt)
        // A zero or negative count is left out, and the decoder defaults a missing shows_count to
        // 0. So 0 round-trips unchanged, but a negative value comes back as 0.
        if (userModel.showsCount > 0) {
            json.put("shows_count", userModel.showsCount)
        }
        json.put("features", UserFeaturesJsonParser.ENCODER.encode(userModel.features))
        json.put("epidemicsound", EpidemicSoundJsonParser.ENCODER.encode(userModel.epidemicSound))
        json.put("intercom", JsonUtil.fromGenericHashMap(userModel.intercomProperties))
        json.put("fb_connected", userModel.isFacebookConnected)
        json.put("fb_user_id", userModel.facebookUserId)
        json.put("fb_permissions", JsonUtil.toJSONArray(userModel.facebookPermissions))
        json.put("fb_page_id", userModel.facebookPageId)
        json.put("fb_page_name", userModel.facebookPageName)
        json.put("tw_connected", userModel.isTwitterConnected)
        json.put("yt_connected", userModel.isYoutubeConnected)
        json.put("go_connected", userModel.isGoogleConnected)

        json
    }

    // --- JSON decoder ---
    @JvmField
    val DECODER = JsonDecoder { jsonObject: JSONObject? ->
        if (jsonObject == null) {
            return@JsonDecoder null
        }

        try {
            // user_id is the only required field. A missing or non-integer value throws, and the
            // catch below rewraps it.
            val userId = jsonObject.getInt("user_id")
            // isNull is true for both a missing key and JSON null, so either case yields a null
            // string here and in the similar reads below.
            val fullname = if (jsonObject.isNull("fullname")) null else jsonObject.getString("fullname")
            val description = if (jsonObject.isNull("description")) null else jsonObject.getString("description")
            val siteUrl = if (jsonObject.isNull("site_url")) null else jsonObject.getString("site_url")
            val email = if (jsonObject.isNull("email")) null else jsonObject.getString("email")
            val imageOriginalUrl = if (jsonObject.isNull("image_original_url")) null else jsonObject.getString("image_original_url")
            val kind = if (jsonObject.isNull("kind")) null else jsonObject.getString("kind")
            val plan = if (jsonObject.isNull("plan")) null else jsonObject.getString("plan")
            // Flags read with has default to false when the key is missing. A present key goes to
            // getBoolean, which throws if the value cannot be read as a boolean.
            val isVerified = if (jsonObject.has("verified")) jsonObject.getBoolean("verified") else false
            val birthday = if (jsonObject.isNull("birthday")) null else jsonObject.getString("birthday")
            // Locale.ENGLISH keeps the upper-casing independent of the device locale, whose case
            // rules can differ, for example for the letter i in Turkish.
            val gender = if (jsonObject.isNull("gender")) null else jsonObject.getString("gender").uppercase(Locale.ENGLISH)
            val createdAt = if (jsonObject.isNull("created_at")) null else jsonObject.getString("created_at")
            val lastActivityAt = if (jsonObject.isNull("last_activity")) null else jsonObject.getString("last_activity")
            val showsCount = if (jsonObject.has("shows_count")) jsonObject.getInt("shows_count") else 0
            // features is skipped for either a missing key or JSON null. epidemicsound and
            // intercom below use has, so for them only an absent key gives null.
            val features = if (jsonObject.isNull("features")) null else UserFeaturesJsonParser.DECODER.decode(jsonObject.getJSONObject("features")) as UserFeatures?
            val epidemicSound = if (jsonObject.has("epidemicsound")) EpidemicSoundJsonParser.DECODER.decode(jsonObject.getJSONObject("epidemicsound")) as EpidemicSound? else null
            val intercomProperties = if (jsonObject.has("intercom")) JsonUtil.toGenericHashMap(jsonObject.getJSONObject("intercom")) else null
            val isFacebookConnected = if (jsonObject.has("fb_connected")) jsonObject.getBoolean("fb_connected") else false
            val facebookUserId = if (jsonObject.isNull("fb_user_id")) null else jsonObject.getString("fb_user_id")
            // optJSONArray returns null when the value is not an array, and that result is passed
            // on to JsonUtil.fromJSONArray.
            val facebookPermissions = if (jsonObject.isNull("fb_permissions")) null else JsonUtil.fromJSONArray(jsonObject.optJSONArray("fb_permissions"))
            val facebookPageId = if (jsonObject.isNull("fb_page_id")) null else jsonObject.getString("fb_page_id")
            val facebookPageName = if (jsonObject.isNull("fb_page_name")) null else jsonObject.getString("fb_page_name")
            val isTwitterConnected = if (jsonObject.has("tw_connected")) jsonObject.getBoolean("tw_connected") else false
            val isYoutubeConnected = if (jsonObject.has("yt_connected")) jsonObject.getBoolean("yt_connected") else false
            val isGoogleConnected = if (jsonObject.has("go_connected")) jsonObject.getBoolean("go_connected") else false

            // Arguments are positional and follow the constructor's order, not the JSON key order.
            // Gender comes before birthday, and the connection flags follow features and
            // epidemicSound. Reordering these silently swaps values of the same type.
            UserModel(
                userId,
                fullname,
                description,
                siteUrl,
                email,
                imageOriginalUrl,
                kind,
                plan,
                isVerified,
                gender,
                birthday,
                features,
                epidemicSound,
                isFacebookConnected,
                isTwitterConnected,
                isYoutubeConnected,
                isGoogleConnected,
                facebookUserId,
                facebookPermissions,
                facebookPageId,
                facebookPageName,
                createdAt,
                lastActivityAt,
                showsCount,
                intercomProperties
            )
        } catch (e: Exception) {
            // Every failure, including errors from the nested decoders, is rethrown as a
            // JSONException that carries only the original message.
            throw JSONException("Unable to parse UserModel JSON: " + e.message)
        }
    }
}
