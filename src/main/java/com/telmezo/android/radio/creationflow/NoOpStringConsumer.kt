/*
 * A string callback that ignores its argument, for slots that require a handler.
 */
package com.telmezo.android.radio.creationflow

object NoOpStringConsumer: (String) -> Unit {
   override fun invoke(it: String) {}

}
