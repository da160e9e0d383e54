package com.telmezo.android.radio.util

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * Copies the content behind this uri to a new file in the app's cache folder, named with the
 * prefix and extension given (extension with its dot). Returns null when the content can't be read.
 */
fun Uri.toTempFile(context: Context, filePrefix: String, fileExtension: String): File? {
    return try {
        val input = context.contentResolver.openInputStream(this) ?: return null
        val file = File.createTempFile(filePrefix, fileExtension, context.cacheDir)
        input.use { stream -> file.outputStream().use { stream.copyTo(it) } }
        file
    } catch (e: Exception) {
        null
    }
}
