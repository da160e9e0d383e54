/*
 * String callback delegating to an empty lambda, so any argument is ignored.
 */
package com.telmezo.android.radio.creationflow

object IgnoreCategoryChange : (String) -> Unit by {
}
