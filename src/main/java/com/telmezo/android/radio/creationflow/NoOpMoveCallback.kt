/*
 * A move callback that ignores both indices, for places where a reorder must have no effect.
 */
package com.telmezo.android.radio.creationflow

internal object NoOpMoveCallback : (Int, Int) -> Unit {
    override operator fun invoke(fromIndex: Int, toIndex: Int) {}
}
