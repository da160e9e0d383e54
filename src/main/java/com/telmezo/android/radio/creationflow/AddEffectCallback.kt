/*
 * Handles a chosen effect by showing a toast that adding an effect is not implemented, ignoring
 * the passed string, then setting showEffects to false.
 */
package com.telmezo.android.radio.creationflow

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

class AddEffectCallback (
    val context: Context,
    val showEffects: MutableState<Boolean>
) : Function1<String, Unit> {

    override fun invoke(it: String) {
        Toast.makeText(
            context,
            "Adding an effect is not yet implemented",
            Toast.LENGTH_SHORT
        ).show()

        showEffects.value = false
    }
}
