/*
 * Publishes REMOTE_CONFIG_UPDATED on the manager's bus after a successful fetch, with the manager
 * as the payload for reading values.
 */
package com.telmezo.data.remoteconfig

import com.telmezo.data.events.EventQueues

/**
 * Tells the app that fresh remote values are active.
 */
internal class ValuesFetchCallback(private val manager: RemoteConfigManager) : RemoteConfigEngine.OnFetchListener {
    override fun onFetchSuccess() {
        manager.bus.publish(EventQueues.REMOTE_CONFIG_UPDATED, manager)
    }
}
