/*
 * Wraps a remote config engine. On construction it registers local defaults, then subscribes to
 * the application-started queue on the bus so that each such event asks the engine to fetch new
 * values. The one feature check reads through the engine.
 */
package com.telmezo.data.remoteconfig

import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.ApplicationStartedEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.rx.DefaultObserver
import com.telmezo.data.rx.RxSchedulers

class RemoteConfigManager
constructor(
        private val engine: RemoteConfigEngine,
        internal val bus: EventBus,
) {

    companion object {}

    init {
        // Defaults are set before the subscription, so they are registered before any fetch can be
        // triggered.
        setDefaultValues()

        // Subscribe to application started event
        bus
                .queue(EventQueues.APPLICATION_STARTED)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleApplicationStartedEvent())
    }

    private fun setDefaultValues() {
        engine.setDefaultValues(
                mapOf(
                        "studio_enabled_forms_list" to "",
                        "radio_create_enabled_users_list" to "",
                        "radio_create_enabled" to false,
                )
        )
    }


    // True when the global flag is on, or when the user id is a whole entry of the comma-separated
    // list. Example: list "12,40" with userId 4 gives false, since split yields "12" and "40".
    // With the default empty list, split yields a single empty entry, so no id matches.
    fun isCreateEnabledForUser(userId: Int): Boolean {
        return engine.getBoolean("radio_create_enabled")
                || engine.getString("radio_create_enabled_users_list").split(",").contains(userId.toString())
    }
    // Event handling
    inner class HandleApplicationStartedEvent : DefaultObserver<ApplicationStartedEvent>() {
        /**
         * Runs on the main thread because of observeOn. Every event starts a new fetch, and
         * results go to ValuesFetchCallback, which holds this manager.
         */
        override fun _onNext(t: ApplicationStartedEvent) {
            engine.fetchValues(ValuesFetchCallback(this@RemoteConfigManager))
        }
    }
}
