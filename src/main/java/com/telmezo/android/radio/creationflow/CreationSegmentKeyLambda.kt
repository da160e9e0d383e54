package com.telmezo.android.radio.creationflow

import com.telmezo.android.radio.creationflow.models.CreationSegment

class CreationSegmentKeyLambda(private val items: List<CreationSegment>) : Function1<Int, Any?> {
    // All segments share the same (null) content type; the item is still read by index
    override fun invoke(index: Int): Any? {
        // Indexing throws for an index past the end, so items must match the list's item count.
        return items[index].let { null }
    }
}
