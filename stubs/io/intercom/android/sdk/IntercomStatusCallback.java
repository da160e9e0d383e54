// Stand-in for the Intercom Android SDK (IntercomStatusCallback), which no registry serves.
// IntercomClientVendor implements it to hear the outcome of user login / update.
package io.intercom.android.sdk;

public interface IntercomStatusCallback {
    void onSuccess();

    void onFailure(IntercomError intercomError);
}
