/*
 * Defines the closed set of events in this SDK layer as a sealed hierarchy, so a when over
 * IntercomEvent can cover every case without an else branch. Data classes carry a conversation,
 * response, activity or timestamp, while CardUpdated and SoftReset are payload-free singletons.
 */
package io.intercom.android.sdk.m5.data

import android.app.Activity
import io.intercom.android.sdk.models.BaseResponse
import io.intercom.android.sdk.models.Conversation

sealed class IntercomEvent {
    data class NewConversation(val conversation: Conversation) : IntercomEvent()

    data class BaseResponseReceived(val baseResponse: BaseResponse) : IntercomEvent()

    object CardUpdated : IntercomEvent()

    object SoftReset : IntercomEvent()

    data class AppEnteredBackground(val timestamp: Long) : IntercomEvent()

    data class AppEnteredForeground(val timestamp: Long) : IntercomEvent()

    data class ActivityReadyForViewAttachment(val activity: Activity) : IntercomEvent()

    data class ActivityStopped(val activity: Activity) : IntercomEvent()

    data class ActivityPaused(val activity: Activity) : IntercomEvent()
}
