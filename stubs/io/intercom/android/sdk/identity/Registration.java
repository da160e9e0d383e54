// Stand-in for the Intercom Android SDK (identity.Registration), which no registry serves.
// IntercomClientVendor makes one with Registration.create().withUserId(..).withUserAttributes(..).
package io.intercom.android.sdk.identity;

import io.intercom.android.sdk.UserAttributes;

public class Registration {
    private String _userId;
    private UserAttributes _userAttributes;

    public static Registration create() {
        return new Registration();
    }

    public Registration withUserId(String userId) {
        _userId = userId;
        return this;
    }

    public Registration withUserAttributes(UserAttributes userAttributes) {
        _userAttributes = userAttributes;
        return this;
    }

    public String getUserId() {
        return _userId;
    }

    public UserAttributes getUserAttributes() {
        return _userAttributes;
    }
}
