/*
 * Adapts AmplitudeClient onto the Amplitude SDK singleton. Every method fetches
 * Amplitude.getInstance() instead of holding a reference. initialize must run first: it sets the
 * API key, enables foreground tracking and turns off location and IP collection. Event properties
 * are copied into a JSONObject, and user properties go into one Identify, with set-once values
 * added before regular ones.
 */
package com.telmezo.android.radio.amplitude

import com.amplitude.api.Amplitude
import com.amplitude.api.Identify
import com.amplitude.api.TrackingOptions
import com.telmezo.android.radio.Application
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * A proxy over Amplitude that implements AmplitudeClient.
 */
class AmplitudeClientVendor(private val application: Application) : AmplitudeClient {

    override fun initialize(apiKey: String) {
        val instance = Amplitude.getInstance()
        instance.initialize(application, apiKey)
        instance.enableForegroundTracking(application)

        // Disable location collection
        instance.disableLocationListening()
        instance.setTrackingOptions(TrackingOptions().disableIpAddress().disableLatLng())
    }

    override fun logEvent(name: String, properties: Map<String, Any?>) {
        val `object` = JSONObject()
        // Entries are put one at a time, so a value that JSONObject rejects drops only that key.
        // The event is still logged with the remaining properties.
        for ((key, value) in properties) {
            try {
                `object`.put(key, value)
            } catch (e: JSONException) {
                LOGGER.warn(e.message)
            }
        }

        Amplitude.getInstance().logEvent(name, `object`)
    }

    override fun setUserId(userId: String?) {
        Amplitude.getInstance().setUserId(userId)
    }

    override fun setUserProperties(setProperties: Map<String, Any?>, setOnceProperties: Map<String, Any?>) {
        val identify = Identify()
        // Only String and Long values are forwarded. Values of other types, such as Int, Double or
        // null, are logged as errors and skipped.
        for ((key, value) in setOnceProperties) {
            if (value is String) {
                identify.setOnce(key, value)
            } else if (value is Long) {
                identify.setOnce(key, value)
            } else {
                LOGGER.error("Unsupported value for user (once) property {}: {}", key, value)
            }
        }
        for ((key, value) in setProperties) {
            if (value is String) {
                identify.set(key, value)
            } else if (value is Long) {
                identify.set(key, value)
            } else {
                LOGGER.error("Unsupported value for user property {}: {}", key, value)
            }
        }
        // A single identify call sends both the set-once and the regular properties together.
        Amplitude.getInstance().identify(identify)
    }

    override fun regenerateDeviceId() {
        Amplitude.getInstance().regenerateDeviceId()
    }

    companion object {
        private val LOGGER: Logger = LoggerFactory.getLogger(AmplitudeClientVendor::class.java)
    }
}
