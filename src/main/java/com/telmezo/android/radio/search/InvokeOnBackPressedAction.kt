/*
 * Zero-argument wrapper that only runs the onBackPressed callback it was given.
 */
package com.telmezo.android.radio.search

import kotlin.jvm.internal.Lambda

private class InvokeOnBackPressedAction(
    val onBackPressed: () -> Unit,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        onBackPressed.invoke()
    }
}
