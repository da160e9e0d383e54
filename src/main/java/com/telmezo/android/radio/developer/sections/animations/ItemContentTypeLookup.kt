/*
 * Adapts a per-item content-type function into an index-based lookup over a fixed list of items.
 */
package com.telmezo.android.radio.developer.sections.animations

/**
 * Item content type lookup by index.
 */
internal class ItemContentTypeLookup(
    private val contentType: (Item) -> Any?,
    private val items: List<Item>,
): (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
