/*
 * Holds an access token with optional expiry, type, scope and refresh token, and converts it to an
 * ApiToken through that class's chained setters.
 */
package com.telmezo.data.models

import com.telmezo.data.api.ApiToken

data class ApiTokenModel @JvmOverloads constructor(
        val accessToken: String,
        val expiresIn: Long? = null,
        val tokenType: String? = null,
        val scope: String? = null,
        val refreshToken: String? = null
) {

    /**
     * Convert to old ApiToken model.
     */
    @Deprecated(message = "Use ApiTokenModel instead")
    fun toOldModel(): ApiToken {
        // A null expiresIn becomes 0 on the ApiToken, while the other nullable fields are passed
        // on as they are.
        return ApiToken(this.accessToken)
                .setExpiresIn(this.expiresIn ?: 0L)
                .setTokenType(this.tokenType)
                .setScope(this.scope)
                .setRefreshToken(this.refreshToken)
    }

}
