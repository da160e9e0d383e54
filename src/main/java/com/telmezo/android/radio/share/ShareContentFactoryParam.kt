/*
 * Holds one parameter set per share target, each a data class under this sealed parent, so a
 * `when` over it can cover every case. All of them carry a Context, the RadioAppConfig and a URL.
 * They differ in adding bitmaps or a title.
 */
package com.telmezo.android.radio.share

import android.content.Context
import android.graphics.Bitmap
import com.telmezo.android.radio.config.RadioAppConfig

/**
 * Sealed class to provide parameters for the creation of share content.
 */
sealed class ShareContentFactoryParam {

    /**
     * The Instagram story variant adds two bitmaps, artwork and sticker.
     */
    data class InstagramStoryContentParam (
        val context: Context,
        val appConfig: RadioAppConfig,
        val url: String,
        val artwork: Bitmap,
        val sticker: Bitmap,
    ): ShareContentFactoryParam()

    /**
     * Has the same fields as the Instagram variant, kept as a separate type.
     */
    data class FacebookStoryContentParam (
        val context: Context,
        val appConfig: RadioAppConfig,
        val url: String,
        val artwork: Bitmap,
        val sticker: Bitmap,
    ): ShareContentFactoryParam()

    /**
     * Copy-link needs only the URL, with no images or title.
     */
    data class CopyLinkContentParam (
        val context: Context,
        val appConfig: RadioAppConfig,
        val url: String
    ): ShareContentFactoryParam()

    /**
     * Adds a title alongside the URL.
     */
    data class OtherContentParam (
        val context: Context,
        val appConfig: RadioAppConfig,
        val url: String,
        val title: String
    ): ShareContentFactoryParam()

}
