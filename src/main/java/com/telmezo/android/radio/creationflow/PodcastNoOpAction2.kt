/*
 * No-argument callback delegating to an empty lambda; calling it has no effect.
 */
package com.telmezo.android.radio.creationflow

object PodcastNoOpAction2 : () -> Unit by {
}
