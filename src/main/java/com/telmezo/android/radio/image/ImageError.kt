/*
 * Errors that image validation emits: unreadable image properties, or a side under 400 pixels.
 */
package com.telmezo.android.radio.image

sealed class ImageError: Throwable() {
    object FileSizeRequirements : ImageError()
    object InvalidUri : ImageError()
}
