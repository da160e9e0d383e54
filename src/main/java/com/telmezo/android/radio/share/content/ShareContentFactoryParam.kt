/*
 * Holds the inputs for each share target, one data class per target, which
 * ShareContentFactory.getShareContent matches by type to choose a builder. The parent class is
 * sealed, so all subtypes live here and that when can stay exhaustive.
 */
package com.telmezo.android.radio.share.content

import android.content.Context
import android.graphics.Bitmap

import com.telmezo.android.radio.config.RadioAppConfig

sealed class ShareContentFactoryParam {
    data class InstagramStoryContentParam(
        val context: Context,
        val appConfig: RadioAppConfig,
        val url: String,
        val artwork: Bitmap,
        val sticker: Bitmap,
    ) : ShareContentFactoryParam()

    data class FacebookStoryContentParam(
        val context: Context,
        val appConfig: RadioAppConfig,
        val url: String,
        val artwork: Bitmap,
        val sticker: Bitmap,
    ) : ShareContentFactoryParam()

    /**
     * Messenger sharing needs only the link, so this type has no Context or config.
     */
    data class MessengerContentParam(
        val url: String
    ) : ShareContentFactoryParam()

    data class CopyLinkContentParam(
        val context: Context,
        val appConfig: RadioAppConfig,
        val url: String,
    ) : ShareContentFactoryParam()

    /**
     * This is the only parameter type that carries a title, which is passed on to
     * OtherContentBuilder.
     */
    data class OtherContentParam(
        val context: Context,
        val appConfig: RadioAppConfig,
        val url: String,
        val title: String,
        ) : ShareContentFactoryParam()
}
