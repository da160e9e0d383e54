/*
 * Halves an index with integer division, so 4 and 5 both give 2.
 */
package com.telmezo.android.radio.creationflow

object CreationSectionsHalfIndexFirst : (Int) -> Int {
    override fun invoke(index: Int) = (index / 2)
}
