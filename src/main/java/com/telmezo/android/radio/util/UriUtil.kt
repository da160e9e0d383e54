/*
 * Extension that copies what a content uri points to into a fresh file in the app's cache
 * directory.
 */
package com.telmezo.android.radio.util

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * Copies the content behind this uri (e.g. a picked document) into a new file in the cache
 * directory named filePrefix…fileExtension. Null when the content can't be read.
 */
fun Uri.toTempFile(context: Context, filePrefix: String, fileExtension: String): File? =
    try {
        // A null stream from the resolver makes the whole result null. use closes both the input
        // and output streams even when the copy throws.
        context.contentResolver.openInputStream(this)?.use { input ->
            File.createTempFile(filePrefix, fileExtension, context.cacheDir).also { file ->
                file.outputStream().use { input.copyTo(it) }
            }
        }
    } catch (e: Exception) {
        // Any exception, such as a missing document or a SecurityException, yields null.
        null
    }
