package com.telmezo.android.radio.creationflow

class CreationSectionContentTypeLambda(private val items: List<Any>) : (Int) -> Any? {
    // Items share no content type; the lookup only checks the index
    override fun invoke(key: Int): Any? {
        items[key]
        // Reached only after items[key] succeeds, so invalid indices throw instead.
        return null
    }
}
