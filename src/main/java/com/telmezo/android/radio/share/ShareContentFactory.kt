/*
 * Two separate entry points share this object. getShareContent turns each kind of share parameter
 * into the matching builder, and isSharingAvailable reports whether a share target can be used on
 * the device. Both story kinds share one builder class and differ only in the destination passed
 * to it.
 */
package com.telmezo.android.radio.share

import android.content.Context

/**
 * Utility class to retrieve the correct ShareContent builder based on the input param
 */
object ShareContentFactory {

    /**
     * This enum is separate from MetaStoryContentBuilder.Destination. It is only read by
     * isSharingAvailable, so adding a value here does not change which builder getShareContent
     * returns.
     */
    enum class Destination {
        FACEBOOK_STORIES,
        INSTAGRAM_STORIES,
        COPY_LINK,
        OTHER,
    }

    fun getShareContent(param: ShareContentFactoryParam): ShareContentBuilder {
        // The when is used as an expression with no else branch, so the compiler requires a branch
        // for every parameter subtype. A new subtype will not compile until it gets a branch here.
        return when (param) {
            is ShareContentFactoryParam.FacebookStoryContentParam -> {
                // Facebook and Instagram stories share one builder. metaDestination picks the
                // intent action, the UTM values and the package that is granted read access to the
                // sticker.
                MetaStoryContentBuilder(
                    context = param.context,
                    appConfig = param.appConfig,
                    metaDestination = MetaStoryContentBuilder.Destination.FACEBOOK,
                    url = param.url,
                    artwork = param.artwork,
                    sticker = param.sticker
                )
            }

            is ShareContentFactoryParam.InstagramStoryContentParam -> {
                MetaStoryContentBuilder(
                    context = param.context,
                    appConfig = param.appConfig,
                    metaDestination = MetaStoryContentBuilder.Destination.INSTAGRAM,
                    url = param.url,
                    artwork = param.artwork,
                    sticker = param.sticker
                )
            }

            is ShareContentFactoryParam.CopyLinkContentParam -> {
                CopyLinkContentBuilder(
                    context = param.context,
                    appConfig = param.appConfig,
                    url = param.url,
                )
            }

            is ShareContentFactoryParam.OtherContentParam -> {
                OtherContentBuilder(
                    context = param.context,
                    appConfig = param.appConfig,
                    url = param.url,
                    title = param.title,
                )
            }
        }
    }

    /**
     * Check if the input item to share is available on the device (eg. if Facebook is installed)
     */
    fun isSharingAvailable(context: Context, destination: Destination): Boolean {
        return when (destination) {
            Destination.FACEBOOK_STORIES -> {
                try {
                    // getPackageInfo throws when the package is not installed. Any exception
                    // counts as unavailable. This package name matches the one granted URI
                    // permission by MetaStoryContentBuilder.
                    context.applicationContext.packageManager.getPackageInfo("com.facebook.katana", 0)
                    true
                } catch (e: Exception) {
                    false
                }
            }
            Destination.INSTAGRAM_STORIES -> {
                try {
                    context.applicationContext.packageManager.getPackageInfo("com.instagram.android", 0)
                    true
                } catch (e: Exception) {
                    false
                }
            }
            Destination.COPY_LINK -> {
                // Copy link is always available
                true
            }
            Destination.OTHER -> {
                // "Other" is always available
                true
            }
        }
    }
}
