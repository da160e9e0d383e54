/*
 * Lists the operations DeveloperViewModel maps to activity menu item ids.
 */
package com.telmezo.android.radio.developer

/**
 * Allowed developer operations.
 */
enum class DeveloperOperation {
    Sync,
    SyncFull,
    BackgroundFetch,
    AppReview
}
