package com.telmezo.android.radio.firebase.config

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.telmezo.data.remoteconfig.RemoteConfigEngine

/**
 * Wrapper for Firebase Remote Config.
 */
class FirebaseRemoteConfigWrapper : RemoteConfigEngine {
    /**
     * Firebase instance.
     */
    private val instance: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    /**
     * Initialization.
     */
    init {
        // Set defaults
        instance.setConfigSettingsAsync(FirebaseRemoteConfigSettings.Builder().build())
    }

    /**
     * Values are expected to be primitives or strings, as the note below explains; nothing here
     * checks them.
     */
    override fun setDefaultValues(values: Map<String, Any?>) {
        // We know it is safe to pass ``values`` here, since Remote Config
        // will be used only to store primitive types. But, Kotlin interface
        // don't allow ``setDefaults`` to be called because values is declared
        // as ``Map<String, Object>``
        @Suppress("UNCHECKED_CAST")
        instance.setDefaultsAsync(values as MutableMap<String, Any>)
    }

    /**
     * The listener is called only when fetch and activation both succeed; on failure nothing is
     * reported to it.
     */
    override fun fetchValues(listener: RemoteConfigEngine.OnFetchListener) {
        // Do fetch remote config
        instance.fetchAndActivate().addOnCompleteListener { task: Task<Boolean> ->
            if (task.isSuccessful) {
                listener.onFetchSuccess()
            }

            // @FIXME handle error
        }
    }

    /**
     * Returns the activated value, or the default set above until a fetch activates. Keys with
     * neither fall back to Firebase's static default.
     */
    override fun getBoolean(key: String): Boolean {
        return instance.getBoolean(key)
    }

    override fun getString(key: String): String {
        return instance.getString(key)
    }
}
