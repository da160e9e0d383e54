// Stand-in for the Intercom Android SDK (models.BaseResponse), which no registry serves.
// Used only as a type, by io/intercom/android/sdk/m5/data/IntercomEvent.kt.
package io.intercom.android.sdk.models;

public class BaseResponse {
}
