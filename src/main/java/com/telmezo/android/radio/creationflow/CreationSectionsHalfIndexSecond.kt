/*
 * Integer-halves an index; for example, 7 maps to 3, and 6 too.
 */
package com.telmezo.android.radio.creationflow

object CreationSectionsHalfIndexSecond : (Int) -> Int {
    override fun invoke(index: Int) = (index / 2)
}
