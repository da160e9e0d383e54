package com.telmezo.data.remoteconfig

/**
 * A remote config engine which does nothing.
 */
internal class DisabledRemoteConfigEngine : RemoteConfigEngine {

    override fun setDefaultValues(values: Map<String, Any>) {
    }

    /**
     * Never invokes the listener, so callers receive no fetch callback.
     */
    override fun fetchValues(listener: RemoteConfigEngine.OnFetchListener) {
    }
}
