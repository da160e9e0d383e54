/*
 * Maps an index to a key by calling key with items[index].
 */
package com.telmezo.android.radio.creationflow

class CreationSectionKeyLambda(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
