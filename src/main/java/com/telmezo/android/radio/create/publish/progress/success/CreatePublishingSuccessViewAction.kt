/*
 * Actions the publishing-success view sends its handler; each carries the tapping composition's
 * Context.
 */
package com.telmezo.android.radio.create.publish.progress.success

import android.content.Context

sealed class CreatePublishingSuccessViewAction {
    data class ShareEpisode(val context: Context) : CreatePublishingSuccessViewAction()
    data class OpenShow(val context: Context) : CreatePublishingSuccessViewAction()
}
