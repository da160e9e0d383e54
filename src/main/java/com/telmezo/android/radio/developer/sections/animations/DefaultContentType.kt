/*
 * Supplies a content-type function that maps every item to null.
 */
package com.telmezo.android.radio.developer.sections.animations

/**
 * Default content type.
 */
internal object DefaultContentType : (Any?) -> Any?{
    override fun invoke(item: Any?) = null
}
