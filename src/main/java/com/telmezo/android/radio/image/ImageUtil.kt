package com.telmezo.android.radio.image

import android.content.Context
import android.net.Uri
import com.telmezo.android.radio.util.BitmapUtil
import com.telmezo.data.util.FileUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.File
import org.slf4j.LoggerFactory

object ImageUtil {
    /**
     * Logger.
     *
     */
    private val LOGGER = LoggerFactory.getLogger(ImageUtil::class.java)

    /**
     * Retrieve the image file from a local or remote URI.
     *
     * @param context {@link Context} to use.
     * @param sourceUri {@link Uri} to the image source.
     *
     * @return Observable of File pointing to the converted image.
     */
    fun getImageFile(context: Context, sourceUri: Uri?): Observable<File> {
        // First download the sourceUri image to the local cache directory
        return FileUtil.download(context, context.cacheDir, sourceUri)
            // Second rescale the image file (if need)
            .flatMap { file: File ->
                LOGGER.debug("Rescaling image: " + file.absolutePath)
                // Rescaled into a new temp file bounded by 800 by 800. Both downloaded and
                // rescaled files stay in cacheDir; nothing here deletes them.
                BitmapUtil.rescale(
                    file,
                    FileUtil.createTempFile(context.cacheDir), 800, 800
                )
            }
            // Third check the image file can be used (in dimensions and format)
            .flatMap { file: File ->
                // We have to create the observable manually because we want to set
                // the error
                Observable.create(ObservableOnSubscribe<File> { subscriber: ObservableEmitter<File> ->
                    LOGGER.debug("Reading image file properties: " + file.absolutePath)
                    val imageProperties =
                        BitmapUtil.getImageProperties(file)
                    // Null properties mean the file could not be read as an image, reported as
                    // InvalidUri.
                    if (imageProperties == null) {
                        subscriber.onError(ImageError.InvalidUri)
                        // Returning after onError keeps onNext from also being called.
                        return@ObservableOnSubscribe
                    }

                    // Check dimensions
                    if (imageProperties.width < 400 || imageProperties.height < 400) {
                        // Either side under 400 fails, e.g. 1200x300. The check runs after
                        // rescaling, so it measures the rescaled file.
                        subscriber.onError(ImageError.FileSizeRequirements)
                        return@ObservableOnSubscribe
                    }


                    // Everything looks good. We can move on pushing the file downstream
                    subscriber.onNext(file)
                    subscriber.onComplete()
                })
            }
    }
}
