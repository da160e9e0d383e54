/*
 * Immutable event describing one application start: whether it is a new install, the install
 * timestamp and the startup duration, created through the started factory.
 */
package com.telmezo.data.events;

public class ApplicationStartedEvent {
    private final boolean _newInstall;
    private final long _installTimestamp;
    private final long _startupDuration;
    
    public ApplicationStartedEvent (boolean newInstall, long installTimestamp, long startupDuration) {
        _newInstall = newInstall;
        _installTimestamp = installTimestamp;
        _startupDuration = startupDuration;
    }
    
    public long getInstallTimestamp () {
        return _installTimestamp;
    }
    
    /**
     * Plain forwarding factory, matching the named factories of the other event classes.
     */
    public static ApplicationStartedEvent started (boolean newInstall, long installTimestamp, long startupDuration) {
        return new ApplicationStartedEvent(newInstall, installTimestamp, startupDuration);
    }
}
