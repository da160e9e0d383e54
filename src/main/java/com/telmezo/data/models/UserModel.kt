/*
 * Holds a user's profile, plan, social-connection and feature data, and derives yes/no checks from
 * those nullable fields. Each check reads the mutable properties at call time, so its result
 * follows any later assignment. The date getters parse the stored strings again on every call, and
 * toOldModel converts to the older User type by encoding to JSON and decoding it back.
 */
package com.telmezo.data.models

import com.telmezo.data.parsers.UserJsonParser
import com.telmezo.data.parsers.UserModelJsonParser
import com.telmezo.data.util.FormatUtil
import com.telmezo.data.util.JsonUtil
import java.util.Date
import java.util.Locale

data class UserModel @JvmOverloads constructor(
    val userId: Int,

    var fullname: String? = null,
    var description: String? = null,
    var siteUrl: String? = null,
    var email: String? = null,
    var imageOriginalUrl: String? = null,
    var kind: String? = null,
    var plan: String? = null,
    var isVerified: Boolean = false,
    var gender: String? = null,
    var birthday: String? = null,
    var features: UserFeatures? = null,

    var epidemicSound: EpidemicSound? = null,

    var isFacebookConnected: Boolean = false,
    var isTwitterConnected: Boolean = false,
    var isYoutubeConnected: Boolean = false,
    var isGoogleConnected: Boolean = false,

    var facebookUserId: String? = null,
    var facebookPermissions: List<String>? = null,
    var facebookPageId: String? = null,
    var facebookPageName: String? = null,

    var createdAt: String? = null,
    var lastActivityAt: String? = null,

    var showsCount: Int = 0,

    var intercomProperties: Map<String, Any>? = null
) {

    companion object {
        const val PLAN_BASIC = "basic"

        const val KIND_PRODUCER = "producer"
        const val KIND_LISTENER = "listener"

        const val FULLNAME_MAX_LENGTH = 30
        const val DESCRIPTION_MAX_LENGTH = 180

        const val METADATA_UNBLOCKING = "UNBLOCKING"

        const val FB_PERMISSION_PUBLIC_PROFILE = "public_profile"
        const val FB_PERMISSION_EMAIL = "email"
        const val FB_PERMISSION_PAGES_MANAGE_POSTS = "pages_manage_posts"
        const val FB_PERMISSION_PAGES_SHOW_LIST = "pages_show_list"

        /**
         * Holds the same two permissions that hasFacebookPublishOnPagesRequiredPermissions checks.
         */
        val FB_PUBLISH_ON_PAGES_PERMISSIONS = arrayOf(
            FB_PERMISSION_PAGES_SHOW_LIST,
            FB_PERMISSION_PAGES_MANAGE_POSTS
        )
    }


    fun isPro(): Boolean {
        // An unknown plan counts as not pro.
        val plan = plan ?: return false

        // Any plan other than basic counts as pro, ignoring case: "premium" gives true, "BASIC"
        // gives false.
        return !plan.equals(PLAN_BASIC, true)
    }

    fun isIhrTalent(): Boolean = features?.isIHRTalentEnabled ?: false

    /**
     * The Google connection flag is not counted here.
     */
    fun isSocialConnected(): Boolean {
        return (isFacebookConnected
                || isTwitterConnected
                || isYoutubeConnected)
    }

    @Deprecated("")
    fun toOldModel(): User {
        // Round trip through JSON; the cast throws if the decoder yields anything other than a
        // User.
        return JsonUtil.safeJsonDecode(
            JsonUtil.safeJsonEncode(
                this,
                UserModelJsonParser.ENCODER
            ),
            UserJsonParser.DECODER
        ) as User
    }

    fun isProducer(): Boolean {
        // A missing kind is treated as listener, so it gives false; "Producer" matches regardless
        // of case.
        val kind = kind ?: KIND_LISTENER

        return kind.equals(KIND_PRODUCER, true)
    }

    fun getCreatedAtDate(): Date? {
        return FormatUtil.parseISODateTimeUTC(createdAt)
    }

    fun getLastActivityAtDate(): Date? {
        return FormatUtil.parseISODateTimeUTC(lastActivityAt)
    }


    fun hasFacebookPublishOnPagesRequiredPermissions(): Boolean {
        val permissions = facebookPermissions

        // Both permissions must be present; a null list gives false.
        return ((permissions?.contains(FB_PERMISSION_PAGES_SHOW_LIST) == true)
                && (permissions?.contains(FB_PERMISSION_PAGES_MANAGE_POSTS) == true))
    }


    fun canBroadcast(): Boolean = features?.broadcastEnabled ?: false

    override fun toString(): String {
        // Locale.US keeps the digits of the id the same on every device; a null fullname prints as
        // "null".
        return String.format(
            Locale.US,
            "User (id: %d, fullname: %s)",
            userId,
            fullname
        )
    }
}
