package com.telmezo.android.radio.share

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
import com.telmezo.android.radio.config.RadioAppConfig
import com.telmezo.android.radio.util.BitmapUtil
import com.telmezo.data.analytics.AnalyticsUtil
import com.telmezo.data.util.UrlUtil
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Utility class to prepare the intent used to share content on Meta (Facebook or Instagram)
 * on a "Story" post.
 */
class MetaStoryContentBuilder(
    private val context: Context,
    private val appConfig: RadioAppConfig,
    private val metaDestination: Destination,

    /**
     * Story URL (directly from Telmezo)
     */
    private val url: String,
    private val artwork: Bitmap,
    private val sticker: Bitmap
) : ShareContentBuilder {
    enum class Destination {
        FACEBOOK,
        INSTAGRAM,
    }

    /**
     * Order matters here: the link is built and copied to the clipboard, the two bitmaps are
     * written to cache files and exposed through FileProvider URIs, and then the intent is
     * assembled. The background goes in as the intent data and the sticker as the
     * "interactive_asset_uri" extra.
     */
    override suspend fun prepareContentIntent(): Intent {
        // Create UTM params for Analytics purposes
        val utmParams = when (metaDestination) {
            Destination.FACEBOOK -> {
                AnalyticsUtil.createUtmParams("social", "facebook", "radio_share_fbstory")
            }

            Destination.INSTAGRAM -> {
                AnalyticsUtil.createUtmParams("social", "instagram", "radio_share_igstory")
            }
        }

        // Create the Telmezo URL where the dynamic link will point to
        val finalUrl = UrlUtil.buildUrl(url, utmParams)

        // Generate the dynamic link
        val url = FirebaseDynamicLinkUtil.dynamicLinkURL(context, finalUrl, appConfig, true)

        // Only the clipboard write is switched to the main dispatcher. The bitmap rendering and
        // file writes below run on the caller's dispatcher.
        withContext(Dispatchers.Main) {
            // Copy the URL to the clipboard
            val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(null, url.toString())
            clipboardManager.setPrimaryClip(clip)
        }

        // Prepare the bitmaps
        val backgroundBitmap = createBackgroundBitmap()
        val stickerBitmap = createStickerBitmap()

        // Save the bitmaps
        val backgroundCacheFile = File.createTempFile("tempBackgroundStory", ".png", context.cacheDir)
        // PNG is lossless, so the quality value 100 has no effect on the output.
        backgroundBitmap.compress(Bitmap.CompressFormat.PNG, 100, FileOutputStream(backgroundCacheFile))

        val stickerCacheFile = File.createTempFile("tempStickerStory", ".png", context.cacheDir)
        stickerBitmap.compress(Bitmap.CompressFormat.PNG, 100, FileOutputStream(stickerCacheFile))

        // The authority must match a FileProvider declared by the app, and cacheDir must be
        // covered by its paths. Otherwise getUriForFile throws IllegalArgumentException.
        val backgroundAssetUri = FileProvider.getUriForFile(
            /* context  = */ context.applicationContext,
            /* authority= */ "com.telmezo.android.fileprovider",
            /* file     = */ backgroundCacheFile
        )

        val stickerAssetUri = FileProvider.getUriForFile(
            /* context  = */ context.applicationContext,
            /* authority= */ "com.telmezo.android.fileprovider",
            /* file     = */ stickerCacheFile
        )

        // Prepare the intent
        val intent = when (metaDestination) {
            Destination.FACEBOOK -> {
                Intent("com.facebook.stories.ADD_TO_STORY").apply {
                    putExtra("com.facebook.platform.extra.APPLICATION_ID", appConfig.facebookAppId)
                    // Only the sticker URI gets an explicit grant to the target package. The
                    // background URI is covered by the read flag set on the intent data further
                    // down.
                    context.grantUriPermission("com.facebook.katana", stickerAssetUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
            }

            Destination.INSTAGRAM -> {
                Intent("com.instagram.share.ADD_TO_STORY").apply {
                    putExtra("source_application", appConfig.facebookAppId)
                    context.grantUriPermission("com.instagram.android", stickerAssetUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
            }
        }

        // Assigning flags replaces any flags set earlier on this intent. The read grant applies to
        // the data URI, which is the background.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.setDataAndType(backgroundAssetUri, "image/png")
        intent.putExtra("interactive_asset_uri", stickerAssetUri)

        // Tell Android to delete the cached files when the app exit (even if Android may delay it)
        backgroundCacheFile.deleteOnExit()
        stickerCacheFile.deleteOnExit()

        return intent
    }

    /**
     * Prepare the blurred background image, used as story background.
     */
    private fun createBackgroundBitmap(): Bitmap {
        // The output is a 1080x1920 portrait frame (9:16). As ARGB_8888 it takes 1080*1920*4 =
        // 8,294,400 bytes.
        val wit = 1080
        val hit = 1920
        val outputBitmap = Bitmap.createBitmap(wit, hit, Bitmap.Config.ARGB_8888)

        // Blur (crop first in order to blur at proper aspect ratio)
        val blurredBitmap = BitmapUtil.blurBitmap(context, BitmapUtil.centerCropBitmap(artwork, wit, hit))

        // Create a canvas and draw background (darken)
        val canvas = Canvas(outputBitmap)

        val backgroundPaint = Paint()
        // For an opaque pixel, DARKEN with 75% black leaves a quarter of each channel. For
        // example, a value of 200 becomes 50.
        backgroundPaint.colorFilter = PorterDuffColorFilter(
            Color.Black.copy(alpha = 0.75f).toArgb(),
            PorterDuff.Mode.DARKEN
        )

        canvas.drawBitmap(blurredBitmap, 0f, 0f, backgroundPaint)

        // Draw the Telmezo logo
        ResourcesCompat.getDrawable(context.resources, R.drawable.socialshare_telmezo_logo_white, context.theme)?.let {
            // The logo is scaled to 270 px wide, keeping its aspect ratio. A 2:1 drawable gives
            // 270x135, drawn at left 540-135 = 405 and top 1920-135-192 = 1593, so its bottom edge
            // sits a tenth of the height above the bottom. If the drawable can't be loaded, no
            // logo is drawn.
            val aspectRatio = it.intrinsicWidth.toFloat() / it.intrinsicHeight
            val logoWidthTarget = 270f
            val logoHeightTarget = (logoWidthTarget / aspectRatio).toInt()

            canvas.drawBitmap(
                /* bitmap = */ it.toBitmap(logoWidthTarget.toInt(), logoHeightTarget),
                /* left   = */ (wit / 2f) - (logoWidthTarget / 2),
                /* top    = */ hit - logoHeightTarget - (hit / 10f),
                /* paint  = */ null
            )
       }

        return outputBitmap
    }

    /**
     * Prepare the story sticker.
     */
    private fun createStickerBitmap(): Bitmap {
        return when {
            // The sticker passes through unchanged only when both sides fit within 960x720. A
            // 1000x500 sticker is still handed to scaleMaintainingAspectRatio.
            sticker.width <= 960 && sticker.height <= 720 -> sticker
            else -> BitmapUtil.scaleMaintainingAspectRatio(
                sticker,
                960,
                720
            )
        }
    }
}
