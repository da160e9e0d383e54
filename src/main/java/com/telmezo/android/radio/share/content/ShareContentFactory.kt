/*
 * Picks the content builder for a share request and reports whether a share target can be used on
 * this device. getShareContent matches on the ShareContentFactoryParam subtype. Both story
 * parameter types go to MetaStoryContentBuilder and differ only in the destination flag passed to
 * it. Copy-link, Messenger and other shares each get their own builder. isSharingAvailable does
 * not depend on getShareContent; it only checks installed packages.
 */
package com.telmezo.android.radio.share.content

import android.content.Context

object ShareContentFactory {
    /**
     * Used only by isSharingAvailable; it is a separate enum from
     * MetaStoryContentBuilder.Destination.
     */
    enum class Destination {
        INSTAGRAM_STORIES,
        FACEBOOK_STORIES,
        MESSENGER,
        COPY_LINK,
        OTHER
    }

    fun getShareContent(param: ShareContentFactoryParam): ShareContentBuilder {
        // The when has no else branch over a sealed class, so a new parameter subtype fails to
        // compile here until it gets a branch.
        return when (param) {
            is ShareContentFactoryParam.InstagramStoryContentParam -> {
                MetaStoryContentBuilder(
                    param.context,
                    param.appConfig,
                    MetaStoryContentBuilder.Destination.INSTAGRAM,
                    param.url,
                    param.artwork,
                    param.sticker
                )
            }
            is ShareContentFactoryParam.FacebookStoryContentParam -> {
                MetaStoryContentBuilder(
                    param.context,
                    param.appConfig,
                    MetaStoryContentBuilder.Destination.FACEBOOK,
                    param.url,
                    param.artwork,
                    param.sticker
                )
            }
            is ShareContentFactoryParam.CopyLinkContentParam -> {
                CopyLinkContentBuilder(
                    param.context,
                    param.appConfig,
                    param.url
                )
            }
            is ShareContentFactoryParam.MessengerContentParam -> {
                // Only the URL is passed, because the Messenger parameter carries no Context or
                // config.
                MessengerContentBuilder(param.url)
            }
            is ShareContentFactoryParam.OtherContentParam -> {
                OtherContentBuilder(param.context, param.appConfig, param.url, param.title)
            }
        }
    }

    fun isSharingAvailable(context: Context, destination: Destination): Boolean {
        return when(destination) {
            Destination.INSTAGRAM_STORIES -> {
                // getPackageInfo throws when the package is not installed, and any exception
                // becomes false; on a device without Instagram this branch returns false.
                try {
                    context.applicationContext.packageManager.getPackageInfo("com.instagram.android", 0)
                    true
                } catch (e: Exception) {
                    false
                }
            }
            Destination.FACEBOOK_STORIES -> {
                try {
                    context.applicationContext.packageManager.getPackageInfo("com.facebook.katana", 0)
                    true
                } catch (e: Exception) {
                    false
                }
            }
            Destination.MESSENGER -> {
                try {
                    context.applicationContext.packageManager.getPackageInfo("com.facebook.orca", 0)
                    true
                } catch (e: Exception) {
                    false
                }
            }
            // These targets need no particular installed app, so they are always reported as
            // available.
            Destination.COPY_LINK,
            Destination.OTHER -> {
                true
            }
        }
    }
}
