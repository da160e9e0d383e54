/*
 * Records a search; its analytics name is always sp_radio_search.
 */
package com.telmezo.android.radio.events.actions

/**
 * The user ran a search.
 */
class UserActionSearchEvent {
    val name: String
        get() = "sp_radio_search"
}
