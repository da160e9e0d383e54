/*
 * Returns the view model's shouldShowMenu result unchanged through an extension function.
 */
package com.telmezo.android.radio.collections

fun UserCollectionViewModel.shouldShowMenuAction(): Boolean {

    return shouldShowMenu()
}
