/*
 * Fixed action that always turns segment reordering off through the supplied setter.
 */
package com.telmezo.android.radio.creationflow

class DisableReorderAction(private val setReorderSegments: (value: Boolean) -> Unit) :
    () -> Unit {
    override fun invoke() {
        setReorderSegments(false)
    }
}
