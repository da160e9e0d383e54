/*
 * A reorder callback that takes from and to indexes and ignores both.
 */
package com.telmezo.android.radio.creationflow

private object NoOpReorderCallback : (Int, Int) -> Unit {
    override fun invoke(from: Int, to: Int) {
    }
}
