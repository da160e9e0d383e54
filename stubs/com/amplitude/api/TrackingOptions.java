// Stand-in for the old Amplitude Android SDK (com.amplitude:android-sdk, TrackingOptions), which no
// registry serves. The app turns off IP address and latitude / longitude tracking (chained calls).
package com.amplitude.api;

public class TrackingOptions {
    private boolean _ipAddress = true;
    private boolean _latLng = true;

    public TrackingOptions disableIpAddress() {
        _ipAddress = false;
        return this;
    }

    public TrackingOptions disableLatLng() {
        _latLng = false;
        return this;
    }
}
