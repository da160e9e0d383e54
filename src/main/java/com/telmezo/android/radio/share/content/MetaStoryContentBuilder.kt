/*
 * Prepares a Facebook or Instagram story share from an artwork bitmap and a sticker bitmap.
 * prepareContentIntent tags the url with destination-specific UTM values, builds an AppsFlyer link
 * and copies it to the clipboard on the main dispatcher. It then renders a 1080x1920 background
 * and a size-capped sticker, writes both as PNG temp files in the cache directory and exposes them
 * through FileProvider. The returned intent carries the background as its data and the sticker as
 * an extra, under the action for the chosen Destination.
 */
package com.telmezo.android.radio.share.content

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import com.telmezo.android.R
import com.telmezo.android.radio.appsflyer.AppsFlyerLinkGenerator
import com.telmezo.android.radio.config.RadioAppConfig
import com.telmezo.android.radio.util.BitmapUtil
import com.telmezo.data.analytics.AnalyticsUtil
import com.telmezo.data.util.UrlUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

class MetaStoryContentBuilder(
    private val context: Context,
    private val appConfig: RadioAppConfig,
    private val metaDestination: Destination,
    private val url: String,
    private val artwork: Bitmap,
    private val sticker: Bitmap
) : ShareContentBuilder {

    override suspend fun prepareContentIntent(): Any? {
        // Add utm params
        val utmParams = when (metaDestination) {
            // Here three explicit values are passed for each destination, where the link builders
            // pass SourceApp.RADIO and a campaign name.
            Destination.FACEBOOK -> AnalyticsUtil.createUtmParams(
                "social",
                "facebook",
                "radio_share_fbstory"
            )
            Destination.INSTAGRAM -> AnalyticsUtil.createUtmParams(
                "social",
                "instagram",
                "radio_share_igstory"
            )
        }
        val finalUrl = UrlUtil.buildUrl(url, utmParams)

        val afLink = AppsFlyerLinkGenerator.generateFromUrl(
            context,
            finalUrl,
            appConfig
        )

        // Do it in UI thread
        withContext(Dispatchers.Main) {
            // Copy url to clipboard
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The link goes only to the clipboard; the returned intent carries the images and the
            // app id, not the url.
            val clip = ClipData.newPlainText(null, afLink.toString())
            clipboard.setPrimaryClip(clip)
        }

        // Intent data
        val backgroundBitmap = createBackgroundBitmap()
        // Both bitmaps are rendered before any file is created, so a rendering failure leaves no
        // temp file behind.
        val stickerBitmap = createStickerBitmap()

        // createTempFile adds a unique part to the name, so repeated shares do not overwrite each
        // other's files.
        val backgroundFile = File.createTempFile(
            "tempBackgroundStory",
            ".png",
            context.cacheDir
        )
        // PNG is lossless, so the quality value of 100 has no effect for this format.
        backgroundBitmap.compress(
            Bitmap.CompressFormat.PNG,
            100,
            FileOutputStream(backgroundFile)
        )

        val stickerFile = File.createTempFile(
            "tempStickerStory",
            ".png",
            context.cacheDir
        )
        stickerBitmap.compress(
            Bitmap.CompressFormat.PNG,
            100,
            FileOutputStream(stickerFile)
        )

        // The authority must match a FileProvider declared in the manifest whose paths include the
        // cache directory; otherwise getUriForFile throws IllegalArgumentException.
        val backgroundAssetUri = FileProvider.getUriForFile(
            context.applicationContext,
            "com.telmezo.android.fileprovider",
            backgroundFile
        )
        val stickerAssetUri = FileProvider.getUriForFile(
            context.applicationContext,
            "com.telmezo.android.fileprovider",
            stickerFile
        )

        // Prepare intent
        val intent = when(metaDestination) {
            Destination.FACEBOOK -> {
                Intent("com.facebook.stories.ADD_TO_STORY").also {
                    it.putExtra(
                        "com.facebook.platform.extra.APPLICATION_ID",
                        appConfig.facebookAppId
                    )
                    // Read access to the sticker uri is granted to the Facebook app package by
                    // name; the background relies on the read flag set on the intent below.
                    context.grantUriPermission(
                        "com.facebook.katana",
                        stickerAssetUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }
            }
            Destination.INSTAGRAM -> {
                Intent("com.instagram.share.ADD_TO_STORY").also {
                    it.putExtra(
                        "source_application",
                        appConfig.facebookAppId
                    )
                    context.grantUriPermission(
                        "com.instagram.android",
                        stickerAssetUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }
            }
        }

        // This assignment replaces any earlier flags; the read grant covers the data uri, which is
        // the background image.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.setDataAndType(backgroundAssetUri, "image/png")
        // The receiving app reads the sticker layer from this extra key.
        intent.putExtra("interactive_asset_uri", stickerAssetUri)

        // Remember to cleanup temp files
        backgroundFile.deleteOnExit()
        // Deletion is deferred until the VM exits normally, so the files stay readable while the
        // receiving app loads them.
        stickerFile.deleteOnExit()

        return intent
    }

    /**
     * Renders the story background: the artwork is center-cropped to 1080x1920, blurred, darkened
     * and drawn at the origin, and then the logo is drawn near the bottom.
     */
    private fun createBackgroundBitmap(): Bitmap {
        val width = 1080
        val height = 1920
        val backgroundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val c = Canvas(backgroundBitmap)

        // Add cropped blurred bitmap
        val scaledBitmap = BitmapUtil.centerCropBitmap(
            artwork,
            width,
            height
        )
        val blurredBitmap = BitmapUtil.blurBitmap(
            context,
            scaledBitmap
        )
        // Slightly darken the bg
        val colorFilter = PorterDuffColorFilter(
            Color.Black.copy(alpha = 0.75f).toArgb(),
            PorterDuff.Mode.DARKEN
        )

        c.drawBitmap(
            blurredBitmap,
            0f,
            0f,
            Paint().also {
                // DARKEN keeps the darker of each pixel and the 75 percent black filter color, so
                // bright areas are dimmed and dark areas stay as they are.
                it.colorFilter = colorFilter
            }
        )

        // Add watermark (logo image)
        ResourcesCompat.getDrawable(
            context.resources,
            R.drawable.socialshare_telmezo_logo_white,
            context.theme
        )?.let { drawable ->
            val ratio = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight.toFloat()
            val iconWidth = 270
            // Height follows the drawable's aspect ratio; for example, a 540x180 drawable gives
            // ratio 3 and a 270x90 logo.
            val iconHeight = (iconWidth / ratio).toInt()
            val bitmap = drawable.toBitmap(iconWidth, iconHeight)

            // The logo is centered at x = 540 - 135 = 405, and its bottom edge sits a tenth of the
            // height (192 px) above the canvas bottom; a 90 px logo gives y = 1920 - 90 - 192 =
            // 1638.
            c.drawBitmap(
                bitmap,
                width / 2f - iconWidth / 2f,
                height - iconHeight - height / 10f,
                null
            )
        }
        return backgroundBitmap
    }

    /**
     * Returns the sticker unchanged when it fits within 960x720 and otherwise scales it with
     * BitmapUtil. For example, a 1200x600 sticker exceeds the width and is scaled, while a 960x720
     * sticker is kept as is.
     */
    private fun createStickerBitmap(): Bitmap {
        val maxWidth = 960
        val maxHeight = 720
        return if (sticker.width > maxWidth || sticker.height > maxHeight) {
            BitmapUtil.scaleMaintainingAspectRatio(
                sticker,
                maxWidth,
                maxHeight
            )
        } else {
            sticker
        }
    }

    /**
     * Selects the UTM values, the intent action and the package that is granted read access to the
     * sticker.
     */
    enum class Destination {
        FACEBOOK,
        INSTAGRAM
    }
}
