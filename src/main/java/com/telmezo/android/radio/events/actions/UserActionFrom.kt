/*
 * Lists the places a user action can start from; renaming a value changes what analytics receive.
 */
package com.telmezo.android.radio.events.actions

/**
 * Where a user action started; analytics report it through toString.
 */
enum class UserActionFrom {
    DISCOVER,
    SEARCH,
    SHOW,
    EPISODE,
    USER,
    PLAYER,
    NEWSFEED,
    DEEPLINK,
    SYSTEM_NOTIFICATION,
    IN_APP_NOTIFICATION,
}
