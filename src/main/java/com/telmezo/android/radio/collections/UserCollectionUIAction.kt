/*
 * Single-value enum naming the scroll-to-top action for the collection UI.
 */
package com.telmezo.android.radio.collections

enum class UserCollectionUIAction {
    ScrollToTop
}
