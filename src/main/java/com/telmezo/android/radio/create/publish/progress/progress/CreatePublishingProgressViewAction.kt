/*
 * Lists the user actions that the publishing progress screen sends to its view model.
 */
package com.telmezo.android.radio.create.publish.progress.progress

sealed class CreatePublishingProgressViewAction {
    data object Reset: CreatePublishingProgressViewAction()
    data object Retry: CreatePublishingProgressViewAction()
    data object Abort: CreatePublishingProgressViewAction()
}
