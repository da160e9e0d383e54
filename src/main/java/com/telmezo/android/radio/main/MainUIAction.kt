package com.telmezo.android.radio.main

/**
 * Following actions are triggered to be received by the fragments without storing any
 * data within the view model.
 */
enum class MainUIAction {
    /**
     * This is the only case, so any new case must be handled wherever this enum is matched.
     */
    ScrollToSelectedPage,
}
