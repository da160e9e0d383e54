/*
 * Zero-argument action that calls onBackPressed on the SearchActivity it holds.
 */
package com.telmezo.android.radio.search

import kotlin.jvm.internal.Lambda

private class CloseSearchActivityAction(
    val activity: SearchActivity,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        activity.onBackPressed()
    }
}
