// Stand-in for the Intercom Android SDK (IntercomError), which no registry serves.
// IntercomClientVendor logs its errorMessage.
package io.intercom.android.sdk;

public class IntercomError {
    private final String _errorMessage;

    public IntercomError(String errorMessage) {
        _errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return _errorMessage;
    }
}
