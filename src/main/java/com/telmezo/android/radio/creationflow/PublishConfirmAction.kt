/*
 * An action that sends the fixed publish-confirmation route to the supplied navigation callback.
 */
package com.telmezo.android.radio.creationflow

internal class PublishConfirmAction(
    private val goToDestination: (String) -> Unit
) : () -> Unit {
    override operator fun invoke() {
        goToDestination("creation_flow_publish_episode_confirm")
    }
}
