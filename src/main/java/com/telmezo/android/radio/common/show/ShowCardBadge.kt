/*
 * Badge kinds a caller may allow in the set passed to ShowCardBadgeIcon.
 */
package com.telmezo.android.radio.common.show

enum class ShowCardBadge {
    AUTO_DOWNLOAD,
    NEW_EPISODE,
    FAVORITE,
    SUPPORTERS_CLUB,
}
