/*
 * Wraps the view model's resumeOfflineDownloads call in a top-level extension function.
 */
package com.telmezo.android.radio.collections

fun UserCollectionViewModel.resumeOfflineDownloadsAction() {

    resumeOfflineDownloads()
}
